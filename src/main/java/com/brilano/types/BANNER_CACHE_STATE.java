/*
 * Three states for a banner cache: initial, succeeded or failed.
 */
package com.brilano.types;

public enum BANNER_CACHE_STATE
{
	BANNER_CACHE_STATE_INITIAL,
	BANNER_CACHE_STATE_SUCCEEDED,
	BANNER_CACHE_STATE_FAILED
}
