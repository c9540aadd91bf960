// Stand-in for the Millennial Media (ONE by AOL) SDK's entry point: initialisation succeeds at once; settings are logged.
package com.millennialmedia;

import android.app.Application;
import android.util.Log;

public final class MMSDK {
    private static final String TAG = "MMSDK";

    public static void initialize(Application application) {
        Log.d(TAG, "initialize");
    }

    public static void setAppInfo(AppInfo appInfo) {
        Log.d(TAG, "setAppInfo siteId " + appInfo.getSiteId());
    }

    public static void setConsentRequired(boolean consentRequired) {
        Log.d(TAG, "setConsentRequired " + consentRequired);
    }
}
