/*
 * Steps a TweenSet by hand, as the render loop would, with a six-frame slide from (0, 0) to (100,
 * 50) followed by a four-frame fade from 255 to 0 on one sprite. Only the fade has a listener, so
 * its completion is what is counted.
 */
package com.didi.live.surface_animation;

import com.didi.live.surface_animation.base.LineSprite;
import com.didi.live.surface_animation.tween.AlphaTween;
import com.didi.live.surface_animation.tween.BaseTween;
import com.didi.live.surface_animation.tween.SlideTween;
import com.didi.live.surface_animation.tween.TweenListener;
import com.didi.live.surface_animation.tween.TweenSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * The sprite and tween engine: a sequence of tweens moves and fades a sprite frame by frame, one
 * tween after the other, as the surface view's render loop steps it, and reports the end once.
 */
@RunWith(RobolectricTestRunner.class)
public class TweenEngineTest {

    @Test
    public void aSequencePlaysEachTweenInTurnToItsEnd() {
        LineSprite sprite = new LineSprite(0, 0);
        SlideTween slide = new SlideTween(sprite, 0, 0, 100, 50);
        slide.setFrames(6);
        AlphaTween fade = new AlphaTween(sprite, 255, 0);
        fade.setFrames(4);
        final List<BaseTween> completed = new ArrayList<>();
        fade.setListener(new TweenListener() {
            @Override
            public void onComplete(BaseTween tween) {
                completed.add(tween);
            }
        });
        TweenSet sequence = new TweenSet();
        sequence.addSequence(slide, fade);

        // After 3 of the slide's 6 updates the sprite stands at (40, 20), 40% of the way, and the
        // fade has not begun, so alpha is still 255.
        for (int i = 0; i < 3; i++) {
            sequence.update();
        }
        assertEquals(40f, sprite.getX(), 0.01f);
        assertEquals(20f, sprite.getY(), 0.01f);
        assertEquals(255, sprite.getAlpha());

        int frames = 3;
        // frames counts every update, including the first three; the total of 10 = 6 + 4 shows the
        // fade starts on the update after the slide's last frame, and the set reports finished
        // right after the fade's last.
        while (!sequence.isFinished()) {
            sequence.update();
            frames++;
        }
        assertEquals(10, frames);
        assertEquals(100f, sprite.getX(), 0.01f);
        assertEquals(50f, sprite.getY(), 0.01f);
        assertEquals(0, sprite.getAlpha());
        // One entry means the fade's listener was called once at the end, not on every frame.
        assertEquals(1, completed.size());
        assertTrue(completed.contains(fade));
    }
}
