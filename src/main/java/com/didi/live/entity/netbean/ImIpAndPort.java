/*
 * Response holding an ip string and an int port for the Im connection.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

public class ImIpAndPort extends BaseResponse {
    public String ip;
    public int port;
}
