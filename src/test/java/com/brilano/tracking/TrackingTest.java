/*
 * Checks how the game's tracking calls fan out to analytics providers. The activity itself
 * registers Firebase, Facebook and Adjust, and registers Adjust only when the app's AdjustAppToken
 * metadata is non-empty. ZenSDK.AddTrackingProviders adds Flurry, AD-X and Nanigans before setup.
 * Each of those library classes keeps a static events list, which reset clears and the tests
 * compare with expected strings. reset also pins ANDROID_ID, so the user id appears in events as
 * "dev-42". The remote-config test checks ZFirebaseWrapper's defaults on its own.
 */
package com.brilano.tracking;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.provider.Settings;

import com.AdX.tag.AdXConnect;
import com.adjust.sdk.Adjust;
import com.brilano.firebase.ZFirebaseWrapper;
import com.brilano.zensdk.ZenSDK;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.facebook.appevents.AppEventsLogger;
import com.flurry.android.FlurryAgent;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.nanigans.android.sdk.NanigansEventManager;

import net.brilano.SolitaireJS;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TrackingTest {
	private ActivityController<SolitaireJS> controller;

	@Before
	public void reset() {
		// Providers registered by an earlier start in this sandbox go with the manager.
		ZenTrackingManager.getInstance().onDestroy();
		for (List<String> events : Arrays.asList(Adjust.events, FirebaseAnalytics.events, AppEventsLogger.events,
				FlurryAgent.events, AdXConnect.events, NanigansEventManager.events)) events.clear();
		// ANDROID_ID is sent as user_id or udid in purchase and level events, so it is fixed here
		// to keep the expected strings stable.
		Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "dev-42");
	}

	@After
	public void destroy() {
		// Runs the rest of the lifecycle so providers get pause, stop and destroy. The second test
		// does this itself and nulls the controller so it is not done twice.
		if (controller != null) controller.pause().stop().destroy();
	}

	// The game's tracking calls, each twice with other values.
	private static void trackTwoOfEach() {
		for (int i = 1; i <= 2; i++) {
			ZenSDKJNIBridge.TrackEventLogin("fb_" + i);
			// Revenue is 1.5 then 3.0, and the currency is EUR then JPY, so each provider's output
			// shows how it carries both.
			ZenSDKJNIBridge.TrackEventPurchase("fb_" + i, "gem_" + i, "order-" + i, 1.5f * i, i == 1 ? "EUR" : "JPY");
			ZenSDKJNIBridge.TrackEventLevel("fb_" + i, "" + (i + 2));
			HashMap<String, String> info = new HashMap<String, String>();
			info.put("param1", "step" + i);
			ZenSDKJNIBridge.TrackEvent("tutorial_" + i, info);
			// setUserProperty is reached through ReflectionHelpers with explicit String parameter
			// types.
			ReflectionHelpers.callStaticMethod(ZenSDKJNIBridge.class, "setUserProperty",
					ClassParameter.from(String.class, "vip"), ClassParameter.from(String.class, "tier" + i));
		}
	}

	private static void awaitEvents(List<String> events, int count) throws InterruptedException {
		// Waits until the list holds at least count entries or 5 seconds pass. It does not fail on
		// timeout; the assertions that follow report any shortfall.
		for (long deadline = System.currentTimeMillis() + 5000; events.size() < count && System.currentTimeMillis() < deadline; )
			Thread.sleep(10);
	}

	private static List<String> sorted(List<String> events) {
		// Sorts a copy, so the recorded list keeps its order for the subList checks.
		List<String> copy = new ArrayList<String>(events);
		Collections.sort(copy);
		return copy;
	}

	@Test
	public void startedAppTracksToFirebaseFacebookAndAdjust() {
		// Putting a token into the app's metadata before setup makes the activity register Adjust
		// with that token.
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo("com.lorvetor.wordjigsaw")
				.applicationInfo.metaData.putString("AdjustAppToken", "adj-app-token");
		controller = Robolectric.buildActivity(SolitaireJS.class).setup();
		trackTwoOfEach();
		// Firebase gets all five calls in each round, and purchase and level also carry the device
		// id as user_id.
		assertEquals(Arrays.asList(
				"logEvent social_login Bundle[{social_user_id=fb_1}]",
				"logEvent purchase Bundle[{social_user_id=fb_1, user_id=dev-42, transaction_id=order-1, revenue=1.5, currency_code=EUR, product_id=gem_1}]",
				"logEvent level Bundle[{social_user_id=fb_1, user_id=dev-42, level=3}]",
				"logEvent tutorial_1 Bundle[{param1=step1}]",
				"setUserProperty vip tier1",
				"logEvent social_login Bundle[{social_user_id=fb_2}]",
				"logEvent purchase Bundle[{social_user_id=fb_2, user_id=dev-42, transaction_id=order-2, revenue=3.0, currency_code=JPY, product_id=gem_2}]",
				"logEvent level Bundle[{social_user_id=fb_2, user_id=dev-42, level=4}]",
				"logEvent tutorial_2 Bundle[{param1=step2}]",
				"setUserProperty vip tier2"), FirebaseAnalytics.events);
		// Facebook gets only the level (as fb_mobile_level_achieved with fb_level) and the custom
		// events; login, purchase and the user property produce nothing there.
		assertEquals(Arrays.asList(
				"logEvent fb_mobile_level_achieved Bundle[{fb_level=3}]",
				"logEvent tutorial_1 Bundle[{param1=step1}]",
				"logEvent fb_mobile_level_achieved Bundle[{fb_level=4}]",
				"logEvent tutorial_2 Bundle[{param1=step2}]"), AppEventsLogger.events);
		// Only "Purchase" has an event token in the app's config; the other events are dropped.
		assertEquals(Arrays.asList(
				"onCreate adj-app-token production", "appWillOpenUrl null", "onResume",
				"trackEvent YOUR_ADJUST_EVENT_TOKEN {currency_code=EUR, product_id=gem_1, social_user_id=fb_1, transaction_id=order-1, udid=dev-42} revenue 1.5 USD",
				"trackEvent YOUR_ADJUST_EVENT_TOKEN {currency_code=JPY, product_id=gem_2, social_user_id=fb_2, transaction_id=order-2, udid=dev-42} revenue 3.0 USD"),
				Adjust.events);
	}

	@Test
	public void flurryAdxAndNanigansAddedByCallerGetLifecycleAndEvents() throws InterruptedException {
		controller = Robolectric.buildActivity(SolitaireJS.class);
		Activity activity = controller.get();
		// The providers are added between buildActivity and setup, so they are in place for the
		// lifecycle calls that setup makes.
		ZenSDK.AddTrackingProviders(Arrays.<ITrackingProvider>asList(new FlurryTrackingProvider(activity, "flurry-key"),
				new ADXTrackingProvider(activity, activity, true), new NanigansTrackingProvider(activity, 77, "fb-app", "nan-user", true)));
		controller.setup();
		trackTwoOfEach();
		awaitEvents(AdXConnect.events, 3);
		// The three AD-X entries are the connect plus two custom events. Eleven Nanigans entries
		// are five from startup plus six events; onDestroy only comes after the destroy below.
		awaitEvents(NanigansEventManager.events, 11);
		controller.pause().stop().destroy();
		controller = null;
		// Flurry logs only the custom events, between the session start from startup and the
		// session end from the shutdown.
		assertEquals(Arrays.asList("init flurry-key", "onStartSession flurry-key", "logEvent tutorial_1 {param1=step1}",
				"logEvent tutorial_2 {param1=step2}", "onEndSession"), FlurryAgent.events);
		assertEquals(Arrays.asList("connect true 0", "event tutorial_1 step1 null", "event tutorial_2 step2 null"), sorted(AdXConnect.events));
		// AD-X and Nanigans send each event from a thread of its own, so those are compared sorted.
		List<String> nanigans = NanigansEventManager.events;
		// The first five Nanigans entries come in a fixed order from startup, before any event
		// thread runs.
		assertEquals(Arrays.asList("onApplicationCreate fb-app 77", "setUserId nan-user", "setDebug true", "trackAppLaunch null",
				"trackAppLaunch null"), nanigans.subList(0, 5));
		assertEquals(Arrays.asList("trackNanigansEvent USER level3_achieved [dev-42]", "trackNanigansEvent USER level4_achieved [dev-42]",
				"trackNanigansEvent USER social_login [dev-42]", "trackNanigansEvent USER social_login [dev-42]",
				"trackPurchase 150.0 gem_1 1.0", "trackPurchase 300.0 gem_2 1.0"), sorted(nanigans.subList(5, 11)));
		assertEquals(Arrays.asList("onDestroy"), nanigans.subList(11, nanigans.size()));
		// The shipped manifest's AdjustAppToken is empty, so Adjust was not registered.
		assertTrue(Adjust.events.isEmpty());
	}

	@Test
	public void remoteConfigAnswersFromDefaults() {
		// Defaults are given as one JSON object; getBoolean reads the string "on" as true.
		ZFirebaseWrapper.setDefaults("{\"show_hints\":true,\"max_lives\":5,\"daily_bonus\":\"on\"}");
		assertTrue(ZFirebaseWrapper.getBoolean("show_hints"));
		assertTrue(ZFirebaseWrapper.getBoolean("daily_bonus"));
		assertEquals(5L, ZFirebaseWrapper.getLong("max_lives"));
		// The second argument names a namespace whose defaults are kept apart from those set
		// without one.
		ZFirebaseWrapper.setDefaults("{\"show_hints\":false,\"max_lives\":3}", "configns:game");
		assertFalse(ZFirebaseWrapper.getBoolean("show_hints", "configns:game"));
		assertEquals(3L, ZFirebaseWrapper.getLong("max_lives", "configns:game"));
		// Bad JSON leaves the defaults as they were; an unknown key gives false and 0.
		ZFirebaseWrapper.setDefaults("{not json");
		assertEquals(5L, ZFirebaseWrapper.getLong("max_lives"));
		assertFalse(ZFirebaseWrapper.getBoolean("no_such_key"));
		assertEquals(0L, ZFirebaseWrapper.getLong("no_such_key"));
	}
}
