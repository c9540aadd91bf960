package com.brilano.types;

/**
 * Result of a show request, passed to the native onAdFinished as its int value.
 */
public enum ZEN_AD_SHOW_RESULTS {
	ZEN_AD_SHOW_SUCCEED(0),
	ZEN_AD_SHOW_FAILED(1),
	ZEN_AD_NOT_READY(2);
	private int m_value;

	ZEN_AD_SHOW_RESULTS(int value) {
		m_value = value;
	}

	public int value(){
		return m_value;
	}
}
