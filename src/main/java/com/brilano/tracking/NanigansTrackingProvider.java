/*
 * Reports launches, login, purchases and level records to the Nanigans event manager singleton.
 * The constructor stores the app ids, user id and debug flag. onCreate then hands them to the
 * manager, enables debug output when requested and records an app launch, and onResume records
 * another launch each time the app returns. Login, purchase and level events each run on a new
 * thread with exceptions caught and printed, so callers neither wait on nor see SDK failures.
 * Generic events and user properties are not sent.
 */
package com.brilano.tracking;

import android.content.Context;
import android.os.Bundle;

import com.nanigans.android.sdk.NanigansEventManager;
import com.nanigans.android.sdk.NanigansEventParameter;
import com.brilano.zensdk.ZenLog;

import java.util.HashMap;

public class NanigansTrackingProvider extends ZenTrackingProviderBase {

    /**
     * Static, so every instance shares these three values and the last constructor call wins.
     */
    private static String FB_APP_ID = "";
    private static int NAN_APP_ID = 0 ;
    private static String USER_ID = "";

    private Context mContext = null;
    /**
     * Defaults to true, but the constructor always overwrites it with isDebug.
     */
    private boolean mIsDebugMode = true;


    public NanigansTrackingProvider(Context context, int nan_app_id,
                                    String fb_app_id, String nan_user_id, boolean isDebug) {

        mContext = context;

        FB_APP_ID = fb_app_id;
        NAN_APP_ID = nan_app_id;
        USER_ID = nan_user_id;
        mIsDebugMode = isDebug;

        ZenLog.print(ITrackingProvider.TAG,
                "NanigansTrackingProvider is initialized as "
                        + (isDebug ? "debug mode" : "production mode") );
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        NanigansEventManager.getInstance().onApplicationCreate(mContext, FB_APP_ID, NAN_APP_ID);
        NanigansEventManager.getInstance().setUserId(USER_ID);

        // setDebug is called only to switch debug on; in production mode the manager's own setting
        // is left untouched.
        if(mIsDebugMode)
            NanigansEventManager.getInstance().setDebug(mIsDebugMode);

        NanigansEventManager.getInstance().trackAppLaunch(null);
    }

    @Override
    public void onDestroy() {
        NanigansEventManager.getInstance().onDestroy();
    }

    @Override
    public void onPause() {

    }

    @Override
    public void onResume() {
        NanigansEventManager.getInstance().trackAppLaunch(null);
    }

    @Override
    public void setExistingUser(boolean isExist) {
    }

    @Override
    public void onEventSocialLogin(final String socialId, final String platform) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Only the platform is passed as the event parameter; socialId is not sent.
                    NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, "social_login", new NanigansEventParameter(platform));
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    @Override
    public void onEventPurchase(final String iapId, final String orderId, final float priceUSD, final String purchaseArea, final String socialId, final String platform) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {

                try {
                    // The price is scaled to cents, so 1.99 is sent as about 199. The quantity is
                    // fixed at 1.0, and orderId, purchaseArea and socialId are not sent.
                    float priceUSDCents = priceUSD * 100;
                    NanigansEventManager.getInstance().trackPurchase(priceUSDCents, iapId, 1.0 );
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    @Override
    public void onEventLevelRecord(final String levelId, final String socialId, final String platform) {
        Thread thread = new Thread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Level 3 is sent as the user event "level3_achieved", the same name format
                    // the Adjust provider looks up.
                    NanigansEventManager.getInstance().trackNanigansEvent(NanigansEventManager.TYPE.USER, "level" + levelId + "_achieved", new NanigansEventParameter(platform));
                } catch (Exception e) {
                    if (e != null)
                        e.printStackTrace();
                }

            }
        });
        thread.start();
    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {

    }



    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo){

    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }
}
