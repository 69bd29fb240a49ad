/*
 * Response listing sets, each with a setId, a setName and its friends as a list of strings.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class SetRequest extends BaseResponse {

    public List<SetInfo> result;

    public static class SetInfo {
        public String setId;
        public String setName;
        public List<String> friends;
    }
}
