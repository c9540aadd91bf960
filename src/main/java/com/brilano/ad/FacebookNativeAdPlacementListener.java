package com.brilano.ad;

/**
 * Per-placement side of a shown Facebook native ad: told when the view that showed it is gone.
 */
public interface FacebookNativeAdPlacementListener {
	void destroy();
}
