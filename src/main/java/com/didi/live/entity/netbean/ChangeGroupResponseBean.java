/*
 * Response exposing one integer, maxnum, through a getter and setter, with no other logic.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class ChangeGroupResponseBean extends BaseResponse {

    private int maxnum;

    public int getMaxnum() {
        return maxnum;
    }

    public void setMaxnum(int maxnum) {
        this.maxnum = maxnum;
    }
}
