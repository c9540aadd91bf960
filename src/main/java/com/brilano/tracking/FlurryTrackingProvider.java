/*
 * Drives the Flurry agent from the host's lifecycle and logs generic events to it. onCreate
 * initializes the agent with the stored key, and onStart and onStop open and close a session.
 * onEventCommon logs the event name with the whole parameter map. Each of these steps writes a
 * line under the shared tracking log tag. Login, purchase, level and user-property events are not
 * reported by this provider.
 */
package com.brilano.tracking;

import android.content.Context;
import android.os.Bundle;

import com.flurry.android.FlurryAgent;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class FlurryTrackingProvider extends ZenTrackingProviderBase {
    private String mFlurryKey;
    private Context mContext;

    public FlurryTrackingProvider(Context context, String flurryKey) {

        mContext = context;
        mFlurryKey = flurryKey;
    }

    @Override
    public void onDestroy() {

    }

    /**
     * Does not call the base onCreate, unlike the Adjust, Nanigans and Firebase providers; only
     * the agent initialization runs here.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        ZenLog.print(ITrackingProvider.TAG, "FlurryTrackingProvider.onCreate");
        FlurryAgent.init(mContext, mFlurryKey);
    }

    @Override
    public void onStart() {
        ZenLog.print(ITrackingProvider.TAG, "FlurryTrackingProvider.onStart");
        FlurryAgent.onStartSession(mContext, mFlurryKey);
    }

    @Override
    public void onStop() {
        ZenLog.print(ITrackingProvider.TAG, "FlurryTrackingProvider.onStop");
        FlurryAgent.onEndSession(mContext);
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
    public void onEventSocialLogin(String socialId, String platform) {
    }

    @Override
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String purchaseArea, String socialId, String platform) {

    }

    @Override
    public void onEventLevelRecord(String levelId, String socialId, String platform) {

    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {

    }


    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo){

        // Any exception from logging is caught and printed, so a failing event does not reach the
        // caller.
        try {
            ZenLog.print(ITrackingProvider.TAG, "Record Flurry Event: "+eventName);
            FlurryAgent.logEvent( eventName,mInfo );
        } catch (Exception e){
            if (e != null) e.printStackTrace();
        }

    }
}
