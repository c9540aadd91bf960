/*
 * Runs each single-unit channel through the bridge by reflection, from registration and LoadAD to
 * two shows, and checks what GameCalls records. Ads shown in their own activity are opened from
 * the intent the game activity started, built under Robolectric, then closed with their close
 * button. Also covers empty ids and their timed retries, the click area and time metrics of the
 * one-ad screen, and the AdMob custom event that loads Facebook native ads. Every bridge call
 * drains the main looper, so its posted work has run before the next assertion.
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDKJNIBridge;
import com.google.ads.mediation.MediationAdRequest;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.torreno.ad.FacebookNativeAdmobCustomEventInterstitial;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The single-unit interstitial channels, the Facebook native screens and the AdMob custom event. */
@RunWith(RobolectricTestRunner.class)
public class SingleUnitChannelsTest {
	private static final String LISTENER = "ZenInterstitialAdListener.";
	private SolitaireJS game;

	@Before
	public void setUp() {
		// The game activity is built first and the manager reset afterwards, so the activity's
		// start-up calls are cleared before any test step.
		game = Robolectric.buildActivity(SolitaireJS.class).setup().get();
		freshAdManager();
	}

	// The channels live in the ZenAdManager singleton, which outlives a test in the sandbox.
	private static void freshAdManager() {
		ReflectionHelpers.setStaticField(ZenAdManager.class, "mInstance", null);
		// Drains the work already queued, then clears the calls, so the assertions that follow see
		// only their own steps.
		ShadowLooper.idleMainLooper();
		GameCalls.clear();
	}

	@SuppressWarnings({"unchecked", "rawtypes"})
	private static Object bridge(String method, Object... args) {
		ClassParameter<?>[] params = new ClassParameter<?>[args.length];
		for (int i = 0; i < args.length; i++) {
			// Boxed Integer and Boolean arguments map to the primitive int and boolean parameter
			// types; any other argument uses its runtime class, so arguments must be non-null.
			Class<?> type = args[i] instanceof Integer ? int.class : args[i] instanceof Boolean ? boolean.class : args[i].getClass();
			params[i] = new ClassParameter(type, args[i]);
		}
		Object ret = ReflectionHelpers.callStaticMethod(ZenSDKJNIBridge.class, method, params);
		// Idles after every call, so tasks due now have run; delayed retries still wait for the
		// clock.
		ShadowLooper.idleMainLooper();
		return ret;
	}

	private static boolean ready(String channel) {
		return (Boolean) bridge("isAdChannelReady", channel);
	}

	private static int count(String call) {
		// Counts exact matches only; countStarting below is for calls whose tail varies.
		return Collections.frequency(GameCalls.calls, call);
	}

	private static long countStarting(String prefix) {
		return GameCalls.calls.stream().filter(s -> s.startsWith(prefix)).count();
	}

	private ActivityController<? extends Activity> openScreen(Class<? extends Activity> screen) {
		// Takes the next intent started from the game activity and checks that it targets the
		// expected screen before building it.
		Intent intent = shadowOf(game).getNextStartedActivity();
		assertEquals(screen.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(screen, intent).setup();
	}

	private static void close(ActivityController<? extends Activity> screen) {
		// The click must leave the screen finishing. Destroying it and draining the looper then
		// lets the close be recorded.
		screen.get().findViewById(R.id.native_ad_close_button).performClick();
		assertTrue(screen.get().isFinishing());
		screen.pause().stop().destroy();
		ShadowLooper.idleMainLooper();
	}

	private static int adsOnScreen(ActivityController<? extends Activity> screen) {
		// The wrapper's first child holds one view per native ad, so its child count is the number
		// of ads on screen.
		return ((ViewGroup) ((ViewGroup) screen.get().findViewById(R.id.native_ad_wrapper)).getChildAt(0)).getChildCount();
	}

	@Test
	public void eachChannelRegistersLoadsShowsTwiceAndReportsTheClose() {
		// channel, screen (null: the SDK shows the ad), its units, the bridge call and its arguments
		Object[][] channels = {
				{"admob_no_floor", null, new String[] {"admob-unit"}, "initAdmobNoFloor", "admob-unit", 2},
				{"facebook", null, new String[] {"fb-placement"}, "initFacebookAd", "fb-placement", 3},
				{"aol", null, new String[] {"aol-placement"}, "initAolAd", "site", "aol-placement", 4},
				{"applovin", null, new String[] {"al-unit"}, "initAppLovinAdChannelWithUnitId", "al-unit", 5},
				{"applovin", null, new String[] {"applovin_default_unit"}, "initAppLovinAdChannel", 6},
				{"ironsource", null, new String[] {"is-key"}, "initIronSource", "is-key", false, 7},
				{"amazon", null, new String[] {"amz-key"}, "initAmazonAd", "amz-key", 8},
				{"facebook_native_ad", FacebookNativeAdView.class, new String[] {"p1", "p2"},
						"initFacebookNativeAd", new String[] {"p2", "p1"}, 2, 3, 9},
				{"one_facebook_native_ad", OneFacebookNativeAdView.class, new String[] {"one"}, "initOneFacebookNativeAd", "one", 10},
		};
		// Called once, before the loop and its manager resets, ahead of both AppLovin rows.
		bridge("initAppLovin");
		for (Object[] c : channels) {
			String name = (String) c[0];
			String[] units = (String[]) c[2];
			freshAdManager();
			// Passes the rest of the row as the bridge arguments. For the aol row this is "site",
			// "aol-placement", 4.
			bridge((String) c[3], Arrays.copyOfRange(c, 4, c.length));
			// The row's last entry is the number the channel registers with.
			assertEquals(Arrays.asList("ZenAdManager.OnRegisterAdChannel(" + name + ", " + c[c.length - 1] + ", false, false)"), GameCalls.calls);
			bridge("LoadAD");
			assertTrue(name, ready(name));
			for (int flag = 11; flag <= 12; flag++) {
				GameCalls.clear();
				// Flag 11 goes through ShowAdByChannel and flag 12 through ShowAdWhenReady. The
				// second show succeeds only because the first left the channel ready again.
				bridge(flag == 11 ? "ShowAdByChannel" : "ShowAdWhenReady", name, flag);
				if (c[1] != null) {
					@SuppressWarnings("unchecked")
					ActivityController<? extends Activity> screen = openScreen((Class<? extends Activity>) c[1]);
					assertEquals(units.length, adsOnScreen(screen));
					// While the screen is open nothing is recorded; the show is reported only when
					// it closes.
					assertTrue(GameCalls.calls.isEmpty());
					close(screen);
				}
				assertEquals(name, 1, count("ZenSDKAdChannel.onAdFinished(" + name + ", " + flag + ", 0)"));
				for (String unit : units) {
					assertEquals(name, 1, count(LISTENER + "nativeShowAdSucceeded(" + name + ", " + flag + ", " + unit + ", null)"));
					// Calls were cleared before the show, so one load success per unit means the
					// channel reloaded it after the show.
					assertEquals(name, 1, countStarting(LISTENER + "nativeLoadAdSucceeded(" + name + ", " + unit + ", "));
				}
				assertTrue(name, ready(name));
			}
		}

		// Two screens of one ad: the second closes after the first cleared the flag, and the unit still loads for the next show.
		bridge("ShowAdByChannel", "one_facebook_native_ad", 13);
		ActivityController<? extends Activity> first = openScreen(OneFacebookNativeAdView.class);
		bridge("ShowAdByChannel", "one_facebook_native_ad", 14);
		ActivityController<? extends Activity> second = openScreen(OneFacebookNativeAdView.class);
		close(first);
		close(second);
		bridge("ShowAdWhenReady", "one_facebook_native_ad", 15);
		// A third screen opening shows the unit was ready again after both closes.
		openScreen(OneFacebookNativeAdView.class);
	}

	@Test
	public void emptyIdsFailToLoadRetryAsConfiguredAndAreNotReady() {
		// With these arguments the empty placement is tried once at LoadAD, again within 2 s, a
		// third time within the next 10 s, and then no more.
		bridge("initFacebookNativeAd", new String[] {""}, 2, 3, 1);
		bridge("LoadAD");
		String tryNative = LISTENER + "nativeTryLoadAd(facebook_native_ad, )";
		assertEquals(1, count(tryNative));
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		assertEquals(2, count(tryNative));
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(3, count(tryNative));
		assertEquals(3, count(LISTENER + "nativeLoadAdFailed(facebook_native_ad, , No fill)"));

		freshAdManager();
		// Each single-unit channel gets an empty id; each must fail exactly once and stay not
		// ready.
		bridge("initAdmobNoFloor", "", 2);
		bridge("initFacebookAd", "", 3);
		bridge("initAolAd", "site", "", 4);
		bridge("initIronSource", "", false, 5);
		bridge("initAmazonAd", "", 6);
		bridge("initOneFacebookNativeAd", "", 7);
		// The last but one argument is 1 instead of 3, so only one load failure is expected.
		bridge("initFacebookNativeAd", new String[] {""}, 2, 1, 8);
		bridge("LoadAD");
		String[] names = {"admob_no_floor", "facebook", "aol", "ironsource", "amazon", "one_facebook_native_ad", "facebook_native_ad"};
		for (String name : names) {
			assertEquals(name, 1, countStarting(LISTENER + "nativeLoadAdFailed(" + name + ", , "));
			assertFalse(name, ready(name));
		}
		for (String name : names) {
			GameCalls.clear();
			bridge("ShowAdByChannel", name, 21);
			// ShowAdByChannel on a channel that is not ready records nothing.
			assertTrue(name, GameCalls.calls.isEmpty());
			bridge("ShowAdWhenReady", name, 22);
			// The floor channel (facebook) reports under another channel's name.
			assertTrue(name, GameCalls.calls.get(0).matches("ZenSDKAdChannel\\.onAdFinished\\(\\w+, 22, 2\\)"));
			// ShowAdWhenReady also starts a new load of the empty unit.
			assertTrue(name, GameCalls.calls.contains(LISTENER + "nativeTryLoadAd(" + name + ", )"));
		}
	}

	@Test
	public void smallClickableAreaLimitsTheNativeScreenAndTimeMatricsAreReported() {
		// Turns on the time metrics, so a load and a show each log their timing.
		bridge("setReportTimeMatrics", true);
		bridge("initOneFacebookNativeAd", "one", 5);
		bridge("LoadAD");
		assertEquals(1, countStarting("ZenAdUtils.logAdLoadTime(one, "));
		String click = LISTENER + "nativeClickAd(one_facebook_native_ad, one)";
		// Opens the screen once with the large clickable area and once with the small one.
		for (boolean small : new boolean[] {false, true}) {
			bridge("setSmallClickableAreaForFacebookNativeAd", small);
			GameCalls.clear();
			bridge("ShowAdByChannel", "one_facebook_native_ad", 31);
			ActivityController<? extends Activity> screen = openScreen(OneFacebookNativeAdView.class);
			assertEquals(1, countStarting("ZenAdUtils.logIntervalBetweenAdLoadedToAdShown(one, "));
			TextView title = screen.get().findViewById(R.id.native_ad_title);
			assertEquals("Advertiser one", title.getText().toString());
			// Three taps: the title, the icon and the call to action.
			title.performClick();
			screen.get().findViewById(R.id.native_ad_icon).performClick();
			screen.get().findViewById(R.id.native_ad_cta_button).performClick();
			ShadowLooper.idleMainLooper();
			// The small area is the media, the icon and the call to action; the large one the whole ad.
			assertEquals(small ? 2 : 3, count(click));
			close(screen);
		}
	}

	@Test
	public void customEventLoadsFacebookNativeAdsShowsThemAndReportsToAdmob() {
		final List<String> admob = new ArrayList<String>();
		// A dynamic proxy records, in order, the names of the listener methods the custom event
		// calls.
		CustomEventInterstitialListener listener = (CustomEventInterstitialListener) Proxy.newProxyInstance(
				getClass().getClassLoader(), new Class<?>[] {CustomEventInterstitialListener.class},
				(proxy, method, args) -> {
					admob.add(method.getName());
					return null;
				});
		// Placements are separated by colons in the server parameter. Two placements open
		// FacebookNativeAdView with two ads; one opens OneFacebookNativeAdView.
		Object[][] cases = {{"p1 : p2", FacebookNativeAdView.class, 2}, {"p3", OneFacebookNativeAdView.class, 1}};
		for (Object[] c : cases) {
			admob.clear();
			FacebookNativeAdmobCustomEventInterstitial event = new FacebookNativeAdmobCustomEventInterstitial();
			event.requestInterstitialAd(listener, game, "label", (String) c[0], new MediationAdRequest(), null);
			ShadowLooper.idleMainLooper();
			// After the drain, the load is reported to AdMob once as onReceivedAd.
			assertEquals(Arrays.asList("onReceivedAd"), admob);
			event.showInterstitial();
			@SuppressWarnings("unchecked")
			ActivityController<? extends Activity> screen = openScreen((Class<? extends Activity>) c[1]);
			assertEquals(c[2], adsOnScreen(screen));
			close(screen);
			// Showing and closing add onPresentScreen and then onDismissScreen.
			assertEquals(Arrays.asList("onReceivedAd", "onPresentScreen", "onDismissScreen"), admob);
		}

		// Two placements fail (after trimming, empty): AdMob hears of it once, and of no load.
		admob.clear();
		new FacebookNativeAdmobCustomEventInterstitial().requestInterstitialAd(listener, game, "label", " : :p4", new MediationAdRequest(), null);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("onFailedToReceiveAd"), admob);
	}
}
