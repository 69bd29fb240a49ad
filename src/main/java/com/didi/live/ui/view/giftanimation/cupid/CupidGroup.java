/*
 * Assembles the cupid as a sprite group: a wing and a body sized from the body image, plus a
 * nested group with a bow, two white line arms, an arrow and a hand. Positions inside the nested
 * group are fractions of the body size. aimBow finds where the two arm lines meet, using half the
 * distance between the arms and the tangent of the angle. It then moves the arrow, and optionally
 * the hand, to that point. releaseArrow detaches the arrow so later aims skip it.
 */
package com.didi.live.ui.view.giftanimation.cupid;

import android.graphics.Color;

import com.didi.live.surface_animation.base.FrameSprite;
import com.didi.live.surface_animation.base.LineSprite;
import com.didi.live.surface_animation.base.SpriteGroup;
import com.didi.live.ui.view.giftanimation.effect.GiftEffectPaths;

/**
 * sprite group representing the cupid and arrow
 */

public class CupidGroup extends SpriteGroup {

    private static final String bodyPath = GiftEffectPaths.cupidDir() + "icon_cupid_body.png";


    /**
     * Vertical distance between the two arm lines' draw positions, measured once in buildBow.
     */
    private float bowSpan;

    /**
     * rotation angle of the bow, in degrees
     */
    private float angle;


    private int upperArmWidth;
    private int upperArmHeight;

    private int lowerArmWidth;
    private int lowerArmHeight;


    private FrameSprite body;
    private FrameSprite wing;
    private FrameSprite hand;
    private FrameSprite bow;

    private LineSprite upperArm;
    private LineSprite lowerArm;
    private FrameSprite arrow;
    private SpriteGroup group;


    public CupidGroup() {
        buildSprites();
    }


    /**
     * construct the sprites for cupid
     */
    private void buildSprites() {

        body = new FrameSprite(0.0f, 0.0f);
        body.addFramePath(bodyPath);

        // The wing offset is a fraction of the body image size, so the body must be loaded first.
        wing = new FrameSprite((int) (body.getWidth2() * 0.2960725f),
                (int) (body.getHeight2() * 0.5342857f));
        wing.addFramePath("gift_effect/cupid/icon_cupid_wing.png");

        // This group and the bow group both take the body's size.
        setWidth(body.getWidth2());
        setHeight(body.getHeight2());
        // Must run before the addSprite calls below, since it creates group.
        buildBow();

        addSprite(wing);
        addSprite(body);
        addSprite(group);


    }

    private void buildBow() {
        angle = -40;
        group = new SpriteGroup();
        group.setWidth(body.getWidth2());
        group.setHeight(body.getHeight2());

        // The 60 pixels added to the bow and arm x positions pairs with group.setX(-60) in aimBow.
        bow = new FrameSprite((int) (body.getWidth2() * 0.17220543f) + 60,
                (int) (body.getHeight2() * 0.114285715f));
        bow.addFramePath("gift_effect/cupid/icon_cupid_bow.png");

        upperArmWidth = (int) (body.getWidth2() * 0.29305136f) + 60;
        upperArmHeight = (int) (body.getHeight2() * 0.17142858f);
        upperArm = new LineSprite(upperArmWidth, upperArmHeight);
        upperArm.setColor(Color.WHITE);
        upperArm.setStrokeWidth(4);

        lowerArmWidth = (int) (body.getWidth2() * 0.29305136f) + 60;
        lowerArmHeight = (int) (body.getHeight2() * 0.68857145f);
        lowerArm = new LineSprite(lowerArmWidth, lowerArmHeight);
        lowerArm.setColor(Color.WHITE);
        lowerArm.setStrokeWidth(4);

        // Measured after both arms exist and before aimBow, which uses half of it.
        bowSpan = Math.abs(upperArm.getDrawY() - lowerArm.getDrawY());
        //hand
        hand = new FrameSprite();
        hand.addFramePath("gift_effect/cupid/icon_cupid_hand.png");
        //arrow
        arrow = new FrameSprite();
        arrow.addFramePath("gift_effect/cupid/icon_cupid_arrow.png");

        group.addSprite(bow);
        group.addSprite(upperArm);
        group.addSprite(lowerArm);
        group.addSprite(arrow);
        group.addSprite(hand);


        // Places the arms, arrow and hand once before the pivot and rotation are set.
        aimBow(-40, true);

        // Pivot and centre come from the bow's middle, so the 30 degree rotation turns the whole
        // group around the bow.
        group.setPivotX((int) (bow.getDrawX() + bow.getWidth2() / 2));
        group.setCenterY((int) (bow.getDrawY() + bow.getHeight2() / 2));
        group.setRotation(30);

    }

    public FrameSprite getWing() {
        return wing;
    }

    public FrameSprite getArrow() {
        return arrow;
    }

    public SpriteGroup getGroup() {
        return group;
    }

    /**
     * Afterwards getArrow returns null and aimBow no longer moves an arrow.
     */
    public void releaseArrow() {
        group.removeSprite(arrow);
        arrow = null;
    }

    /**
     * aim the bow a specific angle
     *
     * @param angle angle in degrees
     */
    public void aimBow(float angle, boolean showHand) {
        this.angle = angle;

        //calculate arm position
        int armEndX = (int) (upperArm.getDrawX() + bowSpan / 2.0f * Math.abs(Math.tan(Math.toRadians
                (angle))));
        int armEndY = (int) (upperArm.getDrawY() + bowSpan / 2.0f);

        //arm
        upperArm.setEndX(armEndX);
        upperArm.setEndY(armEndY);
        lowerArm.setEndX(armEndX);
        lowerArm.setEndY(armEndY);

        //arrow
        if (arrow != null) {
            // The arrow is placed one width left of the meeting point and half a height above it.
            arrow.setOriginX(armEndX - arrow.getWidth2());
            arrow.setOriginY(armEndY - arrow.getHeight2() / 2);
        }
        //hand
        if (showHand) {
            hand.setPivotX(0);
            hand.setCenterY(0);
            hand.setOriginX(armEndX);
            hand.setOriginY(armEndY);
            // The hand sits 10 pixels up and left of the meeting point, turned -30 degrees.
            hand.setX((hand.getOriginX() + (-10)));
            hand.setY(hand.getOriginY() + (-10));
            hand.setRotation(-30);
        }

        // Reapplied on every aim.
        group.setX(-60);

    }
}
