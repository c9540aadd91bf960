// Stand-in for the AppLovin SDK's interstitial dialog: showing a received ad reports it displayed, then hidden, on the main looper.
package com.applovin.adview;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;

public class AppLovinInterstitialAdDialog {
    private AppLovinAdDisplayListener mAdDisplayListener;

    AppLovinInterstitialAdDialog() {
    }

    public void setAdDisplayListener(AppLovinAdDisplayListener adDisplayListener) {
        mAdDisplayListener = adDisplayListener;
    }

    public void setAdClickListener(AppLovinAdClickListener adClickListener) {
        // nothing is clicked here
    }

    public void showAndRender(final AppLovinAd ad) {
        if (ad == null) {
            Log.e("AppLovinInterstitialAdDialog", "showAndRender: no ad to show");
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mAdDisplayListener != null) {
                    mAdDisplayListener.adDisplayed(ad);
                    mAdDisplayListener.adHidden(ad);
                }
            }
        });
    }
}
