// Stand-in for the InMobi SDK's entry point: init succeeds at once; nothing is fetched.
package com.inmobi.sdk;

import android.content.Context;
import android.util.Log;

import org.json.JSONObject;

public final class InMobiSdk {
    public static void init(Context context, String accountId) {
        init(context, accountId, null);
    }

    public static void init(Context context, String accountId, JSONObject consentObject) {
        Log.d("InMobiSdk", "init " + accountId + " consent " + consentObject);
    }
}
