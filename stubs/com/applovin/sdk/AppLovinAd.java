// Stand-in for the AppLovin SDK's ad: only passed around.
package com.applovin.sdk;

public interface AppLovinAd {
}
