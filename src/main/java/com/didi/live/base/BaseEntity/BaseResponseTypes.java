/*
 * Room response subtype whose nested IntHolder boxes an Integer, so a missing value stays null.
 */
package com.didi.live.base.BaseEntity;

public class BaseResponseTypes extends BaseRoomResponse {
    public static class IntHolder {
        public Integer value;
    }
}
