package com.didi.live.ui.view.giftanimation;

import android.app.Activity;
import android.view.View;

import com.didi.live.R;
import com.didi.live.surface_animation.util.AssetBitmapLoader;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;
import com.didi.live.ui.view.giftanimation.giftpopup.GiftBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * GiftAnimationController and its animations on the sprite engine: a combo of one gift (20008,
 * the full-screen lobster) is queued, played gift by gift on the surface view's render thread and
 * ended; while it plays, a higher count of the same gift replaces the queued one.
 */
@RunWith(RobolectricTestRunner.class)
public class GiftAnimationControllerTest {

    private static GiftBean lobster(int num) {
        return new GiftBean.GiftBeanBuilder().setId(20008).setFromUid("1001").setToUid("2002")
                .setFromName("送礼人").setGiftName("龙虾").setGiftUrl("").setNum(num)
                .setComboLevel(1).build();
    }

    @Test
    public void aComboIsQueuedPlayedAndEnded() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GiftAnimationController controller = new GiftAnimationController(activity);
        View surface = activity.findViewById(R.id.world_surface_view);
        View userBar = activity.findViewById(R.id.user_bar);
        // the lobster's frames come from the APK's assets
        assertNotNull(AssetBitmapLoader.loadAsset(GiftEffectPaths.lobsterClawMoveFrame(12)));
        try {
            controller.enqueue(lobster(1));
            long deadline = System.currentTimeMillis() + 5000;
            // The current gift is set off the test thread, so this polls for up to 5 s. If it
            // never starts, the next line throws a NullPointerException.
            while (controller.getCurrentGift() == null && System.currentTimeMillis() < deadline) {
                Thread.sleep(5);
            }
            assertEquals(1, controller.getCurrentGift().getNum());

            // Counts 3 and 5 arrive while count 1 plays: 5 takes the place of the queued 3.
            controller.enqueue(lobster(3));
            controller.enqueue(lobster(5));
            // Counts 3 and 5 are the same gift, so only one stays queued, and it carries the
            // higher count.
            assertEquals(1, controller.getPendingCount());
            assertEquals(5, controller.pollNext().getNum());

            // The main looper (bar animators, posted stops) advances in display-sized steps while
            // the render thread draws in real time.
            List<Integer> played = new ArrayList<>();
            boolean barShown = false;
            deadline = System.currentTimeMillis() + 60000;
            while (System.currentTimeMillis() < deadline) {
                // The main looper only advances when told to. 16 ms is about one frame at 60 Hz.
                shadowOf(getMainLooper()).idleFor(Duration.ofMillis(16));
                GiftBean current = controller.getCurrentGift();
                // A count is recorded only when it differs from the last one recorded, so each
                // gift shows once however many polls see it.
                if (current != null && (played.isEmpty() || played.get(played.size() - 1) != current.getNum())) {
                    played.add(current.getNum());
                }
                barShown |= userBar.getVisibility() == View.VISIBLE;
                // Stops only after the bar has been shown and hidden again with nothing playing or
                // queued. Checking GONE alone would stop before the bar ever appears.
                if (barShown && userBar.getVisibility() == View.GONE && !controller.isPlaying()
                        && controller.getPendingCount() == 0) {
                    break;
                }
                Thread.sleep(16);
            }

            assertEquals(Arrays.asList(1, 5), played);
            assertFalse(controller.isPlaying());
            assertEquals(0, controller.getPendingCount());
            assertEquals(View.GONE, surface.getVisibility());
            assertEquals(View.GONE, userBar.getVisibility());
            assertTrue(barShown);
        } finally {
            // Stops the render thread even when an assertion fails, so it cannot run on into later
            // tests.
            controller.stop();
        }
    }
}
