// Stand-in for the AppLovin SDK's privacy settings: logs the consent given.
package com.applovin.sdk;

import android.content.Context;
import android.util.Log;

public class AppLovinPrivacySettings {
    public static void setHasUserConsent(boolean hasUserConsent, Context context) {
        Log.d("AppLovinPrivacySettings", "setHasUserConsent " + hasUserConsent);
    }
}
