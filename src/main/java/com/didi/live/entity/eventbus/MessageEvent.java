/*
 * Generic event pairing an untyped object with one string argument.
 */
package com.didi.live.entity.eventbus;

public class MessageEvent {
    public Object obj;
    public String arg1;
    public MessageEvent(Object obj,String str) {
        this.obj = obj;
        arg1 =str;
    }
}
