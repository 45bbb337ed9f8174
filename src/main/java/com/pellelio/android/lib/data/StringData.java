/*
 * Reads and writes one string under a fixed key in the shared preference store, returning the
 * default when the key is absent.
 */
package com.pellelio.android.lib.data;

public class StringData extends PreferencesData<String> {
	public StringData(String key, String defaultVal) {
		super(key, defaultVal);
	}
	
	public String get() {
		return getSharedPrefs().getString(mKey, mDefaultVal);
	}
	
	public void set(String val) {
		getSharedPrefs().edit().putString(mKey,  val).commit();
	}
}
