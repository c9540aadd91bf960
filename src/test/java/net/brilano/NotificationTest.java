/*
 * Checks local notification scheduling through ZNativeUtil: a batch opened by
 * beginScheduleNotification, filled by add calls and closed by endScheduleNotification becomes
 * alarms on the shadowed AlarmManager. Each alarm holds a PendingIntent to AlarmReceiver whose
 * extras carry the id, title, text and fire time. A new batch or an activity resume replaces
 * earlier alarms. An alarm fired by hand posts a notification whose tap reopens SolitaireJS, and a
 * launch carrying those extras is reported back as JSON. Each test starts from a SolitaireJS set
 * up in the @Before method.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NotificationTest {
	/**
	 * Kept so a test can drive lifecycle steps such as pause and resume on the same activity.
	 */
	private ActivityController<SolitaireJS> game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(SolitaireJS.class).setup();
	}

	private List<ScheduledAlarm> alarms() {
		Context ctx = RuntimeEnvironment.getApplication();
		return shadowOf((AlarmManager) ctx.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms();
	}

	private static Intent alarmIntent(ScheduledAlarm alarm) {
		// The saved intent is the one the app wrapped in the PendingIntent, so its extras can be
		// read without firing the alarm.
		return shadowOf(alarm.operation).getSavedIntent();
	}

	/**
	 * Each notification in this batch is one-shot, 60 seconds ahead, with title and text built
	 * from its id, e.g. title3 and text3.
	 */
	private static void schedule(int... ids) {
		ZNativeUtil.beginScheduleNotification();
		for (int id : ids) {
			ZNativeUtil.addNotification(id, 60, "title" + id, "text" + id);
		}
		ZNativeUtil.endScheduleNotification();
	}

	@Test
	public void batchOfTwoSetsTwoAlarmsWithTheirExtras() {
		// Read before scheduling, so the app's own clock reading is a little later; the 5-second
		// window below absorbs that gap.
		long now = System.currentTimeMillis();
		ZNativeUtil.beginScheduleNotification();
		ZNativeUtil.addNotification(1, 3600, "Come back", "Your cards wait");
		// The last argument is the repeat interval in seconds; the alarm's interval is expected in
		// milliseconds, so 86400 becomes 86400000, while the one-shot alarm has interval 0.
		ZNativeUtil.addRepeatNotification(2, 7200, "Daily", "New puzzle", 86400);
		ZNativeUtil.endScheduleNotification();

		List<ScheduledAlarm> alarms = alarms();
		assertEquals(2, alarms.size());
		for (ScheduledAlarm alarm : alarms) {
			Intent intent = alarmIntent(alarm);
			assertEquals(AlarmReceiver.class.getName(), intent.getComponent().getClassName());
			// Alarm order is not relied on; the NOTIFICATION_ID extra, stored as a String, tells
			// which alarm is being checked.
			boolean one = "1".equals(intent.getStringExtra("NOTIFICATION_ID"));
			assertEquals(one ? "Come back" : "Daily", intent.getStringExtra("ALARM_TITLE"));
			assertEquals(one ? "Your cards wait" : "New puzzle", intent.getStringExtra("ALARM_TICKER"));
			assertEquals(one ? 0 : 86400000L, alarm.interval);
			// Delays count in seconds from now: id 1 with 3600 is expected at now + 3,600,000 ms.
			long expected = now + (one ? 3600 : 7200) * 1000L;
			assertTrue(Math.abs(alarm.triggerAtTime - expected) < 5000);
			Calendar fire = Calendar.getInstance();
			fire.setTimeInMillis(alarm.triggerAtTime);
			// Hour and minute extras have to match the trigger time as read in the default time
			// zone.
			assertEquals(fire.get(Calendar.HOUR_OF_DAY), intent.getIntExtra("HOUR_OF_DAY", -1));
			assertEquals(fire.get(Calendar.MINUTE), intent.getIntExtra("MINUTES", -1));
		}
	}

	@Test
	public void resumeAndNewBatchesReplaceEarlierAlarms() {
		schedule(1, 2);
		// A pause followed by a resume is expected to cancel every pending alarm.
		game.pause().resume();
		assertEquals(0, alarms().size());

		schedule(3, 4);
		// A new batch replaces the previous one instead of adding to it: after the batch with 5,
		// the alarms for 3 and 4 are gone.
		schedule(5);
		assertEquals(1, alarms().size());
		assertEquals("5", alarmIntent(alarms().get(0)).getStringExtra("NOTIFICATION_ID"));

		// An empty batch clears every alarm.
		schedule();
		assertEquals(0, alarms().size());
	}

	@Test
	public void firedAlarmPostsNotificationAndBadIdPostsNone() {
		Context ctx = RuntimeEnvironment.getApplication();
		NotificationManager nm = (NotificationManager) ctx.getSystemService(Context.NOTIFICATION_SERVICE);
		ZNativeUtil.beginScheduleNotification();
		// Delay 0 gives an alarm that is due at once; the test fires it by calling onReceive
		// directly instead of advancing the clock.
		ZNativeUtil.addNotification(7, 0, "Come back", "Your cards wait");
		ZNativeUtil.endScheduleNotification();
		Intent due = alarmIntent(alarms().get(0));
		// The id extra is read as a number: a copy whose id is abc has to post no notification at
		// all.
		new AlarmReceiver().onReceive(ctx, new Intent(due).putExtra("NOTIFICATION_ID", "abc"));
		assertEquals(0, shadowOf(nm).size());

		new AlarmReceiver().onReceive(ctx, due);
		Notification n = shadowOf(nm).getNotification(7);
		assertEquals("Come back", shadowOf(n).getContentTitle().toString());
		assertEquals("Your cards wait", shadowOf(n).getContentText().toString());
		// The small icon comes from the app config, so changing notificationIconId there changes
		// the icon of each posted notification.
		assertEquals(GameApplication.appConfig.notificationIconId, n.getSmallIcon().getResId());
		// The tap intent carries the id and a launch-from-notification flag, both as Strings;
		// these are the extras the next test passes back in.
		Intent tap = shadowOf(n.contentIntent).getSavedIntent();
		assertEquals(SolitaireJS.class.getName(), tap.getComponent().getClassName());
		assertEquals("7", tap.getStringExtra("extra_tid"));
		assertEquals("true", tap.getStringExtra("extra_isLaunchFromThis"));
	}

	@Test
	public void launchFromNotificationGivesJsonAndIncompleteExtrasGiveEmpty() {
		Intent tap = new Intent(RuntimeEnvironment.getApplication(), SolitaireJS.class)
				.putExtra("extra_tid", "7").putExtra("extra_notificationTime", "2024-01-02 03:04:05")
				.putExtra("extra_launchTime", "2024-01-02 03:04:05").putExtra("extra_isLaunchFromThis", "true");
		// Launching with all four extras makes getLaunchNotification give them as one JSON object,
		// with the extra_ prefix dropped and the keys in the order tid, notificationTime,
		// launchTime, isLaunchFromThis.
		Robolectric.buildActivity(SolitaireJS.class, tap).setup();
		assertEquals("{\"tid\":\"7\",\"notificationTime\":\"2024-01-02 03:04:05\","
				+ "\"launchTime\":\"2024-01-02 03:04:05\",\"isLaunchFromThis\":\"true\"}",
				ZNativeUtil.getLaunchNotification());

		// With one extra missing, a fresh launch gives an empty string rather than partial JSON,
		// which also replaces the value from the previous launch.
		tap.removeExtra("extra_launchTime");
		Robolectric.buildActivity(SolitaireJS.class, tap).setup();
		assertEquals("", ZNativeUtil.getLaunchNotification());
	}
}
