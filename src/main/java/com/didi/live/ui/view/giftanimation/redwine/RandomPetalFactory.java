/*
 * Pool used by PetalParticles. Its create makes a PetalSprite with a random petal index of 0, 1 or
 * 2.
 */
package com.didi.live.ui.view.giftanimation.redwine;

import com.didi.live.surface_animation.base.ObjectPool;

import java.util.Random;

public class RandomPetalFactory extends ObjectPool {

  Random random = new Random();

  @Override
  protected Object create() {
    return createRandomPetal();
  }

  protected PetalSprite createRandomPetal() {
    return new PetalSprite(random.nextInt(3));
  }

}
