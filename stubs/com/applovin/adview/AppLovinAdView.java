// Stand-in for the AppLovin SDK's banner view: a plain empty view whose loads go through the stand-in ad service.
package com.applovin.adview;

import android.content.Context;
import android.widget.FrameLayout;

import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdSize;
import com.applovin.sdk.AppLovinSdk;

public class AppLovinAdView extends FrameLayout {
    private final AppLovinAdSize mAdSize;
    private final String mZoneId;
    private AppLovinAdLoadListener mAdLoadListener;

    public AppLovinAdView(AppLovinAdSize adSize, Context context) {
        this(adSize, null, context);
    }

    public AppLovinAdView(AppLovinAdSize adSize, String zoneId, Context context) {
        super(context);
        mAdSize = adSize;
        mZoneId = zoneId;
    }

    public void setAdLoadListener(AppLovinAdLoadListener adLoadListener) {
        mAdLoadListener = adLoadListener;
    }

    public void loadNextAd() {
        if (mAdLoadListener == null) {
            return;
        }
        if (mZoneId == null) {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAd(mAdSize, mAdLoadListener);
        } else {
            AppLovinSdk.getInstance(getContext()).getAdService().loadNextAdForZoneId(mZoneId, mAdLoadListener);
        }
    }
}
