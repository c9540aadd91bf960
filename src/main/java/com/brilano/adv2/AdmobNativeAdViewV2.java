package com.brilano.adv2;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.brilano.ad.AdmobNativeAdView;
import com.brilano.zensdk.ZenLog;

/**
 * Full-screen activity that shows the AdMob native ad held by the static impl, rendered like
 * AdmobNativeAdView. setImpl must be called before the activity starts, otherwise the activity
 * finishes at once.
 */
public class AdmobNativeAdViewV2 extends Activity {

    private static String TAG = "AdmobNativeAdViewV2";
    private static ZAdInterInstanceAdmobNativeAndroid m_impl = null;

    public static void setImpl(ZAdInterInstanceAdmobNativeAndroid impl) {
        m_impl = impl;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        if (null == m_impl || !AdmobNativeAdView.displayNativeAd(this, m_impl.getAppInstallAd(), m_impl.getContentAd())) {
            ZenLog.print(TAG, "the activity will be destroyed 'cause the impl or its ad is null.");
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        // Reports the close to the owner once per impl, then drops the reference.
        if (null != m_impl) {
            m_impl.onClosed();
            m_impl = null;
        }
        super.onDestroy();
    }
}
