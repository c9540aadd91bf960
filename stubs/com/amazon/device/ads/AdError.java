// Stand-in for the Amazon Mobile Ads SDK's error.
package com.amazon.device.ads;

public final class AdError {
    private final String mMessage;

    AdError(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
