/*
 * Wraps Google Play in-app billing v3. startSetup binds the store's service and must succeed
 * before queryInventoryAsync, launchPurchaseFlow or consumeAsync are called; otherwise those throw
 * IllegalStateException, while checkPurchaseRemoveAds reports an error instead. Queries, consumes
 * and ownership checks run their binder calls on worker threads and return results to listeners
 * through post. A purchase starts in launchPurchaseFlow and ends when the host activity passes its
 * result to handleActivityResult. On both paths a purchase is accepted only after its data and
 * signature verify against the Base64 public key, and dispose unbinds the service and silences any
 * result still waiting to be delivered.
 */
package com.brilano.payment.utils;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.RemoteException;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.vending.billing.IInAppBillingService;

import org.json.JSONException;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.Signature;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Google Play in-app billing (API v3) through the Play Store's IInAppBillingService. Results of
 * the asynchronous calls come back on the main looper. A purchase is accepted only when its
 * signature verifies with the app's public key; a key that does not parse verifies nothing.
 */
public class IabHelper {
    private static final String TAG = "IabHelper";

    /**
     * Store response codes this class compares against; any other store code is passed through to
     * IabResult unchanged.
     */
    public static final int BILLING_RESPONSE_RESULT_OK = 0;
    public static final int BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE = 3;
    public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;

    /**
     * Negative codes made by this class itself, kept apart from the codes the store returns.
     */
    public static final int IABHELPER_REMOTE_EXCEPTION = -1001;
    public static final int IABHELPER_BAD_RESPONSE = -1002;
    public static final int IABHELPER_VERIFICATION_FAILED = -1003;
    public static final int IABHELPER_SEND_INTENT_FAILED = -1004;
    public static final int IABHELPER_USER_CANCELLED = -1005;
    public static final int IABHELPER_UNKNOWN_PURCHASE_RESPONSE = -1006;
    public static final int IABHELPER_MISSING_TOKEN = -1007;
    public static final int IABHELPER_UNKNOWN_ERROR = -1008;
    public static final int IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE = -1009;
    public static final int IABHELPER_INVALID_CONSUMPTION = -1010;
    public static final int IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE = -1011;

    /**
     * Item types sent to the store; subscriptions are queried only when setup found them
     * supported.
     */
    public static final String ITEM_TYPE_INAPP = "inapp";
    public static final String ITEM_TYPE_SUBS = "subs";

    /**
     * Keys of the Bundle and Intent extras that carry the response code, the purchase JSON and its
     * signature.
     */
    private static final String RESPONSE_CODE = "RESPONSE_CODE";
    private static final String INAPP_PURCHASE_DATA = "INAPP_PURCHASE_DATA";
    private static final String INAPP_DATA_SIGNATURE = "INAPP_DATA_SIGNATURE";

    /**
     * Application context, used for binding and for the package name passed on every store call.
     */
    private Context mContext;
    private String mSignatureBase64;
    /**
     * Main-looper handler through which post delivers every asynchronous result.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private boolean mDebugLog = false;

    /**
     * Set on connect and cleared on disconnect or dispose; service() turns a null value into a
     * RemoteException.
     */
    private IInAppBillingService mService;
    private ServiceConnection mServiceConn;
    /**
     * mSetupDone gates the public operations; mDisposed stops late service connections and queued
     * results from reaching listeners.
     */
    private boolean mSetupDone = false;
    private boolean mDisposed = false;
    /**
     * Filled in by setup; support for subscription updates implies support for subscriptions.
     */
    private boolean mSubscriptionsSupported = false;
    private boolean mSubscriptionUpdateSupported = false;

    // the purchase flow in progress
    private int mRequestCode;
    /**
     * Item type of the flow in progress, given to the Purchase built in handleActivityResult.
     */
    private String mPurchasingItemType;
    /**
     * Non-null only while a purchase flow waits for its result; handleActivityResult clears it so
     * each flow is reported once.
     */
    private OnIabPurchaseFinishedListener mPurchaseListener;

    public interface OnIabSetupFinishedListener {
        void onIabSetupFinished(IabResult result);
    }

    public interface QueryInventoryFinishedListener {
        void onQueryInventoryFinished(IabResult result, Inventory inv);
    }

    public interface OnIabPurchaseFinishedListener {
        void onIabPurchaseFinished(IabResult result, Purchase info);
    }

    public interface OnConsumeFinishedListener {
        void onConsumeFinished(Purchase purchase, IabResult result);
    }

    public interface OnCheckPurchaseRemoveAdsListener {
        void onCheckPurchaseFinished(IabResult result, Purchase info);
    }

    /**
     * Carries an IabResult out of the query helpers, so their callers report a single result for
     * the first error.
     */
    private static class Failure extends Exception {
        final IabResult result;

        Failure(int response, String message) {
            super(message);
            result = new IabResult(response, message);
        }
    }

    /**
     * The key is kept as Base64 and parsed at every verification, so a bad key fails each purchase
     * rather than the constructor.
     */
    public IabHelper(Context ctx, String base64PublicKey) {
        mContext = ctx.getApplicationContext();
        mSignatureBase64 = base64PublicKey;
    }

    public void enableDebugLogging(boolean enable) {
        mDebugLog = enable;
    }

    /**
     * Binds the Play Store's billing service and checks that it supports API v3. The listener
     * hears a failure when the store is missing or does not answer.
     */
    public void startSetup(final OnIabSetupFinishedListener listener) {
        if (mSetupDone)
            throw new IllegalStateException("IAB helper is already set up.");
        logDebug("Starting in-app billing setup.");
        ServiceConnection conn = new ServiceConnection() {
            @Override
            public void onServiceDisconnected(ComponentName name) {
                logDebug("Billing service disconnected.");
                // Later operations then fail in service() with a RemoteException, which is
                // reported as IABHELPER_REMOTE_EXCEPTION.
                mService = null;
            }

            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                // A connection that arrives after dispose is dropped, and the listener hears
                // nothing.
                if (mDisposed)
                    return;
                mService = IInAppBillingService.Stub.asInterface(service);
                if (mService == null) {
                    listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                            "Billing service unavailable on device."));
                    return;
                }
                String packageName = mContext.getPackageName();
                try {
                    // API 3 with in-app items is the minimum; any other answer fails setup with
                    // the store's own code.
                    int response = mService.isBillingSupported(3, packageName, ITEM_TYPE_INAPP);
                    if (response != BILLING_RESPONSE_RESULT_OK) {
                        listener.onIabSetupFinished(new IabResult(response, "Error checking for billing v3 support."));
                        return;
                    }
                    // API 5 subscription support is what launchPurchaseFlow needs to replace old
                    // SKUs; failing that, API 3 subscription support still allows plain
                    // subscription purchases and queries.
                    mSubscriptionUpdateSupported = mService.isBillingSupported(5, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    mSubscriptionsSupported = mSubscriptionUpdateSupported
                            || mService.isBillingSupported(3, packageName, ITEM_TYPE_SUBS) == BILLING_RESPONSE_RESULT_OK;
                    logDebug("Subscriptions " + (mSubscriptionsSupported ? "" : "NOT ") + "available.");
                    // Set only after every check has passed, so after any failed setup
                    // checkSetupDone throws and checkPurchaseRemoveAds refuses.
                    mSetupDone = true;
                } catch (RemoteException e) {
                    listener.onIabSetupFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                            "RemoteException while setting up in-app billing."));
                    return;
                }
                listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful."));
            }
        };

        // setPackage limits the bind to the Play Store package.
        Intent serviceIntent = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        serviceIntent.setPackage("com.android.vending");
        boolean bound;
        try {
            // A false result or a SecurityException both mean there is no store to bind, and this
            // is reported at once as billing unavailable; only a successful bind keeps the
            // connection for dispose to unbind.
            bound = mContext.bindService(serviceIntent, conn, Context.BIND_AUTO_CREATE);
        } catch (SecurityException e) {
            bound = false;
        }
        if (bound) {
            mServiceConn = conn;
        } else {
            listener.onIabSetupFinished(new IabResult(BILLING_RESPONSE_RESULT_BILLING_UNAVAILABLE,
                    "Billing service unavailable on device."));
        }
    }

    public void dispose() {
        logDebug("Disposing.");
        mSetupDone = false;
        // From here on, post drops queued results and a late onServiceConnected returns early;
        // with mSetupDone false, further operations throw.
        mDisposed = true;
        // Unbinds only what startSetup bound; a failed bind left mServiceConn null.
        if (mServiceConn != null)
            mContext.unbindService(mServiceConn);
        mServiceConn = null;
        mService = null;
        mPurchaseListener = null;
    }

    /**
     * Queries owned purchases and, with querySkuDetails, the details of the given products and of
     * the owned ones.
     */
    public void queryInventoryAsync(final boolean querySkuDetails, final List<String> moreItemSkus,
                                    final List<String> moreSubsSkus, final QueryInventoryFinishedListener listener) {
        checkSetupDone("queryInventory");
        // The binder calls block, so the query runs off the main thread and its result returns
        // through post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                Inventory inv = new Inventory();
                IabResult result;
                try {
                    // In-app purchases are queried first, so querySkuDetails can add details for
                    // the owned products too.
                    queryPurchases(inv, ITEM_TYPE_INAPP);
                    if (querySkuDetails)
                        querySkuDetails(inv, ITEM_TYPE_INAPP, moreItemSkus);
                    // Subscriptions are skipped entirely when setup did not find support for them.
                    if (mSubscriptionsSupported) {
                        queryPurchases(inv, ITEM_TYPE_SUBS);
                        if (querySkuDetails)
                            querySkuDetails(inv, ITEM_TYPE_SUBS, moreSubsSkus);
                    }
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
                } catch (Failure f) {
                    result = f.result;
                    // Any failure discards the partial inventory, so the listener gets null
                    // together with the error.
                    inv = null;
                }
                final IabResult fResult = result;
                final Inventory fInv = inv;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onQueryInventoryFinished(fResult, fInv);
                    }
                });
            }
        }, "iab-query").start();
    }

    /**
     * Starts the store's purchase screen; its result arrives through handleActivityResult. With
     * oldSkus, the subscription replaces those the user owns.
     */
    public void launchPurchaseFlow(Activity act, String sku, String itemType, List<String> oldSkus, int requestCode,
                                   OnIabPurchaseFinishedListener listener, String extraData) {
        checkSetupDone("launchPurchaseFlow");
        // Refused before the store is contacted; in this case the listener is called
        // synchronously, as it is for every early return below.
        if (ITEM_TYPE_SUBS.equals(itemType) && !mSubscriptionsSupported) {
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTIONS_NOT_AVAILABLE, "Subscriptions are not available."), null);
            return;
        }
        try {
            logDebug("Constructing buy intent for " + sku + ", item type: " + itemType);
            Bundle buyIntentBundle;
            // Without old SKUs this is a plain API 3 purchase; with them the API 5 replace call is
            // used, which setup must have found supported.
            if (oldSkus == null || oldSkus.isEmpty()) {
                buyIntentBundle = service().getBuyIntent(3, mContext.getPackageName(), sku, itemType, extraData);
            } else {
                if (!mSubscriptionUpdateSupported) {
                    listener.onIabPurchaseFinished(new IabResult(IABHELPER_SUBSCRIPTION_UPDATE_NOT_AVAILABLE,
                            "Subscription updates are not available."), null);
                    return;
                }
                buyIntentBundle = service().getBuyIntentToReplaceSkus(5, mContext.getPackageName(), oldSkus, sku, itemType, extraData);
            }
            // A bundle without a response code counts as OK (see getResponseCode).
            int response = getResponseCode(buyIntentBundle);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                listener.onIabPurchaseFinished(new IabResult(response, "Unable to buy item"), null);
                return;
            }
            // The store hands back the purchase screen as a PendingIntent under BUY_INTENT;
            // without it there is nothing to launch.
            PendingIntent pendingIntent = buyIntentBundle.getParcelable("BUY_INTENT");
            if (pendingIntent == null) {
                listener.onIabPurchaseFinished(new IabResult(IABHELPER_BAD_RESPONSE, "No buy intent from the store."), null);
                return;
            }
            // The flow state is stored just before launch, so handleActivityResult matches only
            // this request code; a newer launch overwrites an older one.
            mRequestCode = requestCode;
            mPurchaseListener = listener;
            mPurchasingItemType = itemType;
            act.startIntentSenderForResult(pendingIntent.getIntentSender(), requestCode, new Intent(), 0, 0, 0);
        } catch (IntentSender.SendIntentException e) {
            // Clearing the listener keeps handleActivityResult from reporting a flow that has
            // already failed here.
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_SEND_INTENT_FAILED, "Failed to send intent."), null);
        } catch (RemoteException e) {
            mPurchaseListener = null;
            listener.onIabPurchaseFinished(new IabResult(IABHELPER_REMOTE_EXCEPTION,
                    "Remote exception while starting purchase flow"), null);
        }
    }

    /**
     * Takes the result of the purchase screen. Returns false for any result that is not the
     * purchase flow's.
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Results with another request code, or that arrive after the flow was reported or
        // disposed, are left to the caller.
        if (requestCode != mRequestCode || mPurchaseListener == null)
            return false;
        OnIabPurchaseFinishedListener listener = mPurchaseListener;
        // Cleared before the checks, so each flow is reported exactly once whatever the outcome.
        mPurchaseListener = null;

        IabResult result;
        Purchase purchase = null;
        // Checks run from the outer result inward: cancel, other result codes, missing data, a
        // store error, missing fields, a bad signature, then bad JSON; only the path past all of
        // them yields a Purchase.
        if (resultCode == Activity.RESULT_CANCELED) {
            result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
        } else if (resultCode != Activity.RESULT_OK) {
            result = new IabResult(IABHELPER_UNKNOWN_PURCHASE_RESPONSE, "Unknown purchase response.");
        } else if (data == null) {
            result = new IabResult(IABHELPER_BAD_RESPONSE, "Null data in IAB result");
        } else {
            int response = getResponseCode(data.getExtras());
            String purchaseData = data.getStringExtra(INAPP_PURCHASE_DATA);
            String signature = data.getStringExtra(INAPP_DATA_SIGNATURE);
            if (response != BILLING_RESPONSE_RESULT_OK) {
                result = new IabResult(response, "Problem purchasing item.");
            } else if (purchaseData == null || signature == null) {
                result = new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB returned null purchaseData or dataSignature");
            } else if (!verifyPurchase(purchaseData, signature)) {
                result = new IabResult(IABHELPER_VERIFICATION_FAILED, "Signature verification failed.");
            } else {
                try {
                    // The item type recorded by launchPurchaseFlow is attached to the purchase.
                    purchase = new Purchase(mPurchasingItemType, purchaseData, signature);
                    result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Success");
                } catch (JSONException e) {
                    result = new IabResult(IABHELPER_BAD_RESPONSE, "Failed to parse purchase data.");
                }
            }
        }
        logDebug("Purchase result: " + result);
        listener.onIabPurchaseFinished(result, purchase);
        return true;
    }

    public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
        checkSetupDone("consume");
        // Runs on its own thread like the queries, and its result, including the validation
        // failures below, goes to the listener through post.
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                // Only in-app items can be consumed, and the store needs the purchase token; both
                // are checked before any binder call.
                if (!ITEM_TYPE_INAPP.equals(purchase.getItemType())) {
                    result = new IabResult(IABHELPER_INVALID_CONSUMPTION, "Items of type '" + purchase.getItemType() + "' can't be consumed.");
                } else if (TextUtils.isEmpty(purchase.getToken())) {
                    result = new IabResult(IABHELPER_MISSING_TOKEN, "PurchaseInfo is missing token for sku: " + purchase.getSku());
                } else {
                    try {
                        int response = service().consumePurchase(3, mContext.getPackageName(), purchase.getToken());
                        // Any store code other than OK goes back to the listener unchanged.
                        if (response == BILLING_RESPONSE_RESULT_OK)
                            result = new IabResult(response, "Successful consume of sku " + purchase.getSku());
                        else
                            result = new IabResult(response, "Error consuming sku " + purchase.getSku());
                    } catch (RemoteException e) {
                        result = new IabResult(IABHELPER_REMOTE_EXCEPTION, "Remote exception while consuming sku " + purchase.getSku());
                    }
                }
                final IabResult fResult = result;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onConsumeFinished(purchase, fResult);
                    }
                });
            }
        }, "iab-consume").start();
    }

    /**
     * Reports whether the user owns sku: success with its purchase, or ITEM_NOT_OWNED with null.
     */
    public void checkPurchaseRemoveAds(final String sku, final OnCheckPurchaseRemoveAdsListener listener) {
        // Unlike the other operations, an unfinished setup is reported to the listener at once
        // instead of thrown.
        if (!mSetupDone) {
            listener.onCheckPurchaseFinished(new IabResult(IABHELPER_UNKNOWN_ERROR, "IAB helper is not set up."), null);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                IabResult result;
                Purchase owned = null;
                try {
                    Inventory inv = new Inventory();
                    queryPurchases(inv, ITEM_TYPE_INAPP);
                    if (mSubscriptionsSupported)
                        queryPurchases(inv, ITEM_TYPE_SUBS);
                    // When several purchases share the SKU, the last one listed wins.
                    for (Purchase p : inv.getAllPurchases()) {
                        if (p.getSku().equals(sku))
                            owned = p;
                    }
                    // Not owned is reported with the store's ITEM_NOT_OWNED code rather than with
                    // one of this class's failure codes.
                    if (owned != null)
                        result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Purchase found: " + sku);
                    else
                        result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Purchase not found: " + sku);
                } catch (Failure f) {
                    result = f.result;
                }
                final IabResult fResult = result;
                final Purchase fOwned = owned;
                post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onCheckPurchaseFinished(fResult, fOwned);
                    }
                });
            }
        }, "iab-check").start();
    }

    // Adds the owned purchases of itemType whose signature verifies.
    private void queryPurchases(Inventory inv, String itemType) throws Failure {
        // A null token asks for the first page; each response may carry a continuation token for
        // the next one, and the loop stops when the token is empty or missing.
        String continueToken = null;
        try {
            do {
                Bundle owned = service().getPurchases(3, mContext.getPackageName(), itemType, continueToken);
                int response = getResponseCode(owned);
                if (response != BILLING_RESPONSE_RESULT_OK)
                    throw new Failure(response, "Error refreshing inventory (querying owned items).");
                ArrayList<String> dataList = owned.getStringArrayList("INAPP_PURCHASE_DATA_LIST");
                ArrayList<String> signatureList = owned.getStringArrayList("INAPP_DATA_SIGNATURE_LIST");
                // Signatures are read by index, so a list shorter than the data would leave
                // purchases without a signature.
                if (dataList == null || signatureList == null || signatureList.size() < dataList.size())
                    throw new Failure(IABHELPER_BAD_RESPONSE, "Bundle returned from getPurchases() doesn't contain required fields.");
                for (int i = 0; i < dataList.size(); ++i) {
                    // Unverified entries are logged and skipped rather than failing the whole
                    // query, so one bad purchase does not hide the others.
                    if (!verifyPurchase(dataList.get(i), signatureList.get(i))) {
                        Log.w(TAG, "Purchase signature verification FAILED, purchase skipped.");
                        continue;
                    }
                    // Purchase JSON that does not parse ends the whole query as
                    // IABHELPER_BAD_RESPONSE.
                    inv.addPurchase(new Purchase(itemType, dataList.get(i), signatureList.get(i)));
                }
                // The next page's token; an absent key ends the loop.
                continueToken = owned.getString("INAPP_CONTINUATION_TOKEN");
            } while (!TextUtils.isEmpty(continueToken));
        } catch (RemoteException e) {
            throw new Failure(IABHELPER_REMOTE_EXCEPTION, "Remote exception while refreshing inventory.");
        } catch (JSONException e) {
            throw new Failure(IABHELPER_BAD_RESPONSE, "Error parsing JSON response while refreshing inventory.");
        }
    }

    // Adds the details of moreSkus and of the owned products of itemType; the store takes 20 per call.
    private void querySkuDetails(Inventory inv, String itemType, List<String> moreSkus) throws Failure {
        // Owned products of this type are listed first, then moreSkus without duplicates; for
        // example, owned [a] plus moreSkus [a, b] queries [a, b].
        ArrayList<String> skus = new ArrayList<String>();
        for (Purchase p : inv.getAllPurchases()) {
            if (itemType.equals(p.getItemType()))
                skus.add(p.getSku());
        }
        if (moreSkus != null) {
            for (String sku : moreSkus) {
                if (!skus.contains(sku))
                    skus.add(sku);
            }
        }
        try {
            // Sends batches of at most 20; for example, 45 SKUs go out as indices 0 to 19, 20 to
            // 39 and 40 to 44 in three calls, and an empty list makes no call.
            for (int start = 0; start < skus.size(); start += 20) {
                Bundle query = new Bundle();
                // The sublist is copied because the Bundle takes an ArrayList.
                query.putStringArrayList("ITEM_ID_LIST", new ArrayList<String>(skus.subList(start, Math.min(start + 20, skus.size()))));
                Bundle details = service().getSkuDetails(3, mContext.getPackageName(), itemType, query);
                ArrayList<String> detailsList = details.getStringArrayList("DETAILS_LIST");
                // A missing details list is an error; if the bundle's code still reads OK, the
                // failure is reported as a bad response instead.
                if (detailsList == null) {
                    int response = getResponseCode(details);
                    throw new Failure(response != BILLING_RESPONSE_RESULT_OK ? response : IABHELPER_BAD_RESPONSE,
                            "Error getting sku details.");
                }
                for (String json : detailsList)
                    inv.addSkuDetails(new SkuDetails(itemType, json));
            }
        } catch (RemoteException e) {
            throw new Failure(IABHELPER_REMOTE_EXCEPTION, "Remote exception while querying sku details.");
        } catch (JSONException e) {
            throw new Failure(IABHELPER_BAD_RESPONSE, "Error parsing sku details.");
        }
    }

    private boolean verifyPurchase(String signedData, String signature) {
        // An empty data string, signature or key rejects the purchase before any parsing.
        if (TextUtils.isEmpty(signedData) || TextUtils.isEmpty(signature) || TextUtils.isEmpty(mSignatureBase64))
            return false;
        try {
            // The key is decoded as an X.509-encoded RSA public key, and the signature is checked
            // as SHA1withRSA over the UTF-8 bytes of the purchase JSON exactly as received.
            byte[] keyBytes = Base64.decode(mSignatureBase64, Base64.DEFAULT);
            PublicKey key = KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
            Signature sig = Signature.getInstance("SHA1withRSA");
            sig.initVerify(key);
            sig.update(signedData.getBytes("UTF-8"));
            // verify returns false for a mismatched signature; malformed Base64 or a bad key
            // throws and lands in the catch.
            return sig.verify(Base64.decode(signature, Base64.DEFAULT));
        } catch (Exception e) {
            // a key or signature that does not parse verifies nothing
            Log.e(TAG, "Signature verification failed: " + e);
            return false;
        }
    }

    private IInAppBillingService service() throws RemoteException {
        // Read once into a local, so a disconnect cannot null it between the check and the return.
        IInAppBillingService service = mService;
        if (service == null)
            throw new RemoteException("Billing service disconnected.");
        return service;
    }

    private static int getResponseCode(Bundle b) {
        // A missing code, including one from a null bundle, counts as OK; the number may come as
        // an Integer or a Long (a Long 7 gives 7), and any other type counts as a bad response.
        Object o = b == null ? null : b.get(RESPONSE_CODE);
        if (o == null)
            return BILLING_RESPONSE_RESULT_OK;
        if (o instanceof Integer)
            return (Integer) o;
        if (o instanceof Long)
            return (int) ((Long) o).longValue();
        return IABHELPER_BAD_RESPONSE;
    }

    private void checkSetupDone(String operation) {
        if (!mSetupDone)
            throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
    }

    // Delivers a result on the main looper, unless the helper was disposed meanwhile.
    private void post(final Runnable r) {
        // The disposal check runs on the main looper at delivery time, so a dispose after the
        // worker finishes but before delivery still suppresses the callback.
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                if (!mDisposed)
                    r.run();
            }
        });
    }

    private void logDebug(String msg) {
        if (mDebugLog)
            Log.d(TAG, msg);
    }
}
