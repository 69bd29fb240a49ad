/*
 * Response giving an ip string, an int port and an int barId as plain public fields.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class NewerOrDiamondPacketResp extends BaseResponse {
    public String ip;
    public int port;
    public int barId;

}
