// Stand-in for the Adjust SDK: logs each call and keeps it in `events` for tests; nothing is sent.
package com.adjust.sdk;

import android.net.Uri;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class Adjust {
    private static final String TAG = "Adjust";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String entry) {
        Log.d(TAG, entry);
        events.add(entry);
    }

    public static void onCreate(AdjustConfig config) {
        record("onCreate " + config.appToken + " " + config.environment);
    }

    public static void appWillOpenUrl(Uri url) {
        record("appWillOpenUrl " + url);
    }

    public static void onPause() {
        record("onPause");
    }

    public static void onResume() {
        record("onResume");
    }

    public static void trackEvent(AdjustEvent event) {
        record("trackEvent " + event.eventToken + " " + event.callbackParameters
                + (event.currency == null ? "" : " revenue " + event.revenue + " " + event.currency));
    }

    // The adid comes from Adjust's server, which is never reached here.
    public static String getAdid() {
        return null;
    }
}
