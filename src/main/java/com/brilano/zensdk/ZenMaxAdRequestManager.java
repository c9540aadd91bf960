/*
 * Native check that reports whether an ad request is available and updates the native record.
 */
package com.brilano.zensdk;

public class ZenMaxAdRequestManager {
	//Interface with native side.
	public static native boolean checkRequestAvailabilityAndUpdate(String maxAdRequestDist, String adChannelPrefixKey);
	
	public static native boolean checkRequestAvailabilityAndUpdate(String maxAdRequestDist, String adChannelPrefixKey, int requestMax);
}
