// Stand-in for the Facebook bidding kit: a bid request answers on the main looper with a bid derived from the placement id, or an error for an empty one.
package com.facebook.bidding;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

public class FBAdBidRequest {
    private static final String TAG = "FBAdBidRequest";

    public interface BidResponseCallback {
        void handleBidResponse(FBAdBidResponse bidResponse);
    }

    private final String appId;
    private final String placementId;
    private final FBAdBidFormat format;

    public FBAdBidRequest(Context context, String appId, String placementId, FBAdBidFormat format) {
        this.appId = appId;
        this.placementId = placementId;
        this.format = format;
    }

    public void getFBBid(final BidResponseCallback callback) {
        final FBAdBidResponse response = TextUtils.isEmpty(placementId)
                ? new FBAdBidResponse("Invalid placement id")
                : new FBAdBidResponse((placementId.hashCode() & 0x3ff) / 100.0, "bid:" + format + ":" + placementId);
        Log.d(TAG, "getFBBid [" + appId + "/" + placementId + "] -> " + response);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.handleBidResponse(response);
            }
        });
    }
}
