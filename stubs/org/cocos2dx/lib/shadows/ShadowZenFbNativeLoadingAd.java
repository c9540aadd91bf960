// Stand-in for the game's native side of ZenFbNativeLoadingAd: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.ad.loading.fbnative.ZenFbNativeLoadingAd;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenFbNativeLoadingAd.class)
public class ShadowZenFbNativeLoadingAd {
	@Implementation protected static void informFbNativeLoadingAdDone() { GameCalls.record("ZenFbNativeLoadingAd.informFbNativeLoadingAdDone"); }
}
