/*
 * Response holding three lists of BaseRoomHomeBean.BarEntity: mybar, historyBar and likeBar.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class RoomHistoryResp extends BaseResponse {
    public List<BaseRoomHomeBean.BarEntity> mybar;
    public List<BaseRoomHomeBean.BarEntity> historyBar;
    public List<BaseRoomHomeBean.BarEntity> likeBar;

    @Override
    public String toString() {
        return "RoomHistoryResp{" +
                "historyBar=" + (historyBar == null ? 0 : historyBar.size()) +
                ", mybar=" + (mybar == null ? 0 : mybar.size()) +
                ", likeBar=" + (likeBar == null ? 0 : likeBar.size()) +
                '}';
    }
}
