/*
 * Shows a full-screen popup loading screen while a game loads, optionally filled with a Facebook
 * native ad, and closes it when a countdown ends. The constructor may request the ad, subject to a
 * request cap, then builds the popup and starts a loop that reruns countDown on the UI thread
 * every 100 ms. The countdown stops decrementing at zero and keeps polling until onLoadingDone
 * marks the game loaded, then onFinish notifies native code and tears down the ad and the window.
 * Once both the ad and the game are loaded a skip button appears and the remaining time is clamped
 * to 2 to 3 seconds. onOrientationChanged rebuilds the popup and re-binds the ad, and m_finished
 * stops the loop and blocks late ad callbacks.
 */
package com.brilano.ad.loading.fbnative;

import android.app.Activity;
import android.content.Context;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.AdIconView;
import com.facebook.ads.MediaView;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdBase;
import com.facebook.ads.NativeAdListener;
import com.brilano.ad.ZenAdManager;
import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenConstants;
import com.brilano.zensdk.ZenLog;
import com.brilano.zensdk.ZenMaxAdRequestManager;
import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenUtils;

import java.io.IOException;
import java.io.InputStream;

public class ZenFbNativeLoadingAd {
    private NativeAd m_nativeAd = null;
    private Activity m_activity = null;
    private PopupWindow m_window = null;

    private String m_placementId = null;
    private String m_skipText = null;
    /**
     * Both the duration and the time left are held in milliseconds.
     */
    private int m_duration = 0;
    private int m_millisUntilFinished = 0;

    private boolean m_needLoadAd = false;
    private boolean m_adLoaded = false;
    private boolean m_gameLoaded = false;

    private boolean m_finished = false;

    private ImageButton m_skipImageButton = null;
    private TextView m_skipButtonText = null;

    /**
     * Makes showNativeAd bind the ad to a window's views once; cleared whenever the window is torn
     * down.
     */
    private boolean m_haveNativeAdUiElementsBeenSet = false;
    private LinearLayout m_adPlaceholderLayout = null;
    private LinearLayout m_adLayout = null;
    private LinearLayout m_fbNativeAdChoicesLayout = null;
    private MediaView m_fbNativeAdView = null;
    private AdIconView m_fbNativeAdIconView = null;
    private TextView m_fbNativeAdTitleText = null;
    private TextView m_fbNativeAdBodyText = null;
    private TextView m_fbNativeAdSocialContextText = null;
    private TextView m_fbNativeAdCallToActionButtonText = null;
    private ImageButton m_fbNativeAdCallToActionImageButton = null;

    private ProgressBar m_fbnativeGameLoadingHint = null;

    final String AD_PLACEHOLDER_IMAGE = "native/fbnl_ad_placeholder.jpg";
    final String BACKGROUND_IMAGE_LAND = "native/fbnl_background_land.jpg";
    final String BACKGROUND_IMAGE_PORT = "native/fbnl_background_port.jpg";
    final String LOGO_BACKGROUND_LAND = "native/fbnl_logo_background_land.png";
    final String LOGO_BACKGROUND_PORT = "native/fbnl_logo_background_port.png";
    final String GAME_LOGO_IMAGE = "native/fbnl_game_logo.png";
    final String INSTALL_BUTTON_IMAGE = "native/fbnl_install_button.png";
    final String SKIP_BUTTON_IMAGE = "native/fbnl_skip_button.png";

    final int MSEC_PER_SEC = 1000;
    final int COUNT_DOWN_INTERVAL = 100;

    /**
     * The duration arrives in seconds: a value of 5 gives 5000 ms. The ad request starts before
     * the popup exists, but showNativeAd returns early if its views are not ready yet.
     */
    public ZenFbNativeLoadingAd(Activity activity,
            String placementId, String skipText, int duration, boolean needLoadAd)
    {
        m_activity = activity;
        m_placementId = placementId;
        m_skipText = skipText;
        m_duration = duration * MSEC_PER_SEC;
        m_millisUntilFinished = m_duration;
        m_needLoadAd = needLoadAd;

        // load fb native ad
        if (m_needLoadAd) {
            startLoadAd();
        }

        // init loading view
        showLoadingView();

        // init count down
        startCountDown();
    }

    public synchronized void setAdLoaded() {
        m_adLoaded = true;
    }

    private void startLoadAd() {
        // Checked against the Facebook channel's interstitial cap; when refused no NativeAd is
        // made, m_nativeAd stays null and the screen runs without an ad.
        boolean allowRequest = ZenMaxAdRequestManager.checkRequestAvailabilityAndUpdate(
                ZenConstants.getMaxAdRequestChannelFacebook(),
                ZenConstants.getMaxAdRequestAdInterstitial());
        if (!allowRequest) {
            ZenLog.print("ZenFbNativeLoadingAd", "the number of requests reached the limit");
            return;
        }

        m_nativeAd = new NativeAd(m_activity, m_placementId);
        m_nativeAd.setAdListener(new FbNativeLoadingAdListener());
        m_nativeAd.loadAd(NativeAdBase.MediaCacheFlag.ALL);
    }

    private void showLoadingView() { createLoadingView(); }

    private void startCountDown() { countDown(); }

    /**
     * Trace with 2 s: ticks at 2000, 1900, ... 100 each subtract 100, reaching exactly 0; at 0 it
     * ticks and polls every 100 ms without subtracting until the game is loaded. The negative
     * branch covers a starting duration below zero.
     */
    private void countDown() {
        if (m_finished) {
            return;
        }
        if (m_millisUntilFinished < 0) {
            if (m_gameLoaded) {
                // go to next scene
                onFinish();
            } else {
                countDownImpl();
            }
        } else if (m_millisUntilFinished == 0) {
            onTick();
            if (m_gameLoaded) {
                // go to next scene
                onFinish();
            } else {
                countDownImpl();
            }
        } else {
            onTick();
            m_millisUntilFinished -= COUNT_DOWN_INTERVAL;
            countDownImpl();
        }
    }

    private void countDownImpl() {
        // Each call schedules exactly one further countDown, so only one chain runs at a time.
        ZenSDK.AsyncRunOnUiThreadDelayed(new Runnable() {
            @Override
            public void run() {
                countDown();
            }
        }, COUNT_DOWN_INTERVAL);
    }

    private void onTick() {
        if (m_adLoaded && m_gameLoaded) {
            // Integer division shows whole seconds: 2900 ms shows the skip text followed by 2.
            // Text is only written once both loads are done, the same condition under which the
            // skip button is shown.
            m_skipButtonText.setText(m_skipText + " " + m_millisUntilFinished / MSEC_PER_SEC);
        }
    }

    private void onFinish() {
        // Set first so the pending countDown returns and a later onAdLoaded is ignored.
        m_finished = true;

        // inform
        informFbNativeLoadingAdDone();

        if (m_nativeAd != null) {
            m_nativeAd.destroy();
        }

        // destroy window
        if (m_window != null) {
            // Only torn down when a window exists; the manager is then asked to release this
            // loading ad.
            unsetViewElements();
            ZenAdManager.getInstance().destroyFbNativeLoadingAd();
        }
    }

    private void showNativeAd() {
        // Returns while the popup is missing, such as before createLoadingView finishes or after
        // teardown; a later onOrientationChanged tries again.
        if (m_window == null
                || m_skipImageButton == null || m_skipButtonText == null
                || m_adPlaceholderLayout == null || m_adLayout == null) {
            return;
        }

        if (m_haveNativeAdUiElementsBeenSet) {
            return;
        }
        // Set before the work, so an IOException below leaves this window unbound rather than
        // retried.
        m_haveNativeAdUiElementsBeenSet = true;

        try {
            // show skip button
            if (m_gameLoaded) {
                // Covers the game finishing before the ad; in the other order onLoadingDone shows
                // the button.
                showSkipButton();
            }

            // ad choices
            AdChoicesView adChoicesView = new AdChoicesView(m_activity, m_nativeAd, true);
            m_fbNativeAdChoicesLayout.addView(adChoicesView, 0);

            // set text
            m_adPlaceholderLayout.setVisibility(View.INVISIBLE);
            m_adLayout.setVisibility(View.VISIBLE);
            m_fbNativeAdTitleText.setText(m_nativeAd.getAdvertiserName());
            m_fbNativeAdBodyText.setText(m_nativeAd.getAdBodyText());
            m_fbNativeAdSocialContextText.setText(m_nativeAd.getAdSocialContext());
            m_fbNativeAdCallToActionButtonText.setText(m_nativeAd.getAdCallToAction());

            // set image button
            setImageButton(m_fbNativeAdCallToActionImageButton, INSTALL_BUTTON_IMAGE);

            // register view for interaction
            m_nativeAd.registerViewForInteraction(m_fbNativeAdCallToActionImageButton, m_fbNativeAdView, m_fbNativeAdIconView);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * If the ad is not loaded yet, showNativeAd shows the skip button later; with no ad at all the
     * button never appears and the screen closes when time runs out.
     */
    public void onLoadingDone() {
        m_gameLoaded = true;
        if (m_adLoaded) {
            try {
                showSkipButton();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Reached from the skip button; ends the screen at once rather than waiting for the countdown.
     */
    private void closeSelf() {
        // inform and close self, once: the countdown stops on m_finished
        onFinish();
    }

    private void showSkipButton() throws IOException {
        // set skip button
        m_fbnativeGameLoadingHint.setVisibility(View.INVISIBLE);
        setImageButton(m_skipImageButton, SKIP_BUTTON_IMAGE);
        m_skipImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closeSelf();
            }
        });

        // If the countdown was already polling at 0, this raises it to 2000, so the screen stays
        // about two more seconds with the time shown.
        adjustCountDownTime();
    }

    private void adjustCountDownTime() {
        // 0 - 3
        if (m_millisUntilFinished > 3000) {
            m_millisUntilFinished = 3000;
        }

        // 2 - 3
        if (m_millisUntilFinished < 2000) {
            m_millisUntilFinished = 2000;
        }
    }

    /**
     * The layout is inflated again so it matches the new orientation; re-binding the ad also
     * re-shows the skip button and re-clamps the time when the game is loaded.
     */
    public void onOrientationChanged() {
        // re-create windw
        createLoadingView();

        // update new window
        if (m_adLoaded) {
            showNativeAd();
        }
    }

    /**
     * Tears down any previous popup first, then inflates the layout, loads asset images into it
     * and stores the view references the other methods use. Any exception is caught and printed.
     */
    private void createLoadingView() {
        // unset view if the window is not null
        if (m_window != null) {
            unsetViewElements();
        }

        // create pop up window
        try {
            LayoutInflater layoutInflater = (LayoutInflater)m_activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View layout = layoutInflater.inflate(R.layout.fbnative_loading_ad,
                    (ViewGroup)m_activity.findViewById(R.id.fbnative_loading_ad));
            ZenUtils.setViewSystemUiVisibility(layout);

            // background
            LinearLayout portBackgroundLayout =
                    (LinearLayout)layout.findViewById(R.id.fbnative_loading_ad_background_port);
            LinearLayout landBackgroundLayout =
                    (LinearLayout)layout.findViewById(R.id.fbnative_loading_ad_background_land);
            // Both orientation backgrounds are set; either is skipped when its view is absent from
            // the layout.
            setLinearLayoutBackground(portBackgroundLayout, BACKGROUND_IMAGE_PORT);
            setLinearLayoutBackground(landBackgroundLayout, BACKGROUND_IMAGE_LAND);

            // skip button
            m_skipImageButton = (ImageButton)layout.findViewById(R.id.fbnative_skip_imagebutton);
            m_skipButtonText = (TextView)layout.findViewById(R.id.fbnative_skip_button_text);

            // adplaceholder
            m_adPlaceholderLayout = (LinearLayout)layout.findViewById(R.id.fbnative_adplcaeholder);
            m_adLayout = (LinearLayout)layout.findViewById(R.id.fbnative_ad);
            // The placeholder is shown and the ad area hidden until showNativeAd swaps them.
            m_adPlaceholderLayout.setVisibility(View.VISIBLE);
            m_adLayout.setVisibility(View.INVISIBLE);
            ImageView adPlaceholderImage = (ImageView)layout.findViewById(R.id.fbnative_adplcaeholder_image);
            setImageView(adPlaceholderImage, AD_PLACEHOLDER_IMAGE);

            // ad
            m_fbNativeAdChoicesLayout = (LinearLayout)layout.findViewById(R.id.fbnative_ad_choices_view);
            m_fbNativeAdView = (MediaView)layout.findViewById(R.id.fbnative_ad_view);
            m_fbNativeAdIconView = (AdIconView)layout.findViewById(R.id.fbnative_ad_icon_view);
            m_fbNativeAdTitleText = (TextView)layout.findViewById(R.id.fbnative_ad_title_label);
            m_fbNativeAdBodyText = (TextView)layout.findViewById(R.id.fbnative_ad_body_label);
            m_fbNativeAdSocialContextText = (TextView)layout.findViewById(R.id.fbnative_ad_social_context_label);
            m_fbNativeAdCallToActionButtonText = (TextView)layout.findViewById(R.id.fbnative_ad_call_to_action_button_text);
            m_fbNativeAdCallToActionImageButton = (ImageButton)layout.findViewById(R.id.fbnative_ad_call_to_action_button);

            // logo
            ImageView gameLogoBackgroundImagePort = (ImageView)layout.findViewById(R.id.fbnative_gamelogo_background_image_port);
            setImageView(gameLogoBackgroundImagePort, LOGO_BACKGROUND_PORT);
            ImageView gameLogoBackgroundImageLand = (ImageView)layout.findViewById(R.id.fbnative_gamelogo_background_image_land);
            setImageView(gameLogoBackgroundImageLand, LOGO_BACKGROUND_LAND);
            ImageView gameLogoImage = (ImageView)layout.findViewById(R.id.fbnative_gamelogo_image);
            setImageView(gameLogoImage, GAME_LOGO_IMAGE);

            // Full-size, focusable popup shown centered over the activity, whose window is also
            // set full screen.
            m_window = new PopupWindow(
                    layout,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    true);
            m_window.showAtLocation(layout, Gravity.CENTER, 0, 0);
            m_activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);

            // Looked up after the popup is shown; showSkipButton hides it.
            m_fbnativeGameLoadingHint = (ProgressBar)layout.findViewById(R.id.fbnative_game_loading_hint);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the asset, decodes it and closes the stream; a missing asset throws IOException to the
     * caller.
     */
    private Bitmap getBitmap(String imageName) throws IOException {
        AssetManager assetManager = m_activity.getAssets();
        InputStream is = assetManager.open(imageName);
        Bitmap bitmap = BitmapFactory.decodeStream(is);
        is.close();
        return bitmap;
    }

    private void setImageButton(ImageButton imageButton, String imageName) throws IOException {
        imageButton.setImageDrawable(new BitmapDrawable(m_activity.getResources(), getBitmap(imageName)));
    }

    private void setLinearLayoutBackground(LinearLayout linearLayout, String bgImageName) throws IOException {
        // build the background
        if (linearLayout != null) {
            linearLayout.setBackgroundDrawable(new BitmapDrawable(m_activity.getResources(), getBitmap(bgImageName)));
        }
    }

    private void setImageView(ImageView imageView, String imageName) throws IOException {
        // Null views are skipped, so a layout lacking one of these images still loads.
        if (imageView != null) {
            imageView.setImageBitmap(getBitmap(imageName));
        }
    }

    /**
     * Callers check that m_window is non-null before calling. Clearing the flag lets showNativeAd
     * bind the ad to the next window.
     */
    private void unsetViewElements() {
        // destroy window/layout
        m_window.dismiss();
        m_window = null;

        // set null
        m_haveNativeAdUiElementsBeenSet = false;

        m_skipImageButton = null;
        m_skipButtonText = null;

        m_adPlaceholderLayout = null;
        m_adLayout = null;

        m_fbNativeAdChoicesLayout = null;
        m_fbNativeAdView = null;
        m_fbNativeAdIconView = null;
        m_fbNativeAdTitleText = null;
        m_fbNativeAdBodyText = null;
        m_fbNativeAdSocialContextText = null;
        m_fbNativeAdCallToActionButtonText = null;
        m_fbNativeAdCallToActionImageButton = null;
    }

    class FbNativeLoadingAdListener implements NativeAdListener {

        @Override
        public void onMediaDownloaded(Ad ad) {
        }

        /**
         * Errors are ignored, so m_adLoaded stays false and the screen simply runs without an ad.
         */
        @Override
        public void onError(Ad ad, AdError adError) {
        }

        @Override
        public void onAdLoaded(Ad ad) {
            // An ad arriving after the screen has finished is ignored.
            if (!m_finished) {
                setAdLoaded();
                showNativeAd();
            }
        }

        @Override
        public void onAdClicked(Ad ad) {
        }

        @Override
        public void onLoggingImpression(Ad ad) {
        }
    }

    /**
     * Implemented in native code via JNI; called from onFinish to tell the native side the loading
     * screen is done.
     */
    private native static void informFbNativeLoadingAdDone();
}
