/*
 * Home-screen response that groups three lists: city bars, country bars and hot-spot topics. Each
 * nested type is a flat record with setters and getters and no logic, so every getter returns what
 * was stored. CityBarEntity and CountryBarEntity share the same fields, except that only the city
 * type has campName.
 */
package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomHomeItemEntity extends BaseResponse {

    /**
     * Each list stays null until its setter runs, and each getter returns the stored list itself
     * rather than a copy.
     */
    private List<CityBarEntity> cityBar;
    private List<CountryBarEntity> countryBar;
    private List<HotSportListEntity> hotSportList;

    public void setCityBar(List<CityBarEntity> cityBar) {
        this.cityBar = cityBar;
    }

    public void setCountryBar(List<CountryBarEntity> countryBar) {
        this.countryBar = countryBar;
    }

    public void setHotSportList(List<HotSportListEntity> hotSportList) {
        this.hotSportList = hotSportList;
    }

    public List<CityBarEntity> getCityBar() {
        return cityBar;
    }

    public List<CountryBarEntity> getCountryBar() {
        return countryBar;
    }

    public List<HotSportListEntity> getHotSportList() {
        return hotSportList;
    }

    /**
     * One hot-spot topic entry. isHot and isTop are ints, not booleans, so callers compare them
     * against numbers.
     */
    public static class HotSportListEntity {

        private String content;
        /**
         * Shares its name with BarInfoEntity.hotSpotId in RoomInfoEntity; nothing here links the
         * two.
         */
        private int hotSpotId;
        private int isHot;
        private int isTop;

        public void setContent(String content) {
            this.content = content;
        }

        public void setHotSpotId(int hotSpotId) {
            this.hotSpotId = hotSpotId;
        }

        public void setIsHot(int isHot) {
            this.isHot = isHot;
        }

        public void setIsTop(int isTop) {
            this.isTop = isTop;
        }

        public String getContent() {
            return content;
        }

        public int getHotSpotId() {
            return hotSpotId;
        }

        public int getIsHot() {
            return isHot;
        }

        public int getIsTop() {
            return isTop;
        }
    }

    public static class CountryBarEntity {

        private int campId;
        /**
         * An int here and in CityBarEntity but a String in RoomInfoEntity.BarInfoEntity, so a
         * value cannot be assigned from one type to the other without conversion.
         */
        private int address;
        /**
         * Stored alongside hot; nothing here derives either value from the other.
         */
        private int hotColor;
        private String faceimg;
        private int hot;
        private String barName;
        private int barId;

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public void setHotColor(int hotColor) {
            this.hotColor = hotColor;
        }

        public void setFaceimg(String faceimg) {
            this.faceimg = faceimg;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public void setBarId(int barId) {
            this.barId = barId;
        }

        public int getCampId() {
            return campId;
        }

        public int getAddress() {
            return address;
        }

        public int getHotColor() {
            return hotColor;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public int getHot() {
            return hot;
        }

        public String getBarName() {
            return barName;
        }

        public int getBarId() {
            return barId;
        }
    }

    /**
     * Has the same fields as CountryBarEntity plus campName, so code that handles both types can
     * read campName only from this one.
     */
    public static class CityBarEntity {

        private int campId;
        private String campName;
        private int address;
        private int hotColor;
        private String faceimg;
        private int hot;
        private String barName;
        private int barId;

        public void setCampId(int campId) {
            this.campId = campId;
        }

        public void setCampName(String campName) {
            this.campName = campName;
        }

        public void setAddress(int address) {
            this.address = address;
        }

        public void setHotColor(int hotColor) {
            this.hotColor = hotColor;
        }

        public void setFaceimg(String faceimg) {
            this.faceimg = faceimg;
        }

        public void setHot(int hot) {
            this.hot = hot;
        }

        public void setBarName(String barName) {
            this.barName = barName;
        }

        public void setBarId(int barId) {
            this.barId = barId;
        }

        public int getCampId() {
            return campId;
        }

        public String getCampName() {
            return campName;
        }

        public int getAddress() {
            return address;
        }

        public int getHotColor() {
            return hotColor;
        }

        public String getFaceimg() {
            return faceimg;
        }

        public int getHot() {
            return hot;
        }

        public String getBarName() {
            return barName;
        }

        public int getBarId() {
            return barId;
        }
    }

}
