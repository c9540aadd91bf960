// Stand-in for the game's native side of ZAdInterInstanceAdmobNativeAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceAdmobNativeAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceAdmobNativeAndroid.class)
public class ShadowZAdInterInstanceAdmobNativeAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobNativeAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String errorDescription) { GameCalls.record("ZAdInterInstanceAdmobNativeAndroid.onAdLoadFailed", cppPointer, errorDescription); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobNativeAndroid.onAdClick", cppPointer); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobNativeAndroid.onAdClose", cppPointer); }
}
