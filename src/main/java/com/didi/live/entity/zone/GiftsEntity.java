package com.didi.live.entity.zone;

/**
 * A gift I own, as listed after sending or selling gifts. No caller reads its fields yet.
 */
public class GiftsEntity {
}
