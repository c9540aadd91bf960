// Stand-in for the game's native side of ZAdInterInstanceInmobiAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceInmobiAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceInmobiAndroid.class)
public class ShadowZAdInterInstanceInmobiAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceInmobiAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String errorDescription) { GameCalls.record("ZAdInterInstanceInmobiAndroid.onAdLoadFailed", cppPointer, errorDescription); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceInmobiAndroid.onAdClick", cppPointer); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceInmobiAndroid.onAdClose", cppPointer); }
}
