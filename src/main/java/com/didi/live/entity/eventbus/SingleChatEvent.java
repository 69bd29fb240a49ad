/*
 * Chat event with an int type, of which only TYPE_BLACK_LIST is defined, and an optional object
 * that is null with the one-argument constructor.
 */
package com.didi.live.entity.eventbus;

public class SingleChatEvent {
    //拉到黑名单
    public final static int TYPE_BLACK_LIST = 1;


    public Object obj;
    public int type;

    public SingleChatEvent(int type,Object obj){
        this.type = type;
        this.obj = obj;
    }

    public SingleChatEvent(int type){
        this.type = type;
    }
}
