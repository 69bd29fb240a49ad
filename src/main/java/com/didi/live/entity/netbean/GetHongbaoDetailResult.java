/*
 * Red-packet detail response that converts into a HongbaoInfo for a one-to-one packet between the
 * current user and one other person. toRoomRedPacketDetailInfo puts the sender on the info and the
 * grabber in a single member entry, choosing sides by isMine. bouns must be set, because its num,
 * bid and content are read without a check.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.im.room.HongbaoDetail.HongbaoInfo;
import com.didi.live.entity.yzcontacts.Friend;
import com.didi.live.util.FriendDataManager;
import com.didi.live.util.UserSession;

import java.text.SimpleDateFormat;
import java.util.ArrayList;

public class GetHongbaoDetailResult extends BaseResponse {

    public BounsEntity bouns;

    public HongbaoInfo toRoomRedPacketDetailInfo(final boolean isMine, String nickName, final String guid, String face, int grabbedFlag, int sex, long grabTime) {
        // If guid belongs to a known friend, the friend's display name replaces the passed
        // nickname, on whichever side the other person ends up.
        Friend friend = FriendDataManager.getInstance().findFriend(guid);
        if (friend != null) {
            nickName = friend.getDisplayName();
        }
        HongbaoInfo info = new HongbaoInfo();
        HongbaoInfo.MemberEntity memberEntity = new HongbaoInfo.MemberEntity();
        // When isMine is true, the current user is the sender and the given person is the grabber;
        // when false the roles are swapped.
        if (isMine) {
            info.face = UserSession.getUser().face;
            info.nickname = UserSession.getUser().nickname;
            memberEntity.face = face;
            memberEntity.nickname = nickName;
            memberEntity.guid = guid;
            memberEntity.sex = sex;
        } else {
            info.face = face;
            info.nickname = nickName;
            memberEntity.face = UserSession.getUser().face;
            memberEntity.nickname = UserSession.getUser().nickname;
            memberEntity.guid = UserSession.getUid();
            memberEntity.sex = UserSession.getUser().sex;
        }
        // grabTime is taken as epoch milliseconds and formatted in the default time zone. For
        // example, 0 gives "70-01-01 00:00:00" when that zone is UTC.
        memberEntity.grabtime = new SimpleDateFormat("yy-MM-dd HH:mm:ss").format(grabTime);
        memberEntity.num = bouns.num;
        info.from = 1;
        // Counts are fixed at one packet grabbed once, whatever bouns says.
        info.grabnum = 1;
        info.num = 1;
        info.id = bouns.bid;
        info.list = new ArrayList<>();
        info.list.add(memberEntity);
        // grabbedFlag 2 maps to type 1, and any other value maps to type 0.
        if (grabbedFlag == 2) {
            info.type = 1;
        } else {
            info.type = 0;
        }
        info.msg = bouns.content;
        return info;
    }

    public static class BounsEntity {

        public long overtime;
        public long uid;
        public float num;
        public int fid;
        public String password;
        public int type;
        public String content;
        public int state;
        public String bid;
    }
}
