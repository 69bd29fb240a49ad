/*
 * Binding response with a uid, a token and the list of linked accounts, each naming its openId,
 * openType, nickname, facePath, wxOpenId and phone.
 */
package com.didi.live.entity.netbean;

import com.didi.live.base.BaseEntity.BaseResponse;

import java.util.List;

public class ThirdAccountBindBean extends BaseResponse {

    public int uid;
    public String token;
    public List<AccountEntity> account;

    public static class AccountEntity {
        public String openId;
        public int openType;
        /**
         * Each account carries its own uid in addition to the top-level one.
         */
        public int uid;
        public String nickname;
        public String facePath;

        public String wxOpenId;
        public String phone;
    }
}
