/*
 * Requests a Facebook interstitial bid as soon as it is constructed, using the Facebook app id
 * from the ZenSDK config. The result goes to the native OnBidResponse on the GL thread. The
 * FBAdBidResponse object itself is passed along, so the native side can later hand it back to
 * NotifyWin or NotifyLose. When the config is null, no request is made and no response ever
 * arrives.
 */
package com.brilano.adv2;

import android.util.Log;

import com.facebook.bidding.FBAdBidFormat;
import com.facebook.bidding.FBAdBidRequest;
import com.facebook.bidding.FBAdBidResponse;
import com.brilano.zensdk.ZenSDK;

public class ZAdInterBiddingFacebookAndroid extends ZAdInstanceBase {

    private static String TAG = "ZAdInterBiddingFacebookAndroid";

    private ZAdInterBiddingFacebookAndroid(String adUnitId, long cppPointer) {
        super(cppPointer);
        ZenSDK.Config config = ZenSDK.getConfig();
        if (null != config) {
            FBAdBidRequest bidRequest = new FBAdBidRequest(ZenSDK.getActivity(),
                    config.getFbAppId(),
                    adUnitId,
                    FBAdBidFormat.INTERSTITIAL);

            bidRequest.getFBBid(new FBAdBidRequest.BidResponseCallback() {
                @Override
                public void handleBidResponse(final FBAdBidResponse bidResponse) {
                    ZenSDK.AsyncRunOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            // The check happens at run time, so a bid that arrives after
                            // resetCppPointer is logged and dropped.
                            if (m_cppPointer == 0) {
                                Log.e(TAG, "bid response is failed to notify back because the cppPointer associated with this object is null");
                            } else if (bidResponse.isSuccess()) {
                                OnBidResponse(m_cppPointer, true, bidResponse.getPrice(), bidResponse.getPayload(), bidResponse, null);
                            } else {
                                // A failed bid reports a price of 0, a null payload and the SDK's
                                // error message.
                                OnBidResponse(m_cppPointer, false, 0, null, bidResponse, bidResponse.getErrorMessage());
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * The response is typed as Object because native code holds it opaquely. A failed cast or an
     * SDK exception is printed and ignored.
     */
    private void NotifyWin(Object oBidResponse) {
        try {
            FBAdBidResponse bidResponse = (FBAdBidResponse) oBidResponse;
            bidResponse.notifyWin();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void NotifyLose(Object oBidResponse) {
        try {
            FBAdBidResponse bidResponse = (FBAdBidResponse) oBidResponse;
            bidResponse.notifyLoss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is held here that needs releasing. A pending bid callback is dropped by the pointer
     * check instead.
     */
    @Override
    protected void destroy() {

    }

    private native void OnBidResponse(long cppPointer, boolean succeed, double price, String payload, Object oBidResponse, String errorMessage);
}
