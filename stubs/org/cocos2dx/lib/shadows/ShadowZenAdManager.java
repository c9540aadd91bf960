// Stand-in for the game's native side of ZenAdManager: plain values, and calls into the game recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.ZenAdManager;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenAdManager.class)
public class ShadowZenAdManager {
	@Implementation protected static boolean CanShowAdImmediately() { return true; }
	@Implementation protected static void OnRegisterAdChannel(String channelName, int weight, boolean crossPromoteSupported, boolean isSlot) { GameCalls.record("ZenAdManager.OnRegisterAdChannel", channelName, weight, crossPromoteSupported, isSlot); }
}
