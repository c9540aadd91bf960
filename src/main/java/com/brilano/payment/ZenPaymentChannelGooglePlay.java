/*
 * Implements a Google Play in-app billing payment channel on the IabHelper utilities and reports
 * results to a ZenPaymentListener, using 0 for success and nonzero codes for failures. Calls must
 * come in order: init, then onCreate, which starts setup asynchronously. requestProducts works
 * only after setup succeeds, and purchase and checkPurchaseRemoveAds only after a product query
 * succeeds. The inventory callback fills three shared maps: SKU details by SKU, owned
 * subscriptions by SKU, and other owned purchases by order ID. purchase reads the first two;
 * consume and getUnverifiedReceiptList read the order-ID map, which the purchase and consume
 * callbacks keep updated.
 */
package com.brilano.payment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.widget.Toast;

import com.brilano.payment.utils.IabHelper;
import com.brilano.payment.utils.IabResult;
import com.brilano.payment.utils.Inventory;
import com.brilano.payment.utils.Purchase;
import com.brilano.payment.utils.SkuDetails;
import com.brilano.paymentsmall.ZenPaymentChannelBase;
import com.brilano.paymentsmall.ZenPaymentChannelConfig;
import com.brilano.paymentsmall.ZenPaymentListener;
import com.brilano.paymentsmall.ZenPaymentPurchaseData;
import com.brilano.paymentsmall.ZenPaymentSkuData;
import com.brilano.paymentsmall.utils.ReceiptRecords;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZenPaymentChannelGooglePlay extends ZenPaymentChannelBase {
    static final int RC_REQUEST = 999;
    public static String TAG = "ZenPaymentGooglePlay";
    private static String KEY = "YOUR_KEY_HERE";

    protected Activity m_activity;
    protected String m_strPublicKey;
    protected String m_strAndroidId;
    protected ZenPaymentListener m_listener;
    protected ZenPaymentChannelConfigGooglePlay m_config;
    /**
     * Bound to the thread that constructs this channel; requestProducts posts the inventory query
     * through it to that thread's looper.
     */
    protected Handler m_handler = new Handler();
    protected ReceiptRecords m_receipts = null;

    protected IabHelper mHelper = null;
    /**
     * Set to true only by a successful setup callback and never reset, even by onDestroy.
     */
    protected boolean mSetupDone = false;
    /**
     * Becomes true after the first successful inventory query; until then purchase and
     * checkPurchaseRemoveAds fail at once with code 1.
     */
    protected boolean mReceivedProducts = false;
    /**
     * Non-subscription purchases keyed by order ID, not SKU. Entries come from inventory queries
     * and successful purchases, and each consume attempt removes its entry whether or not it
     * succeeds.
     */
    private Map<String, Purchase> skuPurchaseMap = new HashMap<String, Purchase>();
    /**
     * Owned subscriptions keyed by SKU; purchase uses it to refuse an owned subscription and to
     * list the SKUs being replaced.
     */
    private Map<String, Purchase> skuSubscriptionMap = new HashMap<String, Purchase>();
    /**
     * Details of every SKU the store returned, keyed by SKU; purchase reads each item's type from
     * here.
     */
    private Map<String, SkuDetails> skuAllMap = new HashMap<String, SkuDetails>();

    IabHelper.QueryInventoryFinishedListener mRequestProductListener = new IabHelper.QueryInventoryFinishedListener() {

        @Override
        public void onQueryInventoryFinished(IabResult result, Inventory inv) {
            try {
                Log.d(TAG, "mRequestProductFinished");
                // On failure the maps are left untouched and only the products report, with code
                // 1, is sent; no receipt lists follow.
                if (result.isFailure() || inv == null) {
                    Log.e(TAG, result.toString());
                    m_listener.onReceiveProducts(1, null, result.toString());
                    return;
                }

                Log.d(TAG, "mRequestProductFinished: mReceivedProducts = true");

                mReceivedProducts = true;

                Map<String, SkuDetails> mapSkuDetails = inv.getAllSkuDetails();
                List<ZenPaymentSkuData> produdDatas =
                        new ArrayList<ZenPaymentSkuData>();

                for (Map.Entry<String, SkuDetails> entry : mapSkuDetails.entrySet()) {
                    Log.d(TAG, "onQueryInventoryFinished: sku:" + entry.getKey());
                    SkuDetails skuDetails = entry.getValue();

                    produdDatas.add(new ZenPaymentSkuData(skuDetails.getSku(), skuDetails.getTitle(), skuDetails.getPrice(), skuDetails.getDescription()));
                    skuAllMap.put(skuDetails.getSku(), skuDetails);
                }

                m_listener.onReceiveProducts(0, produdDatas, "");

                List<Purchase> purchase_data_list = inv.getAllPurchases();
                List<ZenPaymentPurchaseData> product_purchase_data_list = new ArrayList<ZenPaymentPurchaseData>();
                List<ZenPaymentPurchaseData> product_subscription_data_list = new ArrayList<ZenPaymentPurchaseData>();

                // Only the subscription map is rebuilt, so subscriptions the store no longer
                // returns drop out. The order-ID map is added to without clearing, so its entries
                // stay until consumed.
                skuSubscriptionMap.clear();
                for (Purchase skuPurchaceData : purchase_data_list) {
                    if (skuPurchaceData.getItemType().equals("subs")) {
                        product_subscription_data_list.add(CreatePurchase(skuPurchaceData));
                        skuSubscriptionMap.put(skuPurchaceData.getSku(), skuPurchaceData);
                    } else {
                        product_purchase_data_list.add(CreatePurchase(skuPurchaceData));
                        skuPurchaseMap.put(skuPurchaceData.getOrderId(), skuPurchaceData);
                    }
                }
                m_listener.onGetUnverifiedReceiptList(product_purchase_data_list, "");
                m_listener.onGetSubscriptionList(product_subscription_data_list, "");
                Log.d(TAG, "Query inventory finished, inventory has " + purchase_data_list.size() + " purchases");
            } catch (Exception ex) {
                Log.e(TAG, ex.getMessage());
                ex.printStackTrace();
            }
        }
    };

    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener =
            new IabHelper.OnIabPurchaseFinishedListener() {
                @Override
                public void onIabPurchaseFinished(IabResult result, Purchase info) {

                    try {
                        Log.i(TAG, "onIabPurchaseFinished result:" + result.isFailure());
                        if (result.isFailure()) {
                            int code = 1;
                            // Failure codes map as follows: response -1005 gives 2, -1011 gives 3,
                            // and any other failure gives 1.
                            if (result.getResponse() == -1005)
                                code = 2;
                            else if (result.getResponse() == -1011)
                                code = 3;
                            m_listener.onPurchaseFinished(code, CreatePurchase(info), result.getMessage());
                            return;
                        }

                        // The listener hears of success before the purchase is stored, so a
                        // consume call made inside that callback cannot yet find the order ID. A
                        // new subscription is not added to the subscription map until the next
                        // inventory query.
                        m_listener.onPurchaseFinished(0, CreatePurchase(info), result.getMessage());

                        if (info.getItemType().equals("subs"))
                            Log.i(TAG, "You have subscribe sku " + info.getSku());
                        else
                            skuPurchaseMap.put(info.getOrderId(), info);

                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                        m_listener.onPurchaseFinished(1, CreatePurchase(null), ex.getMessage());
                    }
                }
            };


    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener =
            new IabHelper.OnConsumeFinishedListener() {
                @Override
                public void onConsumeFinished(Purchase purchase, IabResult result) {
                    try {
                        if (result.isSuccess()) {
                            m_listener.onConsume(0, result.getMessage());
                        } else {
                            m_listener.onConsume(1, result.getMessage());
                        }
                        // The entry is removed after a failed consume too, so consume cannot retry
                        // it until an inventory query adds it back.
                        skuPurchaseMap.remove(purchase.getOrderId());
                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                    }
                }
            };


    IabHelper.OnCheckPurchaseRemoveAdsListener mCheckPurchaseRemoveAdsListener =
            new IabHelper.OnCheckPurchaseRemoveAdsListener() {
                @Override
                public void onCheckPurchaseFinished(IabResult result, Purchase info) {

                    try {
                        Log.i(TAG, "onIabPurchaseFinished result:" + result.isFailure());
                        // The listener code depends only on the response: -1005 gives 2, -1011
                        // gives 3, and every other response gives 1.
                        int code = 1;

                        if (result.getResponse() == -1005)
                            code = 2;
                        else if (result.getResponse() == -1011)
                            code = 3;

                        m_listener.onCheckPurchaseFinished(code, CreatePurchase(info), result.getMessage());


                    } catch (Exception ex) {
                        Log.e(TAG, ex.getMessage());
                        m_listener.onCheckPurchaseFinished(1, CreatePurchase(null), ex.getMessage());
                    }
                }
            };

    public ZenPaymentChannelGooglePlay() {
        SetPaymentChannel(10000);
    }

    @Override
    public void init(ZenPaymentChannelConfig config, Activity context, ZenPaymentListener listener) {
        // The config must be a ZenPaymentChannelConfigGooglePlay, or this cast throws
        // ClassCastException. init must run before onCreate, which builds the helper from the
        // public key stored here.
        m_config = (ZenPaymentChannelConfigGooglePlay) config;
        m_strPublicKey = m_config.google_public_key;
        m_strAndroidId = m_config.device_id;
        m_activity = context;
        m_listener = listener;
        m_receipts = new ReceiptRecords(context, "googleplay_receipts");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Log.d(TAG, "Google Play IAP plugin onCreate");
        try {
            mHelper = new IabHelper(m_activity, m_strPublicKey);

            mHelper.enableDebugLogging(true);

            // Setup finishes later in this callback, so a requestProducts call made right after
            // onCreate is refused. A failed setup is only logged; mSetupDone stays false and the
            // listener gets no call.
            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                public void onIabSetupFinished(IabResult result) {
                    Log.d(TAG, "onIabSetupFinished: " + result);

                    if (!result.isSuccess()) {
                        Log.e(TAG, "Problem setting up in-app billing: " + result);
                        return;
                    } else {
                        mSetupDone = true;
                        Log.d(TAG, "Setup successful. Querying inventory.");
                    }
                }
            });

        } catch (Exception e) {
            if (e != null) {
                Log.e(TAG, "Error in setup Google InApp Billing: " + e.getMessage());
                e.printStackTrace();
            }
        }
    }

    @Override
    public void onStart() {

    }

    @Override
    public void onStop() {

    }

    @Override
    public void onDestroy() {
        if (mHelper != null) try {
            mHelper.dispose();
        } catch (Exception e) {

        }

        // mHelper is cleared whether or not dispose throws, so no helper-based method may be
        // called after this.
        mHelper = null;

    }

    @Override
    public void onPause() {
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        // Forwards every activity result to the helper so it can finish the purchase flow launched
        // with request code 999. This needs mHelper, which onCreate builds.
        return mHelper.handleActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void requestProducts(final String[] skuArray) {
        Log.d(TAG, "RequestProducts");

        // Both guards report code 1 through onReceiveProducts synchronously and return before
        // anything is posted.
        if (mSetupDone == false) {
            m_listener.onReceiveProducts(1, null, "google play payment is not yet setup done!");
            return;
        }

        if (skuArray == null || skuArray.length == 0) {

            m_listener.onReceiveProducts(1, null, "can't get product info");
            return;
        }

        // The query runs later on the handler's thread, and its outcome arrives only through
        // mRequestProductListener. The same list is passed as both item and subscription SKUs, so
        // {"a","b"} queries a and b as both types.
        m_handler.post(new Runnable() {
            @Override
            public void run() {
                try {
                    List<String> additianalSkuList = new ArrayList<String>();

                    for (int i = 0; i < skuArray.length; ++i) {
                        additianalSkuList.add(skuArray[i]);
                    }
                    // query the items and subscriptions that are owned by the user
                    mHelper.queryInventoryAsync(true, additianalSkuList,
                            additianalSkuList, mRequestProductListener);
                } catch (Exception ex) {
                    Log.e(TAG, "Error:" + ex.getMessage());
                }
            }
        });
    }

    @Override
    public void purchase(String strSku) {
        if (mReceivedProducts == false) {
            Log.e(TAG, "Not received products");
            m_listener.onPurchaseFinished(1, CreatePurchase(null), "no available SKU");
            return;
        }
        // Each purchase is sent with the same fixed payload string.
        String payload = "simple_payload";
        Log.e(TAG, "Purchase: " + strSku);
        try {
            // An SKU missing from the queried details leaves details null. The resulting exception
            // goes to the catch, which shows a retry toast and reports code 1.
            SkuDetails details = skuAllMap.get(strSku);
            String type = details.getType();
            List<String> oldSkus = null;
            if (type.equals("subs")) {
                Purchase purchase = skuSubscriptionMap.get(strSku);

                if (purchase != null) {
                    // prevent repeat purchase
                    Log.e(TAG, "[Purchase Error] has owned the subscription : " + strSku);
                    m_listener.onPurchaseFinished(1, CreatePurchase(null), "repeat SKU");
                    return;
                }

                // Every owned subscription SKU is passed as an old SKU; for example, owning
                // "monthly" and buying "yearly" passes ["monthly"]. Non-subscription items pass
                // null.
                oldSkus = new ArrayList<String>();
                for (Purchase p : skuSubscriptionMap.values()) {
                    oldSkus.add(p.getSku());
                }
            }
            // The result comes back through onActivityResult and then mPurchaseFinishedListener.
            mHelper.launchPurchaseFlow(m_activity, strSku, type, oldSkus, 999, mPurchaseFinishedListener, payload);
        } catch (Exception ex) {
            Toast.makeText(m_activity, "Please retry in a few seconds.", Toast.LENGTH_SHORT).show();
            m_listener.onPurchaseFinished(1, CreatePurchase(null), ex.getMessage());
        }
    }

    @Override
    public void checkPurchaseRemoveAds(String strSku) {
        if (mReceivedProducts == false) {
            Log.e(TAG, "Not received products");
            m_listener.onCheckPurchaseFinished(1, CreatePurchase(null), "remove_ads_error");
            return;
        }
        SkuDetails details = skuAllMap.get(strSku);
        // The outcome goes to mCheckPurchaseRemoveAdsListener, not to the caller.
        mHelper.checkPurchaseRemoveAds(strSku, mCheckPurchaseRemoveAdsListener);
    }

    @Override
    public void consume(String purchaseId) {
        try {
            Log.d(TAG, "consume: " + purchaseId);
            // purchaseId is the order ID used as the key in skuPurchaseMap. An unknown ID fails.
            Purchase purchase = skuPurchaseMap.get(purchaseId);
            // Success and failure of a found purchase both arrive later through
            // mConsumeFinishedListener; only an unknown ID is reported here.
            if (purchase != null)
                mHelper.consumeAsync(purchase, mConsumeFinishedListener);
            else {
                Log.e(TAG, "consume error, can not find purchaseId:" + purchaseId);
                m_listener.onConsume(1, "can not find purchaseId:" + purchaseId);
            }
        } catch (Exception ex) {
            Log.e(TAG, ex.getMessage());
        }
    }

    @Override
    public void getUnverifiedReceiptList() {
        // The owned in-app purchases not yet consumed, as the inventory query reports them.
        List<ZenPaymentPurchaseData> product_purchase_data_list = new ArrayList<ZenPaymentPurchaseData>();
        // Reads the cached map without querying the store, so it reflects the last inventory query
        // plus later purchases and consumes.
        for (Purchase purchase : skuPurchaseMap.values())
            product_purchase_data_list.add(CreatePurchase(purchase));
        m_listener.onGetUnverifiedReceiptList(product_purchase_data_list, "");
    }

    @Override
    public ZenPaymentChannelConfig getConfig() {
        return m_config;
    }

    @Override
    public String getPaymentChannelName() {
        return "GooglePlay";
    }

    /**
     * Wraps a store purchase in the data type the listener expects. Failure paths pass null here
     * to build the purchase object they report.
     */
    private ZenPaymentPurchaseData CreatePurchase(Purchase info) {
        return new PurchaseDataGooglePlay(info);
    }
}
