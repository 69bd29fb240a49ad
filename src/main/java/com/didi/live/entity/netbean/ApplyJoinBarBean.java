/*
 * Response that says whether the user joined a bar and lists manager profiles. Each ManagerEntity
 * can travel through an Android Parcel. writeToParcel and the Parcel constructor handle the same
 * fields in the same order, and CREATOR lets Parcel rebuild entries and typed arrays.
 */
package com.didi.live.entity.netbean;

import android.os.Parcel;
import android.os.Parcelable;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.ArrayList;
import java.util.List;

public class ApplyJoinBarBean extends BaseResponse {

    public int isJoin;

    /**
     * Declared as ArrayList of a Parcelable type, so the list can be used where an ArrayList of
     * Parcelables is required.
     */
    public ArrayList<ManagerEntity> manager;

    public static class ManagerEntity implements Parcelable {
        public String addr;
        public int age;
        public int barId;
        public int barPost;
        public String birth;
        public int campId;
        public int campPost;
        public int charm;
        public String constellation;
        public int diamond;
        public String downurl;
        public int exp;
        public String face;
        public int fatigue;
        public int gold;
        public int isfriend;
        public int level;
        public int lollipop;
        public int maxfatigue;
        public int mid;
        public String mood;
        public String nickname;
        public String phone;
        public String schoolId;
        public String schoolName;
        public int setid;
        public int sex;
        public int showCharm;
        public int uid;
        /**
         * imgs and mtrs are never written to or read from a Parcel, so a parcelled copy ends with
         * both null.
         */
        public List<?> imgs;
        public List<?> mtrs;

        /**
         * Reads in exactly the order writeToParcel writes. Adding, removing or reordering a field
         * in one method but not the other shifts every later value, for example a string landing
         * in an int slot.
         */
        protected ManagerEntity(Parcel in) {
            addr = in.readString();
            age = in.readInt();
            barId = in.readInt();
            barPost = in.readInt();
            birth = in.readString();
            campId = in.readInt();
            campPost = in.readInt();
            charm = in.readInt();
            constellation = in.readString();
            diamond = in.readInt();
            downurl = in.readString();
            exp = in.readInt();
            face = in.readString();
            fatigue = in.readInt();
            gold = in.readInt();
            isfriend = in.readInt();
            level = in.readInt();
            lollipop = in.readInt();
            maxfatigue = in.readInt();
            mid = in.readInt();
            mood = in.readString();
            nickname = in.readString();
            phone = in.readString();
            schoolId = in.readString();
            schoolName = in.readString();
            setid = in.readInt();
            sex = in.readInt();
            showCharm = in.readInt();
            uid = in.readInt();
        }

        /**
         * Mirror of the Parcel constructor: strings and ints in the same sequence. Any new field
         * must be added at the same position in both methods.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(addr);
            dest.writeInt(age);
            dest.writeInt(barId);
            dest.writeInt(barPost);
            dest.writeString(birth);
            dest.writeInt(campId);
            dest.writeInt(campPost);
            dest.writeInt(charm);
            dest.writeString(constellation);
            dest.writeInt(diamond);
            dest.writeString(downurl);
            dest.writeInt(exp);
            dest.writeString(face);
            dest.writeInt(fatigue);
            dest.writeInt(gold);
            dest.writeInt(isfriend);
            dest.writeInt(level);
            dest.writeInt(lollipop);
            dest.writeInt(maxfatigue);
            dest.writeInt(mid);
            dest.writeString(mood);
            dest.writeString(nickname);
            dest.writeString(phone);
            dest.writeString(schoolId);
            dest.writeString(schoolName);
            dest.writeInt(setid);
            dest.writeInt(sex);
            dest.writeInt(showCharm);
            dest.writeInt(uid);
        }

        /**
         * Returns 0 because no file descriptors are written into the parcel.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Parcel uses createFromParcel to rebuild an entry through the protected constructor, and
         * newArray to allocate typed arrays of entries.
         */
        public static final Creator<ManagerEntity> CREATOR = new Creator<ManagerEntity>() {
            @Override
            public ManagerEntity createFromParcel(Parcel in) {
                return new ManagerEntity(in);
            }

            @Override
            public ManagerEntity[] newArray(int size) {
                return new ManagerEntity[size];
            }
        };
    }
}
