/*
 * Supplies the falling hearts for a surface animation, with one getSprites call per frame. Each
 * call moves every live heart down by its own speed and returns hearts that pass the bottom edge
 * to a GiftAnimationProvider pool. It pulses the alpha of the other hearts and, when a frame
 * counter reaches spawnInterval, takes a random batch of new hearts from the pool. Pausing does
 * not stop movement; it shrinks speedFactor, which fades the hearts out. The caller receives the
 * live hearts list itself.
 */
package com.didi.live.ui.view.giftanimation;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.SpriteSupplier;
import com.didi.live.ui.view.giftanimation.cupid.HeartSprite;
import com.didi.live.ui.view.giftanimation.effect.GiftAnimationProvider;

/**
 * emitter used to generate hearts
 */

public class HeartEmitter implements SpriteSupplier {

    /**
     * Multiplier applied to alpha while paused; it drops by 0.05 per call and stops dropping once
     * it falls below 0.05.
     */
    private float speedFactor = 1;

    private int maxSpawn = 8;
    private int speedRange = 30;
    private int minSpeed = 15;
    private int maxAlpha = 255;
    /**
     * 255 / 5 is 51, so pulsing alpha stays within 51..255.
     */
    private int minAlpha = 255 / 5;
    private int alphaStep = 5;

    private boolean paused;
    // random number generator
    private Random random = new Random();

    // hearts
    private List<Sprite> hearts = new ArrayList<>();

    private GiftAnimationProvider pool = new GiftAnimationProvider();

    private int width;
    private int height;

    private int spawnInterval;
    private int frameCount;

    public HeartEmitter(int width, int height) {
        this.width = width;
        this.height = height;

        // Speeds and spawn rate scale with the view height: a height of 1920 gives speedRange 45,
        // minSpeed 22 and spawnInterval 4. Height must be at least 42 so that speedRange -
        // minSpeed stays positive for Random.nextInt.
        speedRange = height / 42;
        minSpeed = speedRange / 2;
        spawnInterval = height / 420;
    }

    public void setPaused(boolean paused) {
        this.paused = paused;
    }

    @Override
    public List<Sprite> getSprites() {
        // Drawn on every call, even when no spawn happens, giving 0..maxSpawn-1 new hearts.
        int newHearts = random.nextInt(maxSpawn);
        int heartCount = hearts.size();

        if (paused && speedFactor >= 0.05f) {
            speedFactor -= 0.05f;
        }

        for (int i = 0; i < heartCount; i++) {
            HeartSprite sprite = (HeartSprite) hearts.get(i);
            sprite.moveY(sprite.getSpeed());

            // Removing at i shifts the next heart into slot i, so i and heartCount step back to
            // visit it and keep the loop in range.
            if (sprite.getY() >= height) {
                // reached bottom, release this sprite.
                pool.release((HeartSprite) hearts.remove(i));
                i--;
                heartCount--;
            } else {
                if (paused) {
                    // The factor compounds: an alpha of 200 with factor 0.9 becomes 180, and the
                    // next call multiplies that by a smaller factor.
                    sprite.setAlpha(Math.max(0, (int) (sprite.getAlpha() * speedFactor)));
                } else if (sprite.isFlipped()) {
                    // flipped means alpha is rising; the direction turns when alpha hits either
                    // bound.
                    sprite.setAlpha(Math.min(sprite.getAlpha() + alphaStep, maxAlpha));
                    if (sprite.getAlpha() == maxAlpha) {
                        sprite.setFlipped(false);
                    }
                } else {
                    sprite.setAlpha(Math.max(sprite.getAlpha() - alphaStep, minAlpha));
                    if (sprite.getAlpha() == minAlpha) {
                        sprite.setFlipped(true);
                    }
                }
            }
        }
        frameCount++;
        if (frameCount == spawnInterval) {
            for (int i = 0; i < newHearts; i++) {
                HeartSprite sprite = (HeartSprite) pool.acquire();
                // Scale is 0.5 to 0.9 in steps of 0.1.
                float scale = (random.nextInt(5) + 5) * 0.1f;
                // Start alpha is 51..254; hearts above 102 start rising and the rest start
                // falling.
                int alpha = minAlpha + random.nextInt(maxAlpha - minAlpha);

                sprite.setScaleX(scale);
                sprite.setScaleY(scale);

                if (paused) {
                    sprite.setAlpha(Math.max(0, (int) (alpha * speedFactor)));
                } else {
                    sprite.setAlpha(alpha);
                }

                sprite.setFlipped(alpha > ((maxAlpha - minAlpha) / 2));
                // In the 1920 example, speed is 22..44 pixels per call.
                sprite.setSpeed(minSpeed + random.nextInt(speedRange - minSpeed));

                int sWidth = sprite.getWidth2();
                int sHeight = sprite.getHeight2();
                // The view must be wider than the heart; an originY of minus the heart's height
                // puts it just above the top edge.
                sprite.setOriginX(random.nextInt(width - sWidth));
                sprite.setOriginY(-sHeight);

                // New hearts join after the move loop, so they first move on the next call.
                hearts.add(sprite);
            }
            frameCount = 0;
        }
        return hearts;
    }
}
