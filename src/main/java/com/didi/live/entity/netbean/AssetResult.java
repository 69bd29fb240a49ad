/*
 * Response wrapping a user's asset counts in dv. The counts are boxed Integers, so any of them can
 * be null when not set.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class AssetResult extends BaseResponse {

    public AssetInfo dv;

    public static class AssetInfo {

        public Integer lolipop;
        public Integer diamond;
        public Integer coin;

    }

}
