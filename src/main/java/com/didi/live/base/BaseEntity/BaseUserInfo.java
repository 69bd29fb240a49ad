/*
 * Room message extended with the sender's nickname, face, sex and two level fields.
 */
package com.didi.live.base.BaseEntity;

public class BaseUserInfo extends BaseRoomMessage {
    public String nickname;
    public String face;
    public int sex;
    public int level;     //用户等级
    public int lev;
}
