/*
 * Sends generic events to AdX Connect. Construction registers the SDK with the context and the
 * existing-user flag. Each onEventCommon call then reports on a fresh background thread, so the
 * caller is not held up. Only the "param1" and "param2" entries of the event map are passed on,
 * and other keys are ignored. All other hooks are empty.
 */
package com.brilano.tracking;

import android.app.Activity;
import android.content.Context;

import com.AdX.tag.AdXConnect;

import java.util.HashMap;

public class ADXTrackingProvider extends ZenTrackingProviderBase {
    /**
     * Static, so it is shared by every instance and holds the activity of the most recently
     * constructed provider; event threads read it when they run.
     */
    private static Activity mActivity = null;

    public ADXTrackingProvider(Context context, Activity theActivity, boolean isExistUser) {
        mActivity = theActivity;
        AdXConnect.getAdXConnectInstance(context, isExistUser, 0);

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
    public void onEventCommon(final String eventName, final HashMap<String, String> mInfo) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
        AdXConnect.getAdXConnectEventInstance(mActivity,eventName ,mInfo.get("param1"),mInfo.get("param2"));
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }

            }
        });
        thread.start();
    }


    @Override
    public void onDestroy() {
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
