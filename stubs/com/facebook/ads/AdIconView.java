// Stand-in for the Facebook Audience Network SDK: the view for a native ad's icon, a plain RelativeLayout.
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class AdIconView extends RelativeLayout {
    public AdIconView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
