/*
 * Tests the per-user chat store through GfMsgDao. signIn switches the current user by closing
 * every open database and saving a new login, so the next DAO call works on that user's file. Each
 * test signs in before it touches the store, and tearDown closes all databases so the next test
 * starts with none open.
 */
package com.didi.live.dao;

import com.didi.live.entity.im.msgpush.YzGfMsg;
import com.didi.live.entity.netbean.SyncMeResp;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The per-user SQLite store: what a user saves is read back from that user's own file, and a
 * push delivered twice is kept once.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatStoreTest {

    @After
    public void tearDown() {
        ChatDbHelper.closeAll();
    }

    private static void signIn(String uid) {
        // Closing first makes the next DAO call open the database for the new uid instead of
        // reusing the previous user's connection.
        ChatDbHelper.closeAll();
        SyncMeResp resp = new SyncMeResp();
        resp.user = new SyncMeResp.UserEntity();
        UserSession.saveLogin(uid, "token" + uid, resp, 1);
    }

    private static String push(String msgid, String title) {
        return "{\"msgid\":\"" + msgid + "\",\"pushInfo\":{\"title\":\"" + title + "\"}}";
    }

    @Test
    public void savedMessagesAreReadBackFromTheUsersOwnFile() {
        signIn("501");
        assertTrue(GfMsgDao.getInstance().saveMessage(push("m1", "hello"), 1000L));

        signIn("502");
        // 502 sees nothing although 501 has just saved a message, so the two users do not share
        // rows.
        assertTrue(GfMsgDao.getInstance().loadMessages(Long.MAX_VALUE, 10).isEmpty());

        signIn("501");
        List<YzGfMsg.PushInfoEntity> messages = GfMsgDao.getInstance().loadMessages(Long.MAX_VALUE, 10);
        assertEquals(1, messages.size());
        assertEquals("hello", messages.get(0).title);
        assertEquals(1000L, messages.get(0).MsgTime);
    }

    @Test
    public void aPushDeliveredTwiceIsStoredOnce() {
        signIn("503");
        assertTrue(GfMsgDao.getInstance().saveMessage(push("m1", "t"), 1000L));
        // The second save of msgid m1 returns false even with a later time, and the count below
        // stays 1.
        assertFalse(GfMsgDao.getInstance().saveMessage(push("m1", "t"), 2000L));
        assertEquals(1, GfMsgDao.getInstance().loadMessages(Long.MAX_VALUE, 10).size());
    }
}
