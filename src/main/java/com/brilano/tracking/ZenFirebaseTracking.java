/*
 * Logs events to Firebase Analytics. onCreate fetches the FirebaseAnalytics instance from the
 * stored context, and every event and user-property call uses that instance, so onCreate must run
 * first. Generic events copy each map entry into a Bundle as a string. Login, purchase and level
 * events build fixed parameter sets, and user properties pass straight through. The lifecycle
 * hooks other than onCreate do nothing.
 */
package com.brilano.tracking;

import android.content.Context;
import android.os.Bundle;

import com.google.firebase.analytics.FirebaseAnalytics;

import java.util.HashMap;
import java.util.Map;

public class ZenFirebaseTracking extends ZenTrackingProviderBase {


    /**
     * Null until onCreate runs.
     */
    private FirebaseAnalytics m_firebaseAnalytics = null;
    private Context m_context;
    public ZenFirebaseTracking(Context context) {
        m_context = context;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        m_firebaseAnalytics = FirebaseAnalytics.getInstance(m_context);
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {

    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {

    }

    @Override
    public void setExistingUser(boolean isExist) {

    }

    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo){
        Bundle bundle = new Bundle();

        for( Map.Entry<String, String> entry : mInfo.entrySet( ) )
        {
            bundle.putString(entry.getKey(),entry.getValue());
        }

        m_firebaseAnalytics.logEvent(eventName, bundle);

    }

    @Override
    public void onEventSocialLogin(String socialId, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("social_user_id", socialId);
        m_firebaseAnalytics.logEvent("social_login", bundle);

    }

    @Override
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String purchaseArea, String socialId, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("social_user_id", socialId);
        // The platform argument is stored under the user_id key, here and in level events.
        bundle.putString("user_id", platform);
        bundle.putString("product_id", iapId);
        bundle.putString("transaction_id", orderId);

        // The price goes as a string, so 4.99 is logged as "4.99"; no numeric value parameter is
        // set.
        bundle.putString("revenue", String.valueOf(priceUSD));
        bundle.putString("currency_code", purchaseArea);
        m_firebaseAnalytics.logEvent("purchase", bundle);
    }

    @Override
    public void onEventLevelRecord(String levelId, String socialId, String platform) {
        Bundle bundle = new Bundle();
        bundle.putString("social_user_id", socialId);
        bundle.putString("user_id", platform);
        bundle.putString("level", levelId);
        // All levels log under the single event name "level" with the level id as a parameter,
        // unlike the per-level names used by the Adjust and Nanigans providers.
        m_firebaseAnalytics.logEvent("level", bundle);
    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {
        m_firebaseAnalytics.setUserProperty(propertyName, propertyValue);
    }
}
