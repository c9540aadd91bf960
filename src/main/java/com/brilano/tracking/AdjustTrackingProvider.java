/*
 * Reports events to Adjust, turning each event name into an Adjust event token through the map
 * given at construction. onCreate reads the app token and environment from the manifest meta-data,
 * starts the SDK only when the app token exists, and passes the launch intent's URI to Adjust.
 * onPause and onResume forward to the SDK so it can follow the session. Every event method looks
 * up its token first. When no token is mapped it logs and drops the event; otherwise it attaches
 * callback parameters and tracks it.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.AdjustEvent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;
import java.util.Map;

public class AdjustTrackingProvider extends ZenTrackingProviderBase {

    Activity mActivity = null;
    /**
     * Maps event names such as "social_login", "Purchase" or "level3_achieved" to Adjust tokens.
     * It is never null after construction, because a null argument is replaced by an empty map,
     * and then every lookup misses.
     */
    Map<String, String> mEventTokens = null;

    public AdjustTrackingProvider(Activity activity, Map<String, String> eventTokens) {
        mActivity = activity;
        if(eventTokens == null)
            mEventTokens = new HashMap<String, String>();
        else
            mEventTokens = eventTokens;
    }

    private String GetEventToken(String eventName) {
        String token = null;
        if(mEventTokens != null) {
            token = mEventTokens.get(eventName);
        }
        return token;
    }

    /**
     * Returns the string meta-data value for key, or null in three cases: the key is absent, the
     * package cannot be found, or the application has no meta-data bundle, which raises a
     * NullPointerException that is caught and logged.
     */
    private String getManifestMetaDataString(Activity activity, String key) {
        String value = null;
        try {
            ApplicationInfo ai = activity.getPackageManager()
                    .getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            value = bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(ITrackingProvider.TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            Log.e(ITrackingProvider.TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return value;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        String appToken = getManifestMetaDataString(mActivity, "AdjustAppToken");
        if (appToken != null) {
            // The environment is null if its meta-data key is missing, and it is passed to
            // AdjustConfig as is.
            String environment = getManifestMetaDataString(mActivity, "GameEnvironment");
            AdjustConfig config = new AdjustConfig(mActivity, appToken, environment);
            Adjust.onCreate(config);
        }

        // Runs even when the SDK was not started, so the intent URI (null for a plain launch) is
        // handed to Adjust on every onCreate.
        Intent intent = mActivity.getIntent();
        Uri data = intent.getData();
        Adjust.appWillOpenUrl(data);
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
        Adjust.onPause();
    }

    @Override
    public void onResume() {
        Adjust.onResume();
    }

    @Override
    public void setExistingUser(boolean isExist) {

    }

    @Override
    public void onEventSocialLogin(String socialId, String platform) {
        // social_login
        String event_token = GetEventToken("social_login");
        if(event_token==null) {
            ZenLog.print(ITrackingProvider.TAG, "Failed to get event token for social_login");
        }
        else {
            AdjustEvent event = new AdjustEvent(event_token);
            event.addCallbackParameter("social_user_id", socialId);
            event.addCallbackParameter("udid", platform);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String purchaseArea, String socialId, String platform) {
        String event_token = GetEventToken("Purchase");
        if(event_token == null) {
            ZenLog.print(ITrackingProvider.TAG, "Failed to get event token for Purchase");
        } else {
            AdjustEvent event = new AdjustEvent(event_token);
            event.addCallbackParameter("social_user_id", socialId);
            event.addCallbackParameter("udid", platform);
            event.addCallbackParameter("transaction_id", orderId);
            event.addCallbackParameter("product_id", iapId);
            event.addCallbackParameter("currency_code", purchaseArea);
            // Revenue is sent in USD using priceUSD, while purchaseArea goes only into the
            // currency_code callback parameter.
            event.setRevenue(priceUSD, "USD"); //USD
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void onEventLevelRecord(String levelId, String socialId, String platform) {
        // The event name is built from the level id, so levelId "3" looks up the token for
        // "level3_achieved"; each level needs its own token entry.
        String event_name = "level" + levelId + "_achieved";
        String event_token = GetEventToken(event_name);
        if(event_token == null) {
            ZenLog.print(ITrackingProvider.TAG, "Failed to get event token for event: " + event_name);
        } else {
            AdjustEvent event = new AdjustEvent(event_token);
            event.addCallbackParameter("social_user_id", socialId);
            event.addCallbackParameter("udid", platform);
            event.addCallbackParameter("level_id", levelId);
            Adjust.trackEvent(event);
        }
    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {

    }


    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo){
        String event_token = GetEventToken(eventName);
        if(event_token==null) {
            ZenLog.print(ITrackingProvider.TAG, "Failed to get event token for event: " + eventName);
        }
        else {
            AdjustEvent event = new AdjustEvent(event_token);
            // Every map entry is sent as a callback parameter under its own key.
            for( Map.Entry<String, String> entry : mInfo.entrySet( ) )
            {
                event.addCallbackParameter(entry.getKey(),entry.getValue());
            }

            Adjust.trackEvent(event);
        }
    }

}
