// Stand-in for the game's native side of ZenPaymentChannelManager: calls into the game are recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.paymentsmall.ZenPaymentChannelManager;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenPaymentChannelManager.class)
public class ShadowZenPaymentChannelManager {
	@Implementation protected static void NativeDidCompletedTransaction(int result, String jsonData) { GameCalls.record("ZenPaymentChannelManager.NativeDidCompletedTransaction", result, jsonData); }
	@Implementation protected static void NativeOnGetProductList(String jsonData) { GameCalls.record("ZenPaymentChannelManager.NativeOnGetProductList", jsonData); }
	@Implementation protected static void NativeOnGetUnverifiedReceiptList(String jsonData) { GameCalls.record("ZenPaymentChannelManager.NativeOnGetUnverifiedReceiptList", jsonData); }
	@Implementation protected static void NativeOnConsumeTransaction(int result) { GameCalls.record("ZenPaymentChannelManager.NativeOnConsumeTransaction", result); }
	@Implementation protected static void NativeOnGetSubscriptionList(String jsonData) { GameCalls.record("ZenPaymentChannelManager.NativeOnGetSubscriptionList", jsonData); }
	@Implementation protected static void NativeDidCheckPurchaseRemoveAds(int result, String jsonData) { GameCalls.record("ZenPaymentChannelManager.NativeDidCheckPurchaseRemoveAds", result, jsonData); }
}
