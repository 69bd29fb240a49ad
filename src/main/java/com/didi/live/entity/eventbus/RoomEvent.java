/*
 * Room event tagged with an int code and an optional untyped payload. Codes fall into three
 * groups: values from 1 to 25 listed out of numeric order, query results and member actions from
 * 1001 to 1010, and 10011 for a gag result. Every code within the class is distinct, so receivers
 * can switch on eventType, though 1001 is also the code used by ReFreshGiftListEvent.
 */
package com.didi.live.entity.eventbus;

/**
 * 进入房间后,和房间相关的事件
 */
public class RoomEvent {
    /**
     * Compared against the constants below; nothing restricts it to those values.
     */
    public int eventType;
    /**
     * Null with the one-argument constructor; its real type depends on the event code and the
     * receiver must cast it.
     */
    public Object obj;

    /**
     * Values 2 and 3 are free in this range; check for clashes before adding a new code.
     */
    public final static int EVENT_TYPE_ENTER_ROOM = 1;
    public final static int EVENT_TYPE_HONGBAO_RESULT = 7;
    public final static int EVENT_TYPE_MESSAGE = 4;
    public final static int EVENT_TYPE_OPEN_HOUSE = 17;
    public final static int EVENT_TYPE_END_UP_LIVE = 18;
    public final static int EVENT_TYPE_LIVE_STATE_CHANGE = 23;
    public final static int EVENT_TYPE_RECOMMEND_STATE_CHANGE = 25;
    public final static int EVENT_TYPE_WARNING = 24;
    public final static int EVENT_TYPE_GET_MIC = 8;
    public final static int EVENT_TYPE_SOMEONE_ENTER_ROOM = 9;
    public final static int EVENT_TYPE_HONGBAO_GRABBED = 6;
    public final static int EVENT_TYPE_TEXT_MSG = 20;
    public final static int EVENT_TYPE_TIPS = 21;
    public final static int EVENT_TYPE_GRAB_HONGBAO = 5;
    public final static int EVENT_TYPE_MODIFY_INFO = 16;
    public final static int EVENT_TYPE_GIFT_CHANGED = 10;
    public final static int EVENT_TYPE_SOMEONE_BE_GAGED = 11;
    /**
     * Lies outside both other ranges, so it cannot collide with 1 to 25 or 1001 to 1010.
     */
    public final static int EVENT_TYPE_GAG_RESULT = 10011;
    public final static int EVENT_TYPE_SOME_BE_KICKOUT = 12;
    public final static int EVENT_TYPE_ROOM_NAME_CHANGED = 13;
    public final static int EVENT_TYPE_SOMEONE_CANCEL_GAGED = 14;
    public final static int EVENT_TYPE_SOMEONE_WANT_GET_MIC= 15;
    public final static int EVENT_TYPE_BARRAGE = 19;
    public final static int EVENT_TYPE_LIKED = 22;

    //查询房间在线人数
    public final static int EVENT_TYPE_ALL_ONLINE_MEMBER_RESULT = 1001;
    //查询房间的红包详情
    public final static int EVENT_TYPE_HONGBAO_DETAIL_RESULT = 1002;
    //查询房间流水
    public final static int EVENT_TYPE_GET_FLOW_COUNT_RESULT = 1003;
    //查询房主是否在线
    public final static int EVENT_TYPE_ROOM_HOST_ONLINE = 1004;
    //查询回放列表
    public final static int EVENT_TYPE_GET_RECORDER_RESULT=1005;
    //某人离开房间
    public final static int EVENT_TYPE_SOMEONE_LEAVE_ROOM=1006;
    //某人上麦(是指有管理员手动让一个人去上麦)
    public final static int EVENT_TYPE_SOMEONE_GET_MIC = 1007;
    //某人下麦
    public final static int EVENT_TYPE_SOMEONE_THROW_MIC = 1008;
    //你成功上麦
    public final static int EVENT_TYPE_YOU_SUCCESS_GET_MIC = 1009;
    //送出礼物
    public final static int EVENT_TYPE_SEND_GIFT = 1010;

    /**
     * Leaves obj null, for events that need no payload.
     */
    public RoomEvent(int eventType) {
        this.eventType = eventType;
    }

    public RoomEvent(int eventType, Object obj) {
        this.eventType = eventType;
        this.obj = obj;
    }
}
