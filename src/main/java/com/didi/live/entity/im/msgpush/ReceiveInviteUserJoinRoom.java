package com.didi.live.entity.im.msgpush;

/**
 * 邀请消息
 */
public class ReceiveInviteUserJoinRoom  extends BaseSingleMsg{

    /**
     * room : {"cityCode":0,"city":"","roomName":"","roomId":0,"faceimg":""}
     * title : 开黑指南
     * content : 邀请你语音聊天
     */

    public RoomEntity room;
    /**
     * Invitation to join a voice room. The room block gives its id and display fields.
     */
    public String title;
    public String content;

    /**
     * Room summary. The sample shows zero and empty values as the defaults.
     */
    public static class RoomEntity {
        /**
         * cityCode : 0
         * city :
         * roomName :
         * roomId : 0
         * faceimg :
         */

        public int cityCode;
        public String city;
        public String roomName;
        public int roomId;
        public String faceimg;
    }
}
