// Stand-in for the Facebook Audience Network SDK: an error with the SDK's code and message.
package com.facebook.ads;

public class AdError {
    static final AdError NO_FILL = new AdError(1001, "No fill");
    static final AdError SHOW_CALLED_BEFORE_LOAD_ERROR = new AdError(7004, "Show called before load");

    private final int errorCode;
    private final String errorMessage;

    public AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
