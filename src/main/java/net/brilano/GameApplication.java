/*
 * Application subclass that builds the app-wide config at startup, stores it in a static field for
 * other components, and starts the ad SDK and ZenSDK.
 */
package net.brilano;

import android.app.Activity;
import android.support.multidex.MultiDexApplication;

import com.brilano.zensdk.ZenSDK;
import com.millennialmedia.MMSDK;
import com.vungle.warren.R;

import java.util.HashMap;

public class GameApplication extends MultiDexApplication {
	public static final String TAG = "GameApplication";
	/**
	 * Null until onCreate runs; AlarmReceiver reads its icon ids.
	 */
	public static AppConfig appConfig;
	
	public GameApplication() {

	}	
	
	/**
	 * Builds a Google Play config; resource ids come from generated R classes and the remaining
	 * keys are fixed strings.
	 */
	public AppConfig createAppConfig(){
		System.out.println("run start time createAppConfig");
		AppConfig appConfig = new AppConfig(this.getApplicationContext(), AppConfig.Platform.GOOGLE_PLAY);
		appConfig.appNameResId = R.string.app_name;	
		{
			appConfig.facebookAppIdResId = com.lorvetor.wordjigsaw.R.string.facebook_app_id;
		}
		appConfig.notificationIconId = com.lorvetor.wordjigsaw.R.drawable.notify_icon;
		appConfig.iconId = com.lorvetor.wordjigsaw.R.drawable.icon;
		appConfig.supportPayment = true;

		appConfig.flurryId = "YOUR_FLURRY_API_KEY";
		appConfig.androidPublicKey = "YOUR_GOOGLE_PLAY_LICENSE_PUBLIC_KEY";
		appConfig.adjustEventToken = new HashMap<String, String>();
		appConfig.adjustEventToken.put("Purchase", "YOUR_ADJUST_EVENT_TOKEN");
		appConfig.talkingDataId = "YOUR_TALKINGDATA_APP_ID";

		appConfig.admobId = "YOUR_ADMOB_INTERSTITIAL_UNIT_ID";
		appConfig.admobBannerId = "YOUR_ADMOB_BANNER_UNIT_ID";

		appConfig.supersonicId = "YOUR_SUPERSONIC_APP_KEY";
		appConfig.parseApplicationId = "YOUR_PARSE_APPLICATION_ID";
		appConfig.parseClientKey = "YOUR_PARSE_CLIENT_KEY";
		return appConfig;
	}
	
	@Override
	public void onCreate() {
		super.onCreate();
		// Order matters: the ad SDK starts first, then the config is built, then
		// ZenSDK.InitializePn reads the Parse id and key from it.
		initAolSdk();
		appConfig = createAppConfig();
		ZenSDK.InitializePn(this, appConfig.parseApplicationId, appConfig.parseClientKey);
	}

	/**
	 * Always false, so callers see lock-screen as unconfigured.
	 */
	public static boolean isLockScreenConfigValid() {
		return false;
	}
	public static void setLockScreenEnabled(boolean enabled) {
	}

	public static void InitLockScreen(Activity context) {
	}

	public static void beforeProcessTerminate(Activity context) {
	}

	public static void showLockScreenSetting() {
	}
	
	/**
	 * Exceptions from MMSDK.initialize are printed and swallowed so a failure there does not stop
	 * app startup.
	 */
	private void initAolSdk() {
		try {
			MMSDK.initialize(this);
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}	
}
