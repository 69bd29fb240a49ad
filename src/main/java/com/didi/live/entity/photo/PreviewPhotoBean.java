/*
 * Bundles what a photo preview needs into one Parcelable: the chosen photos, the photos to page
 * through, which case opened the preview, currentSelected, and the selection limits. writeToParcel
 * and the Parcel constructor must handle the six fields in the same order (two typed lists, then
 * from, currentSelected, maxTips and maxCount) or the values read back will be misaligned.
 */
package com.didi.live.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class PreviewPhotoBean implements Parcelable {

    /**
     * 预览选中图片集合
     */
    public static final int FROM_PREVIEW_SELECTED = 1;
    /**
     * 通过预览图片集合
     */
    public static final int FROM_PREVIEW_ALL = 2;

    public static final Creator<PreviewPhotoBean> CREATOR = new Creator<PreviewPhotoBean>() {
        @Override
        public PreviewPhotoBean createFromParcel(Parcel in) {
            return new PreviewPhotoBean(in);
        }

        @Override
        public PreviewPhotoBean[] newArray(int size) {
            return new PreviewPhotoBean[size];
        }
    };
    /**
     * 当前已选择图片集合
     */
    public ArrayList<PhotoEntity> selectedPhotos = new ArrayList<>();
    /**
     * 预览图片集合
     */
    public ArrayList<PhotoEntity> previewPhotos = new ArrayList<>();
    /**
     * Expected to hold FROM_PREVIEW_SELECTED or FROM_PREVIEW_ALL; nothing in this class checks the
     * value.
     */
    public int from;
    public int currentSelected;
    public String maxTips;
    public int maxCount;

    protected PreviewPhotoBean(Parcel in) {
        // A list that was written as null comes back null here, replacing the empty list the field
        // started with.
        selectedPhotos = in.createTypedArrayList(PhotoEntity.CREATOR);
        previewPhotos = in.createTypedArrayList(PhotoEntity.CREATOR);
        from = in.readInt();
        currentSelected = in.readInt();
        maxTips = in.readString();
        maxCount = in.readInt();
    }

    public PreviewPhotoBean(ArrayList<PhotoEntity> selectedPhotos, ArrayList<PhotoEntity> previewPhotos,
                            int from, int currentSelected, String maxTips, int maxCount) {
        // Both lists are stored by reference, so later changes the caller makes to them show
        // through this bean.
        this.selectedPhotos = selectedPhotos;
        this.previewPhotos = previewPhotos;
        this.from = from;
        this.currentSelected = currentSelected;
        this.maxTips = maxTips;
        this.maxCount = maxCount;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(selectedPhotos);
        dest.writeTypedList(previewPhotos);
        dest.writeInt(from);
        dest.writeInt(currentSelected);
        dest.writeString(maxTips);
        dest.writeInt(maxCount);
    }
}
