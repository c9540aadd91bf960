// Stand-in for the game's native side of ZenInterstitialAdListener: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.torreno.ad.ZenInterstitialAdListener;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenInterstitialAdListener.class)
public class ShadowZenInterstitialAdListener {
	@Implementation protected static void nativeShowAd(String adChannel, String adId, boolean byEcpms, String[] loadedAdIds, String[] unloadedAdIds) { GameCalls.record("ZenInterstitialAdListener.nativeShowAd", adChannel, adId, byEcpms, loadedAdIds, unloadedAdIds); }
	@Implementation protected static void nativeShowAdSucceeded(String adChannelName, int flag, String adId, int[] unitIdsLoaded) { GameCalls.record("ZenInterstitialAdListener.nativeShowAdSucceeded", adChannelName, flag, adId, unitIdsLoaded); }
	@Implementation protected static void nativeShowAdFailed(String adChannelName, int flag) { GameCalls.record("ZenInterstitialAdListener.nativeShowAdFailed", adChannelName, flag); }
	@Implementation protected static void nativeTryLoadAd(String adChannelName, String adId) { GameCalls.record("ZenInterstitialAdListener.nativeTryLoadAd", adChannelName, adId); }
	@Implementation protected static void nativeLoadAdSucceeded(String adChannelName, String adId, int loadTime) { GameCalls.record("ZenInterstitialAdListener.nativeLoadAdSucceeded", adChannelName, adId, loadTime); }
	@Implementation protected static void nativeLoadAdFailed(String adChannelName, String adId, String reason) { GameCalls.record("ZenInterstitialAdListener.nativeLoadAdFailed", adChannelName, adId, reason); }
	@Implementation protected static void nativeClickAd(String adChannelName, String adId) { GameCalls.record("ZenInterstitialAdListener.nativeClickAd", adChannelName, adId); }
}
