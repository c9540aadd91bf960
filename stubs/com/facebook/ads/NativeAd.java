// Stand-in for the Facebook Audience Network SDK: a native ad; a registered view reports the impression, and a click on it (or, with no list, on anything inside it) the click.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(placementId);
    }

    // Without a list, the view and every view inside it take clicks.
    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView) {
        List<View> views = new ArrayList<View>();
        views.add(view);
        for (int i = 0; i < views.size(); i++) {
            if (views.get(i) instanceof ViewGroup) {
                ViewGroup group = (ViewGroup) views.get(i);
                for (int j = 0; j < group.getChildCount(); j++) {
                    views.add(group.getChildAt(j));
                }
            }
        }
        registerViewForInteraction(view, mediaView, adIconView, views);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
        View.OnClickListener onClick = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onAdClicked(NativeAd.this);
                }
            }
        };
        for (View v : clickableViews) {
            if (v != null) {
                v.setOnClickListener(onClick);
            }
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onLoggingImpression(NativeAd.this);
                }
            }
        });
    }
}
