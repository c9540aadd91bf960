// Stand-in for the game's native side of ZenBannerAdManager: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.banner.ZenBannerAdManager;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenBannerAdManager.class)
public class ShadowZenBannerAdManager {
	@Implementation protected static void notifyJSBannerAdHeightChanged() { GameCalls.record("ZenBannerAdManager.notifyJSBannerAdHeightChanged"); }
}
