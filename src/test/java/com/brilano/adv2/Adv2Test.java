/*
 * Exercises the adv2 ad classes as the native side uses them. NativeSide.create calls each
 * constructor with a unit id and a native pointer value, and NativeSide.call invokes private
 * methods by name. Every callback into the game is recorded in GameCalls as "Class.event(args)",
 * and game() builds the expected form of that string. idle advances the looper clock a whole
 * second, so loads, shows and delayed closes have all reported before a test compares calls. The
 * tests cover load, show and close of seven interstitial networks, load failures with empty ids,
 * silence after resetCppPointer, the AdMob banner's placement in the content root, and Facebook
 * bidding with its win and loss notices read from the shadow and the log.
 */
package com.brilano.adv2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDK;
import com.facebook.bidding.FBAdBidResponse;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.cocos2dx.lib.NativeSide;
import org.cocos2dx.lib.shadows.ShadowZAdInterBiddingFacebookAndroid;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class Adv2Test {
	private SolitaireJS game;

	@Before
	public void startApp() {
		// setup() takes the activity to resumed; the calls made at startup are cleared so each
		// test sees only its own.
		game = Robolectric.buildActivity(SolitaireJS.class).setup().get();
		idle();
		GameCalls.clear();
	}

	// The native code creates the instances through their constructors (with its own pointer) and calls their private methods.
	private static Object create(Class<?> c, Object... args) {
		return NativeSide.create(c, args);
	}

	private static Object call(Object target, String name, Object... args) {
		return NativeSide.call(target, name, args);
	}

	// IronSource reports a close half a second late.
	private static void idle() {
		ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
	}

	private static String game(Class<?> c, String event, Object... args) {
		// Args are joined with ", " through String.valueOf, so
		// game(ZAdInterInstanceAolAndroid.class, "onAdClose", 200) gives
		// "ZAdInterInstanceAolAndroid.onAdClose(200)", the same text that a long 200 produces.
		StringBuilder sb = new StringBuilder(c.getSimpleName()).append('.').append(event).append('(');
		for (int i = 0; i < args.length; i++) {
			sb.append(i > 0 ? ", " : "").append(args[i]);
		}
		return sb.append(')').toString();
	}

	// The view activity the instance started: the user sees the ad, taps the given views, then closes it.
	private void closeAdView(Class<? extends Activity> view, int closeButton, int... tapped) {
		// Takes the next started intent off the queue and checks that the instance opened the
		// expected ad view class.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(view.getName(), intent.getComponent().getClassName());
		// The view activity is built from that intent, so it shows the ad the instance passed
		// along.
		ActivityController<? extends Activity> controller = Robolectric.buildActivity(view, intent).setup();
		idle();
		assertFalse(controller.get().isFinishing());
		for (int id : tapped) {
			controller.get().findViewById(id).performClick();
		}
		controller.get().findViewById(closeButton).performClick();
		// Only the close button finishes the view; the earlier taps must leave it open.
		assertTrue(controller.get().isFinishing());
		// The full lifecycle down to destroy runs so that the view's teardown reports the close
		// before the test reads GameCalls.
		controller.pause().stop().destroy();
	}

	@Test
	public void interstitialInstancesLoadShowAndClose() throws Exception {
		Object[][] instances = {
				{ZAdInterInstanceAdmobAndroid.class, "admob-unit"},
				{ZAdInterInstanceAdmobNativeAndroid.class, "admob-native-unit"},
				{ZAdInterInstanceFacebookAndroid.class, "fb-unit"},
				{ZAdInterInstanceFacebookNativeAndroid.class, "fb-native-unit"},
				{ZAdInterInstanceAolAndroid.class, "aol-unit"},
				{ZAdInterInstanceInmobiAndroid.class, "1234567"},
				{ZAdInterInstanceIronSourceAndroid.class, "is-instance"},
		};
		// Each instance gets its own pointer (101 to 107), so a callback sent with the wrong
		// pointer fails the comparison.
		long cpp = 100;
		for (Object[] in : instances) {
			Class<?> c = (Class<?>) in[0];
			cpp++;
			GameCalls.clear();
			Object ad = create(c, in[1], cpp);
			idle();
			assertEquals(Arrays.asList(game(c, "onAdLoadSucceed", cpp)), GameCalls.calls);
			assertEquals(true, call(ad, "IsReady"));

			GameCalls.clear();
			// the instances whose Show() answers say that they show
			assertNotEquals(false, call(ad, "Show"));
			idle();
			// The two native variants open their own view activity, which the user must close, and
			// the admob one is also tapped on its call-to-action; the other networks close without
			// that.
			if (c == ZAdInterInstanceAdmobNativeAndroid.class) {
				closeAdView(AdmobNativeAdViewV2.class, R.id.admob_native_ad_close_button, R.id.admob_native_ad_call_to_action);
			} else if (c == ZAdInterInstanceFacebookNativeAndroid.class) {
				closeAdView(FacebookNativeAdViewV2.class, R.id.native_ad_close_button);
			}
			idle();
			List<String> shown = new ArrayList<>();
			// Extra events expected before the close: Facebook logs an impression, and the admob
			// native tap reports a click.
			if (c == ZAdInterInstanceFacebookAndroid.class) {
				shown.add(game(c, "onAdLogImpression", cpp));
			} else if (c == ZAdInterInstanceAdmobNativeAndroid.class) {
				shown.add(game(c, "onAdClick", cpp));
			}
			shown.add(game(c, "onAdClose", cpp));
			assertEquals(shown, GameCalls.calls);
			// After a close the same instance is no longer ready.
			assertEquals(false, call(ad, "IsReady"));
		}

		// A show that the network fails (here: of an ad already shown) closes.
		for (Class<?> c : new Class<?>[] {ZAdInterInstanceAolAndroid.class, ZAdInterInstanceInmobiAndroid.class}) {
			// The id is numeric for the InMobi parse; the long 200 prints the same as the int 200
			// used in the expected list.
			Object ad = create(c, "7654321", 200L);
			idle();
			GameCalls.clear();
			// Two shows of one loaded ad give two closes: the first after the ad is seen, the
			// second from the failed show.
			call(ad, "Show");
			call(ad, "Show");
			idle();
			assertEquals(Arrays.asList(game(c, "onAdClose", 200), game(c, "onAdClose", 200)), GameCalls.calls);
		}
	}

	@Test
	public void emptyUnitIdsFailToLoadAndDestroyedInstancesStaySilent() throws Exception {
		// The second column is the error text each network sends with onAdLoadFailed when the unit
		// id is empty.
		Object[][] failing = {
				{ZAdInterInstanceAdmobAndroid.class, "ERROR_CODE_INVALID_REQUEST"},
				{ZAdInterInstanceAdmobNativeAndroid.class, "ERROR_CODE_INVALID_REQUEST"},
				{ZAdInterInstanceFacebookAndroid.class, "No fill"},
				{ZAdInterInstanceFacebookNativeAndroid.class, "No fill"},
				{ZAdInterInstanceAolAndroid.class, "InterstitialErrorStatus[5]: no ad for placement"},
				{ZAdInterInstanceIronSourceAndroid.class, "No ads to show"},
				{ZAdInterInstanceInmobiAndroid.class, "java.lang.NumberFormatException: For input string: \"\""},
		};
		List<String> expected = new ArrayList<>();
		for (Object[] in : failing) {
			// All seven are created before a single idle, so their callbacks interleave; sorting
			// both lists compares them regardless of order.
			create((Class<?>) in[0], "", 7L);
			expected.add(game((Class<?>) in[0], "onAdLoadFailed", 7, in[1]));
		}
		idle();
		List<String> got = new ArrayList<>(GameCalls.calls);
		Collections.sort(expected);
		Collections.sort(got);
		assertEquals(expected, got);

		// Destroyed before their loads come back: nothing more reaches the game.
		GameCalls.clear();
		for (Object[] in : failing) {
			Object ad = create((Class<?>) in[0], "unit", 8L);
			// The pointer is reset right after creation, before any load result can arrive on the
			// looper.
			call(ad, "resetCppPointer");
		}
		idle();
		assertEquals(new ArrayList<String>(), GameCalls.calls);
	}

	@Test
	public void admobBannerShowsAtBottomAndTopHidesAndIsDestroyed() throws Exception {
		Object banner = create(ZAdBannerInstanceAdmobAndroid.class, "banner-unit", 21L);
		// The banner does not load on creation; load must be called first.
		call(banner, "load");
		idle();
		assertEquals(Arrays.asList(game(ZAdBannerInstanceAdmobAndroid.class, "onLoaded", 21)), GameCalls.calls);
		View view = (View) call(banner, "getBannerView");

		call(banner, "setAdPositionBottom");
		call(banner, "show");
		idle();
		// show attaches the view directly to the activity's content root.
		assertSame(game.findViewById(android.R.id.content), view.getParent());
		assertEquals(View.VISIBLE, view.getVisibility());
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) view.getLayoutParams();
		assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
		// The height matches the pixel height ZenSDK reports to the game.
		assertEquals(ZenSDK.getBannerAdHeightInPixels(), params.height);

		call(banner, "setAdPositionTop");
		idle();
		assertEquals(Gravity.TOP | Gravity.CENTER_HORIZONTAL, ((FrameLayout.LayoutParams) view.getLayoutParams()).gravity);
		call(banner, "hide");
		idle();
		// hide keeps the view attached but INVISIBLE, unlike the reset below, which detaches it.
		assertEquals(View.INVISIBLE, view.getVisibility());

		// The banner with an empty unit id fails to load; after destroy, the first banner reports nothing more.
		GameCalls.clear();
		Object failing = create(ZAdBannerInstanceAdmobAndroid.class, "", 22L);
		call(failing, "load");
		// This load's result comes after resetCppPointer, so only banner 22's failure is reported,
		// and the view has left the hierarchy.
		call(banner, "load");
		call(banner, "resetCppPointer");
		idle();
		assertEquals(Arrays.asList(game(ZAdBannerInstanceAdmobAndroid.class, "onFailedToLoad", 22)), GameCalls.calls);
		assertNull(view.getParent());
	}

	@Test
	public void facebookBidAnswersWithPriceAndPayloadAndHearsWinOrLoss() throws Exception {
		Object won = create(ZAdInterBiddingFacebookAndroid.class, "fb-bid-unit", 31L);
		Object lost = create(ZAdInterBiddingFacebookAndroid.class, "fb-other-unit", 32L);
		// The empty placement id gives the failing response checked below.
		create(ZAdInterBiddingFacebookAndroid.class, "", 33L);
		idle();
		assertEquals(3, GameCalls.calls.size());
		// Pointer, success, a decimal price, a payload naming the placement, then a message, and
		// null for the error.
		assertTrue(GameCalls.calls.get(0).matches("ZAdInterBiddingFacebookAndroid.OnBidResponse\\(31, true, \\d+\\.\\d+, bid:INTERSTITIAL:fb-bid-unit, bid .*, null\\)"));
		assertTrue(GameCalls.calls.get(1).startsWith("ZAdInterBiddingFacebookAndroid.OnBidResponse(32, true, "));
		// A failed bid sends false, price 0.0, a null payload and the error text twice.
		assertEquals("ZAdInterBiddingFacebookAndroid.OnBidResponse(33, false, 0.0, null, error Invalid placement id, Invalid placement id)", GameCalls.calls.get(2));

		// The shadow keeps the response that the instance received; passing it back is how the
		// game names the bid that won or lost.
		Object wonResponse = ((ShadowZAdInterBiddingFacebookAndroid) Shadow.extract(won)).bidResponse;
		Object lostResponse = ((ShadowZAdInterBiddingFacebookAndroid) Shadow.extract(lost)).bidResponse;
		assertNotNull(wonResponse);
		call(won, "NotifyWin", wonResponse);
		call(lost, "NotifyLose", lostResponse);
		List<String> notified = new ArrayList<>();
		// FBAdBidResponse logs each notice under its own tag; the order follows the NotifyWin and
		// NotifyLose calls above.
		for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("FBAdBidResponse")) {
			notified.add(item.msg);
		}
		assertEquals(Arrays.asList("notifyWin " + wonResponse, "notifyLoss " + lostResponse), notified);

		// The won bid's payload loads the Facebook interstitial.
		GameCalls.clear();
		// This constructor takes the won bid's payload between the unit id and the pointer.
		create(ZAdInterInstanceFacebookAndroid.class, "fb-bid-unit", ((FBAdBidResponse) wonResponse).getPayload(), 34L);
		idle();
		assertEquals(Arrays.asList(game(ZAdInterInstanceFacebookAndroid.class, "onAdLoadSucceed", 34)), GameCalls.calls);
	}
}
