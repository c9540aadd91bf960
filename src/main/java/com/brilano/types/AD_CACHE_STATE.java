package com.brilano.types;

/**
 * Cache progress of a single-unit channel: INITIAL, then CACHING while a load runs, then SUCCEEDED.
 */
public enum AD_CACHE_STATE
{
	AD_CACHE_STATE_INITIAL,
	AD_CACHE_STATE_CACHING,
	AD_CACHE_STATE_SUCCEEDED
}
