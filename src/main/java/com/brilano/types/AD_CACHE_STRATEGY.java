package com.brilano.types;

import java.util.HashMap;
import java.util.Map;

/**
 * How InterstitialViewManager caches the units of one channel. The ints come from the game's
 * config ("cacheStrategy").
 */
public enum AD_CACHE_STRATEGY {
	// every idle unit is cached at the same time
	AD_CACHE_STRATEGY_ALL_AT_ONCE(4),
	// units are cached one after another in priority order, until one of them is loaded
	AD_CACHE_STRATEGY_ONE_BY_ONE(6);
	private int m_value;

	AD_CACHE_STRATEGY(int value) {
		m_value = value;
	}

	private static Map<Integer, AD_CACHE_STRATEGY> m_data = null;
	private static final AD_CACHE_STRATEGY DEFAULT_STRATEGY = AD_CACHE_STRATEGY_ALL_AT_ONCE;

	/**
	 * Overloads the built-in valueOf(String). Unknown values fall back to ALL_AT_ONCE.
	 */
	public static AD_CACHE_STRATEGY valueOf(int value) {
		if (m_data == null) {
			m_data = new HashMap<Integer, AD_CACHE_STRATEGY>();
			for (AD_CACHE_STRATEGY s : values())
				m_data.put(s.m_value, s);
		}

		return m_data.containsKey(value) ? m_data.get(value) : DEFAULT_STRATEGY;
	}
}
