// Stand-in for the Amazon Mobile Ads SDK's ad properties: only passed around.
package com.amazon.device.ads;

public class AdProperties {
    AdProperties() {
    }
}
