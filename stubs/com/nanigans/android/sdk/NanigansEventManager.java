// Stand-in for the Nanigans event SDK: logs each call and keeps it in `events` for tests; nothing is sent.
package com.nanigans.android.sdk;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class NanigansEventManager {
    private static final String TAG = "Nanigans";
    /**
     * Static and never cleared here, so entries from earlier calls in the same process stay; the
     * real class has no such list.
     */
    public static final List<String> events = Collections.synchronizedList(new ArrayList<String>());
    private static final NanigansEventManager instance = new NanigansEventManager();

    public enum TYPE { USER }

    public static NanigansEventManager getInstance() {
        return instance;
    }

    private static void record(String entry) {
        Log.d(TAG, entry);
        events.add(entry);
    }

    public void onApplicationCreate(Context context, String fbAppId, int nanAppId) {
        record("onApplicationCreate " + fbAppId + " " + nanAppId);
    }

    public void setUserId(String userId) {
        record("setUserId " + userId);
    }

    public void setDebug(boolean debug) {
        record("setDebug " + debug);
    }

    public void trackAppLaunch(String userId) {
        record("trackAppLaunch " + userId);
    }

    public void trackNanigansEvent(TYPE type, String name, NanigansEventParameter... params) {
        record("trackNanigansEvent " + type + " " + name + " " + Arrays.toString(params));
    }

    public void trackPurchase(float amountInCents, String sku, double quantity) {
        record("trackPurchase " + amountInCents + " " + sku + " " + quantity);
    }

    public void onDestroy() {
        record("onDestroy");
    }
}
