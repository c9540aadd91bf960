package com.brilano.types;

/**
 * State of one interstitial unit. InterstitialViewControllerBase.getStateDescription indexes its
 * names by ordinal, so the order here must match that array.
 */
public enum AD_STATE
{
	AD_STATE_INITIAL,
	AD_STATE_LOADING,
	AD_STATE_READY,
	AD_STATE_SHOWING
}
