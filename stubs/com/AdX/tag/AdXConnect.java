// Stand-in for the AD-X tracking SDK: logs each call and keeps it in `events` for tests; nothing is sent.
package com.AdX.tag;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AdXConnect {
    private static final String TAG = "AdXConnect";
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());

    private static void record(String entry) {
        Log.d(TAG, entry);
        events.add(entry);
    }

    public static void getAdXConnectInstance(Context context, boolean existingUser, int loggingLevel) {
        record("connect " + existingUser + " " + loggingLevel);
    }

    public static void getAdXConnectEventInstance(Context context, String event, String data, String currency) {
        record("event " + event + " " + data + " " + currency);
    }
}
