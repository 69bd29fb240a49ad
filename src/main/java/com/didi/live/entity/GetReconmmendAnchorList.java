/*
 * Carries the recommended anchors as a public list of AnchorEntity objects. Each anchor exposes
 * its uid, nickname, face, addr, sex, age and level through getters only; the fields are private
 * with no setters or constructor, so this class never fills them itself.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Anchors recommended to the user (shown as swipe cards).
 */
public class GetReconmmendAnchorList extends BaseResponse {

    public List<AnchorEntity> list;

    public static class AnchorEntity {
        private String uid;
        private String nickname;
        private String face;
        private String addr;
        private int sex;
        private int age;
        private int level;

        public String getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public String getAddr() {
            return addr;
        }

        public int getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public int getLevel() {
            return level;
        }
    }
}
