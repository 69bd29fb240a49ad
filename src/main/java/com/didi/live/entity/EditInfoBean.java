package com.didi.live.entity;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * Reply of the profile edit (sex, address, birthday, nickname, school).
 */
public class EditInfoBean extends BaseResponse {
}
