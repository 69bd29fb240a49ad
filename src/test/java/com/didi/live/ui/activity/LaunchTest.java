/*
 * Drives the app from launch under Robolectric through two paths into MainActivity_. One test
 * signs in through the launcher, follows the returned Intent into MainActivity_, checks that the
 * home fragment is visible, and toggles the side drawer open and then closed. The other test
 * starts MainActivity_ directly with the is_goto_myzone extra and checks which tab fragment ends
 * up visible. setUp starts the backend and the IM service before each test, and tearDown closes
 * chat databases afterwards.
 */
package com.didi.live.ui.activity;

import android.content.Intent;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;

import com.didi.live.R;
import com.didi.live.TestHost;
import com.didi.live.dao.ChatDbHelper;
import com.didi.live.stubs.server.StubBackend;
import com.didi.live.ui.fragment.HomepageHouseMainFragment;
import com.didi.live.ui.fragment.MyZoneHomePageFragment_;
import com.didi.live.util.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * The start: the launcher signs the user in and reaches the main screen, whose side menu
 * toggles; the my-zone extra opens the my-zone tab.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        // Runs before every test, and the IM service is provided right after it, so both exist
        // before any activity is built.
        StubBackend.start();
        TestHost.provideImService();
    }

    @After
    public void tearDown() {
        // Closes every chat database opened during the test, so each test starts without handles
        // left over from the previous one.
        ChatDbHelper.closeAll();
    }

    /**
     * Answers whether any fragment of the class, subclasses included through isInstance, is both
     * added and not hidden. A tab hidden with a transaction is still in the list but fails the
     * check. An empty fragment list gives false.
     */
    private static boolean shown(MainActivity activity, Class<?> fragmentClass) {
        for (android.support.v4.app.Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (fragmentClass.isInstance(f) && f.isAdded() && !f.isHidden()) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void launchSignsInAndReachesTheMainScreenWhoseSideMenuToggles() throws Exception {
        // The launcher is expected to sign in as uid 10001 and hand back the Intent it would start
        // next. The test follows that Intent rather than building its own.
        Intent next = TestHost.signInThroughLauncher("10001", "123456");
        assertNotNull(next);
        assertEquals(MainActivity_.class.getName(), next.getComponent().getClassName());
        assertEquals("10001", UserSession.getUid());

        MainActivity main = Robolectric.buildActivity(MainActivity_.class, next).setup().get();
        // Gives posted work 500 ms on the looper, so the home fragment is in place before it is
        // checked.
        TestHost.runLooper(500);
        assertTrue(shown(main, HomepageHouseMainFragment.class));

        DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.dl_main);
        main.toggleSlidingMenu();
        // The drawer opens with an animation, so 600 ms of frames run before its state is read. A
        // second toggle has to bring it back to closed.
        TestHost.runFrames(main, 600);
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        main.toggleSlidingMenu();
        TestHost.runFrames(main, 600);
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void theMyZoneExtraOpensTheMyZoneTab() throws Exception {
        // Any Activity serves as the Intent's context. Only the is_goto_myzone extra differs from
        // a normal start.
        Intent intent = new Intent(Robolectric.setupActivity(android.app.Activity.class), MainActivity_.class)
                .putExtra("is_goto_myzone", true);
        MainActivity main = Robolectric.buildActivity(MainActivity_.class, intent).setup().get();
        TestHost.runLooper(300);
        assertTrue(shown(main, MyZoneHomePageFragment_.class));
        // Checking both fragments shows that the extra put the my-zone tab in place of the home
        // tab, not beside it.
        assertFalse(shown(main, HomepageHouseMainFragment.class));
    }
}
