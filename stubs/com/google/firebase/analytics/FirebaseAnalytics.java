// Stand-in for the analytics service, which no registry serves. It sends nothing anywhere: each
// event is written to the Android log under the tag "FirebaseAnalytics", with its parameters in
// key order, e.g. "game_start {level_id=0, screen_id=1}".
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

public final class FirebaseAnalytics {
    public static final String TAG = "FirebaseAnalytics";

    private FirebaseAnalytics() {
    }

    public static FirebaseAnalytics getInstance(Context context) {
        return new FirebaseAnalytics();
    }

    public void logEvent(String name, Bundle params) {
        Map<String, Object> sorted = new TreeMap<String, Object>();
        for (String key : params.keySet()) {
            sorted.put(key, params.get(key));
        }
        Log.i(TAG, name + " " + sorted);
    }
}
