package com.didi.live.entity;

/**
 * A local photo album: its name, how many photos it holds and the path of its cover photo.
 * The "recent photos" album is flagged with isRecent.
 */
public class AlbumEntity {
    private String name;
    private int count;
    private String recent;
    private boolean isRecent;

    /**
     * For every album but the recent one; isRecent is passed as false.
     */
    public AlbumEntity(String name, int count, String recent) {
        this(name, count, recent, false);
    }

    public AlbumEntity(String name, int count, String recent, boolean isRecent) {
        this.name = name;
        this.count = count;
        this.recent = recent;
        this.isRecent = isRecent;
    }

    public String getName() {
        return name;
    }

    public int getCount() {
        return count;
    }

    public String getRecent() {
        return recent;
    }

    public boolean isRecent() {
        return isRecent;
    }

    /**
     * Adds one photo per call with no upper bound, so an album can start at 0 and be grown in
     * place.
     */
    public void increaseCount() {
        count++;
    }
}
