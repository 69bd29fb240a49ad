/*
 * Carries photo-picker limits, a maximum count and its tip text, built through the nested builder
 * and passed between components as a Parcelable. writeToParcel writes maxTips then maxCount, and
 * the Parcel constructor reads them back in that same order.
 */
package com.didi.live.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class ChoosePhotoBean implements Parcelable {

    public static final Creator<ChoosePhotoBean> CREATOR = new Creator<ChoosePhotoBean>() {
        @Override
        public ChoosePhotoBean createFromParcel(Parcel in) {
            return new ChoosePhotoBean(in);
        }

        @Override
        public ChoosePhotoBean[] newArray(int size) {
            return new ChoosePhotoBean[size];
        }
    };
    private String maxTips;
    private int maxCount;

    /**
     * Copies both values from the builder; only build() calls this constructor, so every instance
     * not rebuilt from a parcel comes from a builder.
     */
    private ChoosePhotoBean(ChoosePhotoBeanBuilder builder) {
        this.maxTips = builder.maxTips;
        this.maxCount = builder.maxCount;
    }

    protected ChoosePhotoBean(Parcel in) {
        maxTips = in.readString();
        maxCount = in.readInt();
    }

    public String getMaxTips() {
        return maxTips;
    }

    public int getMaxCount() {
        return maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(maxTips);
        dest.writeInt(maxCount);
    }

    public static class ChoosePhotoBeanBuilder {
        private int maxCount = 1;
        /**
         * The default tip is built once, when the builder is created and maxCount is still 1.
         * Calling setMaxCount(9) afterwards leaves this text built from 1 unless setMaxTips is
         * also called.
         */
        private String maxTips = "最多选择" + maxCount + "张图片";

        public ChoosePhotoBeanBuilder() {
        }

        public ChoosePhotoBeanBuilder setMaxCount(int maxCount) {
            this.maxCount = maxCount;
            return this;
        }

        public ChoosePhotoBeanBuilder setMaxTips(String maxTips) {
            this.maxTips = maxTips;
            return this;
        }

        public ChoosePhotoBean build() {
            return new ChoosePhotoBean(this);
        }
    }
}
