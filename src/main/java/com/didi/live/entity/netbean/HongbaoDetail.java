/*
 * Detail response for one Hongbao, held in the bouns entity with its content, float num, password,
 * a long uid, state, type and long overtime.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class HongbaoDetail extends BaseResponse {

    public BounsEntity bouns;

    public static class BounsEntity {
        public String content;
        public String bid;
        public float num;
        public String password;
        public long uid;
        public int fid;
        public int state;
        public long overtime;

        public int type;
    }
}
