/*
 * Static helpers that give the game device and locale data, store launch-notification and
 * deep-link values, open mail and store intents, toggle the lock screen and schedule local
 * notifications. Many calls delegate to ZenSDK, GameApplication or the activity in
 * SolitaireJS.app, so those that use the activity need SolitaireJS.onCreate to have run.
 * Scheduling takes three calls: beginScheduleNotification clears a static pending list,
 * addNotification or addRepeatNotification append entries to it, and endScheduleNotification
 * cancels existing alarms, schedules each entry and empties the list.
 */
package net.brilano;

import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.util.Log;

import com.brilano.zensdk.ZenSDK;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public class ZNativeUtil {
	static final String TAG = "ZNativeUtil";

	/**
	 * Returns the static field as it is, which is null before the first SolitaireJS.onCreate.
	 */
	private static SolitaireJS getGameActivity(){
		return SolitaireJS.app;
	}
	public static final String getUUID() {
		getGameActivity();		
		// Reads ANDROID_ID directly from secure settings, not through ZenSDK as GetAndroidId does.
		return Settings.Secure.getString(SolitaireJS.getContext().getContentResolver(), Settings.Secure.ANDROID_ID);
	}

	public static final String getDeployPlatform() {
		return "googleplay";
	}
	
	public static final boolean isInterfaceLandscape() {
		getGameActivity();
		Configuration config = SolitaireJS.getContext().getResources().getConfiguration();
		return config.orientation == Configuration.ORIENTATION_LANDSCAPE; 
	}
	
	/**
	 * Appends the versionCode to the subject: a title of Help with versionCode 12 becomes
	 * Help(Android 12). Any failure, including having no app that handles the mailto intent, is
	 * only printed.
	 */
	public static final void sendEmail(String receiver, String title, String body) {
		try {
			Uri uri = Uri.parse("mailto:" + receiver);
			Intent it = new Intent(Intent.ACTION_VIEW, uri);

			int curVersion = getGameActivity().getPackageManager().getPackageInfo(getGameActivity().getPackageName(), 0).versionCode;

			title += "(Android " + curVersion + ")";
			
			it.putExtra(Intent.EXTRA_SUBJECT, title);
			it.putExtra(Intent.EXTRA_TEXT, body);

			getGameActivity().startActivity(it);
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
    
	public static final void rateApp() {
		getGameActivity().rateApp();
	}

	/**
	 * One pending notification. seconds is the delay counted from when endScheduleNotification
	 * runs, and intervalSeconds is 0 for entries added through addNotification.
	 */
	static class NotifyRec {
		public int id;
		public int seconds;
		public String title;
		public String text;
		public int intervalSeconds;
	};

	/**
	 * Collects entries between beginScheduleNotification and endScheduleNotification.
	 */
	static List<NotifyRec> notifyList = new ArrayList<NotifyRec>();

	public static final void beginScheduleNotification() 
	{
		notifyList.clear();
	}

	public static final void addNotification(int id, int seconds, String title, String text) {
		Log.e(TAG, "addNotification");

		addRepeatNotification(id, seconds, title, text, 0);
	}

	public static final void addRepeatNotification(int id, int seconds, String title, String text, int intervalSeconds) {
		Log.e(TAG, "addRepeatNotification");
		NotifyRec rec = new NotifyRec();
		rec.id = id;
		rec.seconds = seconds;
		rec.title = title;
		rec.text = text;
		rec.intervalSeconds = intervalSeconds;

		notifyList.add(rec);
	}

	public static final void endScheduleNotification() 
	{
		try {
			AlarmHelper alarmHelper = new AlarmHelper(getGameActivity());
			alarmHelper.unScheduleNotification();

			for (NotifyRec it : notifyList) {
				// Each entry gets its own fresh calendar set to now plus its delay. For example,
				// seconds 3600 schedules one hour ahead, and intervalSeconds 86400 is passed as
				// 86400000 ms. The product is an int, so intervalSeconds must stay at or below
				// 2147483 to fit.
				Calendar cal = Calendar.getInstance();
				cal.add(Calendar.SECOND, it.seconds);

				Log.e(TAG, "alarm.scheduleNotification" + it.id + "," + it.title + "," + it.intervalSeconds);
				
				alarmHelper.scheduleNotification(it.id, it.title, it.text, cal, it.intervalSeconds * 1000);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
		// The list is cleared even when scheduling throws, so a failed batch is dropped and not
		// retried.
		notifyList.clear();
	}

	public static final void goUpdate(String updateAddress) {
		Uri uri = Uri.parse(updateAddress);
		Intent it = new Intent(Intent.ACTION_VIEW, uri);

		getGameActivity().startActivity(it);
	}

	public static final void setDeepLinkUrl(String aUrl) {
		ZenSDK.SetDeepLinkURL(aUrl);
	}

	public static final String getDeepLinkUrl() {
		return ZenSDK.GetDeepLinkURL();
	}

	public static final String getSystemUpTime() {
		// Milliseconds since boot, including time spent in deep sleep, returned as a decimal
		// string.
		return Long.toString(SystemClock.elapsedRealtime());
	}

	public static String getCountryCode() {
		return Locale.getDefault().getCountry();
	}

	/**
	 * Holds what SolitaireJS.onCreate stored: a JSON object string, or an empty string when the
	 * extras were incomplete or nothing was stored yet.
	 */
	private static String notifications = "";

	public static final void setLaunchNotification(String aNotifications) {
		notifications = aNotifications;
	}

	public static String getLaunchNotification() {
		return notifications;
	}
	
	public static String getAppPackageName(){
		return ZenSDK.getAppPackageName();
	}
	
	public static String getIP(){
		return ZenSDK.getIp();
	}
	
	public static void addAdFloor(String adKey, int adType) {
	}

	public static void initAD() {
	}
	
	public static void initBanner(String floorBanner) {
	}

	public static void addBannerAdFloor(String adKey, int adType) {
	}

	public static void initBannerAdFloor() {
	}

	public static String GetDeviceModel() {
		return android.os.Build.MODEL;
	}

	/**
	 * Returns the same value as GetDeviceModel.
	 */
	public static String getDeviceCode() {
		return android.os.Build.MODEL;
	}

	public static String GetOSVersion() {
		return android.os.Build.VERSION.RELEASE;
	}

	public static String GetLanguage() {
		return Locale.getDefault().getLanguage();
	}

	public static String GetExternalStorageDirectory() {
		return Environment.getExternalStorageDirectory().getPath();
	}
	
	public static String GetAndroidId(){
		return ZenSDK.getAndroidId();	
	}
	public static String getGaid() {
		return ZenSDK.getGaid();
	}

	public static String getAdid() {
		return ZenSDK.getAdid();
	}

	public static void setLockScreenEnabled(boolean enable) {
		GameApplication.setLockScreenEnabled(enable);
	}
	
	public static boolean isLockScreenConfigValid() {
		return GameApplication.isLockScreenConfigValid();
	}
	
	public static void showLockScreenSetting() {
		GameApplication.showLockScreenSetting();
	}

	public static void showNativePrivacy(final String title,
                                         final String message,
                                         final String linkTitle,
                                         final String linkUrl,
		                                 final String agreeTitle,
                                         final String cancelTitle) {
		// Posts the request to the UI thread, because Android dialogs must be built and shown
		// there. All checks and the dialog reuse live in SolitaireJS.showGDPRDialog.
		ZenSDK.AsyncRunOnUiThread(new Runnable() {
			@Override
			public void run() {
                getGameActivity().showGDPRDialog(title, message, linkTitle, linkUrl, agreeTitle, cancelTitle);
			}
		});
	}
}
