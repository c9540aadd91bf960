/*
 * Hosts the Cocos2d-x game as an Android activity and connects ZenSDK to it. onCreate reads
 * manifest meta-data and the launching intent, and turns notification extras into a JSON string
 * stored in ZNativeUtil. On a fresh launch, or when this process has not yet initialized, it then
 * sets up ZenSDK with the payment, tracking and social adapters built by the Create helpers.
 * Lifecycle callbacks forward to the matching ZenSDK methods, mostly inside try/catch so that an
 * SDK failure is only logged. The static app field and mHandler let static code such as
 * ZNativeUtil reach the current instance and post work through one shared Handler.
 */
package net.brilano;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.GravityEnum;
import com.afollestad.materialdialogs.MaterialDialog;
import com.applovin.sdk.AppLovinSdk;
import com.lorvetor.wordjigsaw.R;
import com.zenjoy.libzensdkjs.JSZenSystemService;
import com.brilano.ad.ZenAdManager;
import com.brilano.payment.ZenPaymentChannelConfigGooglePlay;
import com.brilano.paymentsmall.ZenPaymentChannelManagerConfig;
import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.facebook.ZenFacebookTracking;
import com.brilano.social.facebook.ZenSocialSDKAdapterConfigFacebook;
import com.brilano.social.facebook.ZenSocialSDKFacebook;
import com.brilano.tracking.AdjustTrackingProvider;
import com.brilano.tracking.ITrackingProvider;
import com.brilano.tracking.ZenFirebaseTracking;
import com.brilano.zensdk.ZenGameListener;
import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.List;

import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxHelper;
import org.codechimp.apprater.AppRater;

public class SolitaireJS extends Cocos2dxActivity implements ZenGameListener {

	private static final String TAG = "Solitaire JS";

    /**
     * Built only on the first showGDPRDialog call that passes the null checks, then reused for
     * every later call.
     */
    private MaterialDialog gdprDialog;

	/**
	 * Builds an enabled payment config with one Google Play channel, marked selected, using the
	 * public key from GameApplication.appConfig and the Android id. onCreate calls it only when
	 * appConfig.supportPayment is true.
	 */
	protected ZenPaymentChannelManagerConfig CreateZenPaymentChannelManagerConfig(){
		ZenPaymentChannelManagerConfig config = new ZenPaymentChannelManagerConfig();
		config.enable = true;
		config.context = this;		
		{
			ZenPaymentChannelConfigGooglePlay channel_config_google_play = new ZenPaymentChannelConfigGooglePlay();
			channel_config_google_play.google_public_key = GameApplication.appConfig.androidPublicKey;
			channel_config_google_play.device_id = ZenSDK.getAndroidId();
			channel_config_google_play.selected = true;
			
			config.AddChannelConfig(channel_config_google_play);
		}
		return config;
	}
	
    /**
     * Assigned in onCreate to the most recently created instance. ZNativeUtil and rateApp's
     * runnable reach the activity through it, so it is null before the first onCreate.
     */
    public static SolitaireJS app;
	/**
	 * Created when the class loads, with no Looper argument, so it posts to the looper of the
	 * thread that first loads this class.
	 */
	static Handler mHandler = new Handler();
	
	/**
	 * Static, so it survives activity recreation within the process. This lets onCreate skip SDK
	 * setup when a saved state is restored after setup has already succeeded.
	 */
	private static boolean isInitialized = false;

	/**
	 * Starts as undefined, so the first configuration change with any real orientation counts as a
	 * change.
	 */
	private int mLastOrientation = Configuration.ORIENTATION_UNDEFINED;

	/**
	 * Returns the application-level meta-data string for key, or null. Null comes back when the
	 * key is missing, when the value is not a string, or when there is no meta-data bundle; that
	 * last case throws a NullPointerException, which is caught and logged.
	 */
	private String getManifestMetaDataString(String key){
		try {
			ApplicationInfo ai = getPackageManager().getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
			Bundle bundle = ai.metaData;
			return bundle.getString(key);
		} catch (PackageManager.NameNotFoundException e){
			Log.e(TAG, "Failed to load meta-data, NameNotFound: " + e.getMessage());
		} catch (NullPointerException e){
			Log.e(TAG, "Failed to load meta-data, NullPointer: " + e.getMessage());
		}		
		return null;
	}

	/**
	 * Returns a provider only when the manifest holds a non-empty AdjustAppToken and appConfig has
	 * an event token. Any exception during construction gives null, so the caller just leaves the
	 * provider out.
	 */
	private ITrackingProvider TryCreateAdjustTrackingProvider(){
		ITrackingProvider aTrackingProvider = null;
		try {			
			String adjustAppToken = getManifestMetaDataString("AdjustAppToken");			
			if ((adjustAppToken != null) && (adjustAppToken.length() != 0) && (GameApplication.appConfig.adjustEventToken != null)){
				aTrackingProvider = new AdjustTrackingProvider(this, GameApplication.appConfig.adjustEventToken);				
			}
		} catch (Exception e){
			if (e != null){
				e.printStackTrace();
			}
		}
		return aTrackingProvider;
	} 
	
	/**
	 * Builds the list in a fixed order: the optional provider from TryCreateAdjustTrackingProvider
	 * first, then the Firebase and Facebook providers, which are always added, so the list holds
	 * two or three entries.
	 */
	private List<ITrackingProvider> CreateTrackingProviders(){
		List<ITrackingProvider> aTrackingProviders = new ArrayList<ITrackingProvider>();
		ITrackingProvider adjustTrackingProvider = TryCreateAdjustTrackingProvider();
		if (adjustTrackingProvider != null){
			aTrackingProviders.add(adjustTrackingProvider);
		}
		aTrackingProviders.add(new ZenFirebaseTracking(this));		
		aTrackingProviders.add(new ZenFacebookTracking(this));
		
		return aTrackingProviders;
	}
	
	/**
	 * Returns a one-element list holding a Facebook social adapter that has already been
	 * initialized with a default config and this activity.
	 */
	private List<ZenSocialSDKAdapter> CreateSocialAdapter(){
		List<ZenSocialSDKAdapter> aSocialManagerAdapters = new ArrayList<ZenSocialSDKAdapter>();

		{
			ZenSocialSDKAdapter aSocialManagerAdapter = new ZenSocialSDKFacebook();
			ZenSocialSDKAdapterConfigFacebook aSocialManagerConfigFacebook = new ZenSocialSDKAdapterConfigFacebook();	
			aSocialManagerAdapter.init(aSocialManagerConfigFacebook, this);
			aSocialManagerAdapters.add(aSocialManagerAdapter);
		}			
				
		return aSocialManagerAdapters;
	}

	// Escapes a value for embedding in a JSON string literal
	private static String escapeJson(String value) {
		// Backslashes are doubled before quotes are escaped, so the backslashes added for quotes
		// are not doubled again. For example, a"b becomes a\"b and a\b becomes a\\b. Control
		// characters such as newlines pass through unchanged.
		return value.replace("\\", "\\\\").replace("\"", "\\\"");
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

        Log.e(TAG, "onCreate");
		// Assigned before SDK setup, so any ZNativeUtil call made from this point on finds this
		// instance.
		app = this;
		{
			// The key value is used only as a presence check: the ad and rewarded video SDKs are
			// initialized only when the manifest declares it.
			String strAppLovinSdkKey = getManifestMetaDataString("applovin.sdk.key");

			if (strAppLovinSdkKey != null){
				//add applovin
				AppLovinSdk.initializeSdk(this);
				ZenSDK.InitializeRewardedVideoSdk(this);
			}
		}
		
		// When there is no intent or no extras, the stored launch notification is left as it was,
		// so a value set by an earlier onCreate in the same process remains.
		Intent data = getIntent();
		if (data != null) {
			Bundle bdl = data.getExtras();
			if (bdl != null) {
			    String strTid = bdl.getString("extra_tid");
				String strNotificationTime = bdl.getString("extra_notificationTime");
				String strLaunchTime = bdl.getString("extra_launchTime");
				String strIsLaunchFromThis = bdl.getString("extra_isLaunchFromThis");

				// All four extras must be present; otherwise an empty string is stored. For
				// example, tid=7, notificationTime=100, launchTime=105 and isLaunchFromThis=1 give
				// {"tid":"7","notificationTime":"100","launchTime":"105","isLaunchFromThis":"1"},
				// with every value kept as a JSON string.
				if (strTid != null && strNotificationTime != null
						&& strLaunchTime != null && strIsLaunchFromThis != null) {
					String jsonNotify = "{\"tid\":\"" + escapeJson(strTid) + "\",";
					jsonNotify += "\"notificationTime\":\""
							+ escapeJson(strNotificationTime) + "\",";
					jsonNotify += "\"launchTime\":\"" + escapeJson(strLaunchTime) + "\",";
					jsonNotify += "\"isLaunchFromThis\":\""
							+ escapeJson(strIsLaunchFromThis) + "\"}";
						
					ZNativeUtil.setLaunchNotification(jsonNotify);
				} else {
					ZNativeUtil.setLaunchNotification("");
				}
			} else {
				Log.e(TAG, "extras is null");
			}
		} else {
			Log.e(TAG, "intent is null");
		}
		
		Log.d(TAG, "b == null: " + (savedInstanceState == null) + ", isInitialized:" + isInitialized);
		// Runs setup on a fresh launch, or on a restore when the process has not initialized yet.
		// If any step throws, the remaining steps are skipped and isInitialized stays false, so
		// the next onCreate tries the whole setup again.
		if (savedInstanceState == null || !isInitialized) {
			try {
				ZenSDK.Config config = new ZenSDK.Config(getResources().getString(R.string.facebook_app_id));
				ZenSDK.Initialize(this, this, config);

				ZenSDK.setFileProviderAuthority(getPackageName());

				if (GameApplication.appConfig.supportPayment)
					ZenSDK.AddPaymentChannelsFromConfig(CreateZenPaymentChannelManagerConfig());

				ZenSDK.setFileProviderAuthority(getPackageName());
				ZenSDK.AddTrackingProviders(CreateTrackingProviders());

				ZenSDK.AddSocialManagers(CreateSocialAdapter());

				AppRater.app_launched(this, GameApplication.appConfig.getMarketUrl());				
				
				ZenSDK.onCreate(savedInstanceState);

				JSZenSystemService.init(this);
				isInitialized = true;
			} catch (Exception e) {e.printStackTrace(); }
		}
	    
		// Keeps the screen on while the activity is visible. This runs on every onCreate,
		// including restores that skip SDK setup.
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		GameApplication.InitLockScreen(this);
	}

	@Override
	public FrameLayout getFrameLayout() {
		return mFrameLayout;
	}

	@Override
	public void runOnJavaThread(Runnable r) {
		mHandler.post(r);
	}

	@Override
	public Cocos2dxGLSurfaceView onCreateView() {
		Cocos2dxGLSurfaceView glSurfaceView = new Cocos2dxGLSurfaceView(this);
		// SolitaireJS should create stencil buffer
		glSurfaceView.setMultipleTouchEnabled(true);
		// Requests RGB565 color with no alpha, a 16-bit depth buffer and the 8-bit stencil buffer.
		glSurfaceView.setEGLConfigChooser(5, 6, 5, 0, 16, 8);

		return glSurfaceView;
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig)
    {
        super.onConfigurationChanged(newConfig);

        // Only a real change of orientation notifies the ad manager; other configuration changes
        // pass through without reaching it.
        if (mLastOrientation != newConfig.orientation)
        {
            mLastOrientation = newConfig.orientation;

            ZenAdManager.getInstance().onOrientationChanged();
        }
    }
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}


	@Override
	protected void onStart() {
		Log.v(TAG, "activity on start");
		super.onStart();
		
		// SDK errors are logged by message only, so an exception with a null message leaves no log
		// entry.
		try {
			ZenSDK.onStart();
		} catch (Exception e){
			if (e != null)
				if (e.getMessage() != null){
					Log.e(TAG, e.getMessage());
				}
		}
	}

	@Override
	protected void onStop() {
		super.onStop();
		
		Log.v(TAG, "activity on stop");
		
		try {
			ZenSDK.onStop();
		} catch (Exception e){
			if (e != null)
				if (e.getMessage() != null){
					Log.e(TAG, e.getMessage());
				}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();

		// Calls unScheduleNotification on every resume. This is the same call
		// ZNativeUtil.endScheduleNotification makes before it schedules the pending list again.
		AlarmHelper alarmHelper = new AlarmHelper(this);
		alarmHelper.unScheduleNotification();
		try {
            Log.e(TAG, "Begin ZenSDK.onResume()");
			ZenSDK.onResume();
            Log.e(TAG, "End ZenSDK.onResume()");
		} catch (Exception e){
			if (e != null)
				if (e.getMessage() != null){
					Log.e(TAG, e.getMessage());
				}
		}

	}

	@Override
    public void onPause()
    {
        super.onPause();
	
		try {
            ZenSDK.onPause();
		} catch (Exception e){
			if (e != null)
				e.printStackTrace();
		}
    }
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		ZenSDK.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void beforeProcessTerminate() {


        GameApplication.beforeProcessTerminate(this);
    }	
	
	@Override
	protected void onDestroy() {
		Log.v(TAG, "activity on destroy");
		
		// terminateProcess sits outside the try, so it still runs when the superclass or SDK
		// teardown throws.
		try {
			super.onDestroy();
			ZenSDK.onDestroy();		
		} catch (Exception e){
			if (e != null)
				e.printStackTrace();
		}
		
		Cocos2dxHelper.terminateProcess();
	}

	@Override
	protected void onNewIntent(Intent intent) {
		try {
            Log.e(TAG, "onNewIntent");
			super.onNewIntent(intent);

			// setIntent replaces the stored intent so that later getIntent calls see the new one.
			// The launch-notification parsing in onCreate does not run again here.
			setIntent(intent);
			ZenSDK.onNewIntent(intent);
		} catch (Exception e){
			if (e != null)
				e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		// super.onBackPressed is not called, so the default Activity back handling is skipped and
		// only ZenSDK decides what happens.
		ZenSDK.onBackPressed();
	}
	
	public void rateApp(){
		// Posted through mHandler and started through the static app field, so the store page
		// opens from whichever instance was created last.
		mHandler.post(new Runnable(){
			@Override
			public void run(){		
				Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(GameApplication.appConfig.getMarketUrl()));
				app.startActivity(intent);
			}
		});
	}
	
    public void showGDPRDialog(final String title, final String message, final String linkTitle, final String linkUrl, final String agreeTitle, final String cancelTitle)    {
        // Returns silently when any required text is null. cancelTitle may be null, which leaves
        // out the negative button. A call made while the dialog is visible does nothing.
        if (title == null || message == null || linkTitle == null || linkUrl == null || agreeTitle == null) {
            return;
        }
        if(gdprDialog!=null && gdprDialog.isShowing()){
            return;
        }
        // Because the dialog is cached, later calls show the texts and link from the first build
        // and ignore the new arguments.
        if(gdprDialog==null){
            // autoDismiss(false) keeps the dialog open after the link button opens the browser, so
            // the user comes back to it. The agree and cancel handlers dismiss it themselves, and
            // cancelable(false) blocks back presses and outside taps.
            MaterialDialog.Builder builder = new MaterialDialog.Builder(this)
                    .backgroundColorRes(R.color.white)
                    .autoDismiss(false)
                    .titleGravity(GravityEnum.CENTER)
                    .title(title)
                    .titleColorRes(R.color.common_gray_83)
                    .content(message)
                    .contentColorRes(R.color.common_gray_83)
                    .positiveColorRes(R.color.common_gray_83)
                    .positiveText(linkTitle)
                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            // Each button first reports the choice to the game through a JS event
                            // with an empty JSON payload, and only then acts on it.
                            ZenSDK.SendJsEvent("game.privacy.open.url", "{}");
                            Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(linkUrl));
                            startActivity(browserIntent);
                        }
                    })
                    .neutralText(agreeTitle)
                    .neutralColorRes(R.color.common_green)
                    .onNeutral(new MaterialDialog.SingleButtonCallback() {
                        @Override
                        public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                            ZenSDK.SendJsEvent("game.privacy.accepted", "{}");
                            gdprDialog.dismiss();
                        }
                    })
                    .cancelable(false);
            // A blank or whitespace-only cancelTitle also leaves out the button. Agreeing then
            // becomes the only way to close the dialog, since the link button does not dismiss it.
            if(cancelTitle!=null && !"".equals(cancelTitle.trim())){
                builder.negativeText(cancelTitle)
                        .negativeColorRes(R.color.common_gray_83)
                        .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                ZenSDK.SendJsEvent("game.privacy.cancel", "{}");
                                gdprDialog.dismiss();
                            }
                        });
            }
            gdprDialog = builder.build();
        }
        gdprDialog.show();
    }
}
