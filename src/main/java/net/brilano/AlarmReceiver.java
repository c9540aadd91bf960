/*
 * Receives scheduled alarm broadcasts and posts a local notification that opens the app's launcher
 * activity. It drops the alarm if the id extra is not a number or the current time no longer
 * matches the scheduled hour and minute. It then resolves the launcher activity class by name.
 * Tapping the notification relaunches that activity with extras giving the id and the time the
 * notification was shown.
 */
package net.brilano;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class AlarmReceiver extends BroadcastReceiver {
	public static final String ALARM_ACTION = "AlarmAction";
	public static final String HOUR_OF_DAY = "HOUR_OF_DAY";
	public static final String MINUTE = "MINUTES";
	public static final String TICKER_TEXT = "ALARM_TICKER";
	public static final String TITLE = "ALARM_TITLE";
	public static final String NOTIFICATION_ID = "NOTIFICATION_ID";
	public static final String CHANNEL_ID = "WORD_LOCAL_PUSH";

	private final String TAG = "AlarmReceiver";
	/**
	 * Tracks channel creation per receiver instance only; creating a channel that already exists
	 * with the same values changes nothing.
	 */
	private Boolean hasCreateChannel = false;
	@Override
	public void onReceive(Context context, Intent intent) {
		Log.d(TAG, "AlarmReceiver invoked!");
		
		Bundle bundle = intent.getExtras();

		NotificationManager notificationMgr = (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);

		String title = bundle.getString(TITLE);
		String ticker = bundle.getString(TICKER_TEXT);
		String idStr = bundle.getString(NOTIFICATION_ID);
		if(!hasCreateChannel){
			createNotificationChannel(context);
			hasCreateChannel = true;
		}
		int notificationId;
		try {
			// A missing id also lands here, since Integer.valueOf throws NumberFormatException for
			// null.
			notificationId = Integer.valueOf(idStr);
		} catch (NumberFormatException e) {
			Log.d(TAG, "the notification id (\""
					+ (idStr == null ? "null" : idStr) + "\") is in wrong format.");
			return;
		}

		Calendar cal = Calendar.getInstance();
		int requestHour = bundle.getInt(HOUR_OF_DAY);
		int requestMin = bundle.getInt(MINUTE);
		int currentHour = cal.get(Calendar.HOUR_OF_DAY);
		int currentMin = cal.get(Calendar.MINUTE);
		// Passes if either the hour or the minute matches: for 9:30 requested, 9:45 or 10:30
		// passes but 10:45 is dropped.
		if (!((currentHour == requestHour) || (currentMin == requestMin))) {//if strange alarm request
			Log.d(TAG, "ignoring alarm since it is due");
			return;
		}
		//get the class name of the main activity
		String className = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName())
				.getComponent().getClassName();
		// Resolved from the launch intent so the receiver needs no compile-time reference to the
		// activity.
		if (className == null) {
			Log.e(TAG, "main activity class name is null.");
			return;
		}
		Class<?> mainActivityClass = null;
		try {
			mainActivityClass = Class.forName(className);
		} catch (Exception e) {
			Log.e(TAG, "can not find the main activity class.");
		}
		if (mainActivityClass == null) {
			Log.e(TAG, "main activity class is null.");
			return;
		}

		// SINGLE_TOP with CLEAR_TOP reuses a running instance of the activity instead of stacking
		// a new one.
		Intent newIntent = new Intent(context, mainActivityClass);
		{
			newIntent.setAction(Intent.ACTION_MAIN);
			newIntent.addCategory(Intent.CATEGORY_LAUNCHER);
			newIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP
					| Intent.FLAG_ACTIVITY_CLEAR_TOP);
		}

		if (idStr == null) {
			idStr = "";
		}
		// HH is the 24-hour field, so 15:04:05 is written as 15:04:05.
		SimpleDateFormat SDF = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		String time = SDF.format(new Date());
		if (time == null) {
			time = "";
		}

		// All extras are strings, including the launch flag, so readers must use string getters;
		// both time extras hold the same moment.
		newIntent.putExtra("extra_tid", idStr);
		newIntent.putExtra("extra_notificationTime", time);
		newIntent.putExtra("extra_launchTime", time);
		newIntent.putExtra("extra_isLaunchFromThis", "true");

		// Request code 0 with FLAG_CANCEL_CURRENT replaces any matching pending intent, so it
		// carries this alarm's extras.
		PendingIntent contentIntent = PendingIntent.getActivity(context, 0, newIntent, PendingIntent.FLAG_CANCEL_CURRENT);
		
		// Icons come from the static config that GameApplication sets in onCreate, which runs
		// before any receiver in the process.
		Notification notification = new NotificationCompat.Builder(context, CHANNEL_ID)

				.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), GameApplication.appConfig.iconId))
				.setSmallIcon(GameApplication.appConfig.notificationIconId)
				.setTicker(ticker)
				.setContentIntent(contentIntent)
				.setContentTitle(title).setContentText(ticker)
				.setDefaults(Notification.DEFAULT_SOUND)
				.setAutoCancel(true).build();

		// A second alarm with the same id replaces the notification already showing under that id.
		notificationMgr.notify(notificationId, notification);
	}

	/**
	 * Below API 26 channels do not exist and NotificationCompat ignores the channel id, so nothing
	 * is needed there.
	 */
	private void createNotificationChannel(Context context ) {
		// Create the NotificationChannel, but only on API 26+ because
		// the NotificationChannel class is new and not in the support library
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			CharSequence name = "notification";
			String description = "";
			int importance = NotificationManager.IMPORTANCE_DEFAULT;
			NotificationChannel channel = new NotificationChannel(CHANNEL_ID, name, importance);
			channel.setDescription(description);
			// Register the channel with the system; you can't change the importance
			// or other notification behaviors after this
			NotificationManager notificationManager = context.getSystemService(NotificationManager.class);
			notificationManager.createNotificationChannel(channel);
		}
	}
}
