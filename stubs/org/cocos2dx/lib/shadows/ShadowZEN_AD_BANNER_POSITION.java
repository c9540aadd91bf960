// Stand-in for the game's native side of ZEN_AD_BANNER_POSITION: values the engine would supply
package org.cocos2dx.lib.shadows;

import com.brilano.types.ZEN_AD_BANNER_POSITION;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZEN_AD_BANNER_POSITION.class)
public class ShadowZEN_AD_BANNER_POSITION {
	@Implementation protected static int getValueOfBannerPosBottom() { return 0; }
	@Implementation protected static int getValueOfBannerPosTop() { return 1; }
}
