package com.example.testanimation.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.obreno.wawapak.scene.WaWaSystem;

/**
 * The app's small saved values. One shared editor: puts pile up in it until a caller commits
 * (a put left uncommitted goes out with the next commit).
 */
public class SharedPreferencesUtil {

	private static final String NAME = "wawa_pref";
	private static SharedPreferencesUtil instance;
	private SharedPreferences prefs;
	private SharedPreferences.Editor editor;

	private SharedPreferencesUtil() {
		reset();
	}

	public static synchronized SharedPreferencesUtil getInstance() {
		if (instance == null) {
			instance = new SharedPreferencesUtil();
		}
		return instance;
	}

	/** Opens the preferences again through the current context. */
	public synchronized void reset() {
		prefs = WaWaSystem.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
		editor = prefs.edit();
	}

	public boolean getBoolean(String key, boolean def) {
		return prefs.getBoolean(key, def);
	}

	public int getInt(String key, int def) {
		return prefs.getInt(key, def);
	}

	public long getLong(String key, long def) {
		return prefs.getLong(key, def);
	}

	public synchronized SharedPreferences.Editor putBoolean(String key, boolean value) {
		return editor.putBoolean(key, value);
	}

	public synchronized SharedPreferences.Editor putInt(String key, int value) {
		return editor.putInt(key, value);
	}

	public synchronized SharedPreferences.Editor putLong(String key, long value) {
		return editor.putLong(key, value);
	}
}
