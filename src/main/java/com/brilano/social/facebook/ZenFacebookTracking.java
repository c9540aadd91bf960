/*
 * Forwards game analytics to the Facebook app events logger. Generic events are copied key by key
 * into a Bundle and logged under their own name. Level records become the standard achieved-level
 * event, with the level id as its parameter. The logger is created once in the constructor from
 * the given activity and reused by both event methods. The lifecycle, login, purchase and
 * user-property hooks do nothing here, and onCreate is inherited unchanged.
 */
package com.brilano.social.facebook;

import android.app.Activity;
import android.os.Bundle;

import com.facebook.appevents.AppEventsConstants;
import com.facebook.appevents.AppEventsLogger;
import com.brilano.tracking.ZenTrackingProviderBase;

import java.util.HashMap;
import java.util.Map;

public class ZenFacebookTracking extends ZenTrackingProviderBase {


    /**
     * Set by the constructor, so it is non-null for any instance that logs an event.
     */
    private AppEventsLogger m_logger = null;

    public ZenFacebookTracking(Activity theActivity) {
        m_logger = AppEventsLogger.newLogger(theActivity);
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
        Bundle params = new Bundle();
        // Each map entry becomes a string parameter, and an empty map logs the event with no
        // parameters.
        for( Map.Entry<String, String> entry : mInfo.entrySet( ) )
        {
            params.putString(entry.getKey(),entry.getValue());
        }

        m_logger.logEvent(eventName, params);

    }

    @Override
    public void onEventSocialLogin(String socialId, String platform) {

    }

    @Override
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String purchaseArea, String socialId, String platform) {


    }

    @Override
    public void onEventLevelRecord(String levelId, String socialId, String platform) {

        Bundle params = new Bundle();
        params.putString(AppEventsConstants.EVENT_PARAM_LEVEL, levelId);
        m_logger.logEvent( AppEventsConstants.EVENT_NAME_ACHIEVED_LEVEL, params);

    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {

    }
}
