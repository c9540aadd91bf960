/*
 * Checks, under Robolectric, what the ZenSDKJNIBridge static methods return once a SolitaireJS
 * activity is running: device and app facts read from shadowed system services, the mapping from
 * locale to language id, a preference round trip, the deep link taken from VIEW intents, and the
 * intent openUrl starts. Each test first sets fake system state (secure settings, build fields,
 * default locale, Wi-Fi info, active network) and then reads it back through the bridge. Private
 * bridge methods go through the reflective call helper, which also drains the main looper. Tests
 * that change the default locale rely on restoreLocale to undo it.
 */
package com.brilano.zensdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Looper;
import android.provider.Settings;

import com.google.android.gms.ads.identifier.AdvertisingIdClient;

import net.brilano.SolitaireJS;
import net.brilano.ZNativeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowWifiInfo;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.net.InetAddress;
import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class ZenSDKJNIBridgeTest {
	/**
	 * Captured when the test instance is built, before any test changes the default locale, so
	 * restoreLocale can put it back; JUnit builds a fresh instance for each test method.
	 */
	private final Locale locale = Locale.getDefault();

	@After
	public void restoreLocale() {
		Locale.setDefault(locale);
	}

	private static Activity start() {
		// setup() drives the activity through create, start, post-create, resume and visible, so
		// the app's startup has run before any bridge call.
		return Robolectric.buildActivity(SolitaireJS.class).setup().get();
	}

	// The game reaches the private bridge methods through JNI; the test through reflection. Posted work is run.
	private static Object call(String method, String... args) {
		ClassParameter<?>[] params = new ClassParameter<?>[args.length];
		// Every argument is passed as a String parameter, so only bridge methods whose parameters
		// are all Strings can be reached; for example, call("writeToLocalPrefs", "best_score",
		// "1200") looks up writeToLocalPrefs(String, String).
		for (int i = 0; i < args.length; i++) params[i] = ClassParameter.from(String.class, args[i]);
		Object result = ReflectionHelpers.callStaticMethod(ZenSDKJNIBridge.class, method, params);
		// Idling runs whatever the called method posted to the main thread, so a write or a
		// started activity is visible on the next line of the test.
		shadowOf(Looper.getMainLooper()).idle();
		return result;
	}

	@Test
	public void deviceAndAppInfo() throws Exception {
		Activity activity = start();
		// The advertising id can arrive after startup, so the loop sleeps 10 ms and drains the
		// looper until the id is non-empty or 5 seconds pass; on timeout the assertion below fails
		// instead of hanging.
		for (long deadline = System.currentTimeMillis() + 5000; ZenSDKJNIBridge.getGaid().isEmpty() && System.currentTimeMillis() < deadline; ) {
			Thread.sleep(10);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertEquals(AdvertisingIdClient.getAdvertisingIdInfo(activity).getId(), ZenSDKJNIBridge.getGaid());
		// Each row holds Android id, model, OS release, language, region and Wi-Fi IP; with two
		// different rows, the bridge has to report the current system state on each call rather
		// than what it saw at startup.
		String[][] devices = {{"a1b2c3d4", "Pixel 8", "14", "en", "US", "10.0.0.7"}, {"ffee0011", "SM-G991B", "13", "ja", "JP", "192.168.1.20"}};
		for (String[] d : devices) {
			Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, d[0]);
			ShadowBuild.setModel(d[1]);
			ShadowBuild.setVersionRelease(d[2]);
			Locale.setDefault(new Locale(d[3], d[4]));
			WifiInfo wifi = ShadowWifiInfo.newInstance();
			shadowOf(wifi).setInetAddress(InetAddress.getByName(d[5]));
			shadowOf((WifiManager) activity.getSystemService(Context.WIFI_SERVICE)).setConnectionInfo(wifi);
			assertEquals(d[0], ZenSDKJNIBridge.getAndroidId());
			assertEquals(d[1], ZenSDKJNIBridge.getDeviceModel());
			// getDeviceCode is expected to equal the model string, not a separate code.
			assertEquals(d[1], ZenSDKJNIBridge.getDeviceCode());
			assertEquals("Android", ZenSDKJNIBridge.getOsType());
			assertEquals(d[2], ZenSDKJNIBridge.getOsVersion());
			assertEquals(d[3], ZenSDKJNIBridge.getLanguage());
			assertEquals(d[4], ZenSDKJNIBridge.getRegion());
			assertEquals(d[5], ZenSDKJNIBridge.getIp());
		}
		assertEquals("com.lorvetor.wordjigsaw", ZenSDKJNIBridge.getPackageName());
		// Lowercase hex in the 8-4-4-4-12 layout of a UUID string; the next line checks that two
		// calls differ, so each call makes a new id.
		assertTrue(ZenSDKJNIBridge.generateGuid().matches("[0-9a-f]{8}(-[0-9a-f]{4}){3}-[0-9a-f]{12}"));
		assertNotEquals(ZenSDKJNIBridge.generateGuid(), ZenSDKJNIBridge.generateGuid());
		// Adjust is not set up (empty AdjustAppToken), so it has no id.
		assertEquals("", ZenSDKJNIBridge.getAdid());
		assertEquals("", ZenSDKJNIBridge.getAdjustId());
		// Both fields are Strings, and the expected code and name must match the app's build
		// settings.
		ZenPackageInfo info = ZenSDKJNIBridge.FetchPackageInfo();
		assertEquals("7", info.VersionCode);
		assertEquals("1.7.0", info.VersionName);
		assertTrue(ZenSDKJNIBridge.isNetworkConnected());
		// With no active network info the bridge reports no connection, so the state is read at
		// call time.
		shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		assertFalse(ZenSDKJNIBridge.isNetworkConnected());
	}

	@Test
	public void languageIdMapsChineseKoreanJapaneseIndonesian() {
		// Each row is language, country and expected id: Chinese splits by region (CN and SG give
		// chs, TW and HK give cht), Korean and Japanese get kr and jp, Indonesian gives in whether
		// the locale is built with id or the older in, and any other language, such as fr, passes
		// through unchanged.
		String[][] cases = {{"zh", "CN", "chs"}, {"zh", "TW", "cht"}, {"zh", "HK", "cht"}, {"zh", "SG", "chs"},
				{"ko", "KR", "kr"}, {"ja", "JP", "jp"}, {"id", "ID", "in"}, {"in", "ID", "in"}, {"fr", "FR", "fr"}};
		for (String[] c : cases) {
			Locale.setDefault(new Locale(c[0], c[1]));
			// The language_country pair is the assertion message, so a failure names its case,
			// e.g. zh_HK.
			assertEquals(c[0] + "_" + c[1], c[2], ZenSDKJNIBridge.getLanguageId());
		}
	}

	@Test
	public void localPrefsReadBackWhatWasWritten() {
		start();
		call("writeToLocalPrefs", "best_score", "1200");
		// A JSON value checks that quotes and braces come back unchanged.
		call("writeToLocalPrefs", "settings", "{\"sound\":false}");
		assertEquals("1200", call("readFromLocalPrefs", "best_score"));
		assertEquals("{\"sound\":false}", call("readFromLocalPrefs", "settings"));
		// A key that was never written reads back as null, not as an empty string.
		assertNull(call("readFromLocalPrefs", "never_written"));
	}

	@Test
	public void deepLinkFromViewIntentThenOverridden() {
		// The expected link keeps host and path and drops both the scheme and the query string.
		Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("game://daily/puzzle/12?ref=mail"));
		ActivityController<SolitaireJS> controller = Robolectric.buildActivity(SolitaireJS.class, view).setup();
		assertEquals("daily/puzzle/12", ZenSDKJNIBridge.GetDeepLinkURL());
		assertEquals("daily/puzzle/12", ZNativeUtil.getDeepLinkUrl());
		// A new VIEW intent delivered while the activity is paused replaces the stored link on
		// resume; an https link also loses its scheme.
		controller.pause().newIntent(new Intent(Intent.ACTION_VIEW, Uri.parse("https://example.com/level/7"))).resume();
		assertEquals("example.com/level/7", ZenSDKJNIBridge.GetDeepLinkURL());
		assertEquals("example.com/level/7", ZNativeUtil.getDeepLinkUrl());
		// Both classes read and write one shared link: a value set through either one is read back
		// through the other.
		ZenSDKJNIBridge.SetDeepLinkURL("shop/gems");
		assertEquals("shop/gems", ZNativeUtil.getDeepLinkUrl());
		ZNativeUtil.setDeepLinkUrl("event/halloween");
		assertEquals("event/halloween", ZenSDKJNIBridge.GetDeepLinkURL());
	}

	@Test
	public void openUrlStartsViewIntentAndIgnoresUnhandledAddress() {
		Activity activity = start();
		// Both a web address and a store address have to start a VIEW activity whose data string
		// is the URL, unchanged.
		for (String url : new String[]{"https://example.com/privacy", "market://details?id=com.lorvetor.wordjigsaw"}) {
			call("openUrl", url);
			Intent started = shadowOf(activity).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, started.getAction());
			assertEquals(url, started.getDataString());
		}
		// With checkActivities on, Robolectric throws when an intent resolves to no activity; the
		// test expects openUrl to return normally and start nothing for such a URL.
		shadowOf(activity.getApplication()).checkActivities(true);
		call("openUrl", "nosuchscheme://nowhere");
		assertNull(shadowOf(activity).getNextStartedActivity());
	}
}
