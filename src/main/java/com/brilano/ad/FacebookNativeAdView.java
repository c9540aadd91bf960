package com.brilano.ad;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

/**
 * Full-screen activity that shows every Facebook native ad the static listener hands out, one
 * below the other. setListener must be called before the activity starts, otherwise it finishes
 * at once.
 */
public class FacebookNativeAdView extends Activity {
	private static final String TAG = "FacebookNativeAdView";
	private static FacebookNativeAdViewListener m_nextListener = null;

	// Taken from the static one in onCreate, so a later setListener cannot change whom this view
	// reports its close to.
	private FacebookNativeAdViewListener m_listener = null;
	private ArrayList<FacebookNativeAdData> m_adData = new ArrayList<FacebookNativeAdData>();

	public static void setListener(FacebookNativeAdViewListener listener) {
		m_nextListener = listener;
	}

	protected FacebookNativeAdViewListener takeListener() {
		FacebookNativeAdViewListener listener = m_nextListener;
		m_nextListener = null;
		return listener;
	}

	protected int getMaxAdNum() {
		return Integer.MAX_VALUE;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.one_fb_native_ad_v2);

		m_listener = takeListener();
		if (null != m_listener) {
			for (FacebookNativeAdData data : m_listener.getNativeAdData()) {
				if (m_adData.size() < getMaxAdNum() && null != data.getNativeAd()) {
					m_adData.add(data);
				}
			}
		}
		if (m_adData.isEmpty()) {
			ZenLog.print(TAG, "the activity will be destroyed 'cause there is no native ad to show.");
			finish();
			return;
		}
		displayNativeAds();
	}

	@Override
	protected void onDestroy() {
		// The channel reports the finished show first, then each placement is told its ad is gone,
		// and the flag both of them read is cleared last.
		if (null != m_listener) {
			m_listener.onViewClosed();
			for (FacebookNativeAdData data : m_adData) {
				data.getListener().destroy();
			}
			m_listener.unsetFlag();
			m_listener = null;
		}
		super.onDestroy();
	}

	private void displayNativeAds() {
		RelativeLayout nativeAdWrapper = (RelativeLayout) findViewById(R.id.native_ad_wrapper);
		LinearLayout adList = new LinearLayout(this);
		adList.setOrientation(LinearLayout.VERTICAL);
		nativeAdWrapper.addView(adList, new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

		long now = System.currentTimeMillis();
		boolean smallClickableArea = ZenAdManager.getInstance().getSmallClickableAreaForFacebookNativeAd();
		LayoutInflater inflater = LayoutInflater.from(this);
		for (FacebookNativeAdData data : m_adData) {
			NativeAd nativeAd = data.getNativeAd();
			// A timestamp of 0 means the owner does not time its ads.
			if (data.getEndCacheTimestamp() > 0) {
				ZenAdUtils.doOnShowAd(nativeAd.getPlacementId(), (int) (now - data.getEndCacheTimestamp()));
			}
			View adLayout = inflater.inflate(R.layout.one_fb_native_ad_unit_v2, adList, false);
			adList.addView(adLayout, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1.0f));
			displayNativeAd(adLayout, nativeAd, smallClickableArea);
		}

		ImageButton closeButton = (ImageButton) findViewById(R.id.native_ad_close_button);
		closeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	private void displayNativeAd(View adLayout, NativeAd nativeAd, boolean smallClickableArea) {
		// The cover is drawn by the media view.
		adLayout.findViewById(R.id.native_ad_image).setVisibility(View.INVISIBLE);
		MediaView adCoverMediaView = (MediaView) adLayout.findViewById(R.id.native_ad_media_view);
		AdIconView adIconView = (AdIconView) adLayout.findViewById(R.id.native_ad_icon);
		FrameLayout adChoicesFrameLayout = (FrameLayout) adLayout.findViewById(R.id.native_ad_choice_container);
		adChoicesFrameLayout.addView(new AdChoicesView(this, nativeAd, true), 0);

		((TextView) adLayout.findViewById(R.id.native_ad_title)).setText(nativeAd.getAdvertiserName());
		((TextView) adLayout.findViewById(R.id.native_ad_sub_title)).setText(nativeAd.getAdHeadline());
		((TextView) adLayout.findViewById(R.id.native_ad_action_text)).setText(nativeAd.getAdCallToAction());

		if (smallClickableArea) {
			// As in FacebookNativeAdViewV2: only the media view, the icon and the call-to-action
			// button take clicks; otherwise the whole ad does.
			List<View> clickableViews = new ArrayList<View>();
			clickableViews.add(adCoverMediaView);
			clickableViews.add(adIconView);
			clickableViews.add(adLayout.findViewById(R.id.native_ad_cta_button));
			nativeAd.registerViewForInteraction(adLayout, adCoverMediaView, adIconView, clickableViews);
		} else {
			nativeAd.registerViewForInteraction(adLayout, adCoverMediaView, adIconView);
		}
	}
}
