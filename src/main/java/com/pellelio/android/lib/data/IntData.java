/*
 * Stores one integer under a fixed key in the shared preference store, with a default for when the
 * key is absent.
 */
package com.pellelio.android.lib.data;

import android.annotation.SuppressLint;

public class IntData extends PreferencesData<Integer> {
	public IntData(String key, Integer defaultVal) {
		super(key, defaultVal);
	}
	
	public Integer get() {
		return getSharedPrefs().getInt(mKey, mDefaultVal);
	}
	
    @SuppressLint("CommitPrefEdits") public void set(Integer val) {
		getSharedPrefs().edit().putInt(mKey, val).commit();
	}
	
    /**
     * Reads the stored value and writes back the sum, so a stored 4 followed by inc(3) leaves 7.
     */
    @SuppressLint("CommitPrefEdits") public void inc(Integer val) {
		set( get() + val );
	}
}
