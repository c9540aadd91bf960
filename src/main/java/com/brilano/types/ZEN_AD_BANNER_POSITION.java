/*
 * Maps banner positions to integer codes fetched from native code, and turns a code back into a
 * position.
 */
package com.brilano.types;

import java.util.HashMap;
import java.util.Map;

public enum ZEN_AD_BANNER_POSITION {
	/**
	 * The constants call native methods during class initialization, so the native library must be
	 * loaded before this enum is first used.
	 */
	ZEN_BANNER_POS_BOTTOM(getValueOfBannerPosBottom()),
	ZEN_BANNER_POS_TOP(getValueOfBannerPosTop());
	private static native int getValueOfBannerPosBottom();
	private static native int getValueOfBannerPosTop();
	private int m_value;
	
	ZEN_AD_BANNER_POSITION(int value) {
		m_value = value;
	}
	
	public int value(){
		return m_value;
	}
	
	private static Map<Integer, ZEN_AD_BANNER_POSITION> m_data = null;  
	private static final ZEN_AD_BANNER_POSITION DEFAULT_POSITION = ZEN_BANNER_POS_BOTTOM;
	
    public static ZEN_AD_BANNER_POSITION valueOf(int value) {    
        // Initialize the map  
        if (m_data == null) {  
            m_data = new HashMap<Integer, ZEN_AD_BANNER_POSITION>();  
            for (ZEN_AD_BANNER_POSITION s : values())  
                m_data.put(s.m_value, s);  
        }
        
        // Unknown codes fall back to bottom; the lookup map is filled lazily on the first call.
        return m_data.containsKey(value) ? m_data.get(value) : DEFAULT_POSITION;  	
    }
}
