/*
 * Holds five mutable display settings (position, ratio, enabled flag, count, offset) in one
 * process-wide object reached through getInstance, so a value set by one caller is seen by every
 * other caller.
 */
package com.didi.live.mvp.config;

public class LiveConfig {
    private int position;
    private float ratio;
    private boolean enabled;
    private int count;
    private int offset;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    private static  LiveConfig instance;

    public static  LiveConfig getInstance() {
        // The instance is created on the first call. Until a setter runs, each field holds its
        // Java default of 0, 0f or false.
        if(instance == null) {
            instance = new LiveConfig();
        }
        return instance;
    }

    public float getRatio() {
        return ratio;
    }

    public void setRatio(float ratio) {
        this.ratio = ratio;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }
}
