// Stand-in for the Amazon Mobile Ads SDK's ad.
package com.amazon.device.ads;

public interface Ad {
}
