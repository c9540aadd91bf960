/*
 * Drives the interstitial ad channels end to end under Robolectric by calling ZenSDKJNIBridge's
 * static methods through NativeSide, and checks the game-side calls recorded as strings in
 * GameCalls. Each test starts from a null ZenAdManager singleton and a freshly set-up SolitaireJS
 * activity. It registers channels with two units each, then loads, shows and reloads them,
 * draining the main looper so that posted work runs. The assertions compare exact call strings, so
 * the order of fields such as channel, flag, result and unit is part of what is checked.
 */
package com.brilano.ad;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.brilano.thirdparty.R;
import com.brilano.zensdk.ZenSDKJNIBridge;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.cocos2dx.lib.NativeSide;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class InterstitialChannelsTest {
	/**
	 * One entry per unit. Under the retry check, an entry with count 2 makes a failing unit load
	 * twice within 30 s.
	 */
	private static final String CONFIGS = "[{\"interval\":5,\"count\":2},{\"interval\":5,\"count\":2}]";
	/**
	 * One cache round at a 60-second interval, shared by every channel set up here.
	 */
	private static final String CACHE = "{\"roundNum\":1,\"cacheInterval\":60}";
	/**
	 * Registration names of the seven channels initAll sets up, in the same order. The show loop
	 * stops before the last one, because that channel opens its own activity.
	 */
	private static final String[] CHANNELS = {"admob", "facebook", "aol_with_floors", "applovin_with_floors",
			"ironsource_with_floors", "inmobi", "admob_native_ad"};
	// ironSource routes callbacks by instance id to the first controller made for it, for the whole run
	private static int s_run = 0;
	private SolitaireJS activity;

	@Before
	public void setUp() throws Exception {
		// Resets the singleton first, then clears GameCalls once the activity has started and the
		// looper is idle, so each test's recorded calls begin empty.
		resetAdManager();
		activity = Robolectric.buildActivity(SolitaireJS.class).setup().get();
		idle();
		GameCalls.clear();
		// Gives the ironSource ids in initAll a suffix that is new in every test.
		++s_run;
	}

	private static void resetAdManager() throws Exception {
		// Nulling the private static instance by reflection drops the channels that an earlier
		// test registered.
		Field instance = ZenAdManager.class.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
		GameCalls.clear();
	}

	private static Object bridge(String name, Object... args) {
		// Calls the named static bridge method through NativeSide and hands back its return value.
		return NativeSide.call(ZenSDKJNIBridge.class, name, args);
	}

	private static void idle() {
		// Runs the tasks due on the main looper without advancing the clock, so delayed retries
		// stay pending.
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Keeps GameCalls order. The break adds a call matching several prefixes only once. For
	 * example, calls("ZenSDKAdChannel", "ZenInterstitialAdListener.nativeShowAd") returns both
	 * kinds interleaved as they were recorded.
	 */
	private static List<String> calls(String... prefixes) {
		List<String> ret = new ArrayList<>();
		for (String call : GameCalls.calls) {
			for (String prefix : prefixes) {
				if (call.startsWith(prefix)) {
					ret.add(call);
					break;
				}
			}
		}
		return ret;
	}

	private static String finished(String channel, int flag, int result) {
		// For example, finished("admob", 4, 2) gives "ZenSDKAdChannel.onAdFinished(admob, 4, 2)".
		// The result is ZEN_AD_SHOW_RESULTS' int: 0 succeeded, 1 failed, 2 not ready.
		return "ZenSDKAdChannel.onAdFinished(" + channel + ", " + flag + ", " + result + ")";
	}

	private static String[] ids(String a, String b) {
		return new String[] {a, b};
	}

	// every channel of the issue, two units each
	private void initAll() {
		// Strategy 4 is ALL_AT_ONCE. The trailing int is the number the channel registers with;
		// initAdmob takes none and registers as 1.
		bridge("initAdmob", ids("a1", "a2"), 4, CONFIGS, "", "", CACHE);
		bridge("initFacebookAd", ids("f1", "f2"), 4, CONFIGS, "", "", CACHE, 5);
		bridge("initAolWithFloors", "site", ids("o1", "o2"), 4, CONFIGS, "", "", CACHE, 6);
		bridge("initAppLovinWithFloors", ids("z1", "z2"), 4, CONFIGS, "", "", CACHE, 7);
		// The s_run suffix keeps these instance ids apart from those used by earlier tests.
		bridge("initIronSourceWithFloors", "key", ids("i1-" + s_run, "i2-" + s_run), 4, CONFIGS, "", "", CACHE, 8);
		bridge("initInmobi", "account", ids("11", "12"), 4, CONFIGS, "", "", CACHE, 9);
		bridge("initAdmobNativeAd", ids("n1", "n2"), 4, CONFIGS, "", "", CACHE, 10);
		idle();
	}

	@Test
	public void setUpRegistersEachChannel() {
		initAll();
		// Registrations come in call order, each with its number and two false flags.
		assertEquals(Arrays.asList(
				"ZenAdManager.OnRegisterAdChannel(admob, 1, false, false)",
				"ZenAdManager.OnRegisterAdChannel(facebook, 5, false, false)",
				"ZenAdManager.OnRegisterAdChannel(aol_with_floors, 6, false, false)",
				"ZenAdManager.OnRegisterAdChannel(applovin_with_floors, 7, false, false)",
				"ZenAdManager.OnRegisterAdChannel(ironsource_with_floors, 8, false, false)",
				"ZenAdManager.OnRegisterAdChannel(inmobi, 9, false, false)",
				"ZenAdManager.OnRegisterAdChannel(admob_native_ad, 10, false, false)"), GameCalls.calls);
	}

	@Test
	public void unitConfigsSetTheRetriesAndConfigsThatDoNotParseLeaveTheDefaults() throws Exception {
		// InMobi's stand-in fails placement 0; the config gives it a second try 5 s later
		bridge("initInmobi", "account", new String[] {"0"}, 4, "[{\"interval\":5,\"count\":2}]", "", "", CACHE, 1);
		idle();
		bridge("LoadAD");
		idle();
		// Moves the clock 30 s ahead so the retry scheduled after the first failure can run. With
		// count 2 the unit is tried exactly twice.
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(2, calls("ZenInterstitialAdListener.nativeLoadAdFailed(inmobi, 0,").size());

		// an unparsable config: one try (the default), and the ONE_BY_ONE walk (6) goes on to the next unit
		resetAdManager();
		// Strategy 6 is ONE_BY_ONE, so unit 13 is tried only after unit 0 has failed, and "not
		// json" leaves unit 0 with a single try.
		bridge("initInmobi", "account", ids("0", "13"), 6, "not json", "", "", CACHE, 1);
		idle();
		bridge("LoadAD");
		idle();
		ShadowLooper.idleMainLooper(30, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("ZenInterstitialAdListener.nativeTryLoadAd(inmobi, 0)",
				"ZenInterstitialAdListener.nativeTryLoadAd(inmobi, 13)"), calls("ZenInterstitialAdListener.nativeTryLoadAd"));
		// Ready because the second unit loaded.
		assertTrue((Boolean) bridge("isAdChannelReady", "inmobi"));

		// no ids and an empty default id: no channel
		GameCalls.clear();
		// GameCalls was just cleared, so any registration would show up in the assertion below.
		bridge("initAdmob", new String[0], 4, CONFIGS, "", "", CACHE);
		idle();
		assertTrue(GameCalls.calls.isEmpty());
	}

	@Test
	public void loadAdMakesEveryChannelReady() {
		initAll();
		for (String channel : CHANNELS) {
			// Before LoadAD no unit has been cached, so no channel is ready.
			assertFalse(channel, (Boolean) bridge("isAdChannelReady", channel));
		}
		bridge("LoadAD");
		idle();
		for (String channel : CHANNELS) {
			assertTrue(channel, (Boolean) bridge("isAdChannelReady", channel));
		}
		// the first id has the highest priority and is cached first
		assertEquals(Arrays.asList("ZenInterstitialAdListener.nativeTryLoadAd(admob, a1)",
				"ZenInterstitialAdListener.nativeTryLoadAd(admob, a2)"), calls("ZenInterstitialAdListener.nativeTryLoadAd(admob,"));
		// Seven channels with two units each, all cached at once: 14 load successes.
		assertEquals(14, calls("ZenInterstitialAdListener.nativeLoadAdSucceeded").size());
	}

	@Test
	public void showAdByChannelAndWhenReadyShowCloseAndReportTheFlag() {
		initAll();
		// nothing loaded yet: not ready at once, then shown as soon as a unit loads
		bridge("LoadAD");
		// Both requests come before the looper drains, so no load has finished yet and each is
		// first answered with result 2.
		bridge("ShowAdWhenReady", "admob", 4);
		bridge("ShowAdWhenReady", "facebook", 71);
		idle();
		// Only the first two onAdFinished calls are checked for order; the later successes are
		// checked by presence alone.
		assertEquals(Arrays.asList(finished("admob", 4, 2), finished("facebook", 71, 2)),
				calls("ZenSDKAdChannel.onAdFinished").subList(0, 2));
		assertTrue(GameCalls.calls.contains(finished("admob", 4, 0)));
		assertTrue(GameCalls.calls.contains(finished("facebook", 71, 0)));
		// The admob show used a1, its highest-priority unit.
		assertTrue(GameCalls.calls.contains("ZenInterstitialAdListener.nativeShowAdSucceeded(admob, 4, a1, null)"));

		idle();
		GameCalls.clear();
		// Leaves out admob_native_ad, the last channel, which is checked separately below.
		for (int i = 0; i < CHANNELS.length - 1; ++i) {
			bridge("ShowAdByChannel", CHANNELS[i], 10 + i);
		}
		idle();
		for (int i = 0; i < CHANNELS.length - 1; ++i) {
			assertTrue(CHANNELS[i], GameCalls.calls.contains(finished(CHANNELS[i], 10 + i, 0)));
		}

		// the AdMob native ad is shown in its own activity, and closing it reports the show
		bridge("ShowAdByChannel", "admob_native_ad", 20);
		idle();
		// Robolectric does not launch the started activity, so it is taken from the shadow and
		// built by hand from that intent.
		Intent intent = shadowOf(activity).getNextStartedActivity();
		assertEquals(AdmobNativeAdView.class.getName(), intent.getComponent().getClassName());
		ActivityController<AdmobNativeAdView> view = Robolectric.buildActivity(AdmobNativeAdView.class, intent).setup();
		assertEquals("Headline n1", ((TextView) view.get().findViewById(R.id.admob_native_ad_headline)).getText().toString());
		// a tap on "Install" is the ad's click
		view.get().findViewById(R.id.admob_native_ad_call_to_action).performClick();
		idle();
		assertEquals(Arrays.asList("ZenInterstitialAdListener.nativeClickAd(admob_native_ad, n1)"),
				calls("ZenInterstitialAdListener.nativeClickAd"));
		// Clicking does not end the show; the flag is not yet reported as finished.
		assertFalse(GameCalls.calls.contains(finished("admob_native_ad", 20, 0)));
		view.get().findViewById(R.id.admob_native_ad_close_button).performClick();
		assertTrue(view.get().isFinishing());
		// Runs the rest of the ad activity's lifecycle. After the drain, the finish with flag 20
		// is recorded.
		view.pause().stop().destroy();
		idle();
		assertTrue(GameCalls.calls.contains(finished("admob_native_ad", 20, 0)));

		// an unknown channel: not ready, and dropped when shown
		GameCalls.clear();
		// An unknown channel is answered false and leaves no recorded call.
		assertEquals(false, bridge("isAdChannelReady", "nope"));
		bridge("ShowAdWhenReady", "nope", 21);
		bridge("ShowAdByChannel", "nope", 22);
		idle();
		assertTrue(GameCalls.calls.isEmpty());
	}

	@Test
	public void showAdByEcpmsShowsTheFirstLoadedUnitAndInformsTheChannels() {
		bridge("initAdmob", ids("a1", "a2"), 4, CONFIGS, "", "", CACHE);
		bridge("initFacebookAd", ids("f1", "f2"), 4, CONFIGS, "", "", CACHE, 5);
		idle();
		GameCalls.clear();
		// nothing loaded yet
		bridge("LoadAD");
		// When none of the listed units is loaded, the show is reported under the name "invalid",
		// with result 2 to onAdFinished and to nativeShowAdFailed.
		bridge("showAdByEcpms", ids("f2", "a1"), 3);
		idle();
		assertEquals(Arrays.asList(finished("invalid", 3, 2), "ZenInterstitialAdListener.nativeShowAdFailed(invalid, 3)"),
				calls("ZenSDKAdChannel", "ZenInterstitialAdListener.nativeShowAd"));
		// The LoadAD issued above still loads all four units in the same drain.
		assertEquals(4, calls("ZenInterstitialAdListener.nativeLoadAdSucceeded").size());
		assertEquals(new HashSet<>(Arrays.asList("a1", "a2", "f1", "f2")),
				new HashSet<>(Arrays.asList((String[]) bridge("getLoadedAdUnitIds"))));

		GameCalls.clear();
		bridge("showAdByEcpms", ids("x", "f2"), 6);
		idle();
		// The first nativeShowAd call records which unit went out. The following lines accept
		// either the listed f2 or a random pick.
		String shown = calls("ZenInterstitialAdListener.nativeShowAd(").get(0);
		// one call in a hundred shows a random loaded unit instead
		String unit = shown.contains(", true, ") ? "f2" : (String) bridge("getUnitIdOfAdShown");
		assertEquals(unit, bridge("getUnitIdOfAdShown"));
		// Ids starting with f were given to facebook; the others belong to admob.
		String channel = unit.startsWith("f") ? "facebook" : "admob";
		assertTrue(shown.startsWith("ZenInterstitialAdListener.nativeShowAd(" + channel + ", " + unit + ", "));
		assertTrue(GameCalls.calls.contains(finished(channel, 6, 0)));
		assertTrue(GameCalls.calls.contains("ZenInterstitialAdListener.nativeShowAdSucceeded(" + channel + ", 6, " + unit + ", null)"));

		// the loaded ads are reloaded once they are older than the limit
		ShadowLooper.idleMainLooper(100, TimeUnit.SECONDS);
		GameCalls.clear();
		// The ads are about 100 s old after the clock moved. A 200 s limit finds none out of date,
		// so nothing is recorded.
		bridge("reloadAllOutOfDateAds", 200);
		idle();
		assertTrue(GameCalls.calls.isEmpty());
		// With a 90 s limit all four ads are out of date, so each one is logged and loaded again.
		bridge("reloadAllOutOfDateAds", 90);
		idle();
		assertEquals(4, calls("ZenAdUtils.logReloadOutOfDateAds").size());
		assertEquals(4, calls("ZenInterstitialAdListener.nativeLoadAdSucceeded").size());
	}

	@Test
	public void aSlotBuildsItsChannelsFromTheJsonAndShowsThroughThem() {
		// priority lifts facebook above the other networks. admob's list holds an empty second id
		// and one params entry. facebook and inmobi give their ids as placementIds objects, and
		// inmobi adds an accountId.
		String json = "{\"priority\":{\"facebook\":101},"
				+ "\"admob\":{\"android\":[\"s1\",\"\"],\"androidParams\":[{\"interval\":5,\"count\":1}]},"
				+ "\"facebook\":{\"android\":{\"placementIds\":[\"p1\"]},\"androidParams\":[]},"
				+ "\"inmobi\":{\"android\":{\"accountId\":\"acc\",\"placementIds\":[\"14\"]},\"androidParams\":[]}}";
		bridge("initAdChannelSlot", "main", json);
		idle();
		// The slot registers as a single channel, main, numbered 1 with its last flag true. Its
		// inner channels are named main_ followed by the network.
		assertEquals(Arrays.asList("ZenAdManager.OnRegisterAdChannel(main, 1, false, true)"), GameCalls.calls);

		bridge("LoadAD");
		idle();
		assertTrue((Boolean) bridge("isAdChannelReady", "main"));
		// the empty unit id fails to load
		assertTrue(GameCalls.calls.contains(
				"ZenInterstitialAdListener.nativeLoadAdFailed(main_admob, , ERROR_CODE_INVALID_REQUEST)"));
		// Four units in all (s1, the empty id, p1 and 14); three of them load.
		assertEquals(3, calls("ZenInterstitialAdListener.nativeLoadAdSucceeded").size());

		// the ready channel of the highest priority shows
		GameCalls.clear();
		bridge("ShowAdByChannel", "main", 7);
		idle();
		// facebook has priority 101 in the JSON, so the show goes through main_facebook.
		assertTrue(GameCalls.calls.contains(finished("main_facebook", 7, 0)));

		// a failed show, in the slot or anywhere, makes its channels cache the idle units again
		GameCalls.clear();
		bridge("informChannelIfShowAdFailed", "main", 7);
		idle();
		// The form without a slot name reaches the slot's channels too. Each of the two calls
		// retries only the failed empty admob id, giving two tries in all.
		bridge("informChannelIfShowAdFailed", 8);
		idle();
		assertEquals(Arrays.asList("ZenInterstitialAdListener.nativeTryLoadAd(main_admob, )",
				"ZenInterstitialAdListener.nativeTryLoadAd(main_admob, )"), calls("ZenInterstitialAdListener.nativeTryLoadAd"));
	}

	@Test
	public void crossPromoteAdIsReportedFailed() {
		initAll();
		GameCalls.clear();
		// Known channels answer with result 1 plus a nativeShowAdFailed; the unknown channel
		// records nothing.
		bridge("ShowCrossPromoteADByChannel", "admob", 0, 5);
		bridge("ShowCrossPromoteADByChannel", "nope", 0, 6);
		bridge("ShowCrossPromoteADByChannel", "inmobi", 2, 62);
		idle();
		assertEquals(Arrays.asList(finished("admob", 5, 1), "ZenInterstitialAdListener.nativeShowAdFailed(admob, 5)",
				finished("inmobi", 62, 1), "ZenInterstitialAdListener.nativeShowAdFailed(inmobi, 62)"), GameCalls.calls);
	}

	@Test
	public void disabledAdsReturnAtOnce() {
		bridge("initAdmob", ids("a1", "a2"), 4, CONFIGS, "", "", CACHE);
		idle();
		bridge("LoadAD");
		idle();
		GameCalls.clear();
		// From here on, every bridge call below returns without registering, loading or reporting
		// anything, so GameCalls stays empty.
		bridge("setShouldDisableAds");
		assertTrue((Boolean) bridge("shouldDisableAds"));
		bridge("initFacebookAd", ids("f1", "f2"), 4, CONFIGS, "", "", CACHE, 5);
		bridge("initAdChannelSlot", "main", "{}");
		bridge("LoadAD");
		bridge("ShowAdByChannel", "admob", 1);
		bridge("ShowAdWhenReady", "admob", 2);
		bridge("ShowCrossPromoteADByChannel", "admob", 0, 3);
		bridge("informChannelIfShowAdFailed", 4);
		bridge("informChannelIfShowAdFailed", "main", 5);
		bridge("reloadAllOutOfDateAds", 0);
		bridge("showAdByEcpms", ids("a1", "a2"), 6);
		idle();
		assertTrue(GameCalls.calls.isEmpty());
	}
}
