/*
 * A read-only snapshot of a user's zone, carried by the home page reply. Every field has a getter,
 * and only isLike also has a setter, so the follow flag is the one value that can be changed in
 * place. Lists, the guard and strings stay null, and numbers stay 0, when nothing sets them.
 * GuardEntity adds the guard's face and level; GiftsCountEntity has no members.
 */
package com.didi.live.entity.zone;

import java.util.List;

/**
 * A user's zone: profile, assets, follow counts, photos, received gifts and guard.
 * isLike 1 means I follow the user; isfriend, black and isLive are 0/1 flags as well.
 */
public class ZoneDataEntity {
    /**
     * uid is an int here, while Friend and ContactEntity keep uid as a String, so comparing them
     * needs a conversion such as String.valueOf.
     */
    private int uid;
    private String nickname;
    private String markName;
    private String face;
    private int sex;
    private int age;
    private String constellation;
    private String addr;
    private int level;
    private int lev;
    private float showTime;
    private int roomId;
    private int isLive;
    private int isfriend;
    private int black;
    private int isLike;
    private int follow;
    private int like;
    private int gold;
    /**
     * diamond is the only double among the asset counts; gold, bonds, charm and rich are ints.
     */
    private double diamond;
    private int bonds;
    private int charm;
    private int rich;
    private List<String> imgs;
    private List<GiftsCountEntity> gifts;
    private GuardEntity guard;

    public int getUid() {
        return uid;
    }

    public String getNickname() {
        return nickname;
    }

    public String getMarkName() {
        return markName;
    }

    public String getFace() {
        return face;
    }

    public int getSex() {
        return sex;
    }

    public int getAge() {
        return age;
    }

    public String getConstellation() {
        return constellation;
    }

    public String getAddr() {
        return addr;
    }

    public int getLevel() {
        return level;
    }

    public int getLev() {
        return lev;
    }

    public float getShowTime() {
        return showTime;
    }

    public int getRoomId() {
        return roomId;
    }

    public int getIsLive() {
        return isLive;
    }

    public int getIsfriend() {
        return isfriend;
    }

    public int getBlack() {
        return black;
    }

    public int getIsLike() {
        return isLike;
    }

    /**
     * Changes only isLike; follow and like keep the values they came with.
     */
    public void setIsLike(int isLike) {
        this.isLike = isLike;
    }

    public int getFollow() {
        return follow;
    }

    public int getLike() {
        return like;
    }

    public int getGold() {
        return gold;
    }

    public double getDiamond() {
        return diamond;
    }

    public int getBonds() {
        return bonds;
    }

    public int getCharm() {
        return charm;
    }

    public int getRich() {
        return rich;
    }

    public List<String> getImgs() {
        return imgs;
    }

    public List<GiftsCountEntity> getGifts() {
        return gifts;
    }

    public GuardEntity getGuard() {
        return guard;
    }

    /**
     * A kind of gift the user received and how many. No caller reads its fields yet.
     */
    public static class GiftsCountEntity {
    }

    /**
     * The user's guard (top supporter).
     */
    public static class GuardEntity {
        private String face;
        private int level;

        public String getFace() {
            return face;
        }

        public int getLevel() {
            return level;
        }
    }
}
