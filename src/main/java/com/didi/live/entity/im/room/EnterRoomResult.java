/*
 * Holds a host's room-entry response: connection details (rtmpIp with rtmpPort, plus a separate
 * tcpPort), room and owner ids, counters such as bonds and likeCount, and profile and room
 * settings.
 */
package com.didi.live.entity.im.room;

import com.didi.live.base.BaseEntity.BaseRoomResponse;

/**
 * 主播进入房间获取信息结果
 */
public class EnterRoomResult extends BaseRoomResponse {

    /**
     * mode : info
     * rtmpPort : 1935
     * level : 9
     * tcpPort : 630
     * roomId : 1000
     * bonds : 40687
     * gag : true
     * likeCount : 62745
     * liked : true
     */
    public String mode;
    /**
     * owner is a long while roomId is an int, so the two ids need a cast to be compared or
     * swapped.
     */
    public long owner;
    public int rtmpPort;
    public int level;
    public int tcpPort;
    public int roomId;
    public int bonds;
    public String rtmpIp;
    public String face;
    public boolean gag;
    public int likeCount;
    public String name;
    public boolean liked;
    public String introduce;

    public int num;
    public int guard;
    public int livestate;
    public String faceimg;
    public String nickname;
    public int maxUser;
    public int isnew;
    public int hasfamily;

}
