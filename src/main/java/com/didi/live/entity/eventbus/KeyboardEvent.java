/*
 * Event carrying whether the keyboard is showing.
 */
package com.didi.live.entity.eventbus;

public class KeyboardEvent {
	public boolean keyboardShowing = false;
	public KeyboardEvent(boolean keyboardShowing) {
		this.keyboardShowing = keyboardShowing;
	}
}
