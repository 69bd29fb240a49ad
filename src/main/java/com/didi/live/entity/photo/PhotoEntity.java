/*
 * Wraps one photo file path as a Parcelable whose identity is that path. equals and hashCode both
 * defer to originalPath, so two entities with the same path count as the same photo in lists and
 * sets.
 */
package com.didi.live.entity.photo;

import android.os.Parcel;
import android.os.Parcelable;

public class PhotoEntity implements Parcelable {

    public static final Creator<PhotoEntity> CREATOR = new Creator<PhotoEntity>() {
        @Override
        public PhotoEntity createFromParcel(Parcel source) {
            return new PhotoEntity(source);
        }

        @Override
        public PhotoEntity[] newArray(int size) {
            return new PhotoEntity[size];
        }
    };
    private String originalPath;

    public PhotoEntity(String originalPath) {
        this.originalPath = originalPath;
    }

    /**
     * Leaves originalPath null. Set it before hashing or comparing, because hashCode and equals
     * call methods on it and a null path throws NullPointerException.
     */
    public PhotoEntity() {
    }

    protected PhotoEntity(Parcel in) {
        originalPath = in.readString();
    }

    @Override
    public int hashCode() {
        return originalPath.hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // instanceof also returns false for a null argument, so equals(null) never reaches the
        // path comparison.
        return obj instanceof PhotoEntity &&
                originalPath.equals(((PhotoEntity) obj).getOriginalPath());
    }

    public String getOriginalPath() {
        return originalPath;
    }

    public void setOriginalPath(String originalPath) {
        this.originalPath = originalPath;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(originalPath);
    }

    @Override
    public String toString() {
        return "PhotoEntity{" +
                "originalPath='" + originalPath + '\'' +
                '}';
    }
}
