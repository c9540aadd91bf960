/*
 * Adapts an InMobi interstitial to the shared controller base. The constructor parses the
 * placement id as a long and builds one InMobiInterstitial with this object as its listener. Load
 * and show are posted to the UI thread when ads are not disabled, and the SDK callbacks map load
 * success and failure, display failure, interaction and dismissal to the base class's
 * notifications; only onAdLoadSucceeded, not onAdReceived, reports a load.
 */
package com.torreno.ad;

import android.app.Activity;

import com.inmobi.ads.InMobiAdRequestStatus;
import com.inmobi.ads.InMobiInterstitial;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDK;

import java.util.Map;

public class InmobiInterstitialViewController extends InterstitialViewControllerBase implements InMobiInterstitial.InterstitialAdListener2 {
    private Activity m_activity = null;
    private String m_placementId = null;

    private InMobiInterstitial m_interstitialAd = null;

    public InmobiInterstitialViewController(Activity activity, String placementId, int delayToNextCache, int tryCacheTimes,
                                            InterstitialViewManager interstitialViewManager, boolean loadOnceDuringSession) {
        super(delayToNextCache, tryCacheTimes, loadOnceDuringSession, interstitialViewManager);

        m_activity = activity;
        m_placementId = placementId;

        // Long.valueOf turns "123" into 123L; a non-numeric id such as "12ab" throws
        // NumberFormatException out of the constructor.
        m_interstitialAd = new InMobiInterstitial(m_activity, Long.valueOf(placementId).longValue(), this);
    }

    @Override
    public void cacheInterstitialImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // The outcome comes back through onAdLoadSucceeded or onAdLoadFailed.
                    m_interstitialAd.load();
                }
            });
        }
    }

    @Override
    public void showImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        // No readiness check is made before showing; a failed display comes back through
        // onAdDisplayFailed.
        if (!disable) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    m_interstitialAd.show();
                }
            });
        }
    }

    // implement overrided methods

    public String getAdUnitId() {
        return m_placementId;
    }

    @Override
    public void onAdLoadFailed(InMobiInterstitial inMobiInterstitial, InMobiAdRequestStatus inMobiAdRequestStatus) {
        super.interstitialFailedToLoad(inMobiAdRequestStatus.getMessage());
    }

    @Override
    public void onAdReceived(InMobiInterstitial inMobiInterstitial) {
    }

    // Sent when ad loaded successfully.
    @Override
    public void onAdLoadSucceeded(InMobiInterstitial ad) {
        super.interstitialDidLoad();
    }

    @Override
    public void onAdRewardActionCompleted(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
    }

    @Override
    public void onAdDisplayFailed(InMobiInterstitial inMobiInterstitial) {
        super.interstitialFailedToShow();
    }

    @Override
    public void onAdWillDisplay(InMobiInterstitial inMobiInterstitial) {
    }

    @Override
    public void onAdDisplayed(InMobiInterstitial inMobiInterstitial) {
    }

    @Override
    public void onAdInteraction(InMobiInterstitial inMobiInterstitial, Map<Object, Object> map) {
        // Any ad interaction is reported to the base class as a click.
        super.interstitialDidClick();
    }

    @Override
    public void onAdDismissed(InMobiInterstitial inMobiInterstitial) {
        super.interstitialDidDismiss();
    }

    @Override
    public void onUserLeftApplication(InMobiInterstitial inMobiInterstitial) {
    }

}
