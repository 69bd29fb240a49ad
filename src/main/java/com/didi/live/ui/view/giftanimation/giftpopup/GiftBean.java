/*
 * Holds one gift event: sender and receiver ids and names, gift name and image URL, count, color
 * and combo levels, avatar URL and a newer flag. Beans are made through the nested builder, which
 * copies its fields into a fresh bean. The fields are package-private, so classes in this package,
 * such as the popup presenter, read them directly. Only the sender id, receiver id and gift id
 * take part in equals and hashCode, so the same gift between the same two users matches whatever
 * its count.
 */
package com.didi.live.ui.view.giftanimation.giftpopup;

public class GiftBean {
    /**
     * Gift id; together with the two uid fields it forms the bean's identity.
     */
    int id;

    String fromUid;
    String toUid;
    String fromName;
    String toName;
    String giftName;
    String giftUrl;
    /**
     * Gift count; the presenter plays the scale-in entrance only when it is 1, and the popup draws
     * its decimal digits as images.
     */
    int num;
    /**
     * Passed to the popup to pick the sender text color and, when above 0, a level icon.
     */
    int textColorLevel;
    /**
     * The popup clamps this to 4..6 to choose how far the count pops and bounces.
     */
    int comboLevel;
    String headUrl;

    /**
     * When true, the popup shows its newer badge.
     */
    boolean newer;

    public int getId() {
        return id;
    }

    public String getFromName() {
        return fromName;
    }

    public String getGiftName() {
        return giftName;
    }

    public String getHeadUrl() {
        return headUrl;
    }

    public int getTextColorLevel() {
        return textColorLevel;
    }

    public int getComboLevel() {
        return comboLevel;
    }

    public int getNum() {
        return num;
    }

    public boolean isNewer() {
        return newer;
    }

    /**
     * Mutable builder. Fields that are never set keep Java defaults (null, 0, false), and each
     * setter returns the builder for chaining.
     */
    public static class GiftBeanBuilder {
        private int id;
        private String fromUid;
        private String toUid;
        private String fromName;
        private String toName;
        private String giftName;
        private String giftUrl;
        private int num;
        private int textColorLevel;
        private int comboLevel;
        private String headUrl;
        private boolean newer;

        public GiftBeanBuilder setId(int id) {
            this.id = id;
            return this;
        }

        public GiftBeanBuilder setFromUid(String fromUid) {
            this.fromUid = fromUid;
            return this;
        }

        public GiftBeanBuilder setToUid(String toUid) {
            this.toUid = toUid;
            return this;
        }

        public GiftBeanBuilder setFromName(String fromName) {
            this.fromName = fromName;
            return this;
        }

        public GiftBeanBuilder setToName(String toName) {
            this.toName = toName;
            return this;
        }

        public GiftBeanBuilder setGiftName(String giftName) {
            this.giftName = giftName;
            return this;
        }

        public GiftBeanBuilder setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
            return this;
        }

        public GiftBeanBuilder setNum(int num) {
            this.num = num;
            return this;
        }

        public GiftBeanBuilder setTextColorLevel(int textColorLevel) {
            this.textColorLevel = textColorLevel;
            return this;
        }

        public GiftBeanBuilder setComboLevel(int comboLevel) {
            this.comboLevel = comboLevel;
            return this;
        }

        public GiftBeanBuilder setHeadUrl(String headUrl) {
            this.headUrl = headUrl;
            return this;
        }

        public GiftBeanBuilder setNewer(boolean isNewer) {
            this.newer = isNewer;
            return this;
        }

        /**
         * Each call makes a new bean, so setter calls made after build do not change beans already
         * built.
         */
        public GiftBean build() {
            GiftBean giftBean = new GiftBean();
            giftBean.id = this.id;
            giftBean.fromUid = this.fromUid;
            giftBean.toUid = this.toUid;
            giftBean.fromName = this.fromName;
            giftBean.toName = this.toName;
            giftBean.giftName = this.giftName;
            giftBean.giftUrl = this.giftUrl;
            giftBean.num = this.num;
            giftBean.textColorLevel = this.textColorLevel;
            giftBean.comboLevel = this.comboLevel;
            giftBean.headUrl = this.headUrl;
            giftBean.newer = this.newer;
            return giftBean;
        }
    }

    @Override
    public boolean equals(Object obj) {
        // Count, names and URLs are ignored, so two events of the same gift between the same users
        // are equal even with different counts. This bean's fromUid and toUid must be non-null;
        // null fields on the target just give false.
        if (obj instanceof GiftBean) {
            GiftBean target = (GiftBean) obj;
            return fromUid.equals(target.fromUid) && toUid.equals(target.toUid) && id == target.id;
        }
        return false;
    }

    /**
     * hashCode uses the same fields as equals, so equal beans hash the same.
     * fromUid and toUid must be non-null.
     */
    @Override
    public int hashCode() {
        return fromUid.hashCode() + toUid.hashCode() + id;
    }

    @Override
    public String toString() {
        // Prints only id, the two uids and num.
        return "GiftBean{" +
                "id=" + id +
                ", fromUid='" + fromUid + '\'' +
                ", toUid='" + toUid + '\'' +
                ", num=" + num +
                '}';
    }
}
