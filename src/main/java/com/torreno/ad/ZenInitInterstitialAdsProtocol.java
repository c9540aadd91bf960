package com.torreno.ad;

import android.content.Context;

/**
 * Set-up calls of a floor-based interstitial channel: the cache strategy, one controller per unit
 * with its priority, and the cache rounds.
 */
public interface ZenInitInterstitialAdsProtocol {
	void setInterstitialAdCacheStrategy(int cacheStrategy);

	void insertInterstitialController(Context context, String adUnitId, int delayToNextCache, int tryCacheTimes, int priority);

	void setInterstitialAdCacheConfigs(int cacheRoundNum, int cacheInterval);
}
