// Stand-in for the Flurry Analytics SDK: logs each call and keeps it in `events` for tests; nothing is sent.
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * logEvent returns nothing in this stub, while the Flurry SDK's logEvent returns a
 * FlurryEventRecordStatus.
 */
public final class FlurryAgent {
    private static final String TAG = "FlurryAgent";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String entry) {
        Log.d(TAG, entry);
        events.add(entry);
    }

    public static void init(Context context, String apiKey) {
        record("init " + apiKey);
    }

    public static void onStartSession(Context context, String apiKey) {
        record("onStartSession " + apiKey);
    }

    public static void onEndSession(Context context) {
        record("onEndSession");
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        record("logEvent " + eventId + " " + parameters);
    }
}
