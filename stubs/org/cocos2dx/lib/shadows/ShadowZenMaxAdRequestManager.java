// Stand-in for the game's native side of ZenMaxAdRequestManager: values the engine would supply
package org.cocos2dx.lib.shadows;

import com.brilano.zensdk.ZenMaxAdRequestManager;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenMaxAdRequestManager.class)
public class ShadowZenMaxAdRequestManager {
	@Implementation protected static boolean checkRequestAvailabilityAndUpdate(String maxAdRequestDist, String adChannelPrefixKey) { return true; }
	@Implementation protected static boolean checkRequestAvailabilityAndUpdate(String maxAdRequestDist, String adChannelPrefixKey, int requestMax) { return true; }
}
