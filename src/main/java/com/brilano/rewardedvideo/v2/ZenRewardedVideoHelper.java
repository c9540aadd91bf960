package com.brilano.rewardedvideo.v2;

/**
 * Native bridge for every channel's events. The second argument holds whichever id the channel
 * uses: a Vungle placement, the IronSource app key, or an IronSource instance id.
 */
public class ZenRewardedVideoHelper 
{

	/** did receive callback. */
	static native void onDidReceive(String adProvider, String placementId);
	
	/** did expire callback. */
	static native void onDidExpire(String adProvider, String placementId);
	
	/** failed to load callback. */
	static native void onFailedToLoad(String adProvider, String placementId);

    /** failed to show callback. */
	static native void onFailedToShow(String adProvider, String placementId);
	
	/** rewarded callback. */
	static native void onRewarded(String adProvider, String placementId);
	
	/** click ad callback. */
	static native void onClickAd(String adProvider, String placementId);
	
	/** ad did open callback. */
	static native void onAdDidOpen(String adProvider, String placementId);
	
	/** ad did close callback. */
	static native void onAdDidClose(String adProvider, String placementId);
	
	/** auto cached ad will show callback. */
	static native void onAutoCachedAdWillShow(String adProvider, String placementId);
	
	/** auto cached ad did close callback. */
	static native void onAutoCachedAdDidClose(String adProvider, String placementId);
}
