/*
 * Mutable holder of a room member's uid, nickname, mic state and gag state; the no-argument
 * constructor leaves the strings null and both flags false.
 */
package com.didi.live.entity.eventbus;

public class RoomUserInfo {
    public String uid;
    public String nickname;
    public boolean onMic;
    public boolean isGaged;

    public RoomUserInfo(String uid,String nickName,boolean onMic,boolean isGaged){
        this.uid = uid;
        this.nickname = nickName;
        this.onMic = onMic;
        this.isGaged = isGaged;
    }

    public RoomUserInfo(){

    }
}
