package com.brilano.ad;

import com.facebook.ads.NativeAd;

/**
 * One loaded Facebook native ad handed to a view: the ad, its placement listener and the time its
 * caching ended (0 when unknown).
 */
public class FacebookNativeAdData {
	private final FacebookNativeAdPlacementListener m_listener;
	private final NativeAd m_nativeAd;
	private final long m_endCacheTimestamp;

	public FacebookNativeAdData(FacebookNativeAdPlacementListener listener, NativeAd nativeAd, long endCacheTimestamp) {
		m_listener = listener;
		m_nativeAd = nativeAd;
		m_endCacheTimestamp = endCacheTimestamp;
	}

	public FacebookNativeAdPlacementListener getListener() {
		return m_listener;
	}

	public NativeAd getNativeAd() {
		return m_nativeAd;
	}

	public long getEndCacheTimestamp() {
		return m_endCacheTimestamp;
	}
}
