package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseHotDataBean;

/**
 * Cached hot data of the launch advertisement.
 */
public class LaunchAdHotData extends BaseHotDataBean {
}
