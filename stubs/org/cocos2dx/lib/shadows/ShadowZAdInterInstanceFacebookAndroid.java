// Stand-in for the game's native side of ZAdInterInstanceFacebookAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterInstanceFacebookAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterInstanceFacebookAndroid.class)
public class ShadowZAdInterInstanceFacebookAndroid {
	@Implementation protected void onAdLoadSucceed(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookAndroid.onAdLoadSucceed", cppPointer); }
	@Implementation protected void onAdLoadFailed(long cppPointer, String errorDescription) { GameCalls.record("ZAdInterInstanceFacebookAndroid.onAdLoadFailed", cppPointer, errorDescription); }
	@Implementation protected void onAdClick(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookAndroid.onAdClick", cppPointer); }
	@Implementation protected void onAdClose(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookAndroid.onAdClose", cppPointer); }
	@Implementation protected void onAdLogImpression(long cppPointer) { GameCalls.record("ZAdInterInstanceFacebookAndroid.onAdLogImpression", cppPointer); }
}
