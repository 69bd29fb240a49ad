/*
 * Adds an int state and barlist to BaseRoomHomeBean. The RoomEntity used here is the one imported
 * from the top-level entity package, not RoomMessageBean.RoomEntity.
 */
package com.didi.live.entity.netbean;

import com.didi.live.entity.RoomEntity;

import java.util.List;

public class RoomRecruitNewGuyBean extends BaseRoomHomeBean {

    public int state;
    public List<RoomEntity> barlist;
}
