// Stand-in for the game's native side of ZenBannerAdListener: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.banner.ZenBannerAdListener;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenBannerAdListener.class)
public class ShadowZenBannerAdListener {
	@Implementation protected static void nativeShowBannerAd(String channelName, String adId, String[] loadedAdIds, String[] unloadedAdIds) { GameCalls.record("ZenBannerAdListener.nativeShowBannerAd", channelName, adId, loadedAdIds, unloadedAdIds); }
}
