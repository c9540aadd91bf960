// Stand-in for the game's native side of ZAdInterInstanceIronSourceAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceIronSourceAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceIronSourceAndroid.class)
public class ShadowZAdInterInstanceIronSourceAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceIronSourceAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String ironSourceError) { GameCalls.record("ZAdInterInstanceIronSourceAndroid.onAdLoadFailed", cppPointer, ironSourceError); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceIronSourceAndroid.onAdClose", cppPointer); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceIronSourceAndroid.onAdClick", cppPointer); }
}
