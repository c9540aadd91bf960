/*
 * Adapts a Facebook native ad into a banner view for a Google mobile ads mediation custom event.
 * requestBannerAd stores the context, mediation listener and placement id, then starts a native ad
 * load whose inner listener moves a shared load-status field to LOADED or FAILED_TO_LOAD. On
 * success the listener builds a one-row view from the ad and hands it to the mediation listener;
 * on failure it reports a mapped error code. A click sets a flag that the next onResume turns into
 * a closed event, so mediation sees clicked, opened, left-application and then closed. The context
 * and placement id must be set before loadNativeAd, since the NativeAd is built from them.
 */
package com.brilano.ad.banner.fbnative;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.mediation.MediationAdRequest;
import com.google.android.gms.ads.mediation.customevent.CustomEventBanner;
import com.google.android.gms.ads.mediation.customevent.CustomEventBannerListener;

public class FbNativeBannerViewWrapper implements CustomEventBanner {
    private Context m_context = null;
    private String m_placementId = null;

    private NativeAd m_nativeAd = null;
    /**
     * NOT_STARTING is only the initial value; LOADING is the only state that loadNativeAd checks.
     */
    private enum AD_LOAD_STATUS {
        NOT_STARTING,
        LOADING,
        FAILED_TO_LOAD,
        LOADED
    }
    private AD_LOAD_STATUS m_adLoadStatus = AD_LOAD_STATUS.NOT_STARTING;

    private View m_bannerView = null;

    private CustomEventBannerListener m_customEventBannerListener = null;

    /**
     * Set on each click and cleared by onResume, so one click yields one onAdClosed.
     */
    private boolean m_adClicked = false;

    public void setContext(Context context) { this.m_context = context; }

    // AdMob creates the custom event by class name; the server parameter is the placement id.
    @Override
    public void requestBannerAd(Context context, CustomEventBannerListener listener, String serverParameter, AdSize size,
                                MediationAdRequest mediationAdRequest, Bundle customEventExtras) {
        setContext(context);
        setCustomEventBannerListener(listener);
        setPlacementId(serverParameter);
        loadNativeAd();
    }

    /**
     * Called from onAdLoaded, so the ad's headline and assets are ready; the new layout replaces
     * any earlier m_bannerView.
     */
    public void showBannerView() {
        // the ad's icon, headline and media in one row; the whole row takes the clicks
        LinearLayout bannerView = new LinearLayout(m_context);
        AdIconView adIconView = new AdIconView(m_context, null);
        MediaView mediaView = new MediaView(m_context, null);
        TextView headlineView = new TextView(m_context);
        headlineView.setText(m_nativeAd.getAdHeadline());
        bannerView.addView(adIconView);
        bannerView.addView(headlineView);
        bannerView.addView(mediaView);
        // The whole row is the clickable view, with the media and icon views given to the SDK to
        // fill.
        m_nativeAd.registerViewForInteraction(bannerView, mediaView, adIconView);
        m_bannerView = bannerView;
    }

    public boolean hasPlacementIdBeenSet() {
        return m_placementId != null;
    }

    public void setPlacementId(String placementId) {
        m_placementId = placementId;
    }

    public boolean hasNativeAdBeenLoaded() {
        return m_adLoadStatus == AD_LOAD_STATUS.LOADED;
    }

    /**
     * Returns early only while a load is running; after LOADED or FAILED_TO_LOAD a call builds a
     * new NativeAd in place of the old one.
     */
    public void loadNativeAd() {
        if (m_adLoadStatus == AD_LOAD_STATUS.LOADING) {
            return;
        }

        m_nativeAd = new NativeAd(m_context, m_placementId);
        m_nativeAd.setAdListener(new FbNativeBannerAdListener());
        m_nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);

        m_adLoadStatus = AD_LOAD_STATUS.LOADING;
    }

    public void setCustomEventBannerListener(CustomEventBannerListener customEventBannerListener) {
        this.m_customEventBannerListener = customEventBannerListener;
    }

    /**
     * Relies on showBannerView having run first, or a null view is handed to mediation.
     */
    public void informNativeAdLoaded() { m_customEventBannerListener.onAdLoaded(m_bannerView); }

    @Override
    public void onResume() {
        // Clicks open another app, so the first resume after a click is reported as the ad being
        // closed.
        if (m_adClicked) {
            m_adClicked = false;
            m_customEventBannerListener.onAdClosed();
        }
    }

    class FbNativeBannerAdListener implements NativeAdListener {

        @Override
        public void onError(Ad ad, AdError adError) {
            m_adLoadStatus = AD_LOAD_STATUS.FAILED_TO_LOAD;

            // Starts at 0, so any code not listed, and 1002, 2000 and 2001, report 0; for example
            // 1001 reports 3 and 3001 reports 1.
            int errorCode = 0;
            if (m_customEventBannerListener != null) {
                // map Facebook error codes to mediation error codes
                switch (adError.getErrorCode()) {
                    case 1000:
                        errorCode = 2;
                        break;
                    case 1001:
                        errorCode = 3;
                        break;
                    case 1002:
                    case 2000:
                    case 2001:
                        errorCode = 0;
                        break;
                    case 3001:
                        errorCode = 1;
                        break;
                    default:
                        break;
                }

                m_customEventBannerListener.onAdFailedToLoad(errorCode);
            }
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // The status is set to LOADED before the mediation listener is told, so
            // hasNativeAdBeenLoaded returns true during that callback.
            m_adLoadStatus = AD_LOAD_STATUS.LOADED;
            showBannerView();
            informNativeAdLoaded();
        }

        @Override
        public void onAdClicked(Ad ad) {
            // Reported in a fixed order: clicked, then opened, then left the application.
            m_adClicked = true;
            m_customEventBannerListener.onAdClicked();
            m_customEventBannerListener.onAdOpened();
            m_customEventBannerListener.onAdLeftApplication();
        }

        @Override
        public void onLoggingImpression(Ad ad) {
            // Do nothing
        }

        @Override
        public void onMediaDownloaded(Ad ad) {
        }
    }
}
