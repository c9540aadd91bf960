package net.brilano;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.util.Log;

import java.util.Calendar;
import java.util.HashSet;
import java.util.Set;

/**
 * Schedules local notifications as alarms that broadcast to AlarmReceiver. The ids are kept in
 * SharedPreferences, so unScheduleNotification also cancels alarms set by an earlier run.
 */
public class AlarmHelper {
	private static final String TAG = "AlarmHelper";
	private static final String PREFS_NAME = "AlarmHelper";
	private static final String KEY_SCHEDULED_IDS = "scheduled_ids";

	private final Context mContext;
	private final AlarmManager mAlarmManager;

	public AlarmHelper(Context context) {
		mContext = context;
		mAlarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
	}

	/**
	 * Fires at calendar's time, and then every intervalMillis when it is above 0. A later call with
	 * the same id replaces the earlier alarm.
	 */
	public void scheduleNotification(int id, String title, String text, Calendar calendar, int intervalMillis) {
		Intent intent = createIntent();
		intent.putExtra(AlarmReceiver.TITLE, title);
		intent.putExtra(AlarmReceiver.TICKER_TEXT, text);
		intent.putExtra(AlarmReceiver.NOTIFICATION_ID, String.valueOf(id));
		intent.putExtra(AlarmReceiver.HOUR_OF_DAY, calendar.get(Calendar.HOUR_OF_DAY));
		intent.putExtra(AlarmReceiver.MINUTE, calendar.get(Calendar.MINUTE));
		PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, id, intent, PendingIntent.FLAG_UPDATE_CURRENT);

		if (intervalMillis > 0) {
			mAlarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), intervalMillis, pendingIntent);
		} else {
			mAlarmManager.set(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), pendingIntent);
		}

		Set<String> ids = new HashSet<String>(getPrefs().getStringSet(KEY_SCHEDULED_IDS, new HashSet<String>()));
		ids.add(String.valueOf(id));
		getPrefs().edit().putStringSet(KEY_SCHEDULED_IDS, ids).commit();
		Log.d(TAG, "scheduled notification " + id + " at " + calendar.getTime() + ", interval " + intervalMillis);
	}

	/**
	 * Cancels every alarm scheduled before and forgets their ids.
	 */
	public void unScheduleNotification() {
		Set<String> ids = getPrefs().getStringSet(KEY_SCHEDULED_IDS, new HashSet<String>());
		for (String id : ids) {
			PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, Integer.parseInt(id), createIntent(), PendingIntent.FLAG_UPDATE_CURRENT);
			mAlarmManager.cancel(pendingIntent);
			pendingIntent.cancel();
		}
		getPrefs().edit().remove(KEY_SCHEDULED_IDS).commit();
		Log.d(TAG, "unscheduled " + ids.size() + " notifications");
	}

	private Intent createIntent() {
		Intent intent = new Intent(mContext, AlarmReceiver.class);
		intent.setAction(AlarmReceiver.ALARM_ACTION);
		return intent;
	}

	private SharedPreferences getPrefs() {
		return mContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE);
	}
}
