/*
 * Keeps two notification switches, sound and shake, in a lazily created singleton backed by the
 * "Setting" SharedPreferences file. load() copies the stored values into the fields, defaulting to
 * true; until it runs the getters return false. Each setter updates its field, and save() then
 * writes both fields through one cached editor and commits. The first-run flag is read from and
 * written to the same file directly, without a field.
 */
package com.didi.live.helper;

import android.content.Context;
import android.content.SharedPreferences;

import com.didi.live.YzApplication;
import com.didi.live.util.Logger;

public class NotifySettings {
	private static NotifySettings instance;
	private SharedPreferences preferences;
	private SharedPreferences.Editor editor;
	private boolean shakeNotify;
	private boolean soundNotify;
	
	public boolean isSoundNotify() {
		return soundNotify;
	}
	
	public boolean isFirstRun(){
		return getPreferences().getBoolean("isFirstRun", true);
	}

	public void setSoundNotify(boolean soundNotify) {
		this.soundNotify = soundNotify;
		save();
	}

	public boolean isShakeNotify() {
		return shakeNotify;
	}

	public void setShakeNotify(boolean shakeNotify) {
		this.shakeNotify = shakeNotify;
		save();
	}

	public static NotifySettings getInstance() {
		if (instance == null) {
			instance = new NotifySettings();
		}
		return instance;
	}

	private SharedPreferences getPreferences() {
		Logger.warn("YzApplication.context:" + YzApplication.context);
		if (preferences == null) {
			preferences = YzApplication.context.getSharedPreferences(
					"Setting", Context.MODE_PRIVATE);
		}
		return preferences;
	}

	private SharedPreferences.Editor getEditor() {
		if (editor == null) {
			editor = getPreferences().edit();
		}
		return editor;
	}

	/**
	 * Both keys are written every time, so calling a setter before load() also stores false for
	 * the other switch.
	 */
	private void save() {
		getEditor().putBoolean("soundNotify", soundNotify);
		getEditor().putBoolean("shakeNotify", shakeNotify);
		getEditor().commit();
	}
	
	
	public void setNotFirstRun(){
		getEditor().putBoolean("isFirstRun", false).commit();
	}

	public void load() {
		soundNotify = getPreferences().getBoolean("soundNotify", true);
		shakeNotify = getPreferences().getBoolean("shakeNotify", true);
	}

}
