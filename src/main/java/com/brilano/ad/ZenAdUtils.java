/*
 * Passes ad load and show events to the interstitial listener and to native metrics logging.
 * Load-time and load-to-show metrics are logged only on calls sampled by shouldReportTimeMatrics,
 * while reload events are always logged.
 */
package com.brilano.ad;

import com.torreno.ad.ZenInterstitialAdListener;

public class ZenAdUtils
{
	public static void doOnLoadAdSucceeded(String adChannelName, String adUnitId, int cacheDuration)
	{
		ZenInterstitialAdListener.onLoadAdSucceeded(adChannelName, adUnitId, cacheDuration);

		if (ZenAdManager.getInstance().shouldReportTimeMatrics())
		{
			logAdLoadTime(adUnitId, cacheDuration);
		}
	}

	public static void doOnShowAd(String adUnitId, int intervalBetweenAdLoadedToAdShown)
	{
		if (ZenAdManager.getInstance().shouldReportTimeMatrics())
		{
			logIntervalBetweenAdLoadedToAdShown(adUnitId, intervalBetweenAdLoadedToAdShown);
		}
	}

	public static void onReloadOutOfDateAds(String channel, String unitId, int time)
	{
		// Not sampled: every reload is logged.
		logReloadOutOfDateAds(channel, unitId, time);
	}

	private static native void logAdLoadTime(String adUnitId, int duration);

	private static native void logIntervalBetweenAdLoadedToAdShown(String adUnitId, int interval);

	private static native void logReloadOutOfDateAds(String channel, String unitId, int time);

	public static String getAdmobLoadingAdError(int errorCode)
	{
		String[] errorDesc = new String[] {
				"ERROR_CODE_INTERNAL_ERROR",
				"ERROR_CODE_INVALID_REQUEST",
				"ERROR_CODE_NETWORK_ERROR",
				"ERROR_CODE_NO_FILL"
		};

		// Codes 0 to 3 index the table, so 2 gives "ERROR_CODE_NETWORK_ERROR"; -1 or 4 gives
		// "unknown error".
		return (errorCode >= 0 && errorCode < errorDesc.length) ? errorDesc[errorCode] : "unknown error";
	}
}
