// Stand-in for the game's native side of ZAdBannerInstanceAdmobAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdBannerInstanceAdmobAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdBannerInstanceAdmobAndroid.class)
public class ShadowZAdBannerInstanceAdmobAndroid {
	@Implementation protected void onLoaded(long cppPointer) { GameCalls.record("ZAdBannerInstanceAdmobAndroid.onLoaded", cppPointer); }
	@Implementation protected void onFailedToLoad(long cppPointer) { GameCalls.record("ZAdBannerInstanceAdmobAndroid.onFailedToLoad", cppPointer); }
}
