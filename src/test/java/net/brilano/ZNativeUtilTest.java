/*
 * Exercises the ZNativeUtil static calls against a SolitaireJS activity built fresh for each test:
 * the privacy dialog and the JavaScript events its buttons send, the rating link and launch
 * prompt, the email and update intents, and device facts. GameCalls is cleared after setup, so
 * each test sees only the events its own steps caused. The helpers drain the main looper after a
 * step, because the dialog and started activities come through posted work, and then read the
 * latest dialog or started intent from the Robolectric shadows.
 */
package net.brilano;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.lorvetor.wordjigsaw.R;

import org.cocos2dx.lib.GameCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ZNativeUtilTest {
	private static final String POLICY = "https://example.com/privacy";
	private SolitaireJS game;

	@Before
	public void start() {
		game = Robolectric.buildActivity(SolitaireJS.class).setup().get();
		GameCalls.clear();
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent nextStarted() {
		// Each call removes and returns the oldest intent the application started, and gives null
		// once none are left.
		return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
	}

	private static void assertView(String url, Intent intent) {
		assertEquals(Intent.ACTION_VIEW, intent.getAction());
		assertEquals(url, intent.getDataString());
	}

	private static MaterialDialog privacy(String title, String cancelTitle) {
		// Message, link label, link and accept label are fixed; tests vary only the title and the
		// cancel label.
		ZNativeUtil.showNativePrivacy(title, "We keep your scores.", "Read policy", POLICY, "Agree", cancelTitle);
		idle();
		// Null when no dialog has been shown in this test, which the no-title test relies on.
		return (MaterialDialog) ShadowDialog.getLatestDialog();
	}

	private static void click(MaterialDialog dialog, DialogAction action) {
		// performClick calls the button's listener directly, and the idle that follows runs what
		// the listener posted.
		dialog.getActionButton(action).performClick();
		idle();
	}

	@Test
	public void privacyButtonsSendEventsAndOpenTheLink() {
		MaterialDialog dialog = privacy("Privacy", "Cancel");
		assertTrue(dialog.isShowing());
		assertEquals("Privacy", dialog.getTitleView().getText().toString());
		// Title and neutral-button colours come from the app's colour resources, compared as
		// resolved ARGB ints.
		assertEquals(game.getColor(R.color.common_gray_83), dialog.getTitleView().getCurrentTextColor());
		assertEquals(game.getColor(R.color.common_green), dialog.getActionButton(DialogAction.NEUTRAL).getCurrentTextColor());

		// POSITIVE is the link button: it opens the policy URL and leaves the dialog showing.
		click(dialog, DialogAction.POSITIVE);
		assertView(POLICY, nextStarted());
		assertTrue(dialog.isShowing());
		click(dialog, DialogAction.NEGATIVE);
		assertFalse(dialog.isShowing());
		// Showing the dialog again returns the same dialog object, so one dialog is reused rather
		// than a new one built.
		assertEquals(dialog, privacy("Privacy", "Cancel"));
		click(dialog, DialogAction.NEUTRAL);
		assertFalse(dialog.isShowing());
		// The events come in click order, each with an empty JSON payload: open url, then cancel,
		// then accepted.
		assertEquals("[ZenSDK.OnJSEvent(game.privacy.open.url, {}), ZenSDK.OnJSEvent(game.privacy.cancel, {}), "
				+ "ZenSDK.OnJSEvent(game.privacy.accepted, {})]", GameCalls.calls.toString());
	}

	@Test
	public void privacyWithoutTitleShowsNothingAndBlankCancelHasNoButton() {
		// A null title shows no dialog at all.
		assertNull(privacy(null, "Cancel"));
		MaterialDialog dialog = privacy("Privacy", "  ");
		assertTrue(dialog.isShowing());
		// A cancel label of only spaces hides the negative button, so whitespace counts as blank.
		assertEquals(View.GONE, dialog.getActionButton(DialogAction.NEGATIVE).getVisibility());
	}

	@Test
	public void rateAppOpensStoreAndThirdLaunchOffersPrompt() {
		String market = "market://details?id=com.lorvetor.wordjigsaw";
		// rateApp opens the store page for the app's package through a market link.
		ZNativeUtil.rateApp();
		idle();
		assertView(market, nextStarted());

		// The setup in @Before was the first launch, so this is the second and shows no prompt;
		// the third launch shows one.
		Robolectric.buildActivity(SolitaireJS.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		Robolectric.buildActivity(SolitaireJS.class).setup();
		AlertDialog prompt = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(prompt.isShowing());
		// The prompt's positive button opens the same store link as rateApp.
		prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		idle();
		assertView(market, nextStarted());

		// The reset drops the earlier prompt, so the fourth launch is seen to show none: the
		// prompt comes only at the third launch here.
		ShadowAlertDialog.reset();
		Robolectric.buildActivity(SolitaireJS.class).setup();
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void sendEmailAndGoUpdateStartTheirIntents() {
		ZNativeUtil.sendEmail("help@example.com", "Feedback", "It crashed");
		Intent mail = nextStarted();
		assertView("mailto:help@example.com", mail);
		// The subject gets the Android version appended in parentheses, here 7.
		assertEquals("Feedback(Android 7)", mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertEquals("It crashed", mail.getStringExtra(Intent.EXTRA_TEXT));

		ZNativeUtil.goUpdate("https://example.com/update");
		assertView("https://example.com/update", nextStarted());
	}

	@Test
	public void deviceInfoComesFromTheSystem() throws InterruptedException {
		String androidId = Settings.Secure.getString(game.getContentResolver(), Settings.Secure.ANDROID_ID);
		assertEquals(androidId, ZNativeUtil.getUUID());
		assertEquals(androidId, ZNativeUtil.GetAndroidId());
		assertEquals("googleplay", ZNativeUtil.getDeployPlatform());
		assertFalse(ZNativeUtil.isInterfaceLandscape());
		// Adding the land qualifier at run time changes the answer, so orientation is read on each
		// call.
		RuntimeEnvironment.setQualifiers("+land");
		assertTrue(ZNativeUtil.isInterfaceLandscape());
		// The shadow clock does not advance on its own, so uptime equals elapsedRealtime exactly.
		assertEquals(String.valueOf(SystemClock.elapsedRealtime()), ZNativeUtil.getSystemUpTime());
		assertEquals("US", ZNativeUtil.getCountryCode());
		assertEquals("en", ZNativeUtil.GetLanguage());
		assertEquals("com.lorvetor.wordjigsaw", ZNativeUtil.getAppPackageName());
		// With no Wi-Fi address set in this test, getIP gives the all-zero address.
		assertEquals("0.0.0.0", ZNativeUtil.getIP());
		assertEquals(Build.MODEL, ZNativeUtil.GetDeviceModel());
		assertEquals(Build.MODEL, ZNativeUtil.getDeviceCode());
		assertEquals(Build.VERSION.RELEASE, ZNativeUtil.GetOSVersion());
		assertEquals(Environment.getExternalStorageDirectory().getPath(), ZNativeUtil.GetExternalStorageDirectory());
		// Adjust has no adid here, and the call returns an empty string rather than null.
		assertEquals("", ZNativeUtil.getAdid());
		// Polls at most 50 times, 20 ms apart (about one second), draining the looper each time;
		// 36 is the length of a hyphenated UUID string.
		for (int i = 0; i < 50 && ZNativeUtil.getGaid().isEmpty(); i++) {
			Thread.sleep(20);
			idle();
		}
		assertEquals(36, ZNativeUtil.getGaid().length());
	}
}
