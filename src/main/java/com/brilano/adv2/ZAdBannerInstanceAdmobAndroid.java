/*
 * Wraps a Google Mobile Ads AdView as a banner that reports to native code through the pointer
 * held in the base class. The constructor builds a full-width, hidden banner. Loading, showing,
 * hiding, positioning and destroying are each queued through ZenSDK.AsyncRunOnUiThread, and each
 * catches and prints its own exceptions. The Listener passes load results to the base class, which
 * forwards them to the native onLoaded and onFailedToLoad on the GL thread.
 */
package com.brilano.adv2;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenSDK;

public class ZAdBannerInstanceAdmobAndroid extends ZAdBannerInstanceBase {

    private AdView m_bannerView = null;
    /**
     * Read by the base class's setBannerAdPosition through isBannerAtTop. It defaults to the
     * bottom.
     */
    private boolean m_isAtTop = false;

    protected ZAdBannerInstanceAdmobAndroid(String adUnitId, long cppPointer) {
        super(cppPointer);
        m_bannerView = new AdView(ZenSDK.getActivity());
        m_bannerView.setAdListener(new Listener());
        // FULL_WIDTH stretches the banner across the screen, and ZenConstants supplies the height.
        m_bannerView.setAdSize(new AdSize(AdSize.FULL_WIDTH, ZenConstants.getBannerAdHeight()));
        m_bannerView.setAdUnitId(adUnitId);
        m_bannerView.setBackgroundColor(Color.TRANSPARENT);
        // The banner starts as GONE, so it takes no space in the layout until it is shown.
        m_bannerView.setVisibility(View.GONE);
    }

    @Override
    protected void destroy() {
        // Runs later on the UI thread and takes the banner out of the activity content. Any load,
        // show or hide that runs after this finds a null view, and its catch block only prints the
        // exception.
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The banner is detached from the activity content before the SDK view is
                    // destroyed, so no layout still holds it.
                    ViewGroup parent = (ViewGroup) m_bannerView.getParent();
                    if (null != parent) {
                        parent.removeView(m_bannerView);
                    }
                    m_bannerView.destroy();
                    m_bannerView = null;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    @SuppressLint("MissingPermission")
    private void load() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    AdRequest adRequest = new AdRequest.Builder().addTestDevice("YOUR_TEST_DEVICE_ID").build();
                    // Any exception here, including a null view after destroy, is only printed,
                    // and no failure callback is sent.
                    m_bannerView.loadAd(adRequest);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void show() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    m_bannerView.setVisibility(View.VISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void hide() {
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // INVISIBLE keeps the banner's space in the layout, unlike the GONE state set
                    // at construction.
                    m_bannerView.setVisibility(View.INVISIBLE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void setAdPositionBottom() {
        // The flag is written on the calling thread before the runnable is queued, so the queued
        // positioning reads the latest requested side.
        m_isAtTop = false;
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBannerAdPosition();
            }
        });
    }

    private void setAdPositionTop() {
        m_isAtTop = true;
        ZenSDK.AsyncRunOnUiThread(new Runnable() {
            @Override
            public void run() {
                setBannerAdPosition();
            }
        });
    }

    /**
     * The callbacks arrive from the SDK and go to the base-class relays, which switch to the GL
     * thread.
     */
    private class Listener extends AdListener {
        @Override
        public void onAdLoaded() {
            onLoadedImpl();
        }

        @Override
        public void onAdFailedToLoad(int errorCode) {
            onFailedToLoadImpl();
        }
    }

    @Override
    protected boolean isBannerAtTop() {
        return m_isAtTop;
    }

    @Override
    protected View getBannerView() {
        return m_bannerView;
    }

    /**
     * Implemented in native code, which receives the pointer of the object that requested the
     * load.
     */
    @Override
    protected native void onLoaded(long cppPointer);

    @Override
    protected native void onFailedToLoad(long cppPointer);
}
