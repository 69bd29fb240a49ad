package com.didi.live.entity.zone;

/**
 * Another user's zone home page.
 */
public class OtherZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
