/*
 * Room message response: one RoomEntity for myRoom and a list for likeRoom, each carrying a
 * message with its sender, optional at-target and room details.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomMessageBean extends BaseResponse{
    public RoomEntity myRoom;
    public List<RoomEntity> likeRoom;


    public static class RoomEntity{
        public String msg;
        /**
         * time is a long, while times is a separate string field; neither is derived from the
         * other here.
         */
        public long time;
        public String uid;
        public String nickname;
        public String faceimg;
        public String atNickname;
        public String touid;
        public String roomId;
        public String roomName;
        public int type;
        public int hot;
        public int showType;
        public int haveMC;
        public String times;
}
}
