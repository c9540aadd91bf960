/*
 * Contract that each payment back end implements so ZenPaymentChannelManager can drive it. init
 * hands it its config, the host activity and the listener it reports to. The lifecycle methods are
 * forwarded from the activity, and the last five methods are requests whose results return through
 * that listener.
 */
package com.brilano.paymentsmall;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public interface ZenPaymentChannel
{
    static final String TAG = "zenpaymentchannel";

    public void init(ZenPaymentChannelConfig config, Activity context, ZenPaymentListener listener);
    public String getPaymentChannelName();
    public ZenPaymentChannelConfig getConfig();

    public void onDestroy();
    public void onStart();
    public void onStop();
    public void onCreate(Bundle savedInstanceState);
    public void onPause();
    public void onResume();
    /**
     * Return true only when this channel handled the result, because the manager stops offering it
     * to later channels once one does.
     */
    public boolean onActivityResult(int requestCode, int responseCode, Intent intent);
    public void onNewIntent(Intent intent);
    //method called by app

    public void requestProducts(String [] strProductIds);
    public void purchase(String strProductId); 
    public void getUnverifiedReceiptList();
    public void consume(String purchaseId);
    public void checkPurchaseRemoveAds(String strProductId);
}
