// Stand-in for the Google Mobile Ads SDK (pre-v20): the view that holds an app-install native ad.
package com.google.android.gms.ads.formats;

import android.content.Context;

public final class NativeAppInstallAdView extends NativeAdView {
    public NativeAppInstallAdView(Context context) {
        super(context);
    }
}
