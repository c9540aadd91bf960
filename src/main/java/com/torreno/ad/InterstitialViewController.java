/*
 * Contract for each per-network interstitial controller: cache and show entry points, their
 * network-specific Impl hooks, retry-count bookkeeping and load-state queries; it extends
 * ZenShowAdProtocal, redeclaring doShowAd and getOwnedChannelName.
 */
package com.torreno.ad;

public interface InterstitialViewController extends ZenShowAdProtocal{
    void cacheInterstitial();

    @Override
    void doShowAd(int adPosition);

    void showInterstitial(int adPosition);

    @Override
    String getOwnedChannelName();
    String getAdChannelName();
    String getAdUnitId();
    int getDelayToNextCache();
    int getTryCacheTimes();
    int getCurrentTryCacheTimes();
    void increaseCurrentTryCacheTimes();
    void resetCurrentTryCacheTimes();
    boolean isInStateInitial();
    boolean isInStateLoading();
    boolean isReady();
    void reset();
    void reloadOutOfDateAds(int validPeriodInSecond);
    void cacheInterstitialImpl();
    void showImpl();
}
