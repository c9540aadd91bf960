/*
 * Callbacks a payment channel uses to report results; ZenPaymentChannelManager implements it and
 * forwards each report to native code. In that manager, result 0 means success and other values
 * mean failure.
 */
package com.brilano.paymentsmall;

import java.util.List;

public interface ZenPaymentListener
{
	void onPurchaseFinished(int result, ZenPaymentPurchaseData purchaseInfo, String subInfo);
	void onReceiveProducts(int result, List<ZenPaymentSkuData> products, String errorMsg);
	void onGetUnverifiedReceiptList(List<ZenPaymentPurchaseData> purchaseInfos, String errorMsg);
	void onConsume(int result, String errorMsg);
    void onCheckPurchaseFinished(int result, ZenPaymentPurchaseData purchaseInfo, String errorMsg);
    void onGetSubscriptionList(List<ZenPaymentPurchaseData> purchaseInfos, String errorMsg);
}
