package com.didi.live.entity.yzcontacts;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

/**
 * Reply of the phone-number match: the registered users among the uploaded numbers.
 */
public class SyncContactResponseBean extends BaseResponse {
    /**
     * Only the matched users. It is null if the reply has no result field.
     */
    private List<ContactEntity> result;

    public List<ContactEntity> getResult() {
        return result;
    }
}
