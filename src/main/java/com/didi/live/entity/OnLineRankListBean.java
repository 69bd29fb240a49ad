/*
 * Response for one page of a rank list: the page number, the caller's own rank, a data key and the
 * entries. Each entry works out its level icon and name colours from its level through
 * LevelResources.
 */
package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.helper.LevelResources;

import java.util.List;

public class OnLineRankListBean extends BaseResponse {

    public String datakey;
    public int page;
    public int myrank;
    public List<RanklistEntity> ranklist;
    public static class RanklistEntity {
        public int uid;
        public String nickname;
        public int age;
        public int sex;
        public String face;
        public int lev;
        public String constellation;
        public int level;
        public int rankId;
        public String times;
        public int score;

        /**
         * Level 0 returns resource id 0 without calling LevelResources, so callers can treat 0 as
         * no icon.
         */
        public int getLevelRes() {

            return level == 0 ? 0 : LevelResources.getLevelIcon(level);
        }

        public int getNameColor() {
            // The false argument selects the normal colour variant; getWhiteBgNameColor passes
            // true for the white-background variant.
            return LevelResources.getLevelColor(level, false);
        }

        public int getWhiteBgNameColor() {
            return LevelResources.getLevelColor(level, true);
        }
    }
}
