package com.brilano.ad.banner;

/**
 * Operations every banner channel offers to ZenBannerAdManager. The Android life cycle hooks do
 * nothing unless a channel overrides them.
 */
public abstract class ZenSdkBannerAdChannel
{
    ////////////////////////////////////////////////////////
    // Pure virtual functions
    public abstract String     getChannelName();
    public abstract void       tryLoadBanner();
    public abstract boolean    isBannerAdReady();
    public abstract boolean    isBannerAdReady(String unitId);
    public abstract void       showBannerAd();
    public abstract void       showBannerAd(String unitId);
    public abstract void       hideBannerAd();
    // one entry per unit: 1 if it has cached, 0 otherwise
    public abstract int[]      queryBannerAdStateByChannel();
    public abstract void       setPosition();

    ////////////////////////////////////////////////////////
    // Life cycles of android

    public void onStart(){}
    public void onResume(){}

    public void onPause(){}
    public void onStop(){}
    public void onDestroy(){}

    public void onBackPressed(){}
}
