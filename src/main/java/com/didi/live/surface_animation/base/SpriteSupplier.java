/*
 * Supplies the extra sprites the surface draws on each rendered frame.
 */
package com.didi.live.surface_animation.base;

import java.util.List;

/**
 * 精灵生成器
 */
public interface SpriteSupplier {

    List<Sprite> getSprites();
}
