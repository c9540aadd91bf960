/*
 * Connects the IronSource demand-only interstitial SDK to the base state machine. Each controller
 * registers itself in a static map under its instance id. A single static listener, obtained
 * through getListener, looks up the controller for each SDK callback and forwards it to the
 * matching base method. cacheInterstitialImpl and showImpl, which the base calls from
 * cacheInterstitial and showInterstitial, post the SDK load or show request for this instance id
 * through ZenSDK.AsyncRunOnUiThread.
 */
package com.torreno.ad;

import android.app.Activity;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.sdk.ISDemandOnlyInterstitialListener;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;

public class IronSourceInterstitialViewController
        extends InterstitialViewControllerBase {
    /**
     * Shared by all instances and by the listener, and keyed by IronSource instance id. Only the
     * constructor adds entries and nothing in this class removes them, so a constructed controller
     * stays reachable for callbacks.
     */
    private static HashMap<String, IronSourceInterstitialViewController> m_fromIdToController =
            new HashMap<String, IronSourceInterstitialViewController>();

    public static ISDemandOnlyInterstitialListener getListener() {
        return m_listener;
    }
    /**
     * Load-ready moves the unit from LOADING to READY. Load-failed moves it back to INITIAL with
     * the SDK error message. Close ends a show with a display report, show-failed reports a failed
     * show, and a click is forwarded. An id with no registered controller turns each of these
     * callbacks into a no-op.
     */
    private static ISDemandOnlyInterstitialListener m_listener = new ISDemandOnlyInterstitialListener() {
        @Override
        public void onInterstitialAdReady(String instanceId) {
            IronSourceInterstitialViewController controller = getController(instanceId);
            if (controller != null) {
                controller.interstitialDidLoad();
            }
        }

        @Override
        public void onInterstitialAdLoadFailed(String instanceId,
                IronSourceError ironSourceError) {
            IronSourceInterstitialViewController controller = getController(instanceId);
            if (controller != null) {
                controller.interstitialFailedToLoad(ironSourceError
                        .getErrorMessage());
            }
        }

        @Override
        public void onInterstitialAdOpened(String instanceId) {

        }

        // The display is reported here, on close, because interstitialDidDismiss is the base
        // method that calls onAdDisplayed. Opened and show-succeeded do nothing.
        @Override
        public void onInterstitialAdClosed(String instanceId) {
            IronSourceInterstitialViewController controller = getController(instanceId);
            if (controller != null) {
                controller.interstitialDidDismiss();
            }
        }

        @Override
        public void onInterstitialAdShowSucceeded(String instanceId) {

        }

        @Override
        public void onInterstitialAdShowFailed(String instanceId,
                IronSourceError ironSourceError) {
            IronSourceInterstitialViewController controller = getController(instanceId);
            if (controller != null) {
                controller.interstitialFailedToShow();
            }
        }

        @Override
        public void onInterstitialAdClicked(String instanceId) {
            IronSourceInterstitialViewController controller = getController(instanceId);
            if (controller != null) {
                controller.interstitialDidClick();
            }
        }

        private IronSourceInterstitialViewController getController(
                String adUnitId) {
            IronSourceInterstitialViewController ret = null;
            // An unknown id yields null, and every callback above checks for that before
            // forwarding.
            if (m_fromIdToController.containsKey(adUnitId)) {
                ret = m_fromIdToController
                        .get(adUnitId);
            }
            return ret;
        }
    };

    private String m_instanceId = null;

    public IronSourceInterstitialViewController(Activity activity,
                                                String instanceId,
                                                int delayToNextCache,
                                                int tryCacheTimes,
                                                InterstitialViewManager interstitialViewManager,
                                                boolean loadOnce) {
        super(delayToNextCache, tryCacheTimes, loadOnce,
                interstitialViewManager);

        m_instanceId = instanceId;
        // Only the first controller built for an instance id is registered. A later controller
        // with the same id receives no callbacks, since they all go to the first one.
        if (!m_fromIdToController.containsKey(instanceId)) {
            m_fromIdToController.put(instanceId, this);
        }
    }

    // for cache
    public void cacheInterstitialImpl() {
        // When ads are disabled, no load is requested. The base has already set LOADING before
        // calling here, so the unit keeps that state until a load callback or reset changes it.
        if (!ZenAdManager.getInstance().shouldDisableAds()) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IronSource.loadISDemandOnlyInterstitial(m_instanceId);
                }
            });
        }
    }

    // for show
    public void showImpl() {
        // Same guard for showing. The base has already set SHOWING and stored the flag before
        // calling this method.
        if(!ZenAdManager.getInstance().shouldDisableAds()){
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    IronSource.showISDemandOnlyInterstitial(m_instanceId);
                }
            });
        }
    }

    public String getAdUnitId() {
        return m_instanceId;
    }
}
