/*
 * Tests the Google Play payment channel by calling ZenSDKJNIBridge's payment methods and reading
 * the ZenPaymentChannelManager callbacks recorded in GameCalls. start optionally binds
 * StoreStandIn as the billing service before the activity launches, and products added to it are
 * what the store answers with. Billing work runs on threads named with the "iab-" prefix, so
 * settle polls until they end and the main looper is idle, and take returns the calls so far and
 * clears them. Each test must call start, since tearDown destroys the controller it creates, then
 * settles so late billing answers don't spill into the next test.
 */
package com.brilano.payment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;

import com.android.vending.billing.StoreStandIn;
import com.brilano.zensdk.ZenSDKJNIBridge;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** In-app purchases through the Google Play channel, with the stand-in store bound and with none. */
@RunWith(RobolectricTestRunner.class)
public class PaymentTest {
	/**
	 * Prefix of every payment callback recorded in GameCalls.
	 */
	private static final String PAY = "ZenPaymentChannelManager.";
	private ActivityController<SolitaireJS> controller;

	@Before
	public void setUp() {
		// The recorded calls and the store's products are static, so both are cleared before each
		// test.
		GameCalls.clear();
		StoreStandIn.clearProducts();
	}

	@After
	public void tearDown() {
		controller.pause().stop().destroy();
		settle();
	}

	// Starts the app, with the stand-in store bound for the IabHelper's bind intent if store is set.
	private void start(boolean store) {
		if (store) {
			// The action and package the billing helper binds to; Robolectric hands StoreStandIn
			// to any bind with this intent.
			Intent bind = new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending");
			shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(bind,
					new ComponentName("com.android.vending", "InAppBillingService"), new StoreStandIn(RuntimeEnvironment.getApplication()));
		}
		controller = Robolectric.buildActivity(SolitaireJS.class).setup();
		settle();
		GameCalls.clear();
	}

	// Runs the main looper until the billing threads have answered and nothing is left to run.
	private static void settle() {
		while (true) {
			ShadowLooper.idleMainLooper();
			boolean busy = false;
			// Any live thread named with the "iab-" prefix means a billing answer may still be
			// posted to the main looper.
			for (Thread t : Thread.getAllStackTraces().keySet())
				busy |= t.isAlive() && t.getName().startsWith("iab-");
			if (!busy && shadowOf(Looper.getMainLooper()).isIdle())
				return;
			// The loop has no time limit: a billing thread that never ends blocks the test here.
			try { Thread.sleep(10); } catch (InterruptedException e) { throw new RuntimeException(e); }
		}
	}

	// The calls that reached the game since the last take.
	private static List<String> take() {
		settle();
		List<String> calls = new ArrayList<String>(GameCalls.calls);
		GameCalls.clear();
		return calls;
	}

	private void receiveProducts(String... skus) {
		// Each SKU is an in-app product priced $0.99, with title and description built from its
		// id.
		for (String sku : skus)
			StoreStandIn.addProduct(sku, "inapp", sku + " title", "$0.99", sku + " desc");
		// Querying first loads the SKUs into the channel, and take drops the product list sent, so
		// later assertions see only their own calls.
		ZenSDKJNIBridge.GetProductsInfoV1(skus);
		take();
	}

	@Test
	public void getProductsInfoSendsStoreDetails() {
		start(true);
		StoreStandIn.addProduct("a", "inapp", "Gems", "$0.99", "10 gems");
		StoreStandIn.addProduct("b", "subs", "VIP", "$4.99", "monthly");
		// "c" is unknown to the store, so the list holds only a and b; the second call is the
		// subscription list.
		ZenSDKJNIBridge.GetProductsInfo("[\"a\",\"b\",\"c\"]");
		List<String> calls = take();
		assertEquals(2, calls.size());
		assertTrue(calls.get(0), calls.get(0).startsWith(PAY + "NativeOnGetProductList(["));
		assertTrue(calls.get(0), calls.get(0).contains("{\"productId\":\"a\",\"title\":\"Gems\",\"description\":\"10 gems\",\"price\":\"$0.99\"}"));
		assertTrue(calls.get(0), calls.get(0).contains("{\"productId\":\"b\",\"title\":\"VIP\",\"description\":\"monthly\",\"price\":\"$4.99\"}"));
		// nothing owned: no receipts are sent, the subscriptions as empty
		assertEquals(PAY + "NativeOnGetSubscriptionList([])", calls.get(1));

		ZenSDKJNIBridge.GetProductsInfoV1(new String[] {"a"});
		assertEquals(PAY + "NativeOnGetProductList([{\"productId\":\"a\",\"title\":\"Gems\",\"description\":\"10 gems\",\"price\":\"$0.99\"}])", take().get(0));

		// The JSON lacks its closing bracket, so nothing reaches the game.
		ZenSDKJNIBridge.GetProductsInfo("[\"a\"");
		assertEquals(Arrays.asList(), take());
	}

	@Test
	public void purchaseReportsCancelUnknownSkuAndNoProducts() {
		start(true);
		// No products have been queried yet, so the purchase fails at once with code 1.
		ZenSDKJNIBridge.Purchase("a");
		assertEquals(Arrays.asList(PAY + "NativeDidCompletedTransaction(1, {\"failReason\":\"no available SKU\"})"), take());

		receiveProducts("a");
		ZenSDKJNIBridge.Purchase("a");
		settle();
		ShadowActivity activity = shadowOf(controller.get());
		// Delivering RESULT_CANCELED for the purchase's request code acts as the user backing out;
		// the channel answers with code 2 and the helper's -1005 message.
		activity.callOnActivityResult(activity.getLastIntentSenderRequest().requestCode, Activity.RESULT_CANCELED, null);
		assertEquals(Arrays.asList(PAY + "NativeDidCompletedTransaction(2, {\"failReason\":\"User canceled. (response: -1005)\"})"), take());

		// An unknown SKU after a query fails with code 1 and shows a toast.
		ZenSDKJNIBridge.PurchaseV1("zzz");
		List<String> calls = take();
		assertTrue(calls.toString(), calls.size() == 1 && calls.get(0).startsWith(PAY + "NativeDidCompletedTransaction(1, {\"failReason\":"));
		assertEquals("Please retry in a few seconds.", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void consumeOfUnownedIdFails() {
		start(true);
		receiveProducts("a");
		// Consuming an order id the store does not hold reports failure code 1.
		ZenSDKJNIBridge.Consume("GPA.0000-0000");
		assertEquals(Arrays.asList(PAY + "NativeOnConsumeTransaction(1)"), take());
	}

	@Test
	public void checkPurchaseRemoveAdsReportsNotOwned() {
		start(true);
		ZenSDKJNIBridge.CheckPurchaseRemoveAds("remove_ads");
		// Before a product query the check answers remove_ads_error; after one, the store's reply
		// (response 8) is passed on.
		assertEquals(Arrays.asList(PAY + "NativeDidCheckPurchaseRemoveAds(1, {\"info\":\"remove_ads_error\"})"), take());

		receiveProducts("remove_ads");
		ZenSDKJNIBridge.CheckPurchaseRemoveAds("remove_ads");
		assertEquals(Arrays.asList(PAY + "NativeDidCheckPurchaseRemoveAds(1, {\"info\":\"Purchase not found: remove_ads (response: 8)\"})"), take());
	}

	@Test
	public void getUnverifiedReceiptListReportsOwnedUnconsumed() {
		start(true);
		receiveProducts("a");
		ZenSDKJNIBridge.GetUnverifiedReceiptList();
		// the store owns nothing (and no purchase passes the placeholder key), so no receipt is sent
		assertEquals(Arrays.asList(), take());
	}

	@Test
	public void withoutStoreSetupFailsAndEachCallAnswersUnset() {
		start(false);
		// Without a bound store, queries send nothing, while purchase and check answer at once
		// with the same failures as before any query.
		ZenSDKJNIBridge.GetProductsInfo("[\"a\"]");
		ZenSDKJNIBridge.GetUnverifiedReceiptList();
		assertEquals(Arrays.asList(), take());
		ZenSDKJNIBridge.Purchase("a");
		ZenSDKJNIBridge.CheckPurchaseRemoveAds("remove_ads");
		assertEquals(Arrays.asList(PAY + "NativeDidCompletedTransaction(1, {\"failReason\":\"no available SKU\"})",
				PAY + "NativeDidCheckPurchaseRemoveAds(1, {\"info\":\"remove_ads_error\"})"), take());
	}
}
