/*
 * User info for a room message that also names the affected user by toUid.
 */
package com.didi.live.base.BaseEntity;

public class BaseTargetUserInfo extends BaseUserInfo {
    /**
     * 被作用人UID
     */
    public int toUid;
}
