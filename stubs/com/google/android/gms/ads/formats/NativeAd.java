// Stand-in for the Google Mobile Ads SDK (pre-v20): base of the native ad formats; each stand-in ad holds plain texts from its ad unit id and one plain image.
package com.google.android.gms.ads.formats;

import java.util.Collections;
import java.util.List;

public abstract class NativeAd {
    public abstract static class Image {
    }

    private final String adUnitId;
    private final List<Image> images = Collections.<Image>singletonList(new Image() {
    });

    NativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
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

    public void destroy() {
    }
}
