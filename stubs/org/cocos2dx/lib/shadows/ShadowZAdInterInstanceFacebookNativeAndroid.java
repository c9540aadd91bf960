// Stand-in for the game's native side of ZAdInterInstanceFacebookNativeAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceFacebookNativeAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceFacebookNativeAndroid.class)
public class ShadowZAdInterInstanceFacebookNativeAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookNativeAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String errorDescription) { GameCalls.record("ZAdInterInstanceFacebookNativeAndroid.onAdLoadFailed", cppPointer, errorDescription); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookNativeAndroid.onAdClick", cppPointer); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookNativeAndroid.onAdClose", cppPointer); }
}
