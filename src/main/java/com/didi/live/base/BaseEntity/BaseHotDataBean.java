/*
 * Response type adding an integer hot-data version to the inherited code and message.
 */
package com.didi.live.base.BaseEntity;

public class BaseHotDataBean extends BaseResponse {
    public int hotDataVersion;
}
