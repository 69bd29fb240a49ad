package com.didi.live.entity.room;

import com.didi.live.base.BaseEntity.BaseResponse;

/**
 * The anchor recommended in a room; user.live 1 means the anchor is live now.
 */
public class RoomRecommendAnchorEntity extends BaseResponse {
    /**
     * Reuses the family member user shape. It is null when the reply omits user.
     */
    public RoomFamilyMemberEntity.UserEntity user;
}
