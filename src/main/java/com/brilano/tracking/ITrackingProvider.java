/*
 * Defines the calls each tracking backend receives: activity lifecycle hooks, an existing-user
 * flag, fixed login, purchase and level events, a user property, and a generic named event with
 * string parameters. ZenTrackingManager implements it too and fans each call out to its registered
 * providers.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.HashMap;

public interface ITrackingProvider {
    public static final String TAG = "zentracking";

    public void onCreate(Bundle savedInstanceState);
    public void onStart();
    public void onStop();

    public void onDestroy();
    public void onPause();
    public void onResume();

    public void setExistingUser(boolean isExist);

    public void onEventSocialLogin(String socialId, String platform);
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String purchaseArea, String socialId, String platform);

    public void onEventLevelRecord(String levelId, String socialId, String platform);

    public void setUserProperty(String name, String value);
    public void onEventCommon(String eventName, HashMap<String, String> mInfo);


};
