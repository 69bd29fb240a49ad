package com.didi.live.entity.netbean;

import android.os.Parcel;

import com.didi.live.base.BaseEntity.BaseResponse;
import com.didi.live.entity.RoomEntity;

import java.util.List;

/**
 * One page of a home page room list, plus recommended anchors (sent when the list is empty).
 */
public class HomePageHouseDataBean extends BaseResponse {
    private List<RoomsEntity> rooms;
    /**
     * recommend is null when the reply leaves it out.
     */
    private List<RecommendEntity> recommend;

    public List<RoomsEntity> getRooms() {
        return rooms;
    }

    public List<RecommendEntity> getRecommend() {
        return recommend;
    }

    /**
     * A room card of the list.
     */
    public static class RoomsEntity extends RoomEntity {

        public RoomsEntity() {
        }

        /**
         * This class adds no fields, so it reads nothing beyond what RoomEntity reads.
         */
        protected RoomsEntity(Parcel in) {
            super(in);
        }

        /**
         * Each subclass needs its own CREATOR. Without it, the inherited public CREATOR would
         * rebuild a RoomEntity, and casting that to RoomsEntity fails.
         */
        public static final Creator<RoomsEntity> CREATOR = new Creator<RoomsEntity>() {
            @Override
            public RoomsEntity createFromParcel(Parcel in) {
                return new RoomsEntity(in);
            }

            @Override
            public RoomsEntity[] newArray(int size) {
                return new RoomsEntity[size];
            }
        };
    }

    /**
     * A recommended anchor; it travels in the same parcelable list as the room cards.
     */
    public static class RecommendEntity extends RoomsEntity {

        public RecommendEntity() {
        }

        protected RecommendEntity(Parcel in) {
            super(in);
        }

        /**
         * Without this CREATOR, a RecommendEntity would come back from a Parcel as a plain
         * RoomsEntity.
         */
        public static final Creator<RecommendEntity> CREATOR = new Creator<RecommendEntity>() {
            @Override
            public RecommendEntity createFromParcel(Parcel in) {
                return new RecommendEntity(in);
            }

            @Override
            public RecommendEntity[] newArray(int size) {
                return new RecommendEntity[size];
            }
        };
    }
}
