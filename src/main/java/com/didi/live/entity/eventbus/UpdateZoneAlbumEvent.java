package com.didi.live.entity.eventbus;

import java.util.List;

/**
 * Posted when the photos of my zone album changed; carries the full list of photo URLs.
 */
public class UpdateZoneAlbumEvent {
    private List<String> imageUrls;

    /**
     * Keeps the caller's list itself, so later changes to that list show through the event.
     */
    public UpdateZoneAlbumEvent(List<String> imageUrls) {
        this.imageUrls = imageUrls;
    }

    public List<String> getImageUrls() {
        return imageUrls;
    }
}
