// Stand-in for the Google Mobile Ads SDK (pre-v20): base of the native ad formats; each stand-in ad holds plain texts from its ad unit id, one plain image and its loader's listener, which hears its clicks.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.AdListener;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    public abstract static class Image {
    }

    private final String adUnitId;
    private final AdListener adListener;
    private final List<Image> images = Collections.<Image>singletonList(new Image() {
    });

    NativeAd(String adUnitId, AdListener adListener) {
        this.adUnitId = adUnitId;
        this.adListener = adListener;
    }

    public CharSequence getHeadline() {
        return "Headline " + adUnitId;
    }

    public CharSequence getBody() {
        return "Body " + adUnitId;
    }

    public List<Image> getImages() {
        return images;
    }

    void click() {
        if (adListener != null) {
            adListener.onAdClicked();
            adListener.onAdLeftApplication();
        }
    }

    public void destroy() {
    }
}
