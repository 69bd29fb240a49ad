package com.didi.live.entity.room;

/**
 * Hot topics of the bars.
 */
public class BarTopicItemListEntity {

    /**
     * A hot topic; the same item as the home feed's RoomHomeItemEntity.HotSportListEntity.
     */
    public static class TopicItemEntity extends RoomHomeItemEntity.HotSportListEntity {
    }
}
