// Stand-in for the Google Mobile Ads SDK (pre-v20): the view that holds a content native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;

public final class NativeContentAdView extends NativeAdView {
    public NativeContentAdView(Context context) {
        super(context);
    }
}
