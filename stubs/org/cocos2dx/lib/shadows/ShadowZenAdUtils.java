// Stand-in for the game's native side of ZenAdUtils: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.ZenAdUtils;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenAdUtils.class)
public class ShadowZenAdUtils {
	@Implementation protected static void logAdLoadTime(String adUnitId, int duration) { GameCalls.record("ZenAdUtils.logAdLoadTime", adUnitId, duration); }
	@Implementation protected static void logIntervalBetweenAdLoadedToAdShown(String adUnitId, int interval) { GameCalls.record("ZenAdUtils.logIntervalBetweenAdLoadedToAdShown", adUnitId, interval); }
	@Implementation protected static void logReloadOutOfDateAds(String channel, String unitId, int time) { GameCalls.record("ZenAdUtils.logReloadOutOfDateAds", channel, unitId, time); }
}
