/*
 * Drives the falling petals. Each getSprites call moves every live petal down by its own offset,
 * returns petals that reached the bottom to RandomPetalFactory and dims the rest once fading is
 * on. On every third call it also adds zero to seven new petals above the top edge. The returned
 * list is the live internal list, which the next call changes again.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import com.didi.live.surface_animation.base.Sprite;
import com.didi.live.surface_animation.base.SpriteSupplier;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

public class PetalParticles implements SpriteSupplier {

  private List<Sprite> petals = new ArrayList<Sprite>();
  private int width;
  private int height;
  private Random random = new Random();
  private RandomPetalFactory spriteFactory = new RandomPetalFactory();
  private int spawnCounter;
  private int spawnInterval;
  private boolean fading;

  private float opacity = 1;

  public void setFading(boolean fading) {
    this.fading = fading;
  }

  public PetalParticles(int width, int height) {
    this.width = width;
    this.height = height;
    spawnInterval = 3;
  }

  @Override
  public List<Sprite> getSprites() {
    int particleCount = random.nextInt(8);
    int size = petals.size();

    if (fading) {
      // Opacity drops by 0.05 per call and stops once it is under 0.05. Each petal's alpha is
      // multiplied by it on every call, so the dimming compounds: 255 becomes 242 at 0.95, then
      // 217 at 0.9.
      if (opacity >= 0.05f) {
        opacity -= 0.05f;
      }
    }

    for (int i = 0; i < size; i++) {
      PetalSprite petalSprite = (PetalSprite) petals.get(i);
      float dy = petalSprite.getOffset();
      petalSprite.moveY(dy);
      float petalY = petalSprite.getY();

      if (petalY >= height) {
        // Stepping i and size back keeps the index on the petal that shifted into slot i after the
        // removal.
        spriteFactory.release((PetalSprite) petals.remove(i));
        i--;
        size--;
      } else {
        if (fading) {
          petalSprite.setAlpha(Math.max(0, (int) (petalSprite.getAlpha() * opacity)));
        }
      }
    }

    spawnCounter++;
    if (spawnCounter == spawnInterval) {
      for (int i = 0; i < particleCount; i++) {
        PetalSprite petal = (PetalSprite) spriteFactory.acquire();
        petal.setOffset(random.nextInt(15)+15);
        int width2 = petal.getWidth2();
        int height2 = petal.getHeight2();
        // Random.nextInt needs width to be greater than the petal's width2, or it throws.
        petal.setOriginX(random.nextInt(width - width2));
        petal.setOriginY(-height2);
        petals.add(petal);
      }
      spawnCounter = 0;
    }

    return petals;
  }
}
