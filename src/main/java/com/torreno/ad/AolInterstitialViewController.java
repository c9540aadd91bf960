package com.torreno.ad;

import android.content.Context;

import com.millennialmedia.InterstitialAd;
import com.millennialmedia.MMException;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenSDK;

/**
 * Adapts the Millennial Media interstitial to the base controller. Only the load, load-failure,
 * click and close callbacks reach the base state.
 */
public class AolInterstitialViewController extends InterstitialViewControllerBase implements InterstitialAd.InterstitialListener {
    private Context m_context = null;
    private String m_placementId = null;

    private InterstitialAd m_interstitialAd = null;

    public AolInterstitialViewController(Context context, String placementId, int delayToNextCache, int tryCacheTimes,
                                         InterstitialViewManager interstitialViewManager, boolean loadOnceDuringSession) {
        super(delayToNextCache, tryCacheTimes, loadOnceDuringSession, interstitialViewManager);

        m_context = context;
        m_placementId = placementId;

        // createInstance may throw MMException. That is only printed here and leaves
        // m_interstitialAd null, so later loads fail and shows do nothing.
        try {
            m_interstitialAd = InterstitialAd.createInstance(m_placementId);
            if (null != m_interstitialAd) {
                m_interstitialAd.setListener(AolInterstitialViewController.this);
            }
        } catch (MMException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void cacheInterstitialImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            // The load runs on the UI thread. When ads are disabled nothing is posted, so no load
            // callback ever reaches the base.
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != m_interstitialAd) {
                            // A null request is passed, so the ad loads with default targeting.
                            m_interstitialAd.load(m_context, null);
                        } else {
                            interstitialFailedToLoad("no interstitial for the placement");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    @Override
    public void showImpl() {
        boolean disable = ZenAdManager.getInstance().shouldDisableAds();
        if (!disable) {
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        if (null != m_interstitialAd) {
                            m_interstitialAd.show(m_context);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    // implement overrided methods

    public String getAdUnitId() {
        return m_placementId;
    }

    // Called when the ad has loaded and is ready to be shown.
    @Override
    public void onLoaded(InterstitialAd interstitialAd) {
        super.interstitialDidLoad();
    }

    // Called when the ad fails to load for any reason.
    @Override
    public void onLoadFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        // The SDK error status becomes the failure text through its toString.
        super.interstitialFailedToLoad(interstitialErrorStatus.toString());
    }

    // Called when the ad has been shown to the user.
    @Override
    public void onShown(InterstitialAd interstitialAd) {
    }

    // Called when the ad fails to show.
    @Override
    public void onShowFailed(InterstitialAd interstitialAd, InterstitialAd.InterstitialErrorStatus interstitialErrorStatus) {
        super.interstitialFailedToShow();
    }

    // Called when the ad has been clicked.
    @Override
    public void onClicked(InterstitialAd interstitialAd) {
        super.interstitialDidClick();
    }

    // Called when the user has left your application as a result of clicking on the ad.
    @Override
    public void onAdLeftApplication(InterstitialAd interstitialAd) {
    }

    // Called when the ad has expired and is no longer available to show.
    @Override
    public void onExpired(InterstitialAd interstitialAd) {
    }

    // Called when the interstitial ad has closed and control has returned to your application
    @Override
    public void onClosed(InterstitialAd interstitialAd) {
        super.interstitialDidDismiss();
    }
}
