/*
 * Response describing one bar: BarInfoEntity holds its details, and barCount and hotColor sit at
 * the top level. BarInfoEntity has its own hotColor, and neither class copies one into the other,
 * so the two can differ and callers must choose which one to read. Every member is a plain setter
 * or getter.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

public class RoomInfoEntity extends BaseResponse {

    private BarInfoEntity barInfo;
    /**
     * Belongs to this response, not to BarInfoEntity.
     */
    private int barCount;
    /**
     * Independent of barInfo.hotColor; setting one leaves the other as it was.
     */
    private int hotColor;

    public int getBarCount() {
        return barCount;
    }

    public void setBarCount(int barCount) {
        this.barCount = barCount;
    }

    public void setBarInfo(BarInfoEntity barInfo) {
        this.barInfo = barInfo;
    }

    public void setHotColor(int hotColor) {
        this.hotColor = hotColor;
    }

    public BarInfoEntity getBarInfo() {
        return barInfo;
    }

    public int getHotColor() {
        return hotColor;
    }

    /**
     * Flat record of one bar's settings and state. Flags such as isSuccess, isNewUser and isApply
     * are ints, not booleans.
     */
    public static class BarInfoEntity {

        private int hotColor;
        private int isSuccess;
        private int barId;
        private String faceimg;
        private int campId;
        private String barName;
        private int isNewUser;
        private String welcome;
        private int mode;
        private int isApply;
        private int hotSpotId; // 热门话题ID
        /**
         * A String here, while the home-list bar entities hold address as an int.
         */
        private String address;
        /**
         * Stored as given; nothing here compares it with any member count.
         */
        private int maxUserCount;
        private String barDesc;
        private int hot;
        private String campName;

        public String getCampName() {
            return campName;
        }

        public void setCampName(String campName) {
            this.campName = campName;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public void setBarDesc(String barDesc) {
            this.barDesc = barDesc;
        }

        public void setBarId(int barId) {
            this.barId = barId;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setFaceimg(String faceimg) {
            this.faceimg = faceimg;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setHotColor(int hotColor) {
            this.hotColor = hotColor;
        }

        public void setHotSpotId(int hotSpotId) {
            this.hotSpotId = hotSpotId;
        }

        public void setIsApply(int isApply) {
            this.isApply = isApply;
        }

        public void setIsNewUser(int isNewUser) {
            this.isNewUser = isNewUser;
        }

        public void setIsSuccess(int isSuccess) {
            this.isSuccess = isSuccess;
        }

        public void setMaxUserCount(int maxUserCount) {
            this.maxUserCount = maxUserCount;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public void setWelcome(String welcome) {
            this.welcome = welcome;
        }

        public String getAddress() {
            return address;
        }

        public String getBarDesc() {
            return barDesc;
        }

        public int getBarId() {
            return barId;
        }

        public String getBarName() {
            return barName;
        }

        public int getCampId() {
            return campId;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public int getHot() {
            return hot;
        }

        public int getHotColor() {
            return hotColor;
        }

        public int getHotSpotId() {
            return hotSpotId;
        }

        public int getIsApply() {
            return isApply;
        }

        public int getIsNewUser() {
            return isNewUser;
        }

        public int getIsSuccess() {
            return isSuccess;
        }

        public int getMaxUserCount() {
            return maxUserCount;
        }

        public int getMode() {
            return mode;
        }

        public String getWelcome() {
            return welcome;
        }
    }

}
