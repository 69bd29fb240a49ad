/*
 * Paged response listing users who applied: totalcount, pi and totalpage describe the paging, and
 * result holds the entries. Each ResultEntity is a flat record of one applicant's profile and
 * application, filled through setters and read through getters. Nothing in either class computes
 * or validates a value, so getters return exactly what was stored.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomApplyUserListEntity extends BaseResponse {


    private int totalcount;
    private int pi;
    private int totalpage;
    /**
     * getResult returns this list itself, not a copy, so changes made through it change this
     * response.
     */
    private List<ResultEntity> result;

    public void setTotalcount(int totalcount) {
        this.totalcount = totalcount;
    }

    public void setPi(int pi) {
        this.pi = pi;
    }

    public void setTotalpage(int totalpage) {
        this.totalpage = totalpage;
    }

    public void setResult(List<ResultEntity> result) {
        this.result = result;
    }

    public int getTotalcount() {
        return totalcount;
    }

    public int getPi() {
        return pi;
    }

    public int getTotalpage() {
        return totalpage;
    }

    public List<ResultEntity> getResult() {
        return result;
    }

    /**
     * One applicant's record; a field that was never set reads back as null for strings and 0 for
     * numbers.
     */
    public static class ResultEntity {
        private String faceimg;
        private int uid;
        private int sex;
        private int level;
        private String nickName;
        private int status;
        /**
         * Kept separately from applyTime, which is a long; neither value is derived from the
         * other, so updating one leaves the other unchanged.
         */
        private String applyTimeStr;
        private int age;
        private long applyTime;
        private String comment;

        public void setFaceimg(String faceimg) {
            this.faceimg = faceimg;
        }

        public void setUid(int uid) {
            this.uid = uid;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public void setNickName(String nickName) {
            this.nickName = nickName;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public void setApplyTimeStr(String applyTimeStr) {
            this.applyTimeStr = applyTimeStr;
        }

        public void setAge(int age) {
            this.age = age;
        }

        public void setApplyTime(long applyTime) {
            this.applyTime = applyTime;
        }

        public void setComment(String comment) {
            this.comment = comment;
        }

        public int getUid() {
            return uid;
        }

        public int getSex() {
            return sex;
        }

        public int getLevel() {
            return level;
        }

        public String getNickName() {
            return nickName;
        }

        public int getStatus() {
            return status;
        }

        public String getApplyTimeStr() {
            return applyTimeStr;
        }

        public int getAge() {
            return age;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public long getApplyTime() {
            return applyTime;
        }

        public String getComment() {
            return comment;
        }
    }
}
