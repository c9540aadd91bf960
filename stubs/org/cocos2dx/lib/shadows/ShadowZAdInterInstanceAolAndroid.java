// Stand-in for the game's native side of ZAdInterInstanceAolAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceAolAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceAolAndroid.class)
public class ShadowZAdInterInstanceAolAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceAolAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String errorDescription) { GameCalls.record("ZAdInterInstanceAolAndroid.onAdLoadFailed", cppPointer, errorDescription); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceAolAndroid.onAdClick", cppPointer); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceAolAndroid.onAdClose", cppPointer); }
}
