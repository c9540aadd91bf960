// Stand-in for the game's native side of ZenConstants: values the engine would supply
package org.cocos2dx.lib.shadows;

import com.brilano.zensdk.ZenConstants;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

/**
 * Every getter returns a fixed literal here, so the channel names, weights, cache settings and
 * invalid ids that tests see are these values, not whatever the game supplies natively.
 */
@Implements(ZenConstants.class)
public class ShadowZenConstants {
	@Implementation protected static int getInvalidAdFlag() { return -1; }
	@Implementation protected static int getDefaultValueCacheInterval() { return 60; }
	@Implementation protected static int getDefaultValueCacheRoundNum() { return 1; }
	@Implementation protected static int getDefaultValueDelayToNextCache() { return 3; }
	@Implementation protected static int getDefaultValueTryCacheTimes() { return 1; }
	@Implementation protected static int getDefaultBannerAnimationInterval() { return 30; }
	@Implementation protected static String getAdChannelNameBase() { return "base"; }
	@Implementation protected static String getAdChannelNameInvalid() { return "invalid"; }
	@Implementation protected static String getAdChannelNameFacebook() { return "facebook"; }
	@Implementation protected static String getAdChannelNameAdmob() { return "admob"; }
	@Implementation protected static String getAdChannelNameAdmobNoFloor() { return "admob_no_floor"; }
	@Implementation protected static String getAdChannelNameAolWithFloors() { return "aol_with_floors"; }
	@Implementation protected static String getAdChannelNameAol() { return "aol"; }
	@Implementation protected static String getAdChannelNameInmobi() { return "inmobi"; }
	@Implementation protected static String getAdChannelNameAmazon() { return "amazon"; }
	@Implementation protected static String getAdChannelNameFacebookNativeAd() { return "facebook_native_ad"; }
	@Implementation protected static String getAdChannelNameAdmobNativeAd() { return "admob_native_ad"; }
	@Implementation protected static String getAdChannelNameAppLovin() { return "applovin"; }
	@Implementation protected static String getAdChannelNameAppLovinWithFloors() { return "applovin_with_floors"; }
	@Implementation protected static String getAdChannelNameIronSource() { return "ironsource"; }
	@Implementation protected static String getAdChannelNameIronSourceWithFloors() { return "ironsource_with_floors"; }
	@Implementation protected static String getAdChannelNameOneFacebookNativeAd() { return "one_facebook_native_ad"; }
	@Implementation protected static int getAdchannelWeightDefault() { return 1; }
	@Implementation protected static int getAdchannelWeightFacebook() { return 1; }
	@Implementation protected static int getAdchannelWeightAdmob() { return 1; }
	@Implementation protected static int getAdchannelWeightAdmobNoFloor() { return 1; }
	@Implementation protected static int getAdchannelWeightAolWithFloors() { return 1; }
	@Implementation protected static int getAdchannelWeightAol() { return 1; }
	@Implementation protected static int getAdchannelWeightInmobi() { return 1; }
	@Implementation protected static int getAdchannelWeightAmazon() { return 1; }
	@Implementation protected static int getAdchannelWeightFacebookNative() { return 1; }
	@Implementation protected static int getAdchannelWeightAppLovin() { return 1; }
	@Implementation protected static int getAdchannelWeightAppLovinWithFloors() { return 1; }
	@Implementation protected static int getAdchannelWeightIronSource() { return 1; }
	@Implementation protected static int getAdchannelWeightIronSourceWithFloors() { return 1; }
	@Implementation protected static int getAdchannelWeightOneFacebookNative() { return 1; }
	@Implementation protected static String getKeyCacheRoundNum() { return "roundNum"; }
	@Implementation protected static String getKeyTryCacheTimes() { return "count"; }
	@Implementation protected static String getKeyDelayToNextCache() { return "interval"; }
	@Implementation protected static String getKeyCacheInterval() { return "cacheInterval"; }
	@Implementation protected static String getInvalidAdUnitId() { return "invalid_ad_unit_id"; }
	@Implementation protected static String getInvalidFacebookPlacementId() { return "invalid_facebook_placement_id"; }
	@Implementation protected static String getInvalidAdmobUnitId() { return "invalid_admob_unit_id"; }
	@Implementation protected static String getInvalidAdmobNativeUnitId() { return "invalid_admob_native_unit_id"; }
	@Implementation protected static String getInvalidAolPlacementId() { return "invalid_aol_placement_id"; }
	@Implementation protected static String getInvalidInmobiPlacementId() { return "invalid_inmobi_placement_id"; }
	@Implementation protected static String getInvalidApplovinZoneId() { return "invalid_applovin_zone_id"; }
	@Implementation protected static String getInvalidIronSourceInstanceId() { return "invalid_ironsource_instance_id"; }
	@Implementation protected static String getMaxAdRequestAdInterstitial() { return "interstitial"; }
	@Implementation protected static String getMaxAdRequestAdRewardedVideo() { return "rewarded_video"; }
	@Implementation protected static String getMaxAdRequestChannelFacebook() { return "facebook"; }
	@Implementation protected static String getApplovinUnitId() { return "applovin_default_unit"; }
	@Implementation protected static String getBannerAdChannelNameBase() { return "base"; }
	@Implementation protected static String getBannerAdChannelNameAdmob() { return "admob"; }
	@Implementation protected static String getBannerAdChannelNameApplovinWithFloors() { return "applovin_with_floors"; }
	@Implementation protected static String getBannerAdChannelNameApplovin() { return "applovin"; }
	@Implementation protected static int getPercentageReportAdTimeMatrics() { return 100; }
	@Implementation protected static int getBannerAdHeight() { return 50; }
}
