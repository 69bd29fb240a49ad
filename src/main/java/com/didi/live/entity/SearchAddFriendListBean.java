package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.helper.LevelResources;

import java.util.List;

/**
 * One page of the add-friend search.
 */
public class SearchAddFriendListBean extends BaseResponse {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    /**
     * A found user. Two beans with the same uid are equal, so pages can be merged without
     * duplicates.
     */
    public static class DataBean {
        private int uid;
        private String nickname;
        private String faceimg;
        private int level;
        private int lev;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public int getLevel() {
            return level;
        }

        public int getLev() {
            return lev;
        }

        /**
         * Colour resource of the nickname, by rich level.
         */
        public int getNickeNameColor() {
            // Uses level, not lev, to pick the colour.
            return LevelResources.getLevelColor(level, true);
        }

        @Override
        public boolean equals(Object o) {
            // Only uid is compared, so beans that differ in nickname or level still count as one.
            // Keep hashCode in step with this.
            return o instanceof DataBean && ((DataBean) o).uid == uid;
        }

        @Override
        public int hashCode() {
            // The uid itself is the hash, so equal uids always give equal hashes, as equals
            // requires.
            return uid;
        }
    }
}
