/*
 * Lazily created shared holder for one int that callers set and read; the instance field is
 * public.
 */
package com.didi.live.helper;

public class StateHolder {
	public static StateHolder instance;

	private int value;

	public static StateHolder getInstance() {
		if (instance == null) {
			instance = new StateHolder();
		}
		return instance;
	}

	public void setValue(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}

}
