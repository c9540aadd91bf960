// Stand-in for the game's native side of ZAdInterInstanceAdmobAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceAdmobAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceAdmobAndroid.class)
public class ShadowZAdInterInstanceAdmobAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String error) { GameCalls.record("ZAdInterInstanceAdmobAndroid.onAdLoadFailed", cppPointer, error); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobAndroid.onAdClose", cppPointer); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceAdmobAndroid.onAdClick", cppPointer); }
}
