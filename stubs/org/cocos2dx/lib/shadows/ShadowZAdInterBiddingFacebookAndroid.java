// Stand-in for the game's native side of ZAdInterBiddingFacebookAndroid: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.adv2.ZAdInterBiddingFacebookAndroid;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZAdInterBiddingFacebookAndroid.class)
public class ShadowZAdInterBiddingFacebookAndroid {
	// The game keeps the response object it is handed, to pass it back to NotifyWin or NotifyLose.
	public Object bidResponse;

	@Implementation protected void OnBidResponse(long cppPointer, boolean succeed, double price, String payload, Object oBidResponse, String errorMessage) {
		bidResponse = oBidResponse;
		GameCalls.record("ZAdInterBiddingFacebookAndroid.OnBidResponse", cppPointer, succeed, price, payload, oBidResponse, errorMessage);
	}
}
