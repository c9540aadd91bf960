/*
 * Shows a Facebook native ad in a full-screen activity, using the ad object from a static impl
 * that setImpl must supply before launch. Creation inflates the page, and displayNativeAd either
 * finishes at once when the impl, ad or cover image is missing, or builds the ad unit, fills its
 * texts and registers the clickable views with the SDK. Two layout listeners record the wrapper
 * and container sizes. Once both sizes are known, scaleAdContainer fits the container inside the
 * wrapper and restarts the pulsing hand animation. Destroying the activity reports the close to
 * the impl and clears it.
 */
package com.brilano.adv2;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.brilano.ad.ZenBlurImageView;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenLog;

import java.util.ArrayList;
import java.util.List;

public class FacebookNativeAdViewV2 extends Activity {

    private static String TAG = "FacebookNativeAdViewV2";
    /**
     * Static, so it is shared by every instance of the activity. onDestroy clears it, so a later
     * launch without a new setImpl call finishes immediately.
     */
    private static ZAdInterInstanceFacebookNativeAndroid m_impl = null;

    private RelativeLayout m_nativeAdLayout = null;
    /**
     * A value of -1 means that view has not been measured yet. scaleAdContainer waits until all
     * four sizes hold real values.
     */
    private int m_adWrapperWidth = -1;
    private int m_adWrapperHeight = -1;
    private int m_adContainerWidth = -1;
    private int m_adContainerHeight = -1;
    /**
     * Kept so the running animation can be cancelled before a new one starts and when the activity
     * is destroyed.
     */
    private AnimatorSet m_handAnim = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires the window feature to be requested before setContentView installs the
        // content.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.one_fb_native_ad_v2);

        displayNativeAd();
    }

    @Override
    protected void onDestroy() {
        // The close is reported once. Nulling the static afterwards stops a later activity from
        // reusing or closing the same impl again.
        if (null != m_impl) {
            m_impl.onClosed();
            m_impl = null;
        }
        if (null != m_handAnim) {
            m_handAnim.cancel();
        }
        super.onDestroy();
    }

    public static void setImpl(ZAdInterInstanceFacebookNativeAndroid impl) {
        m_impl = impl;
    }

    /**
     * The cover image is part of validity, so an ad without one never reaches the layout code.
     */
    private boolean isNativeAdValid() {
        return null != m_impl
                && null != m_impl.getNativeAd()
                && null != m_impl.getNativeAd().getAdCoverImage();
    }

    private void displayNativeAd() {
        if (!isNativeAdValid()) {
            ZenLog.print(TAG, "the activity will be destroyed 'cause the impl is null.");
            finish();
        } else {
            displayNativeAdImpl();
        }
    }

    private void displayNativeAdImpl() {
        NativeAd nativeAd = m_impl.getNativeAd();
        if (null == nativeAd) {
            ZenLog.print(TAG, "nativeAd is null");
            return;
        }

        final RelativeLayout nativeAdWrapper = (RelativeLayout) findViewById(R.id.native_ad_wrapper);
        if (null == nativeAdWrapper) {
            ZenLog.print(TAG, "nativeAdWrapper is null");
            return;
        }

        LayoutInflater inflater = LayoutInflater.from(this);
        // With attachToRoot set to false, inflate returns the unit's own RelativeLayout and still
        // applies the wrapper's layout params. The next lines add it to the wrapper explicitly.
        m_nativeAdLayout = (RelativeLayout) inflater.inflate(R.layout.one_fb_native_ad_unit_v2, nativeAdWrapper, false);
        final RelativeLayout nativeAdContainer = (RelativeLayout) m_nativeAdLayout.findViewById(R.id.native_ad_container);
        nativeAdWrapper.addView(m_nativeAdLayout);

        ImageView adCoverImageView = (ZenBlurImageView) m_nativeAdLayout.findViewById(R.id.native_ad_image);
        if (null == adCoverImageView) {
            ZenLog.print(TAG, "adCoverImageView is null");
            return;
        }
        // The blur image view is hidden here, and nothing in this class shows it again.
        adCoverImageView.setVisibility(View.INVISIBLE);
        NativeAdBase.Image adCoverImage = nativeAd.getAdCoverImage();
        if (adCoverImage == null) {
            ZenLog.print(TAG, "adCoverImage is null");
            return;
        }

        MediaView adCoverMediaView = (MediaView) m_nativeAdLayout.findViewById(R.id.native_ad_media_view);
        FrameLayout adChoicesFrameLayout = (FrameLayout) m_nativeAdLayout.findViewById(R.id.native_ad_choice_container);
        // Index 0 puts the AdChoices view first among the frame's children, so it is drawn beneath
        // any siblings.
        AdChoicesView adChoicesView = new AdChoicesView(this, nativeAd, true);
        adChoicesFrameLayout.addView(adChoicesView, 0);
        AdIconView adIconImageView = (AdIconView) m_nativeAdLayout.findViewById(R.id.native_ad_icon);

        TextView adTitleTextView = (TextView) m_nativeAdLayout.findViewById(R.id.native_ad_title);
        String adTitle = nativeAd.getAdvertiserName();
        adTitleTextView.setText(adTitle);
        TextView adSubTitleTextView = (TextView) m_nativeAdLayout.findViewById(R.id.native_ad_sub_title);
        String adSubTitle = nativeAd.getAdHeadline();
        adSubTitleTextView.setText(adSubTitle);
        TextView adCallToActionTextView = (TextView) m_nativeAdLayout.findViewById(R.id.native_ad_action_text);
        String adCallToActionText = nativeAd.getAdCallToAction();
        adCallToActionTextView.setText(adCallToActionText);

        // Only the media view, icon and CTA button are passed as clickable. The title, subtitle
        // and action text do not trigger the ad click themselves.
        List<View> clickableViews = new ArrayList<View>();
        ImageButton ctaButton = (ImageButton) m_nativeAdLayout.findViewById(R.id.native_ad_cta_button);
        clickableViews.add(adCoverMediaView);
        clickableViews.add(adIconImageView);
        clickableViews.add(ctaButton);

        // Binds the whole unit for impression and click handling. The media and icon views receive
        // the matching ad assets.
        nativeAd.registerViewForInteraction(m_nativeAdLayout,
                adCoverMediaView, // This is the Ad's cover image (media) asset
                adIconImageView, // This is the Ad's icon
                clickableViews);

        // The close button is looked up in the activity layout, not in the ad unit. finish() leads
        // to onDestroy, which notifies the impl.
        ImageButton closeButton = (ImageButton) findViewById(R.id.native_ad_close_button);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // Either listener may fire first. Each stores its own size and calls scaleAdContainer,
        // which returns until the other listener has also run. Neither listener is removed, so
        // every later layout pass rescales the container and restarts the hand animation.
        nativeAdWrapper.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_adWrapperWidth = nativeAdWrapper.getWidth();
                m_adWrapperHeight = nativeAdWrapper.getHeight();
                scaleAdContainer(nativeAdContainer);
            }
        });

        nativeAdContainer.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                m_adContainerWidth = nativeAdContainer.getWidth();
                m_adContainerHeight = nativeAdContainer.getHeight();
                scaleAdContainer(nativeAdContainer);
            }
        });
    }

    private void playHandAnim() {
        // The hand view is made visible on every call, so it appears only after the first
        // successful scale.
        final ImageView ctaHandImageView = (ImageView) m_nativeAdLayout.findViewById(R.id.native_ad_cta_hand);
        ctaHandImageView.setVisibility(View.VISIBLE);
        // The hand shrinks to 0.6 and grows back within one second, repeating until the next
        // layout pass or onDestroy. X and Y share keyframes, so its proportions never change.
        if (null != m_handAnim) {
            // Cancelling first keeps a single animator set on the view when layout passes call
            // this repeatedly.
            m_handAnim.cancel();
        }
        ObjectAnimator oaScaleX = ObjectAnimator.ofFloat(ctaHandImageView, "scaleX", 1.0f, 0.9f, 0.6f, 0.7f, 1.0f);
        oaScaleX.setDuration(1000);
        oaScaleX.setRepeatCount(ObjectAnimator.INFINITE);
        ObjectAnimator oaScaleY = ObjectAnimator.ofFloat(ctaHandImageView, "scaleY", 1.0f, 0.9f, 0.6f, 0.7f, 1.0f);
        oaScaleY.setDuration(1000);
        oaScaleY.setRepeatCount(ObjectAnimator.INFINITE);
        AnimatorSet scale = new AnimatorSet();
        scale.play(oaScaleX).with(oaScaleY);
        scale.start();
        m_handAnim = scale;
    }

    private void scaleAdContainer(final RelativeLayout nativeAdContainer) {
        if (m_adWrapperWidth == -1 || m_adWrapperHeight == -1 || m_adContainerWidth == -1 || m_adContainerHeight == -1) {
            return;
        }
        // For a 1080x1920 wrapper and a 720x1600 container, scaleX is 1.5 and scaleY is 1.2. The
        // smaller value, 1.2, is applied to both axes, so the container fills the height and keeps
        // its aspect ratio. A container width of 0 makes scaleX Infinity, and Math.min then takes
        // scaleY.
        float scaleX = (float)m_adWrapperWidth / m_adContainerWidth;
        float scaleY = (float)m_adWrapperHeight / m_adContainerHeight;
        float scale = Math.min(scaleX, scaleY);
        nativeAdContainer.setScaleX(scale);
        nativeAdContainer.setScaleY(scale);
        playHandAnim();
    }

    /**
     * Installs a fresh content view and rebuilds the ad in it. The four size fields keep their old
     * values. The first new listener therefore scales against one stale size, and the second
     * listener corrects it.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        setContentView(R.layout.one_fb_native_ad_v2);

        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            ZenLog.print(TAG, "orientation changed to landscape");
        } else if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            ZenLog.print(TAG, "orientation changed to portrait");
        }

        displayNativeAd();
    }
}
