/*
 * Level-update event with one code field; UPDATE_LEVEL_EVENT (555) is the only code defined.
 */
package com.didi.live.entity.eventbus;

public class UpdateLevelEvent {
    public static final int UPDATE_LEVEL_EVENT = 555;
    public int evenType;
    public UpdateLevelEvent(int evenType){
        this.evenType = evenType;
    }
}
