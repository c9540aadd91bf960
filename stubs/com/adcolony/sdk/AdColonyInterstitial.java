// Stand-in for the AdColony SDK's filled interstitial: shows once, reporting opened, the reward, then closed on the main looper.
package com.adcolony.sdk;

import android.os.Handler;
import android.os.Looper;

public class AdColonyInterstitial {
    private final AdColonyInterstitialListener mListener;
    private boolean mShown;

    AdColonyInterstitial(AdColonyInterstitialListener listener) {
        mListener = listener;
    }

    public boolean show() {
        if (mShown) {
            return false;
        }
        mShown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            mListener.onOpened(this);
            AdColony.reward(new AdColonyReward());
            mListener.onClosed(this);
        });
        return true;
    }
}
