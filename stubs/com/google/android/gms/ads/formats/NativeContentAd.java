// Stand-in for the Google Mobile Ads SDK (pre-v20): a content native ad with plain texts.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

public class NativeContentAd extends NativeAd {
    public interface OnContentAdLoadedListener {
        void onContentAdLoaded(NativeContentAd ad);
    }

    public NativeContentAd(String adUnitId, AdListener adListener) {
        super(adUnitId, adListener);
    }

    public CharSequence getCallToAction() {
        return "Learn more";
    }
}
