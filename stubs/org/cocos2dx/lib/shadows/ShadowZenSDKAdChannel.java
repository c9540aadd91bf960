// Stand-in for the game's native side of ZenSDKAdChannel: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.ZenSDKAdChannel;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenSDKAdChannel.class)
public class ShadowZenSDKAdChannel {
	@Implementation protected static void onAdFinished(String channelName, int flag, int result) { GameCalls.record("ZenSDKAdChannel.onAdFinished", channelName, flag, result); }
}
