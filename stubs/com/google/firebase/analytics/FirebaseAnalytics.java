// Stand-in for Firebase Analytics: logs each event and user property and keeps them in `events` for tests; nothing is sent.
package com.google.firebase.analytics;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FirebaseAnalytics {
    private static final String TAG = "FirebaseAnalytics";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final FirebaseAnalytics instance = new FirebaseAnalytics();

    public static FirebaseAnalytics getInstance(Context context) {
        return instance;
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
        events.add(entry);
    }

    public void logEvent(String name, Bundle params) {
        record("logEvent " + name + " " + params);
    }

    public void setUserProperty(String name, String value) {
        record("setUserProperty " + name + " " + value);
    }
}
