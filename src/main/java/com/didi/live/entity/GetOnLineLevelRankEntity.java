/*
 * Holds one page of the level rank list as a list of entries, each with a user's id, nickname,
 * face, two level values and a rank id. Every field is private and has only a getter, so nothing
 * in this class sets them after construction.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * One page of the level rank list.
 */
public class GetOnLineLevelRankEntity extends BaseResponse {

    private List<RanklistEntity> ranklist;

    public List<RanklistEntity> getRanklist() {
        return ranklist;
    }

    public static class RanklistEntity {
        private int uid;
        private String nickname;
        private String face;
        private int level;
        private int lev;
        private int rankId;

        public int getUid() {
            return uid;
        }

        public String getNickname() {
            return nickname;
        }

        public String getFace() {
            return face;
        }

        public int getLevel() {
            return level;
        }

        public int getLev() {
            return lev;
        }

        public int getRankId() {
            return rankId;
        }
    }
}
