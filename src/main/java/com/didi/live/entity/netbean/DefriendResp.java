/*
 * Response holding a list of user identifiers as strings, with no behaviour.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * 加入/取消黑名单 返回对象
 */
public class DefriendResp extends BaseResponse {
    public List<String> users;
}
