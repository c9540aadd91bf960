// Stand-in for the Facebook bidding kit: the ad format a bid is asked for.
package com.facebook.bidding;

public enum FBAdBidFormat {
    INTERSTITIAL
}
