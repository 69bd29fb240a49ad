/*
 * View-control event carrying an int code and an optional tag. The defined codes are 1 to 4, 7 to
 * 9 and 16 to 19, so 5, 6 and 10 to 15 are free. Unlike most events here, both fields are private
 * and the tag setter returns the event itself.
 */
package com.didi.live.entity.eventbus;

public class ViewControlEventBus {

    public static final int UPDATE_RECENT = 1;
    public static final int UPDATE_FRIENDS = 2;
    public static final int UPDATE_FRIENDS_APPLICATION = 3;
    public static final int UPDATE_NEW_FRIEND = 4;
    public static final int UPDATE_NOTIFICATION = 8;

    /**
     * Values 5, 6 and 10 to 15 are unused; check this list before picking a new code.
     */
    public static final int UPDATE_ADD_FRIEND_IS_ACCEPT = 9;
    public static final int UPDATE_SET_LEFT_MENU =16;

    public static final int UPDATE_DETAIL = 7;
    // 提示离线
    public static final int SHOW_OFF_LINE_DIALOG = 17;

    public static final int SHOW_FIRST_ATTENTION_NOTIC = 18;
    // 关闭房间
    public static final int SHUTDOWN_LIVE = 19;

    private int evenType;
    /**
     * Null unless given to the two-argument constructor or to setTag.
     */
    private Object tag;

    public ViewControlEventBus(int evenType){
        this.evenType = evenType;
    }

    public ViewControlEventBus(int evenType ,Object tag){
        this.evenType = evenType;
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    /**
     * Returns this so a tag can be chained onto construction, e.g. new
     * ViewControlEventBus(UPDATE_DETAIL).setTag(x) yields one event with both fields set.
     */
    public ViewControlEventBus setTag(Object tag) {
        this.tag = tag;
        return this;
    }

    public int getEvenType() {
        return evenType;
    }

    public void setEvenType(int evenType) {
        this.evenType = evenType;
    }
}
