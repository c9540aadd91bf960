// Stand-in for the game's native side of ZenRewardedVideoHelper: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.rewardedvideo.v2.ZenRewardedVideoHelper;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenRewardedVideoHelper.class)
public class ShadowZenRewardedVideoHelper {
	@Implementation protected static void onDidReceive(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onDidReceive", adProvider, placementId); }
	@Implementation protected static void onDidExpire(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onDidExpire", adProvider, placementId); }
	@Implementation protected static void onFailedToLoad(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onFailedToLoad", adProvider, placementId); }
	@Implementation protected static void onFailedToShow(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onFailedToShow", adProvider, placementId); }
	@Implementation protected static void onRewarded(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onRewarded", adProvider, placementId); }
	@Implementation protected static void onClickAd(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onClickAd", adProvider, placementId); }
	@Implementation protected static void onAdDidOpen(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onAdDidOpen", adProvider, placementId); }
	@Implementation protected static void onAdDidClose(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onAdDidClose", adProvider, placementId); }
	@Implementation protected static void onAutoCachedAdWillShow(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onAutoCachedAdWillShow", adProvider, placementId); }
	@Implementation protected static void onAutoCachedAdDidClose(String adProvider, String placementId) { GameCalls.record("ZenRewardedVideoHelper.onAutoCachedAdDidClose", adProvider, placementId); }
}
