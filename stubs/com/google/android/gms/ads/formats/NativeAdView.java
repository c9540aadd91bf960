// Stand-in for the Google Mobile Ads SDK (pre-v20): the view that holds a native ad; a tap on an asset view handed to it is the ad's click.
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public abstract class NativeAdView extends FrameLayout {
    private final List<View> assetViews = new ArrayList<View>();

    NativeAdView(Context context) {
        super(context);
    }

    public void setHeadlineView(View view) {
        assetViews.add(view);
    }

    public void setBodyView(View view) {
        assetViews.add(view);
    }

    public void setCallToActionView(View view) {
        assetViews.add(view);
    }

    public void setNativeAd(final NativeAd ad) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ad.click();
            }
        };
        for (View view : assetViews) {
            view.setOnClickListener(onClick);
        }
    }
}
