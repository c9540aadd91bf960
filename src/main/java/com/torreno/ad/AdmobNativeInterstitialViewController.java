package com.torreno.ad;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.brilano.ad.AdmobNativeAdView;
import com.brilano.ad.InterstitialViewManager;
import com.brilano.ad.ZenAdManager;
import com.brilano.ad.ZenAdUtils;
import com.brilano.zensdk.ZenSDK;

/**
 * Native interstitial controller. It loads an app-install or content ad and shows it in the
 * AdmobNativeAdView activity.
 */
public class AdmobNativeInterstitialViewController extends InterstitialViewControllerBase {

    private Context m_context = null;
    private String m_unitId = null;
    private NativeAppInstallAd m_appInstallAd = null;
    private NativeContentAd m_contentAd = null;

    public AdmobNativeInterstitialViewController(Context context,
                                                 String unitId,
                                                 int delayToNextCache, int tryCacheTimes,
                                                 InterstitialViewManager viewHelper,
                                                 boolean isActiveFramgroundEnable) {
        super(delayToNextCache,tryCacheTimes,isActiveFramgroundEnable,viewHelper);
        m_context = context;
        m_unitId    = unitId;
    }



    @SuppressLint("MissingPermission")
    @Override
    public void cacheInterstitialImpl() {

        if (ZenAdManager.getInstance().shouldDisableAds()) {
            return;
        }

        try{
            // Both fields are cleared before each load, so the getters return null until an
            // accepted ad arrives.
            m_appInstallAd = null;
            m_contentAd    = null;
            AdLoader.Builder builder = new AdLoader.Builder(m_context, m_unitId);
            builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {

                @Override
                public void onAppInstallAdLoaded(NativeAppInstallAd ad) {
                    // Only ads with images and a call to action are usable
                    if (ad.getImages() != null && ad.getImages().size() != 0 && ad.getCallToAction() != null
                            && ad.getCallToAction().length() != 0) {
                        m_appInstallAd = ad;
                        onLoaded();
                    }
                    else {
                        // A rejected ad is reported as a failure with error code 0, mapped through
                        // getAdmobLoadingAdError.
                        onFailedToLoad(0);
                    }
                }
            }).forContentAd(new NativeContentAd.OnContentAdLoadedListener() {

                @Override
                public void onContentAdLoaded(NativeContentAd ad) {
                    // Only ads with images and a call to action are usable
                    if (ad.getImages() != null && ad.getImages().size() != 0 && ad.getCallToAction() != null
                            && ad.getCallToAction().length() != 0) {
                        m_contentAd = ad;
                        onLoaded();
                    }
                    else {
                        onFailedToLoad(0);
                    }
                }
            }).withAdListener(new AdListener() {

                // This is left empty on purpose. Success is reported only by the format listeners
                // above, after the image and call-to-action check.
                @Override
                public void onAdLoaded() {
                }

                @Override
                public void onAdFailedToLoad(int errorCode) {
                    onFailedToLoad(errorCode);
                }

                @Override
                public void onAdOpened() {
                }

                @Override
                public void onAdClosed() {
                }

                @Override
                public void onAdLeftApplication() {
                }

                @Override
                public void onAdClicked() {
                    onClicked();
                }

                @Override
                public void onAdImpression() {
                }
            });

            // The video starts muted whenever the game's music is off.
            VideoOptions videoOptions = new VideoOptions.Builder().setStartMuted(!ZenSDK.getMusicOn()).build();
            NativeAdOptions adOptions = new NativeAdOptions.Builder().setVideoOptions(videoOptions).build();
            builder.withNativeAdOptions(adOptions);
            final AdLoader adLoader = builder.build();

            // Only the network request is posted to the UI thread. The loader is built on the
            // caller's thread.
            ZenSDK.AsyncRunOnUiThread(new Runnable() {
                @Override
                public void run() {
                    adLoader.loadAd(new AdRequest.Builder().build());
                }
            });
        }
        catch (Exception e) {
            // A builder exception is only printed. No failure callback is made, so the base state
            // receives no load result.
            e.printStackTrace();
        }

    }

    @Override
    public void showImpl() {

        if (ZenAdManager.getInstance().shouldDisableAds()) {
            return;
        }

        // The controller is stored statically before the activity starts, so the activity reads
        // the ad through this instance's getters. A later call replaces it.
        AdmobNativeAdView.setController(this);
        Intent intent = new Intent(m_context, AdmobNativeAdView.class);
        m_context.startActivity(intent);

    }


    @Override
    public String getAdUnitId() {
        return m_unitId;
    }


    private void onLoaded() {
        super.interstitialDidLoad();
    }

    private void onFailedToLoad(int errorCode) {
        super.interstitialFailedToLoad(ZenAdUtils.getAdmobLoadingAdError(errorCode));
    }

    /**
     * This is public so outside code can report the dismissal. Nothing in this class calls it.
     */
    public void onClosed(){
        super.interstitialDidDismiss();
    }

    private void onClicked() {
        super.interstitialDidClick();
    }

    /**
     * The listener that accepts an ad sets only its own field. The other field stays null from the
     * reset in cacheInterstitialImpl.
     */
    public NativeAppInstallAd getAppInstallAd()
    {
        return m_appInstallAd;
    }

    public NativeContentAd getContentAd()
    {
        return m_contentAd;
    }
}
