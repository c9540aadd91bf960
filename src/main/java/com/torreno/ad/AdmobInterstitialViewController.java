package com.torreno.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Bundle;
import android.os.Looper;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.mediation.MediationAdapter;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdUtils;
import com.brilano.types.AD_STATE;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenSDK;

import java.util.HashMap;
import java.util.Map;

/**
 * Interstitial controller that loads and shows one AdMob interstitial per unit ID. This object is
 * also the ad's listener, so the SDK's load, close and click events flow into the base class's
 * state.
 */
public class AdmobInterstitialViewController extends InterstitialViewControllerBase {

    private static final String TAG = "AdmobInterstitial";
    /**
     * This map is static and shared by every instance. Each request built afterwards receives all
     * of its entries.
     */
    public static Map<Class<? extends MediationAdapter>, Bundle> NetworkExtrasBundleMap = new HashMap<Class<? extends MediationAdapter>, Bundle>();

    private InterstitialAd m_interstitial = null;
    private String m_admobUnitId = null;


    public AdmobInterstitialViewController(Context context,
                                           String admobUnitId,
                                           int delayToNextCache, int tryCacheTimes,
                                           InterstitialViewManager viewHelper,
                                           boolean isActiveFramgroundEnable) {
        super(delayToNextCache,tryCacheTimes,isActiveFramgroundEnable,viewHelper);
        m_admobUnitId = admobUnitId;
        m_interstitial = new InterstitialAd(context);
        m_interstitial.setAdUnitId(admobUnitId);
        m_interstitial.setAdListener(this);
    }

    @Override
    public boolean isReady() {

        String name = getAdChannelName() + ": [" + getAdUnitId() + "]";
        boolean retFromAdmobSdk = true;
        boolean isMainThread = false;
        // The SDK is queried only on the main thread. On other threads retFromAdmobSdk stays true,
        // so it never triggers the reset below and never vetoes "both".
        if (Looper.myLooper() == Looper.getMainLooper()) {
            retFromAdmobSdk = m_interstitial.isLoaded();
            isMainThread = true;
        }
        boolean retFromZenSdk = super.isReady();
        ZenLog.print(TAG, name + " isReady from admob sdk: " + retFromAdmobSdk + ", isReady from zensdk: "
                + retFromZenSdk + ", runOnUiThread: " + isMainThread);

        if (!retFromAdmobSdk && retFromZenSdk) {
            // Admob reports no loaded ad although the callback state says ready: reset the state
            m_adState = AD_STATE.AD_STATE_INITIAL;
        }

        boolean ret;
        // The result is compared with equals, so it must be non-null. Any unrecognised value falls
        // back to the callback state.
        String isReadyFrom = ZenAdManager.getInstance().getIsReadyFrom();
        if (isReadyFrom.equals("sdk")) {
            // The SDK value was read only on the main thread, so elsewhere this uses the callback
            // state instead.
            ret = isMainThread ? retFromAdmobSdk : retFromZenSdk;
        }
        else if (isReadyFrom.equals("callback")) {
            ret = retFromZenSdk;
        }
        else if (isReadyFrom.equals("both")) {
            ret = retFromAdmobSdk && retFromZenSdk;
        }
        else {
            ret = retFromZenSdk;
        }
        return ret;
    }


    @Override
    public void cacheInterstitialImpl() {

        // When ads are disabled, no request is sent, so no load or failure callback arrives.
        if (ZenAdManager.getInstance().shouldDisableAds()) {
            return;
        }

        AdRequest.Builder builder = new AdRequest.Builder();
        for (Map.Entry<Class<? extends MediationAdapter>, Bundle> entry : NetworkExtrasBundleMap.entrySet()) {
            builder = builder.addNetworkExtrasBundle(entry.getKey(), entry.getValue());
        }
        final AdRequest adRequest = builder.build();
        // The request is built on the calling thread, and only loadAd is posted to the UI thread.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @SuppressLint("MissingPermission")
            @Override
            public void run() {
                m_interstitial.loadAd(adRequest);
            }
        });
    }


    @Override
    public void showImpl() {

        if (ZenAdManager.getInstance().shouldDisableAds()) {
            return;
        }

        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                // This check runs when the posted task executes. An ad that is no longer loaded by
                // then is skipped without any callback.
                if (m_interstitial != null && m_interstitial.isLoaded()) {
                    m_interstitial.show();
                }
            }
        });

        // Report the dismissal after 30 seconds in any case
        Runnable adClosed = new Runnable() {
            @Override
            public void run() {
                interstitialDidDismiss();
            }
        };


        // This fires 30000 ms after every show call. It fires even if nothing was shown or
        // onAdClosed already reported the dismissal, so the dismiss handler can see both.
        ZenSDK.AsyncRunOnUiThreadDelayed(adClosed, 30000);

    }

    @Override
    public void onAdLoaded() {

        boolean isLoaded = m_interstitial.isLoaded();
        ZenLog.print(TAG, getAdChannelName() + ": [" + getAdUnitId() + "] [onAdLoaded] isLoaded: " + isLoaded);
        super.interstitialDidLoad();
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        super.interstitialFailedToLoad(ZenAdUtils.getAdmobLoadingAdError(errorCode));

    }

    @Override
    public void onAdClosed() {

        super.interstitialDidDismiss();
    }

    @Override
    public void onAdClicked() {
        super.interstitialDidClick();
    }

    @Override
    public String getAdUnitId() {
        return m_admobUnitId;
    }
}
