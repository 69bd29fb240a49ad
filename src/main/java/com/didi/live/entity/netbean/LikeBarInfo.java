/*
 * Response with three int counters for a bar: likeCount, maxUser and userCount.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class LikeBarInfo extends BaseResponse{

    public int likeCount;
    public int maxUser;
    public int userCount;
}
