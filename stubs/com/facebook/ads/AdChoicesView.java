// Stand-in for the Facebook Audience Network SDK: the AdChoices badge of a native ad, a plain RelativeLayout.
package com.facebook.ads;

import android.content.Context;
import android.widget.RelativeLayout;

public class AdChoicesView extends RelativeLayout {
    public AdChoicesView(Context context, NativeAdBase nativeAd, boolean expandable) {
        super(context);
    }
}
