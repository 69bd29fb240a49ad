/*
 * Page event with a code from 110 to 114 and an optional untyped payload that stays null with the
 * one-argument constructor.
 */
package com.didi.live.entity.eventbus;

/**
 * Des：斋首页通知事件
 */
public class ZhaiPageEvent {

    /**
     * Codes run consecutively from 110 to 114, so the next free value is 115.
     */
    public static final int Notify_Update_Personal_Info_Event   = 110;
    public static final int Notify_Update_Zhai_Home_Page_Event  = 111;
    public static final int Notify_Update_Zhai_Recommend_Page_Event = 112;
    public static final int Notify_Update_Room_Home_Page_Event = 113;
    public static final int Notify_Update_Zhai_Gold_Event = 114;

    public int  eventType;
    public Object   obj;

    public ZhaiPageEvent(int eventType){
        this.eventType = eventType;
    }
    public ZhaiPageEvent(int eventType, Object obj){
        this.eventType = eventType;
        this.obj = obj;
    }
}
