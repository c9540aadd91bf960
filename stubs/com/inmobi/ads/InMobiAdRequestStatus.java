// Stand-in for the InMobi SDK's request status: the message of a failed load.
package com.inmobi.ads;

public final class InMobiAdRequestStatus {
    private final String mMessage;

    InMobiAdRequestStatus(String message) {
        mMessage = message;
    }

    public String getMessage() {
        return mMessage;
    }
}
