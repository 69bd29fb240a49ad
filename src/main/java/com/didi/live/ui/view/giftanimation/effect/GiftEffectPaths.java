/*
 * Builds relative asset paths for gift effects under one base folder, joined with the platform
 * file separator. The cupid, glass shoes, rings and pig directory helpers end with a separator, so
 * callers append file names directly. The lobster directory has no trailing separator, so its
 * subfolder and frame helpers insert one themselves.
 */
package com.didi.live.ui.view.giftanimation.effect;

import java.io.File;

public class GiftEffectPaths {

    public static final String BASE_DIR = "gift_effect" + File.separator;

    public static String cupidDir() {
        return BASE_DIR + "cupid" + File.separator;
    }

    public static String glassShoesDir() {
        return BASE_DIR + "glass_shoes" + File.separator;
    }

    public static String starIconPath() {
        return BASE_DIR + "icon_gift_star.png";
    }

    public static String ringsDir() {
        return BASE_DIR + "rings" + File.separator;
    }

    public static String pigDir() {
        return BASE_DIR + "pig" + File.separator;
    }

    /**
     * Unlike the other directory helpers, this has no trailing separator; the lobster subfolder
     * helpers add one before their folder name.
     */
    public static String lobsterDir() {
        return BASE_DIR + "lobster";
    }

    public static String lobsterDownDir() {
        return lobsterDir() + File.separator + "down";
    }

    public static String lobsterClawMoveDir() {
        return lobsterDir() + File.separator + "claw_move";
    }

    public static String lobsterFlashDir() {
        return lobsterDir() + File.separator + "flash";
    }

    /**
     * With '/' as the separator, frameIndex 2 gives
     * gift_effect/lobster/down/icon_lobster_down_2.png.
     */
    public static String lobsterDownFrame(int frameIndex) {
        return lobsterDownDir() + File.separator + "icon_lobster_down_" + frameIndex + ".png";
    }

    public static String lobsterClawMoveFrame(int frameIndex) {
        return lobsterClawMoveDir() + File.separator + "icon_lobster_claw_move_" + frameIndex + ".png";
    }

    public static String lobsterHighlightFrame(int frameIndex) {
        return lobsterFlashDir() + File.separator + "icon_lobster_hight_light_" + frameIndex + ".png";
    }

    /**
     * The index follows the prefix with no underscore: with '/' as the separator, pigFireFrame(3)
     * gives gift_effect/pig/fire/icon_gift_pig_fire3.png.
     */
    public static String pigFireFrame(int frameIndex) {
        return pigDir() + "fire" + File.separator + "icon_gift_pig_fire" + frameIndex + ".png";
    }
    public static String pigBrightShaderFrame(int frameIndex) {
        return pigDir() + "bright_shader" + File.separator + "icon_gift_pig_bright_shader" + frameIndex + ".png";
    }
    public static String pigGreenFrame(int frameIndex) {
        return pigDir() + "green" + File.separator + "icon_gift_pig_cai" + frameIndex + ".png";
    }
    public static String pigBeanFrame(int frameIndex) {
        return pigDir() + "bean" + File.separator + "icon_gift_pig_bean" + frameIndex + ".png";
    }
}
