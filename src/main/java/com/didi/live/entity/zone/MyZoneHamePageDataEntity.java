package com.didi.live.entity.zone;

/**
 * My zone home page.
 */
public class MyZoneHamePageDataEntity extends ZoneHomeDataEntity {
}
