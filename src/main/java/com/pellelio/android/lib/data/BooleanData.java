/*
 * Reads and writes one boolean under a fixed key in the shared preference store that
 * PreferencesData sets up, falling back to the given default when the key is absent.
 */
package com.pellelio.android.lib.data;

import android.annotation.SuppressLint;

public class BooleanData extends PreferencesData<Boolean> {
	public BooleanData(String key, Boolean defaultVal) {
		super(key, defaultVal);
	}
	
	public Boolean get() {
		return getSharedPrefs().getBoolean(mKey, mDefaultVal);
	}
	
	@SuppressLint("CommitPrefEdits") public void set(Boolean val) {
		getSharedPrefs().edit().putBoolean(mKey, val).commit();
	}
}
