package com.brilano.ad;

/**
 * FacebookNativeAdView for a single placement: it shows only the first ad the listener hands out.
 * The other ads are not reported destroyed, so their owner keeps them loaded.
 */
public class OneFacebookNativeAdView extends FacebookNativeAdView {
	private static FacebookNativeAdViewListener m_nextListener = null;

	public static void setListener(FacebookNativeAdViewListener listener) {
		m_nextListener = listener;
	}

	@Override
	protected FacebookNativeAdViewListener takeListener() {
		FacebookNativeAdViewListener listener = m_nextListener;
		m_nextListener = null;
		return listener;
	}

	@Override
	protected int getMaxAdNum() {
		return 1;
	}
}
