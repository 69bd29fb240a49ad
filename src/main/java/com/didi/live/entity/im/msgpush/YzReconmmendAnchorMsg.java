/*
 * Pushed anchor recommendation holding a message id plus a title, content and image. Only getters
 * exist, so the fields stay null unless written from outside, as by field-based JSON mapping.
 */
package com.didi.live.entity.im.msgpush;

/**
 * 推送的推荐主播消息
 */
public class YzReconmmendAnchorMsg {

    private String msgid;
    private PushInfoEntity pushInfo;

    public String getMsgid() {
        return msgid;
    }

    public PushInfoEntity getPushInfo() {
        return pushInfo;
    }

    public static class PushInfoEntity {
        private String title;
        private String content;
        private String img;

        public String getTitle() {
            return title;
        }

        public String getContent() {
            return content;
        }

        public String getImg() {
            return img;
        }
    }
}
