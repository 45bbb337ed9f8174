/*
 * Base for typed preference values: init puts one SharedPreferences in a static field that every
 * subclass instance reads through getSharedPrefs. init must therefore run before any get, set or
 * clear.
 */
package com.pellelio.android.lib.data;

import android.content.SharedPreferences;

public abstract class PreferencesData<T> {
	protected static SharedPreferences sSharedPreferences;
	
	public static void init(SharedPreferences sharedPreferences) {
		sSharedPreferences = sharedPreferences;
	}
	
	protected static SharedPreferences getSharedPrefs() {
		return sSharedPreferences;
	}
	
	protected final String mKey;
	protected final T mDefaultVal;
	
	protected PreferencesData(String key, T defaultVal) {
		mKey = key;
		mDefaultVal = defaultVal;
	}
	
	/**
	 * Removes every key in the shared store, not just this object's key, and writes synchronously
	 * through commit.
	 */
	public static void clear() {
		final SharedPreferences.Editor editor = getSharedPrefs().edit();
		editor.clear();
		editor.commit();
	}
	
	public abstract T get();
	public abstract void set(T val);
}
