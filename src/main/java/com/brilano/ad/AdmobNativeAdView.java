package com.brilano.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.torreno.ad.AdmobNativeInterstitialViewController;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;

/**
 * Full-screen activity that shows the AdMob native ad of the static controller. setController must
 * be called before the activity starts, otherwise the activity finishes at once.
 */
public class AdmobNativeAdView extends Activity {
	private static final String TAG = "AdmobNativeAdView";
	private static AdmobNativeInterstitialViewController m_controller = null;

	public static void setController(AdmobNativeInterstitialViewController controller) {
		m_controller = controller;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		if (null == m_controller || !displayNativeAd(this, m_controller.getAppInstallAd(), m_controller.getContentAd())) {
			ZenLog.print(TAG, "the activity will be destroyed 'cause the controller or its ad is null.");
			finish();
		}
	}

	@Override
	protected void onDestroy() {
		// Reports the close once per controller, then drops it so a second destroy reports nothing.
		if (null != m_controller) {
			m_controller.onClosed();
			m_controller = null;
		}
		super.onDestroy();
	}

	/**
	 * Shows the app-install ad, or else the content ad, in the admob_native_ad layout inside the SDK's
	 * view of that ad, which makes a tap on the texts the ad's click, with a close button that
	 * finishes the activity. Returns false when both are null.
	 */
	public static boolean displayNativeAd(final Activity activity, NativeAppInstallAd appInstallAd, NativeContentAd contentAd) {
		CharSequence headline;
		CharSequence body;
		CharSequence callToAction;
		if (null != appInstallAd) {
			headline = appInstallAd.getHeadline();
			body = appInstallAd.getBody();
			callToAction = appInstallAd.getCallToAction();
			NativeAppInstallAdView adView = new NativeAppInstallAdView(activity);
			activity.setContentView(adView);
			activity.getLayoutInflater().inflate(R.layout.admob_native_ad, adView);
			adView.setHeadlineView(activity.findViewById(R.id.admob_native_ad_headline));
			adView.setBodyView(activity.findViewById(R.id.admob_native_ad_body));
			adView.setCallToActionView(activity.findViewById(R.id.admob_native_ad_call_to_action));
			adView.setNativeAd(appInstallAd);
		} else if (null != contentAd) {
			headline = contentAd.getHeadline();
			body = contentAd.getBody();
			callToAction = contentAd.getCallToAction();
			NativeContentAdView adView = new NativeContentAdView(activity);
			activity.setContentView(adView);
			activity.getLayoutInflater().inflate(R.layout.admob_native_ad, adView);
			adView.setHeadlineView(activity.findViewById(R.id.admob_native_ad_headline));
			adView.setBodyView(activity.findViewById(R.id.admob_native_ad_body));
			adView.setCallToActionView(activity.findViewById(R.id.admob_native_ad_call_to_action));
			adView.setNativeAd(contentAd);
		} else {
			return false;
		}

		((TextView) activity.findViewById(R.id.admob_native_ad_headline)).setText(headline);
		((TextView) activity.findViewById(R.id.admob_native_ad_body)).setText(body);
		((TextView) activity.findViewById(R.id.admob_native_ad_call_to_action)).setText(callToAction);
		activity.findViewById(R.id.admob_native_ad_close_button).setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.finish();
			}
		});
		return true;
	}
}
