// Stand-in for the Facebook bidding kit: a bid (price and payload) or its error; keeps whether it was notified as won or lost.
package com.facebook.bidding;

import android.util.Log;

public class FBAdBidResponse {
    private static final String TAG = "FBAdBidResponse";
    private final boolean success;
    private final double price;
    private final String payload;
    private final String errorMessage;
    private String notified;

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
        notified = "win";
        Log.d(TAG, "notifyWin " + this);
    }

    public void notifyLoss() {
        notified = "loss";
        Log.d(TAG, "notifyLoss " + this);
    }

    // What the bid was notified of: "win", "loss" or null.
    public String getNotified() {
        return notified;
    }

    @Override
    public String toString() {
        return success ? "bid " + price + " " + payload : "error " + errorMessage;
    }
}
