/*
 * Holds one process-wide list of tracking providers and implements the same interface, forwarding
 * every call to each registered provider in registration order. Providers are added with
 * RegisterTrackingProvider, and the host then calls lifecycle and event methods on the manager
 * alone. onDestroy forwards to every provider and then drops the singleton, so the next
 * getInstance builds a new manager with an empty list.
 */
package com.brilano.tracking;

import android.os.Bundle;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ZenTrackingManager implements ITrackingProvider {

    /**
     * Created lazily by getInstance and cleared in onDestroy.
     */
    private static ZenTrackingManager mInstance = null;

    /**
     * Duplicates are allowed, so a provider registered twice receives every call twice.
     */
    private List<ITrackingProvider> mTrackingInstances = new ArrayList<ITrackingProvider>();

    private ZenTrackingManager() {
    }

    public static ZenTrackingManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZenTrackingManager();
        }
        return mInstance;
    }

    /**
     * A provider registered after onCreate has already been forwarded does not get that call,
     * since each forward reaches only the providers in the list at that moment.
     */
    public void RegisterTrackingProvider(ITrackingProvider inst) {
        mTrackingInstances.add(inst);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onCreate(savedInstanceState);
        }
    }

    @Override
    public void onDestroy() {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onDestroy();
        }
        // Cleared after the loop, so the providers still receive onDestroy first. Code holding the
        // old reference keeps its list, while getInstance returns a fresh, empty manager that
        // needs its providers registered again.
        mInstance = null;
    }

    @Override
    public void onPause() {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onPause();
        }
    }

    @Override
    public void onResume() {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onResume();
        }
    }

    @Override
    public void setExistingUser(boolean isExist) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.setExistingUser(isExist);
        }
    }

    @Override
    public void onEventSocialLogin(String socialId, String platform) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onEventSocialLogin(socialId, platform);
        }
    }

    /**
     * The fourth argument is forwarded unchanged into each provider's purchaseArea parameter.
     */
    @Override
    public void onEventPurchase(String iapId, String orderId, float priceUSD, String currencyCode, String socialId, String platform) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onEventPurchase(iapId, orderId, priceUSD, currencyCode, socialId, platform);
        }
    }

    @Override
    public void onEventLevelRecord(String levelId, String socialId, String platform) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onEventLevelRecord(levelId, socialId, platform);
        }
    }

    @Override
    public void setUserProperty(String propertyName, String propertyValue) {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.setUserProperty(propertyName, propertyValue);
        }
    }

    @Override
    public void onEventCommon(String eventName, HashMap<String, String> mInfo){
        // The same map object is passed to every provider, and the ADX provider reads it later on
        // its own thread.
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onEventCommon(eventName, mInfo);
        }
    }

    @Override
    public void onStart() {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onStart();
        }
    }

    @Override
    public void onStop() {
        for(int i=0; i<mTrackingInstances.size(); i++) {
            ITrackingProvider inst = mTrackingInstances.get(i);
            inst.onStop();
        }
    }

}
