package com.torreno.ad;

/**
 * Lets callers show an ad and find the channel that owns it.
 */
public interface ZenShowAdProtocal {

	// shows the ad with the given flag
	public void doShowAd(int iFlag);

	public String getOwnedChannelName();
}
