/*
 * Exposes SDK constants whose values all come from native code through static native methods, so
 * the native library must be loaded before any call, and the class keeps no state of its own. The
 * getters fall into groups: caching defaults, ad channel names, channel weights, preference keys,
 * invalid ids, request-limit strings and banner settings.
 */
package com.brilano.zensdk;

public class ZenConstants {
	
	/**
	 * Integer defaults for ad caching: interval, round count, delay before the next cache, and
	 * number of attempts.
	 */
	public static native int getInvalidAdFlag();
	public static native int getDefaultValueCacheInterval();
	public static native int getDefaultValueCacheRoundNum();
	public static native int getDefaultValueDelayToNextCache();
	public static native int getDefaultValueTryCacheTimes();
	public static native int getDefaultBannerAnimationInterval();

	/**
	 * Channel name strings, one per ad network variant, including floor and native-ad variants.
	 */
	public static native String getAdChannelNameBase();
	public static native String getAdChannelNameInvalid();
	public static native String getAdChannelNameFacebook();
	public static native String getAdChannelNameAdmob();
	public static native String getAdChannelNameAdmobNoFloor();
	public static native String getAdChannelNameAolWithFloors();
	public static native String getAdChannelNameAol();
	public static native String getAdChannelNameInmobi();
	public static native String getAdChannelNameAmazon();
	public static native String getAdChannelNameFacebookNativeAd();
	public static native String getAdChannelNameAdmobNativeAd();
	public static native String getAdChannelNameAppLovin();
	public static native String getAdChannelNameAppLovinWithFloors();
	public static native String getAdChannelNameIronSource();
	public static native String getAdChannelNameIronSourceWithFloors();
	public static native String getAdChannelNameOneFacebookNativeAd();
	
	/**
	 * Integer weights per channel, named to match the channel names above, plus a default weight.
	 */
	public static native int getAdchannelWeightDefault();
	public static native int getAdchannelWeightFacebook();
	public static native int getAdchannelWeightAdmob();
	public static native int getAdchannelWeightAdmobNoFloor();
	public static native int getAdchannelWeightAolWithFloors();
	public static native int getAdchannelWeightAol();
	public static native int getAdchannelWeightInmobi();
	public static native int getAdchannelWeightAmazon();
	public static native int getAdchannelWeightFacebookNative();
	public static native int getAdchannelWeightAppLovin();
	public static native int getAdchannelWeightAppLovinWithFloors();
	public static native int getAdchannelWeightIronSource();
	public static native int getAdchannelWeightIronSourceWithFloors();
	public static native int getAdchannelWeightOneFacebookNative();

	/**
	 * Key strings for the four cache settings whose defaults come from the first group.
	 */
	public static native String getKeyCacheRoundNum();
	public static native String getKeyTryCacheTimes();
	public static native String getKeyDelayToNextCache();
	public static native String getKeyCacheInterval();

	/**
	 * Ids the native side reports as invalid, one per ad network.
	 */
	public static native String getInvalidAdUnitId();
	public static native String getInvalidFacebookPlacementId();
	public static native String getInvalidAdmobUnitId();
	public static native String getInvalidAdmobNativeUnitId();
	public static native String getInvalidAolPlacementId();
	public static native String getInvalidInmobiPlacementId();
	public static native String getInvalidApplovinZoneId();
	public static native String getInvalidIronSourceInstanceId();

	/**
	 * Strings for request limits on interstitial, rewarded video and the Facebook channel.
	 */
	public static native String getMaxAdRequestAdInterstitial();
	public static native String getMaxAdRequestAdRewardedVideo();

	public static native String getMaxAdRequestChannelFacebook();
	public static native String getApplovinUnitId();

	/**
	 * Banner channel names, the percentage of ad time metrics to report, and the banner height.
	 */
	public static native String getBannerAdChannelNameBase();
	public static native String getBannerAdChannelNameAdmob();
	public static native String getBannerAdChannelNameApplovinWithFloors();
	public static native String getBannerAdChannelNameApplovin();
	public static native int getPercentageReportAdTimeMatrics();
	public static native int getBannerAdHeight();
}
