// Stand-in for the AppLovin SDK: one instance per process, initialised at once without a key check; nothing is fetched.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public final class AppLovinSdk {
    private static AppLovinSdk sInstance;
    private final AppLovinAdService mAdService = new AppLovinAdService();

    private AppLovinSdk() {
    }

    public static synchronized AppLovinSdk getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new AppLovinSdk();
        }
        return sInstance;
    }

    public static void initializeSdk(Context context) {
        getInstance(context);
        Log.d("AppLovinSdk", "initializeSdk");
    }

    public AppLovinAdService getAdService() {
        return mAdService;
    }
}
