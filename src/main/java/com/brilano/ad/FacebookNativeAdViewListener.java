package com.brilano.ad;

import java.util.ArrayList;

/**
 * Owner of the Facebook native ads shown by FacebookNativeAdView and OneFacebookNativeAdView.
 */
public interface FacebookNativeAdViewListener {
	ArrayList<FacebookNativeAdData> getNativeAdData();
	void onViewClosed();
	void unsetFlag();
}
