// Stand-in for the Facebook bidding kit: a bid (price and payload) or its error; logs being notified as won or lost.
package com.facebook.bidding;

import android.util.Log;

/**
 * notifyWin and notifyLoss here only write a log line, whereas the bidding kit reports the auction
 * outcome.
 */
public class FBAdBidResponse {
    private static final String TAG = "FBAdBidResponse";
    private final boolean success;
    private final double price;
    private final String payload;
    private final String errorMessage;

    FBAdBidResponse(double price, String payload) {
        this.success = true;
        this.price = price;
        this.payload = payload;
        this.errorMessage = null;
    }

    FBAdBidResponse(String errorMessage) {
        this.success = false;
        this.price = 0;
        this.payload = null;
        this.errorMessage = errorMessage;
    }

    public boolean isSuccess() {
        return success;
    }

    public double getPrice() {
        return price;
    }

    public String getPayload() {
        return payload;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public void notifyWin() {
        Log.d(TAG, "notifyWin " + this);
    }

    public void notifyLoss() {
        Log.d(TAG, "notifyLoss " + this);
    }

    @Override
    public String toString() {
        return success ? "bid " + price + " " + payload : "error " + errorMessage;
    }
}
