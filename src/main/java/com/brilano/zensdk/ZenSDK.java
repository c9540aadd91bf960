/*
 * Gives native game code and the host Activity one static entry point to ads, rewarded video,
 * tracking, social, payments, sharing, accounts and local storage. Initialize stores the Activity,
 * listener and Config in static fields that nearly every other method reads, so it must run before
 * anything else. The Activity must forward its lifecycle, intent and activity-result callbacks
 * here, and each one is passed on to the singleton managers. The ad init methods build a channel,
 * fill it with interstitial controllers parsed from JSON configs, and register it with
 * ZenAdManager under a weight. Results for the native layer are mostly posted to the GL thread
 * through the listener before the JNI callbacks run.
 */
package com.brilano.zensdk;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v4.content.FileProvider;
import android.text.format.Formatter;
import android.util.Base64;
import android.util.DisplayMetrics;
import android.util.Log;
import android.util.TypedValue;
import android.widget.FrameLayout;

import com.adjust.sdk.Adjust;
import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdLoadListener;
import com.applovin.sdk.AppLovinAdRewardListener;
import com.applovin.sdk.AppLovinAdVideoPlaybackListener;
import com.google.android.gms.ads.identifier.AdvertisingIdClient;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.common.GooglePlayServicesRepairableException;
import com.parse.Parse;
import com.parse.ParseInstallation;
import com.parse.ParseObject;
import com.torreno.ad.ZenInitInterstitialAdsProtocol;
import com.brilano.ad.ZenAdChannelAdMob;
import com.brilano.ad.ZenAdChannelAdmobNative;
import com.brilano.ad.ZenAdChannelAdmobNoFloor;
import com.brilano.ad.ZenAdChannelAmazon;
import com.brilano.ad.ZenAdChannelAol;
import com.brilano.ad.ZenAdChannelAolWithFloors;
import com.brilano.ad.ZenAdChannelAppLovin;
import com.brilano.ad.ZenAdChannelAppLovinWithFloors;
import com.brilano.ad.ZenAdChannelFacebook;
import com.brilano.ad.ZenAdChannelFacebookNative;
import com.brilano.ad.ZenAdChannelInmobi;
import com.brilano.ad.ZenAdChannelIronSource;
import com.brilano.ad.ZenAdChannelIronSourceWithFloors;
import com.brilano.ad.ZenAdChannelSlot;
import com.brilano.ad.ZenAdManager;
import com.brilano.crosspromotion.ZenCrossPromotionDownloadImageTask;
import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.crosspromotion.ZenCrossPromotionMainGameView;
import com.brilano.crosspromotion.ZenCrossPromotionMoreGamesView;
import com.brilano.paymentsmall.ZenPaymentChannelManager;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.pn.ZenPnUser;
import com.brilano.rewardedvideo.ZenRewardedVideoManager;
import com.brilano.social.ZenSocialManager;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenTrackingManager;

import fr.tvbarthel.intentshare.IntentShare;
import fr.tvbarthel.intentshare.IntentShareListener;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all callers share one set of state for the whole process, and a later
 * Initialize call replaces what an earlier one stored.
 */
public class ZenSDK {
    private static final String TAG = "ZenSDK";

    // For share
    private static final String SHARED_DIRECTORY = "sharing";
    /**
     * Fixed file names mean each share overwrites the file left by the previous one. This name is
     * used by getShareableUri in the internal files directory.
     */
    private static final String SHARED_IMAGE_FILE = "shared_img.png";
    /**
     * Used by share for copies of on-disk images, which go into the external files directory
     * rather than the internal one.
     */
    private static final String CAPTURE_SHARED_IMAGE_FILE = "capture_shared_img.jpg";

    /**
     * Both this field and mActivity are set to the same Activity in Initialize and stay null until
     * then. Methods that use mActivity without a null check must only be called after Initialize.
     */
    private static Context mContext = null;
    private static Activity mActivity = null;
    /**
     * Routes work to the UI and GL threads. While it is null, AsyncRunOnUiThread and
     * AsyncRunOnGLThread log and drop the task, so native callbacks sent before Initialize are
     * lost.
     */
    private static ZenGameListener mListener = null;

    /**
     * Computed once in Initialize from the manifest meta-data; a later change to the manifest
     * value is only seen after Initialize runs again.
     */
    private static boolean mIsInSandBoxMode = false;
    /**
     * Created by InitializeRewardedVideoSdk. Until then IsApplovinRewardedVideoReady returns false
     * and ShowApplovinRewardedVideo does nothing.
     */
    private static AppLovinIncentivizedInterstitial mAppLovinIncentivizedInterstitial = null;

    // Google Advertising Identifier related.
    private static AdvertisingIdClient.Info mAdInfo = null;
    /**
     * Passed to startActivityForResult by tryAccountPicker and matched in onActivityResult. Every
     * result is also handed to the payment, social and image-picker managers, so other components
     * must not reuse this code.
     */
    private static final int REQUEST_CODE_ACCOUNT_PICKER = 23410002;

    /**
     * Holds the Config given to Initialize; getConfig returns null before that call.
     */
    private static Config mConfig = null;

    // For sharing local
    private static String FILE_PROVIDER_AUTHORITY = "";
    /**
     * Holds the host plus path of the last deep link seen in onResume. It stays empty until a link
     * arrives and keeps its value until SetDeepLinkURL overwrites it.
     */
    private static String m_deepLinkURL = "";

    /**
     * Carries the app id given at construction; the class has no setter, so the value never
     * changes afterwards.
     */
    public static class Config {
        private String m_fbAppId = null;

        public Config(String fbAppId) {
            m_fbAppId = fbAppId;
        }

        public String getFbAppId() {
            return m_fbAppId;
        }
    }

    /**
     * Returns an empty string until Initialize has set mContext. After that it returns whatever
     * the secure settings provider gives for ANDROID_ID.
     */
    public static String getAndroidId() {
        String strAndroidId = "";
        if (mContext != null) {
            strAndroidId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
        }

        return strAndroidId;
    }

    /**
     * Empty before Initialize, so native callers get a string in every case and never a null.
     */
    public static String getAppPackageName() {
        String packageName = "";
        if (mContext != null) {
            packageName = mContext.getPackageName();
        }
        return packageName;
    }

    /**
     * mAdInfo is filled asynchronously by the thread that onStart starts. A call made before that
     * thread has finished, or after the lookup failed, gets an empty string.
     */
    public static String getGaid() {
        String gaid;

        if (mAdInfo == null) {
            gaid = "";
            ZenLog.print(TAG, "getGaid failed, empty string will be returned.");
        } else {
            gaid = mAdInfo.getId();
            ZenLog.print(TAG, "getGaid: " + gaid);
        }
        return gaid;
    }

    /**
     * Adjust returns null until it has an id; the null becomes an empty string so callers never
     * see null.
     */
    public static String getAdid() {
        String adid = Adjust.getAdid();
        if (adid == null) {
            adid = "";
        }
        return adid;
    }

    /**
     * Reads the same Adjust value with the same null handling as getAdid, so both methods always
     * return equal strings.
     */
    public static String getAdjustId() {
        String adjustId = Adjust.getAdid();
        if (adjustId == null) {
            adjustId = "";
        }
        return adjustId;
    }

    /**
     * Takes the Wi-Fi connection's address as a 32-bit int and formats it as dotted-decimal text.
     * The value comes only from the Wi-Fi manager, so it does not describe other network types.
     * Before Initialize it returns an empty string.
     */
    public static String getIp() {
        String ipFromWiFiMgr;
        if (mContext == null) {
            ipFromWiFiMgr = "";
        } else {
            WifiManager wm = (WifiManager) mContext.getSystemService(Context.WIFI_SERVICE);
            ipFromWiFiMgr = Formatter.formatIpAddress(wm.getConnectionInfo().getIpAddress());
        }
        return ipFromWiFiMgr;
    }

    /**
     * The match is exact and case-sensitive against "sandbox". A missing key gives null, which
     * compares as false, so the default is non-sandbox.
     */
    private static boolean isInSandBoxMode() {
        String gameEnvironmentVal = getManifestMetaDataString("GameEnvironment");
        ZenLog.print(TAG, "Game environment is: " + gameEnvironmentVal);
        return "sandbox".equals(gameEnvironmentVal);
    }

    /**
     * Reads the application's meta-data bundle from the manifest. A missing bundle or a null
     * mActivity raises NullPointerException, which is caught and logged, so any failure yields
     * null. A missing key yields null from Bundle.getString.
     */
    private static String getManifestMetaDataString(String key) {
        try {
            ApplicationInfo ai = mActivity.getPackageManager()
                    .getApplicationInfo(mActivity.getPackageName(), PackageManager.GET_META_DATA);
            Bundle bundle = ai.metaData;
            return bundle.getString(key);
        } catch (PackageManager.NameNotFoundException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
        } catch (NullPointerException e) {
            ZenLog.print(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
        }
        return null;
    }

    // initialization functions
    public static boolean Initialize(Activity activity, ZenGameListener pListener, Config config) {
        mContext = activity;
        mActivity = activity;
        mListener = pListener;
        mConfig = config;
        mIsInSandBoxMode = isInSandBoxMode();

        ZenSocialManager.getInstance().setGameListener(pListener);

        ZenRewardedVideoManager.getInstance().initialize(activity);

        return true;
    }

    public static Config getConfig() {
        return mConfig;
    }

    public static Activity getActivity() {
        return mActivity;
    }

    /**
     * Returns null when called before Initialize or when the package lookup fails. The version
     * code is turned into text by concatenation, so a code of 42 becomes "42".
     */
    public static ZenPackageInfo FetchPackageInfo() {
        if (null == mContext) {
            ZenLog.print(TAG, "FetchPackageInfo needs mContext to be valid!");
            return null;
        }

        ZenPackageInfo info = new ZenPackageInfo();
        try {
            PackageInfo pInfo = mContext.getPackageManager().getPackageInfo(mContext.getPackageName(), 0);
            info.VersionCode = "" + pInfo.versionCode;
            info.VersionName = pInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            info = null;
        }
        return info;
    }

    /**
     * Registers every given tracking provider with the tracking manager.
     *
     * @return result
     */
    public static boolean AddTrackingProviders(List<ITrackingProvider> aTrackingProviders) {
        for (ITrackingProvider trackingProvider : aTrackingProviders) {
            ZenTrackingManager.getInstance().RegisterTrackingProvider(trackingProvider);
        }
        return true;
    }

    /**
     * Each adapter is registered in list order; the method always returns true and has no failure
     * path.
     */
    public static boolean AddSocialManagers(List<ZenSocialSDKAdapter> aSocialSDKs) {
        for (ZenSocialSDKAdapter socialSDK : aSocialSDKs) {
            ZenSocialManager.getInstance().RegisterSocialManager(socialSDK);
        }
        return true;
    }

    /**
     * Passes the whole config to the payment manager, which builds the channels; the true result
     * does not depend on what was created.
     */
    public static boolean AddPaymentChannelsFromConfig(ZenPaymentChannelManagerConfig config) {
        ZenPaymentChannelManager.getInstance().createChannelsFromConfig(config);
        return true;
    }

    /**
     * Delegates to the listener's runOnJavaThread. Before Initialize the task is not queued for
     * later but dropped after a log line.
     */
    public static void AsyncRunOnUiThread(Runnable task) {
        if (null == mListener) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
            return;
        }
        mListener.runOnJavaThread(task);
    }

    /**
     * Most JNI callbacks in this class are sent through here so that native code runs on the
     * game's GL thread rather than the UI thread or a library callback thread.
     */
    public static void AsyncRunOnGLThread(Runnable task) {
        if (null == mListener) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
            return;
        }
        mListener.runOnGLThread(task);
    }

    /**
     * Returns null before Initialize, so callers must check for null before adding views.
     */
    public static FrameLayout getFrameLayout() {
        if (null == mListener) {
            ZenLog.print(TAG, "ZenSDK is not initialized correctly, no ZenGameListener exist!");
            return null;
        }

        return mListener.getFrameLayout();
    }

    /**
     * put the Runnable task at the end of the main thread message queue to be runed after delayMillis milliseconds.
     *
     * @param delayMillis
     */
    public static void AsyncRunOnUiThreadDelayed(Runnable task, long delayMillis) {
        // Unlike the listener-based helpers, this works without Initialize because it posts
        // straight to the main looper; a new Handler is made on each call.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.postDelayed(task, delayMillis);
    }

    /**
     * Forwards to four managers inside one try. An exception from an earlier manager skips the
     * later ones for this callback and is only printed. ZenAdManager is not notified here.
     */
    static public void onCreate(Bundle savedInstanceState) {
        try {
            ZenTrackingManager.getInstance().onCreate(savedInstanceState);
            ZenSocialManager.getInstance().onCreate(savedInstanceState);
            ZenPaymentChannelManager.getInstance().onCreate(savedInstanceState);
            ZenRewardedVideoManager.getInstance().onCreate(savedInstanceState);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Same single-try forwarding as onCreate, and here ZenAdManager is included before the
     * rewarded video manager.
     */
    static public void onDestroy() {
        try {
            ZenTrackingManager.getInstance().onDestroy();
            ZenSocialManager.getInstance().onDestroy();
            ZenPaymentChannelManager.getInstance().onDestroy();
            ZenAdManager.getInstance().onDestroy();
            ZenRewardedVideoManager.getInstance().onDestroy();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewarded video and ads are paused after tracking, social and payment, in that order.
     */
    static public void onPause() {
        try {
            ZenTrackingManager.getInstance().onPause();
            ZenSocialManager.getInstance().onPause();
            ZenPaymentChannelManager.getInstance().onPause();
            ZenRewardedVideoManager.getInstance().onPause();
            ZenAdManager.getInstance().onPause();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Besides forwarding, this turns the Activity intent's data into a deep link. The intent is
     * read here rather than only in onNewIntent so that a launch intent is handled as well.
     */
    static public void onResume() {
        try {
            ZenTrackingManager.getInstance().onResume();
            ZenSocialManager.getInstance().onResume();
            ZenPaymentChannelManager.getInstance().onResume();
            ZenRewardedVideoManager.getInstance().onResume();
            ZenAdManager.getInstance().onResume();

            Uri deepLinkUri = mActivity.getIntent().getData();
            if (deepLinkUri != null) {
                String strDeepLinkPath = "";
                strDeepLinkPath = deepLinkUri.getHost() + deepLinkUri.getPath();
                SetDeepLinkURL(strDeepLinkPath);
                // Clearing the data stops the same link from being stored again on every later
                // onResume with the same intent.
                mActivity.getIntent().setData(null);
            }

        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Starts a new advertising-id lookup on each onStart, so mAdInfo is refreshed each time the
     * Activity comes back to the foreground.
     */
    static public void onStart() {
        try {
            ZenTrackingManager.getInstance().onStart();
            ZenSocialManager.getInstance().onStart();
            ZenPaymentChannelManager.getInstance().onStart();
            ZenSDK.tryGetAdvertisingIdInfo();
            ZenAdManager.getInstance().onStart();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Rewarded video has no onStop hook, so only four managers are notified here.
     */
    static public void onStop() {
        try {
            ZenTrackingManager.getInstance().onStop();
            ZenSocialManager.getInstance().onStop();
            ZenPaymentChannelManager.getInstance().onStop();
            ZenAdManager.getInstance().onStop();
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Every result goes to the payment, social and image-picker managers in turn, since each of
     * them checks the request code itself.
     */
    static public void onActivityResult(final int requestCode, final int resultCode, final Intent data) {
        try {
            ZenPaymentChannelManager.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenSocialManager.getInstance().onActivityResult(requestCode, resultCode, data);
            ZenImagePicker.getInstance().onActivityResult(requestCode, resultCode, data);

            ResultOfShowingFyberRewardedVideo(requestCode, resultCode, data);

            if (requestCode == REQUEST_CODE_ACCOUNT_PICKER) {
                // A cancelled pick gives no data; the game still gets its result code.
                final String accountName = data == null ? null : data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);

                // The result is posted to the GL thread, so native code sees the result code and
                // the possibly null account name there, and nothing is sent before Initialize.
                AsyncRunOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        OnAccountPickerResult(resultCode, accountName);
                    }
                });

            }
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Only ad handling reacts to the back key; the other managers are not told.
     */
    static public void onBackPressed() {
        ZenAdManager.getInstance().onBackPressed();
    }

    static public void onNewIntent(Intent intent) {
        try {
            // Replacing the Activity's intent lets the next onResume read the new intent's deep
            // link data instead of the old one.
            mActivity.setIntent(intent);
            ZenSocialManager.getInstance().onNewIntent(intent);
            ZenPaymentChannelManager.getInstance().onNewIntent(intent);
        } catch (Exception e) {
            if (e != null) {
                e.printStackTrace();
            }
        }
    }

    // Parse Push Notification Service.
    static public void InitializePn(Application app, String applicationId, String clientKey) {
        // Initialization is skipped without any log when either credential is null or empty, so
        // push stays off quietly.
        if (applicationId == null || applicationId.length() == 0
                || clientKey == null || clientKey.length() == 0) {
            return;
        }
        // The ZenPnUser subclass is registered before Parse is initialized and the local datastore
        // is enabled, so both are set up when the client starts.
        ParseObject.registerSubclass(ZenPnUser.class);

        Parse.enableLocalDatastore(app);
        Parse.initialize(app, applicationId, clientKey);

        ParseInstallation parseInstallation = ParseInstallation.getCurrentInstallation();
        // saveEventually queues the installation save and lets Parse retry it when a connection is
        // available, instead of blocking here.
        parseInstallation.saveEventually();
    }

    /**
     * Creates the incentivized interstitial and starts a preload at once, so an ad can be ready
     * before the first show. A second call replaces the earlier instance.
     */
    static public void InitializeRewardedVideoSdk(Context activity) {
        ZenLog.print(TAG, "initializing the rewarded video sdk.");

        mAppLovinIncentivizedInterstitial = AppLovinIncentivizedInterstitial.create(activity);

        mAppLovinIncentivizedInterstitial.preload(new ApplovinRewardedVideoLoadImplementation());
    }

    public static void InitializeRewardedVideoMediationFyberSdk(Activity activity, String appId, String securityToken) {
    }

    //Return the status of Applovin rewarded video
    static public boolean IsApplovinRewardedVideoReady() {
        ZenLog.print(TAG, "IsApplovinRewardedVideoReady is called.");
        if (mAppLovinIncentivizedInterstitial != null) {
            return mAppLovinIncentivizedInterstitial.isAdReadyToDisplay();
        } else {
            return false;
        }
    }

    /**
     * When no ad is ready, or before setup, the call returns without any native callback, so
     * callers should check IsApplovinRewardedVideoReady first. The native callbacks here are
     * called directly from the listeners, not posted through AsyncRunOnGLThread.
     */
    static public void ShowApplovinRewardedVideo() {
        ZenLog.print(TAG, "ShowApplovinRewardedVideo is called.");
        if (mAppLovinIncentivizedInterstitial != null && mActivity != null) {
            if (mAppLovinIncentivizedInterstitial.isAdReadyToDisplay()) {
                AppLovinAdRewardListener adRewardListener = new AppLovinAdRewardListener() {
                    @Override
                    public void userRewardVerified(AppLovinAd appLovinAd, Map map) {
                    }

                    @Override
                    public void userOverQuota(AppLovinAd appLovinAd, Map map) {
                    }

                    @Override
                    public void userRewardRejected(AppLovinAd appLovinAd, Map map) {
                    }

                    @Override
                    public void validationRequestFailed(AppLovinAd appLovinAd, int i) {
                    }

                    @Override
                    public void userDeclinedToViewAd(AppLovinAd appLovinAd) {
                    }
                };

                AppLovinAdVideoPlaybackListener adVideoPlaybackListener = new AppLovinAdVideoPlaybackListener() {
                    @Override
                    public void videoPlaybackBegan(AppLovinAd appLovinAd) {
                        // Native code is told the video started as soon as playback begins.
                        OnRewardedVideoBegin();
                    }

                    @Override
                    public void videoPlaybackEnded(AppLovinAd appLovinAd, double percentPlayed, boolean fullyWatched) {
                    }
                };

                AppLovinAdDisplayListener adDisplayListener = new AppLovinAdDisplayListener() {
                    @Override
                    public void adDisplayed(AppLovinAd appLovinAd) {
                    }

                    @Override
                    public void adHidden(AppLovinAd appLovinAd) {
                        // A hidden ad counts as finished in every case, whether or not it was
                        // watched fully, because videoPlaybackEnded does nothing.
                        ZenLog.print(TAG, "applovin rewarded video is finished");

                        //Call preload to load another rewarded video
                        mAppLovinIncentivizedInterstitial.preload(new ApplovinRewardedVideoLoadImplementation());

                        // OnRewardedVideoFinished is always followed by OnRewardedVideoEnd, and
                        // both come after the next preload has started.
                        OnRewardedVideoFinished();
                        OnRewardedVideoEnd();
                    }
                };

                mAppLovinIncentivizedInterstitial.show(mActivity, adRewardListener, adVideoPlaybackListener, adDisplayListener);
            }
        }
    }

    public static void RequestFyberRewardedVideo() {
    }

    //Return the status of Fyber rewarded video
    static public boolean IsFyberRewardedVideoReady() {
        return false;
    }

    static public void ShowFyberRewardedVideo() {
    }

    static public void ResultOfShowingFyberRewardedVideo(int requestCode, int resultCode, Intent data) {
    }

    /**
     * AdvertisingIdClient blocks, so it runs on a new thread. The result is assigned on the UI
     * thread through runOnUiThread, so mAdInfo is written there. On any exception the thread only
     * prints the error and mAdInfo keeps its earlier value.
     */
    static private void tryGetAdvertisingIdInfo() {
        // Cannot get AdvertisingId from UI thread, use a work thread
        Thread getAdvertisingData = new Thread(new Runnable() {
            @Override
            public void run() {
                boolean bNeedRunOnUIThread = false;
                final Object lastAdInfo = null;
                try {
                    AdvertisingIdClient.Info _adInfo = AdvertisingIdClient.getAdvertisingIdInfo(mContext);
                    // Without an Activity there is no UI thread to post to, so the fetched info is
                    // dropped.
                    if (mActivity != null && _adInfo != null) {
                        final AdvertisingIdClient.Info theAdInfo = _adInfo;
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdInfo = theAdInfo;
                            }
                        });
                    }
                } catch (GooglePlayServicesNotAvailableException e) {
                    e.printStackTrace();
                } catch (GooglePlayServicesRepairableException e) {
                    e.printStackTrace();
                } catch (IOException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                } finally {
                    if (mActivity != null && bNeedRunOnUIThread) {
                        mActivity.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                mAdInfo = (AdvertisingIdClient.Info) lastAdInfo;
                            }
                        });
                    }
                }
            }
        });
        getAdvertisingData.start();
    }

    // Ad related functions
    public static void initAdmob(String[] admobInterstitialUnitIds, int admobCacheStrategy, String admobInterstitialUnitsConfigs,
                                 String defaultAdmobInterstitialUnitId, String defaultAdmobInterstitialUnitConfig,
                                 String admobCacheConfigs) {

        boolean interstitialInitialized = false;

        // A Google Mobile Ads channel built from an array of unit ids or a single default id. It
        // is registered only if at least one unit was inserted.
        ZenAdChannelAdMob adchannelAdmob = new ZenAdChannelAdMob();
        adchannelAdmob.setInterstitialAdCacheStrategy(admobCacheStrategy);
        interstitialInitialized = initAdInterstitialImpl(adchannelAdmob, admobInterstitialUnitIds, admobCacheStrategy,
                admobInterstitialUnitsConfigs, defaultAdmobInterstitialUnitId, defaultAdmobInterstitialUnitConfig, admobCacheConfigs);

        if (interstitialInitialized) {
            // Unlike the other init methods, the weight comes from ZenConstants rather than from a
            // parameter.
            ZenAdManager.getInstance().registerAdChannel(adchannelAdmob, ZenConstants.getAdchannelWeightAdmob(), false);
        }
    }

    /**
     * One unit id, no JSON configs and no cache settings. The channel is registered at once with
     * the given weight.
     */
    public static void initAdmobNoFloor(String unitId, int weight) {
        ZenAdManager.getInstance().registerAdChannel(new ZenAdChannelAdmobNoFloor(mActivity, unitId), weight, false);
    }

    public static void initFacebookAd(String placementId, int weight) {
        // A single placement is inserted with delay 0, try count 1 and priority 0.
        // setAdCacheConfigs is not called, so the round number and interval stay at the channel's
        // own values.
        ZenAdChannelFacebook adChannelFacebook = new ZenAdChannelFacebook();
        adChannelFacebook.setInterstitialAdCacheStrategy(6);
        adChannelFacebook.insertInterstitialController(mContext, placementId, 0, 1, 0);
        ZenAdManager.getInstance().registerAdChannel(adChannelFacebook, weight, false);
    }

    /**
     * Multi-placement variant: the placements go through initAdInterstitialImpl, and the channel
     * is registered only if at least one placement was inserted.
     */
    public static void initFacebookAd(String[] facebookInterstitialPlacementIds, int cacheStrategy, String facebookInterstitialPlacementsConfigs,
                                      String defaultFacebookInterstitialUnitId, String defaultFacebookInterstitialUnitConfig,
                                      String cacheConfigs, int weight) {
        boolean interstitialInitialized = false;
        ZenAdChannelFacebook adchannelFacebook = new ZenAdChannelFacebook();
        interstitialInitialized = initAdInterstitialImpl(adchannelFacebook, facebookInterstitialPlacementIds, cacheStrategy,
                facebookInterstitialPlacementsConfigs, defaultFacebookInterstitialUnitId, defaultFacebookInterstitialUnitConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adchannelFacebook, weight, false);
        }
    }

    /**
     * The channel takes the whole placement array plus one delay and one try count shared by all
     * placements, not the per-placement JSON used elsewhere.
     */
    public static void initFacebookNativeAd(String[] placementIds, int delayToNextCache, int tryCacheTimes, int weight) {
        ZenAdChannelFacebookNative adChannelFacebookNative = new ZenAdChannelFacebookNative(mActivity, delayToNextCache, tryCacheTimes, placementIds);
        ZenAdManager.getInstance().registerAdChannel(adChannelFacebookNative, weight, false);
    }

    /**
     * Built directly from site and placement ids and registered at once, with no success check.
     */
    public static void initAolAd(String siteId, String placementId, int weight) {
        ZenAdChannelAol adChannelAol = new ZenAdChannelAol(mActivity, siteId, placementId);
        ZenAdManager.getInstance().registerAdChannel(adChannelAol, weight, false);
    }

    public static void initAolWithFloors(String siteId, String[] placementIds,
                                         int cacheStrategy, String placementsConfigs,
                                         String defaultPlacementId, String defaultPlacementConfig, String cacheConfigs,
                                         int weight) {
        // The site id goes to the constructor, and the placement ids are inserted as controllers
        // through the shared interstitial setup.
        ZenAdChannelAolWithFloors adchannelAolWithFloors = new ZenAdChannelAolWithFloors(siteId);
        boolean interstitialInitialized = initAdInterstitialImpl(adchannelAolWithFloors, placementIds, cacheStrategy,
                placementsConfigs, defaultPlacementId, defaultPlacementConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adchannelAolWithFloors, weight, false);
        }
    }

    public static void initOneFacebookNativeAd(String placementId, int weight) {
        // Wraps the single id in a one-element array so the array constructor can be used.
        String[] placementIds = {placementId};
        ZenAdChannelFacebookNative adChannelOneFacebookNative = new ZenAdChannelFacebookNative(mActivity, placementIds);
        ZenAdManager.getInstance().registerAdChannel(adChannelOneFacebookNative, weight, false);
    }

    public static void initAdmobNativeAd(String[] unitIds,
                                         int cacheStrategy, String unitsConfigs,
                                         String defaultUnitId, String defaultUnitConfig, String cacheConfigs,
                                         int weight) {
        // Native units use the same interstitial controller setup as the other floor-based
        // channels.
        ZenAdChannelAdmobNative adChannelAdmobNative = new ZenAdChannelAdmobNative();
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelAdmobNative, unitIds, cacheStrategy,
                unitsConfigs, defaultUnitId, defaultUnitConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelAdmobNative, weight, false);
        }
    }

    /**
     * Registered at once; no unit ids or configs are passed.
     */
    public static void initAppLovinAdChannel(int weight) {
        ZenAdChannelAppLovin adChannelAppLovin = new ZenAdChannelAppLovin(mActivity);
        ZenAdManager.getInstance().registerAdChannel(adChannelAppLovin, weight, false);
    }

    public static void initAppLovinAdChannelWithUnitId(String adUnitId, int weight) {
        // Same as initAppLovinAdChannel, but a specific ad unit id is given to the channel.
        ZenAdChannelAppLovin adChannelAppLovin = new ZenAdChannelAppLovin(mActivity, adUnitId);
        ZenAdManager.getInstance().registerAdChannel(adChannelAppLovin, weight, false);
    }

    public static void initAppLovinWithFloors(String[] zoneIds, int cacheStrategy,
                                              String zonesConfigs,
                                              String defaultZoneId, String defaultZoneConfig, String cacheConfigs,
                                              int weight) {
        // Zone ids are inserted as controllers with priorities, so this channel is skipped when no
        // zone id is non-empty.
        ZenAdChannelAppLovinWithFloors adChannelApplovinWithFloors = new ZenAdChannelAppLovinWithFloors(mActivity);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelApplovinWithFloors, zoneIds, cacheStrategy, zonesConfigs,
                defaultZoneId, defaultZoneConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelApplovinWithFloors, weight, false);
        }
    }

    public static void initIronSource(String appKey, boolean hasRewardedVideo, int weight) {
        // The hasRewardedVideo flag is given to the channel; registration does not depend on it.
        ZenAdChannelIronSource adChannelIronSource = new ZenAdChannelIronSource(mActivity, appKey, hasRewardedVideo);
        ZenAdManager.getInstance().registerAdChannel(adChannelIronSource, weight, false);
    }

    public static void initIronSourceWithFloors(String appKey, String[] instanceIds, int cacheStrategy,
                                                String instancesConfigs, String defaultInstanceId,
                                                String defaultInstanceConfig, String cacheConfigs,
                                                int weight) {
        // The app key goes to the constructor, and instance ids become controllers through the
        // shared interstitial setup.
        ZenAdChannelIronSourceWithFloors adChannelIronSourceWithFloors =
                new ZenAdChannelIronSourceWithFloors(mActivity, appKey);
        boolean interstitialInitialized = initAdInterstitialImpl(adChannelIronSourceWithFloors, instanceIds, cacheStrategy, instancesConfigs,
                defaultInstanceId, defaultInstanceConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adChannelIronSourceWithFloors, weight, false);
        }
    }

    public static void initInmobi(String accountId, String[] placementIds, int cacheStrategy,
                                  String placementsConfigs,
                                  String defaultPlacementId, String defaultPlacementConfig, String cacheConfigs,
                                  int weight) {
        // The account id goes to the constructor, and placements are inserted with the same
        // priority scheme as the other floor-based channels.
        ZenAdChannelInmobi adchannelInmobi = new ZenAdChannelInmobi(mActivity, accountId);
        boolean interstitialInitialized = initAdInterstitialImpl(adchannelInmobi, placementIds, cacheStrategy,
                placementsConfigs, defaultPlacementId, defaultPlacementConfig, cacheConfigs);
        if (interstitialInitialized) {
            ZenAdManager.getInstance().registerAdChannel(adchannelInmobi, weight, false);
        }
    }

    public static void initAmazonAd(String appKey, int weight) {
        // Registered at once with the given weight and no unit configuration.
        ZenAdChannelAmazon adChannelAmazon = new ZenAdChannelAmazon(mActivity, appKey);
        ZenAdManager.getInstance().registerAdChannel(adChannelAmazon, weight, false);
    }

    public static void initAdChannelSlot(String slotName, String jsonConfig) {
        // A slot channel is configured only from its JSON string and always uses the default
        // weight. It is the only registration here that passes true as the third argument.
        ZenAdChannelSlot adChannelSlot = new ZenAdChannelSlot(mActivity, slotName, jsonConfig);
        ZenAdManager.getInstance().registerAdChannel(adChannelSlot, ZenConstants.getAdchannelWeightDefault(), true);
    }


    public static void initAppLovin() {
        // The AppLovin SDK is initialized only when the manifest declares a non-empty
        // "applovin.sdk.key".
        String appLovinSdkKey = getManifestMetaDataString("applovin.sdk.key");
        if (appLovinSdkKey == null || appLovinSdkKey.isEmpty()) {
            return;
        }
        ZenAdManager.getInstance().tryInitializeApplovinSdk(mActivity);
    }
    //Share
    public static void copyFile(InputStream in, OutputStream out) throws Exception {
        // Copies in 1024-byte chunks until read reports end of stream. Both streams are closed in
        // the finally block, even when the copy fails, so callers must not use them afterwards.
        byte[] buffer = new byte[1024];
        int read;
        try {
            while ((read = in.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
        } finally {
            in.close();
            out.close();
        }
    }

    private static String getFilename(Uri imagePath) {
        // Only the last path segment is kept, so ".../pics/a.jpg" gives "a.jpg".
        return imagePath.getLastPathSegment();
    }

    /**
     * Copies an image into the public Pictures directory under its original file name, then adds
     * it to MediaStore and returns the resulting content Uri. When inAsset is true the bytes come
     * from the asset at rawJpgPath instead of from the Uri's path. A failed copy returns null.
     */
    private static Uri saveImageToExternalDirectory(Uri imageUri, String rawJpgPath, boolean inAsset) throws Exception {
        File dst = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), getFilename(imageUri));
        Uri uri = null;
        try {
            FileOutputStream out = new FileOutputStream(dst);
            FileInputStream in;
            if (inAsset) {
                AssetFileDescriptor fd = mActivity.getAssets().openFd(rawJpgPath);
                in = fd.createInputStream();
            } else {
                // Transfer bytes from in to out
                File src = new File(imageUri.getPath());
                in = new FileInputStream(src);
            }

            copyFile(in, out);
        } catch (Exception e) {
            return uri;
        }

        ContentResolver cr = mContext.getContentResolver();
        String path = dst.getAbsolutePath();
        String name = null;
        String description = null;

        String urlStr = MediaStore.Images.Media.insertImage(cr, path, name, description);
        uri = Uri.parse(urlStr);
        return uri;
    }

    /**
     * Must be set to the FileProvider authority declared in the manifest before share is called;
     * while it is empty, share reports failure straight away.
     */
    public static void setFileProviderAuthority(String authority) {
        FILE_PROVIDER_AUTHORITY = authority;
    }

    /**
     * Treats the given path as an asset path and copies that asset into the internal sharing
     * directory. It returns a content Uri from FileProvider under FILE_PROVIDER_AUTHORITY, or null
     * if the directory or copy fails.
     */
    private static Uri getShareableUri(Context context, String colorJpgPath) {
        File outputDirectory = new File(context.getFilesDir(), SHARED_DIRECTORY);
        if (!outputDirectory.isDirectory() && !outputDirectory.mkdirs()) {
            Log.e(TAG, "Fail to create temp file for bitmap sharing.");
        } else {
            File shareColorFile = new File(outputDirectory, SHARED_IMAGE_FILE);
            try {
                AssetFileDescriptor fd = mActivity.getAssets().openFd(colorJpgPath);
                FileInputStream in = fd.createInputStream();
                FileOutputStream out = new FileOutputStream(shareColorFile);
                copyFile(in, out);
                return FileProvider.getUriForFile(context, FILE_PROVIDER_AUTHORITY, shareColorFile);
            } catch (Exception e) {
                Log.e(TAG, "Fail to write bitmap inside the temp file.");
            }
        }

        return null;
    }

    /**
     * try-with-resources closes both files. The result is true only after the whole loop finishes,
     * so any exception gives false and may leave a partly written destination.
     */
    private static boolean copyFile(File src, File dst) {
        boolean result = false;
        try (InputStream in = new FileInputStream(src);
             OutputStream out = new FileOutputStream(dst)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            int len;
            while ((len = in.read(buf)) > 0) {
                out.write(buf, 0, len);
            }

            result = true;
        } catch (Exception e) {
            Log.e(TAG, "Fail to copy file.");
        }
        return result;
    }

    /**
     * Expects JSON with "title", "content", "url" and "image". A missing key makes getString
     * throw; the exception is only logged and no native result is sent. A missing authority is
     * reported to native code as code 1.
     */
    public static void share(String cJsonShareInfo) {
        if (FILE_PROVIDER_AUTHORITY.equals("")) {
            AsyncRunOnGLThread(new Runnable() {
                @Override
                public void run() {
                    OnNativeShareResult(1, "FILE_PROVIDER_AUTHORITY not set");
                }
            });
            return;
        }

        try {
            JSONObject jsonObj = new JSONObject(cJsonShareInfo);
            String title = jsonObj.getString("title");
            String content = jsonObj.getString("content");
            String url = jsonObj.getString("url");
            String image = jsonObj.getString("image");

            if (title.isEmpty())
                title = "";
            if (content.isEmpty())
                content = "";
            if (url.isEmpty())
                url = "";

            // Fields are joined with single spaces, so title "Hi", content "Play" and url "u" give
            // "Hi Play u". The mail body leaves the title out and gets "Play u".
            String full = title + " " + content + " " + url;

            // The two extra providers listed here get text only, because their images are
            // disabled.
            IntentShare is = IntentShare.with(mContext).
                    text(full).
                    mailSubject(title).
                    mailBody(content + " " + url).
                    twitterBody(full)
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.katana").disableImage())
                    .addExtraProvider(new IntentShare.ExtraProvider("com.facebook.orca").disableImage());

            if (!image.isEmpty()) {
                // A path containing the app's package name is treated as a file in the app's own
                // storage and copied. Any other path is treated as an asset name.
                if (image.contains(mActivity.getApplicationContext().getPackageName())) {
                    File outputDirectory = new File(mContext.getExternalFilesDir(null), SHARED_DIRECTORY);
                    if (outputDirectory.isDirectory())
                        outputDirectory.delete();
                    outputDirectory.mkdirs();
                    // The copy goes into the external files sharing directory under a fixed name,
                    // so each share replaces the last capture.
                    File output = new File(outputDirectory, CAPTURE_SHARED_IMAGE_FILE);
                    // An image that could not be copied is left out of the share.
                    if (copyFile(new File(image), output)) {
                        // This branch uses the package name as the FileProvider authority, not
                        // FILE_PROVIDER_AUTHORITY, so the manifest must declare a provider with
                        // that authority as well.
                        String provider = mActivity.getPackageName();
                        is.image(FileProvider.getUriForFile(mActivity, provider, output));
                    }
                } else {
                    // If the asset copy fails, pictureUri is null and is still handed to image().
                    Uri pictureUri = getShareableUri(mContext, image);
                    is.image(pictureUri);
                }
            }

            // Completion sends code 0 with the chosen app's package; cancel sends code 1 with
            // "unknown". Both are posted to the GL thread.
            IntentShareListener intentShareListener = new IntentShareListener() {
                @Override
                public void onCompleted(final String appPackageName) {
                    AsyncRunOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            OnNativeShareResult(0, appPackageName);
                        }
                    });
                }

                @Override
                public void onCanceled() {
                    AsyncRunOnGLThread(new Runnable() {
                        @Override
                        public void run() {
                            OnNativeShareResult(1, "unknown");
                        }
                    });
                }
            };

            is.listener(intentShareListener).deliver();
        } catch (Exception e) {
            Log.e(TAG, "incorrect share info: " + e);
        }
    }

    public static boolean isNetworkConnected() {
        // Counts a network that is still connecting as connected. This needs mActivity, so it must
        // not be called before Initialize.
        ConnectivityManager cm = (ConnectivityManager) mActivity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        boolean isConnected = activeNetwork != null &&
                activeNetwork.isConnectedOrConnecting();
        return isConnected;
    }

    public static void onOrientationChanged() {
        // Only ad handling is told about orientation changes.
        ZenAdManager.getInstance().onOrientationChanged();
    }

    /**
     * @param adInterstitialUnitsConfigs JSON array holding one config object per unit
     * @return
     */
    private static boolean parseIntInterstitialUnitsConfigs(String adInterstitialUnitsConfigs, String key, int[] values) {
        // Returns false and leaves every value untouched when the JSON is invalid or its length
        // differs from values. An item without the key keeps its default. For example,
        // [{"k":5},{}] with values {30,30} becomes {5,30} and returns true.
        boolean parseSuccess = false;
        try {
            JSONArray object = new JSONArray(adInterstitialUnitsConfigs);
            if (object.length() != values.length) {
                ZenLog.print(TAG, "incorrect admob interstitial units configs, check it out, please");
            } else {
                for (int i = 0; i < object.length(); ++i) {
                    JSONObject item = object.getJSONObject(i);
                    try {
                        int value = item.getInt(key);
                        values[i] = value;
                    } catch (JSONException e) {
                        // leave it as it is.
                    }
                }
                parseSuccess = true;
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return parseSuccess;
        }

        return parseSuccess;
    }

    /**
     * The output array must hold exactly one element. Invalid JSON returns false with the default
     * kept. A missing key still returns true with the default kept, so true means the JSON parsed,
     * not that the key was found.
     */
    private static boolean parseIntInterstitialUnitConfig(String adInterstitialUnitConfig, String key, int[] value) {
        boolean parseSuccess = false;
        if (value.length != 1) {
            ZenLog.print(TAG, "we just need one value for the default ad interstitial unit.");
            return parseSuccess;
        }

        JSONObject object;
        try {
            object = new JSONObject(adInterstitialUnitConfig);
        } catch (JSONException e) {
            e.printStackTrace();
            return parseSuccess;
        }

        try {
            int val = object.getInt(key);
            value[0] = val;
        } catch (JSONException e) {
            // leave it as it is.
        }

        parseSuccess = true;
        return parseSuccess;
    }

    /**
     * Both outputs must be one-element arrays. Each key is read on its own, so a config with only
     * the round number updates that value and keeps the default interval, and it still returns
     * true.
     */
    private static boolean parseAdCacheConfigs(String adCacheConfigs, int[] cacheRoundNum, int[] cacheInterval) {
        boolean parseSuccess = false;
        if (cacheRoundNum.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the round number of the ad caching");
            return parseSuccess;
        }

        if (cacheInterval.length != 1) {
            ZenLog.print(TAG, "we just need one value for the config of the interval of the ad caching");
            return parseSuccess;
        }

        try {
            JSONObject object = new JSONObject(adCacheConfigs);

            try {
                int val = object.getInt(ZenConstants.getKeyCacheRoundNum());
                cacheRoundNum[0] = val;
            } catch (JSONException e) {
                // leave it as it is
                ZenLog.print(TAG, "the value of the round number of the ad caching can NOT be obtained from the config, so the default value will be used.");
            }

            try {
                int val = object.getInt(ZenConstants.getKeyCacheInterval());
                cacheInterval[0] = val;
            } catch (JSONException e) {
                // leave it as it is
                ZenLog.print(TAG, "the value of the interval of the ad caching can NOT be obtained from the config, so the default value will be used.");
            }
        } catch (JSONException e) {
            e.printStackTrace();
            return parseSuccess;
        }

        parseSuccess = true;
        return parseSuccess;
    }

    /**
     * @param adChannel
     * @param adInterstitialUnitIds      unit ids; empty ids are skipped
     * @param adInterstitialUnitsConfigs JSON array holding one config object per unit
     * @return
     */
    private static boolean initAdInterstitial(ZenInitInterstitialAdsProtocol adChannel,
                                              final String[] adInterstitialUnitIds,
                                              final String adInterstitialUnitsConfigs) {
        boolean isOk = false;

        // Each unit starts with the default, and the JSON may override it per index. The parse
        // result is ignored, so a bad config just means every unit keeps the defaults.
        int[] valuesDelayToNextCache = new int[adInterstitialUnitIds.length];
        for (int i = 0; i < valuesDelayToNextCache.length; ++i) {
            valuesDelayToNextCache[i] = ZenConstants.getDefaultValueDelayToNextCache(); // initialize with default values
        }
        parseIntInterstitialUnitsConfigs(adInterstitialUnitsConfigs, ZenConstants.getKeyDelayToNextCache(), valuesDelayToNextCache);

        int[] valuesTryCacheTimes = new int[adInterstitialUnitIds.length];
        for (int i = 0; i < valuesTryCacheTimes.length; ++i) {
            valuesTryCacheTimes[i] = ZenConstants.getDefaultValueTryCacheTimes(); // initialize with default values
        }
        parseIntInterstitialUnitsConfigs(adInterstitialUnitsConfigs, ZenConstants.getKeyTryCacheTimes(), valuesTryCacheTimes);

        // units are inserted from the end of the array, with increasing priority values.
        int currentPriority = 0;
        // The scan runs from last to first, and the priority goes up only for inserted ids. For
        // ["a","","c"], "c" gets priority 0 and "a" gets priority 1. The result is true only if at
        // least one id is non-empty.
        for (int i = adInterstitialUnitIds.length - 1; i >= 0; --i) {
            if (adInterstitialUnitIds[i].length() == 0) {
                continue;
            }

            isOk = true;
            adChannel.insertInterstitialController(mContext, adInterstitialUnitIds[i],
                    valuesDelayToNextCache[i], valuesTryCacheTimes[i], currentPriority);
            currentPriority++;
        }
        return isOk;
    }

    private static boolean initDefaultAdInterstitial(ZenInitInterstitialAdsProtocol adChannel, final String adInterstitialUnitId,
                                                     final String adInterstitialUnitConfig) {

        boolean isOk = false;

        // An empty default id inserts nothing and returns false. Otherwise one controller is
        // inserted with priority 0.
        if (adInterstitialUnitId.length() != 0) {
            isOk = true;

            int[] delayToNextCache = {ZenConstants.getDefaultValueDelayToNextCache()};
            // The same JSON string is parsed once per key; a parse failure leaves that value at
            // its default.
            parseIntInterstitialUnitConfig(adInterstitialUnitConfig, ZenConstants.getKeyDelayToNextCache(), delayToNextCache);

            int[] tryCacheTimes = {ZenConstants.getDefaultValueTryCacheTimes()};
            parseIntInterstitialUnitConfig(adInterstitialUnitConfig, ZenConstants.getKeyTryCacheTimes(), tryCacheTimes);
            adChannel.insertInterstitialController(mContext, adInterstitialUnitId,
                    delayToNextCache[0], tryCacheTimes[0], 0);
        }
        return isOk;
    }

    private static boolean setAdCacheConfigs(ZenInitInterstitialAdsProtocol adChannel, final String adCacheConfigs) {
        // Starts from the defaults, so a config that is missing or invalid still applies the
        // default round number and interval. The method always returns true.
        int[] cacheRoundNum = {ZenConstants.getDefaultValueCacheRoundNum()};
        int[] cacheInterval = {ZenConstants.getDefaultValueCacheInterval()};
        parseAdCacheConfigs(adCacheConfigs, cacheRoundNum, cacheInterval);
        adChannel.setInterstitialAdCacheConfigs(cacheRoundNum[0], cacheInterval[0]);

        return true;
    }

    private static boolean initAdInterstitialImpl(ZenInitInterstitialAdsProtocol adChannel,
                                                  final String[] adInterstitialUnitIds,
                                                  int cacheStrategy,
                                                  final String adInterstitialUnitsConfigs,
                                                  final String defaultAdInterstitialUnitId,
                                                  final String defaultAdInterstitialUnitConfig,
                                                  final String adCacheConfigs) {
        boolean interstitialInitialized = false;

        // The array decides the path, not its contents: ["",""] takes the multi-unit branch,
        // inserts nothing and returns false, and the default id is never used.
        adChannel.setInterstitialAdCacheStrategy(cacheStrategy);
        if (adInterstitialUnitIds.length != 0) { // multiple units
            interstitialInitialized = initAdInterstitial(adChannel, adInterstitialUnitIds, adInterstitialUnitsConfigs);
        } else { // single unit
            interstitialInitialized = initDefaultAdInterstitial(adChannel,
                    defaultAdInterstitialUnitId, defaultAdInterstitialUnitConfig);
        }
        // set the configs for the ad caching, include the caching round number, and the caching interval.
        if (interstitialInitialized && setAdCacheConfigs(adChannel, adCacheConfigs)) {
            interstitialInitialized = true;
        } else {
            interstitialInitialized = false;
        }

        return interstitialInitialized;
    }

    // Account picker
    public static void tryAccountPicker() {
        // Despite its name, this array lists allowed account types and restricts the picker to
        // Google accounts. The chosen name arrives later through onActivityResult.
        String[] mimeTypes = {"com.google"};
        mActivity.startActivityForResult(
                AccountPicker.newChooseAccountIntent(null, null, mimeTypes, false, null, null, null, null),
                REQUEST_CODE_ACCOUNT_PICKER);
    }

    public static String getAccounts() {
        String ret = "";
        try {
            // Without GET_ACCOUNTS the method returns an empty string without encoding it. Any
            // exception while listing accounts also gives an empty string.
            if (mContext.checkCallingOrSelfPermission("android.permission.GET_ACCOUNTS") != PackageManager.PERMISSION_GRANTED) {
                return ret;
            }

            AccountManager manager = AccountManager.get(mContext);
            Account[] accounts = manager.getAccounts();
            for (Account account : accounts) {
                // Each account adds "name/type;". For example, two accounts become
                // "n1/com.google;n2/com.other;" before encoding.
                ret += account.name + "/" + account.type + ";";
            }
        } catch (Exception e) {
            return "";
        }

        try {
            byte[] bytes = ret.getBytes("UTF-8");
            // Base64.DEFAULT adds line breaks to its output, so native code must accept a trailing
            // newline when it decodes. If encoding throws, the plain joined text is returned
            // instead.
            ret = Base64.encodeToString(bytes, Base64.DEFAULT);
        } catch (Exception e) {
        }
        return ret;
    }


    public static String GetDeepLinkURL() {
        // Returns the stored link without clearing it, so repeated reads see the same value until
        // it is overwritten.
        return m_deepLinkURL;
    }

    public static void SetDeepLinkURL(String strDeepLinkURL) {
        m_deepLinkURL = strDeepLinkURL;
    }

    public static void downloadAllCrossPromotionImages(String[] urlStrings) {
        // Building the task is the only step, and the object is not kept, so the constructor must
        // start the work itself.
        ZenCrossPromotionDownloadImageTask task = new ZenCrossPromotionDownloadImageTask(mActivity, urlStrings);
    }

    public static void showCrossPromotionMainGameDialog(boolean areThereAnyMoreGames, ZenCrossPromotionGameInfo mainGame,
                                                        String rewardButtonImageUrl, String buttonImageUrl,
                                                        String dowloadButtonText, String moreGamesButtonText) {
        // The view is only constructed and not stored, so showing the dialog rests on its
        // constructor.
        ZenCrossPromotionMainGameView view = new ZenCrossPromotionMainGameView(mActivity, areThereAnyMoreGames, mainGame,
                rewardButtonImageUrl, buttonImageUrl, dowloadButtonText, moreGamesButtonText);
    }

    public static void showCrossPromotionMoreGamesDialog(ZenCrossPromotionGameInfo[] moreGames,
                                                         String rewardButtonImageUrl,
                                                         String buttonImageUrl, String dowloadButtonText, String moreGamesTitleText,
                                                         boolean backgroundShown) {
        // Like the main-game dialog, the view is created and dropped, and its constructor does the
        // display.
        ZenCrossPromotionMoreGamesView moreGamesDialog = new ZenCrossPromotionMoreGamesView(mActivity, moreGames,
                rewardButtonImageUrl, buttonImageUrl, dowloadButtonText, moreGamesTitleText, backgroundShown);
    }

    private static String getLocalPrefsName(String key) {
        // Each key gets its own preferences file, so "score" is stored in
        // "score.sharedPreferences" under the key "score".
        return key + ".sharedPreferences";
    }

    public static String readFromLocalPrefs(String key) {
        String localPrefsName = getLocalPrefsName(key);
        // Returns null for a key that was never written. This requires mActivity, so it must not
        // be used before Initialize.
        String ret = mActivity
                .getSharedPreferences(localPrefsName, Context.MODE_PRIVATE)
                .getString(key, null);
        return ret;
    }

    public static void writeToLocalPrefs(String key, String data) {
        String localPrefsName = getLocalPrefsName(key);
        SharedPreferences sharedPreferences = mActivity.getSharedPreferences(localPrefsName, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, data);
        // commit writes synchronously and blocks until the data is on disk, so a read right after
        // it sees the new value.
        editor.commit();
    }

    public static void tryShowImagePicker(String pathToSave) {
        // The picked image's result comes back through onActivityResult, which forwards it to
        // ZenImagePicker.
        ZenImagePicker.getInstance().show(mActivity, pathToSave);
    }

    public static void tryShowFbNativeLoadingAd(String placementId, String quitGameText,
                                                int cutDownTime, boolean preLoad) {
        // All parameters go straight to ZenAdManager, which builds the loading ad on mActivity.
        ZenAdManager.getInstance().createFbNativeLoadingAd(mActivity, placementId, quitGameText,
                cutDownTime, preLoad);
    }

    /**
     * Implemented in native code; Java gets the music setting by calling it.
     */
    public static native boolean getMusicOn();

    public static void getDownloadedRecommendImageIds(int[] recommendIds, String[] imageUrls,
                                                      ArrayList<Integer> imageIdsDownloaded,
                                                      ArrayList<String> imageUrlsToBeDownloaded) {
        // Ids and urls are paired by index up to the shorter array. With 3 ids and 2 urls, the
        // third id is ignored.
        int sizeOfIds = recommendIds.length;
        int sizeOfUrls = imageUrls.length;

        int size = Math.min(sizeOfIds, sizeOfUrls);

        for (int i = 0; i < size; ++i) {
            // The cache file name is the MD5 of the url, so a file already on disk counts as
            // downloaded. Results are added to the caller's lists, which are not cleared first.
            String filePath = ZenUtils.getFilePath(mActivity, ZenUtils.getMd5(imageUrls[i]));
            File file = new File(filePath);
            if (file.exists()) {
                imageIdsDownloaded.add(recommendIds[i]);
            } else {
                imageUrlsToBeDownloaded.add(imageUrls[i]);
            }
        }
    }

    public static void openUrl(String urlStr) {
        try {
            // Any app that handles ACTION_VIEW may open the url. A failure such as no matching app
            // is only printed.
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlStr));
            mActivity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void downloadSpecificCpImages(String[] imageUrls) {
        // When the download task finishes, the native layer is told directly from the callback,
        // without AsyncRunOnGLThread.
        new ZenDownloadFileTask(mActivity, new ZenDownloadFileTask.IPostExecute() {
            @Override
            public void execute() {
                informSpecificCpImagesDownloaded();
            }
        }).execute(imageUrls);
    }

    private static native void informSpecificCpImagesDownloaded();

    public static void setIsReadyFrom(String from) {
        // Passes the string straight to ZenAdManager without checking it.
        ZenAdManager.getInstance().setIsReadyFrom(from);
    }

    public static void initBanner(String configStr, String[] bannerUnitIds) {
        // Banner setup runs on mActivity with the raw config string and unit ids.
        ZenAdManager.getInstance().initBanner(mActivity, configStr, bannerUnitIds);
    }

    public static int getBannerAdHeightInPixels() {
        // Converts the banner height from dp to pixels using the screen density. At density 2.0,
        // 50 dp gives 100 px, and the int cast drops any fraction.
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();

        float dp = ZenConstants.getBannerAdHeight();
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, metrics);

        return height;
    }

    public static void SendJsEvent(String eventId, String param) {
        // Copying into final locals lets the Runnable capture them. The event is posted to the GL
        // thread, and it is dropped before Initialize.
        final String eventName = eventId;
        final String data = param;
        AsyncRunOnGLThread(new Runnable() {
            @Override
            public void run() {
                OnJSEvent(eventName, data);
            }
        });
    }

    /**
     * Used for each preload; it only logs, so a failed preload is not retried and native code is
     * not told.
     */
    private static class ApplovinRewardedVideoLoadImplementation implements AppLovinAdLoadListener {

        @Override
        public void adReceived(AppLovinAd appLovinAd) {
            ZenLog.print(TAG, "preloading the applovin rewarded video is done");
        }

        @Override
        public void failedToReceiveAd(int i) {
            ZenLog.print(TAG, "preloading the applovin rewarded video failed (error code: " + i + ")");
        }
    }

    // Start callback function of JNI
    static native private void OnAccountPickerResult(int resultCode, String nativeStr);

    /**
     * Receives events from SendJsEvent on the GL thread.
     */
    static native private void OnJSEvent(String eventName, String data);

    /**
     * Called from AppLovin's playback listener when the rewarded video starts.
     */
    static native private void OnRewardedVideoBegin();

    /**
     * Called on ad hide, always just before OnRewardedVideoEnd.
     */
    static native private void OnRewardedVideoFinished();

    /**
     * Always the last of the three rewarded video callbacks, after the next preload has started.
     */
    static native private void OnRewardedVideoEnd();

    /**
     * This class sends 0 with the receiving app's package on success, and 1 with a reason or
     * "unknown" on a missing authority or a cancel.
     */
    static native private void OnNativeShareResult(int resultCode, String message);
    // End callback function of JNI
}
