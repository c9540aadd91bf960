/*
 * Checks the bridge entry points that reach Android UI and I/O: cross-promotion image downloads
 * and dialogs, the loading-ad popup, native share, the image picker, and listing or picking
 * accounts. bridge invokes a ZenSDKJNIBridge method through NativeSide and drains the main looper,
 * so posted UI work has run before the test checks anything. Images come from a local HttpServer
 * that serve starts on first use and tearDown stops. Results are read from GameCalls entries,
 * intents recorded by the shadow application, popup windows and files on disk.
 */
package com.brilano.zensdk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.IntentSender;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.util.Base64;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brilano.crosspromotion.ZenCrossPromotionGameInfo;
import com.brilano.thirdparty.R;
import com.sun.net.httpserver.HttpServer;

import net.brilano.SolitaireJS;

import org.cocos2dx.lib.GameCalls;
import org.cocos2dx.lib.NativeSide;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class CrossPromotionShareTest {
	private ActivityController<SolitaireJS> controller;
	private SolitaireJS activity;
	private Application app;
	private HttpServer server;

	@Before
	public void setUp() {
		GameCalls.clear();
		controller = Robolectric.buildActivity(SolitaireJS.class).setup();
		activity = controller.get();
		app = RuntimeEnvironment.getApplication();
		// Intents started during activity setup are dropped, so getNextStartedActivity returns
		// only this test's intents.
		shadowOf(app).clearNextStartedActivities();
	}

	@After
	public void tearDown() {
		if (server != null) server.stop(0);
	}

	/** Calls a bridge entry point as the game does, then runs the UI tasks it posts. */
	private static Object bridge(String name, Object... args) {
		// The method's return value is passed back, so callers such as getAccounts can check it.
		Object ret = NativeSide.call(ZenSDKJNIBridge.class, name, args);
		ShadowLooper.idleMainLooper();
		return ret;
	}

	private String serve(String path, byte[] body) throws Exception {
		if (server == null) {
			// Port 0 lets the system pick a free loopback port. Later calls reuse this server and
			// only add a path.
			server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
			server.start();
		}
		// Each path answers every request with status 200, the exact body length, and the given
		// bytes.
		server.createContext(path, ex -> {
			ex.sendResponseHeaders(200, body.length);
			ex.getResponseBody().write(body);
			ex.close();
		});
		// The URL uses the port the server actually bound, read back from its address.
		return "http://127.0.0.1:" + server.getAddress().getPort() + path;
	}

	private File fileOf(String url) {
		// The downloader stores each image under the MD5 of its URL in the app's file path, so the
		// test finds the file the same way.
		return new File(ZenUtils.getFilePath(activity, ZenUtils.getMd5(url)));
	}

	private void waitFor(String call) throws Exception {
		// Polls up to 200 times, 50 ms apart (about 10 s), idling the looper each time because
		// completion is reported from posted work; the assertion message lists the calls seen.
		for (int i = 0; i < 200 && !GameCalls.calls.contains(call); i++) {
			Thread.sleep(50);
			ShadowLooper.idleMainLooper();
		}
		assertTrue(GameCalls.calls.toString(), GameCalls.calls.contains(call));
	}

	private static byte[] bytes(InputStream in) throws Exception {
		try (InputStream i = in) {
			return i.readAllBytes();
		}
	}

	private byte[] asset(String name) throws Exception {
		return bytes(app.getAssets().open(name));
	}

	@Test
	public void crossPromotionImagesAreDownloadedUnderTheMd5OfTheirUrl() throws Exception {
		byte[] a = asset("native/fbnl_game_logo.png"), b = asset("native/fbnl_skip_button.png");
		String urlA = serve("/a.png", a), urlB = serve("/b.png", b);
		// Nothing should accept connections on loopback port 1, so this download fails. Completion
		// must still be reported, with the other two files saved and no file for this URL.
		String unreachable = "http://127.0.0.1:1/c.png";
		bridge("downloadAllCrossPromotionImages", (Object) new String[] {urlA, unreachable, urlB});
		waitFor("ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded()");
		assertArrayEquals(a, Files.readAllBytes(fileOf(urlA).toPath()));
		assertArrayEquals(b, Files.readAllBytes(fileOf(urlB).toPath()));
		assertFalse(fileOf(unreachable).exists());

		String urlC = serve("/c.png", a);
		// downloadSpecificCpImages reports completion through a different game call than the full
		// download.
		bridge("downloadSpecificCpImages", (Object) new String[] {urlC, unreachable});
		waitFor("ZenSDK.informSpecificCpImagesDownloaded()");
		assertTrue(fileOf(urlC).exists());
	}

	private View shownPopup() {
		// The latest popup must be showing; its content view is returned for the view lookups.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		assertTrue(popup.isShowing());
		return popup.getContentView();
	}

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void crossPromotionDialogsShowTheGamesAndTheirButtonsOpenTheLinksAndTellTheGame() throws Exception {
		String image = serve("/main.png", asset("native/fbnl_game_logo.png"));
		String icon = serve("/icon.png", asset("native/fbnl_skip_button.png"));
		bridge("downloadAllCrossPromotionImages", (Object) new String[] {image, icon});
		waitFor("ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded()");
		ZenCrossPromotionGameInfo main = new ZenCrossPromotionGameInfo(7, "Word Farm", "Grow words", image, "", "",
				"market://details?id=word.farm");
		ZenCrossPromotionGameInfo[] more = {main, new ZenCrossPromotionGameInfo(8, "Tiles", "", "", "", icon,
				"market://details?id=tiles")};

		bridge("showCrossPromotionMainGameDialog", true, main, "", "", "Get it", "More");
		View v = shownPopup();
		assertEquals("Word Farm", text(v, R.id.cp_main_game_name_text));
		assertEquals("Grow words", text(v, R.id.cp_main_game_description_text));
		assertEquals("Get it", text(v, R.id.cp_main_game_hasmg_download_button_text));
		assertNotNull(((BitmapDrawable) ((ImageView) v.findViewById(R.id.cp_main_game_main_image)).getDrawable()).getBitmap());
		// Pressing download starts an activity with the game's market link as its data and
		// dismisses the popup.
		v.findViewById(R.id.cp_main_game_hasmg_download_button).performClick();
		assertEquals("market://details?id=word.farm", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		bridge("showCrossPromotionMainGameDialog", true, main, "", "", "Get it", "More");
		// The more-games button does not open the list itself. It only reports
		// showCrossPromotionMoreGamesDialog(true), as the calls checked below show.
		shownPopup().findViewById(R.id.cp_main_game_hasmg_moregames_button).performClick();
		// the game answers by showing the more-games view
		bridge("showCrossPromotionMoreGamesDialog", (Object) more, "", "", "Install", "More games", true);
		v = shownPopup();
		assertEquals("More games", text(v, R.id.cp_more_games_title_text));
		ListView list = v.findViewById(R.id.cp_more_games_list);
		assertEquals(2, list.getAdapter().getCount());
		// Row 1 is the second game, whose icon URL was downloaded, so its background image is set.
		View row = list.getAdapter().getView(1, null, list);
		assertNotNull(((ImageView) row.findViewById(R.id.cp_more_games_item_background)).getDrawable());
		assertEquals("Install", text(row, R.id.cp_more_games_item_download_button_text));
		row.findViewById(R.id.cp_more_games_item_download_button).performClick();
		assertEquals("market://details?id=tiles", shadowOf(app).getNextStartedActivity().getDataString());
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());

		bridge("showCrossPromotionMoreGamesDialog", (Object) more, "", "", "Install", "More games", false);
		shownPopup().findViewById(R.id.cp_more_games_close_button).performClick();
		bridge("showCrossPromotionMainGameDialog", false, main, "", "", "Get it", "More");
		shownPopup().findViewById(R.id.cp_main_game_close_button).performClick();
		assertFalse(shadowOf(app).getLatestPopupWindow().isShowing());
		// Each button press adds exactly one game call, in press order; the main view's calls
		// carry the game id 7, and the list row's call carries 8.
		assertEquals(Arrays.asList("ZenCrossPromotionDownloadImageTask.informAllCrossPromotionImagesDownloaded()",
				"ZenCrossPromotionMainGameView.informCrossPromotionMainGameDownloaded(7)",
				"ZenCrossPromotionMainGameView.showCrossPromotionMoreGamesDialog(true)",
				"ZenCrossPromotionMoreGamesView.informCrossPromotionOneOfMoreGamesDownloaded(8)",
				"ZenCrossPromotionMoreGamesView.informCrossPromotionMoreGamesClosed()",
				"ZenCrossPromotionMainGameView.informCrossPromotionMainGameClosed(7)"), GameCalls.calls);

		// in landscape the landscape picture (the icon's, 48 px wide) is shown
		RuntimeEnvironment.setQualifiers("+land");
		bridge("showCrossPromotionMainGameDialog", false, new ZenCrossPromotionGameInfo(9, "Word Farm", "", image, icon, "",
				"market://details?id=word.farm"), "", "", "Get it", "More");
		v = shownPopup();
		// The landscape layout has no portrait image view, which tells the two layouts apart.
		assertNull(v.findViewById(R.id.cp_main_game_main_image));
		assertEquals(48, ((BitmapDrawable) ((ImageView) v.findViewById(R.id.cp_main_game_main_image_land)).getDrawable()).getBitmap().getWidth());
	}

	@Test
	public void loadingAdCountsDownAndSkipClosesItTellingTheGameOnce() throws Exception {
		bridge("tryShowFbNativeLoadingAd", "loading_placement", "Skip", 5, true);
		// The portrait background view shows the popup was first built in portrait.
		assertNotNull(shownPopup().findViewById(R.id.fbnative_loading_ad_background_port));
		// turned to landscape, it is built anew with the landscape assets (48 px wide) and the ad
		RuntimeEnvironment.setQualifiers("+land");
		controller.configurationChange();
		// The popup is read after the rebuild, because that is the one expected to close on skip.
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		View v = shownPopup();
		assertNull(v.findViewById(R.id.fbnative_loading_ad_background_port));
		assertEquals(48, ((BitmapDrawable) v.findViewById(R.id.fbnative_loading_ad_background_land).getBackground()).getBitmap().getWidth());
		assertEquals(48, ((BitmapDrawable) ((ImageView) v.findViewById(R.id.fbnative_gamelogo_background_image_land)).getDrawable()).getBitmap().getWidth());
		assertEquals("Advertiser loading_placement", text(v, R.id.fbnative_ad_title_label));

		bridge("informFbNativeLoadingAdLoadingDone");
		// After loading is reported done and 100 ms pass, the count that started at 5 reads 3.
		ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
		assertEquals("Skip 3", text(v, R.id.fbnative_skip_button_text));
		v.findViewById(R.id.fbnative_skip_imagebutton).performClick();
		assertFalse(popup.isShowing());
		// Idling 10 seconds lets any remaining countdown run out. A single
		// informFbNativeLoadingAdDone shows the skip and the timer do not both report.
		ShadowLooper.idleMainLooper(10, TimeUnit.SECONDS);
		assertEquals(Arrays.asList("ZenFbNativeLoadingAd.informFbNativeLoadingAdDone()"), GameCalls.calls);
	}

	@Test
	public void loadingAdWithoutAnAdEndsWhenTimeIsUpAndTheGameHasLoaded() throws Exception {
		bridge("tryShowFbNativeLoadingAd", "", "Skip", 1, false);
		PopupWindow popup = shadowOf(app).getLatestPopupWindow();
		// Three seconds pass before the game has loaded: the popup stays open and nothing is
		// reported.
		ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
		assertTrue(popup.isShowing() && GameCalls.calls.isEmpty());
		bridge("informFbNativeLoadingAdLoadingDone");
		// Once loading is reported done, the popup closes within 200 ms and reports done exactly
		// once.
		ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
		assertFalse(popup.isShowing());
		assertEquals(Arrays.asList("ZenFbNativeLoadingAd.informFbNativeLoadingAdDone()"), GameCalls.calls);
	}

	@Test
	public void shareSendsTextAndImageAndTellsTheGameTheChosenApp() throws Exception {
		ComponentName chat = new ComponentName("com.example.chat", "Share");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter filter = new IntentFilter(Intent.ACTION_SEND, "image/*");
		filter.addCategory(Intent.CATEGORY_DEFAULT);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, filter);
		bridge("share", "{\"title\":\"Hi\",\"content\":\"Play\",\"url\":\"http://u\",\"image\":\"native/fbnl_game_logo.png\"}");
		Intent chooser = shadowOf(app).getNextStartedActivity();
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		// Title, content and url are joined with single spaces into EXTRA_TEXT.
		assertEquals("Hi Play http://u", send.getStringExtra(Intent.EXTRA_TEXT));
		Uri image = send.getParcelableExtra(Intent.EXTRA_STREAM);
		assertEquals("content://com.lorvetor.wordjigsaw/shared_images/shared_img.png", image.toString());
		// The asset's bytes are served through the content URI, so they are read back through the
		// content resolver.
		assertArrayEquals(asset("native/fbnl_game_logo.png"), bytes(app.getContentResolver().openInputStream(image)));

		IntentSender chosen = chooser.getParcelableExtra(Intent.EXTRA_CHOOSER_RESULT_INTENT_SENDER);
		// Sending the chooser's result IntentSender with the chosen component acts as the user
		// picking that app; the game gets code 0 and the package name.
		chosen.sendIntent(app, 0, new Intent().putExtra(Intent.EXTRA_CHOSEN_COMPONENT, chat), null, null);
		ShadowLooper.idleMainLooper();
		assertEquals(Arrays.asList("ZenSDK.OnNativeShareResult(0, com.example.chat)"), GameCalls.calls);

		// A captured image in the app's own storage goes through the package's provider.
		File capture = new File(app.getFilesDir(), "capture.jpg");
		Files.write(capture.toPath(), new byte[] {1, 2, 3});
		bridge("share", "{\"title\":\"\",\"content\":\"\",\"url\":\"\",\"image\":\"" + capture + "\"}");
		send = shadowOf(app).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		// The copy is named capture_shared_img.jpg under captured_images and keeps the .jpg
		// extension.
		assertEquals("content://com.lorvetor.wordjigsaw/captured_images/capture_shared_img.jpg",
				send.getParcelableExtra(Intent.EXTRA_STREAM).toString());
	}

	@Test
	public void shareWithNoAppToTakeItOrMalformedJson() throws Exception {
		bridge("share", "{\"title\":\"Hi\",\"content\":\"Play\",\"url\":\"u\",\"image\":\"\"}");
		// With no activity for the send intent, the game gets code 1 and "unknown".
		assertEquals(Arrays.asList("ZenSDK.OnNativeShareResult(1, unknown)"), GameCalls.calls);
		GameCalls.clear();
		// Unparseable JSON and JSON with missing fields both end with no game call and no started
		// activity.
		bridge("share", "{\"title\":\"Hi\"");
		bridge("share", "{\"title\":\"Hi\"}");
		assertTrue(GameCalls.calls.isEmpty());
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	@Test
	public void imagePickerSavesThePickedImageAtThePathAndACancelSavesNothing() throws Exception {
		File target = new File(app.getFilesDir(), "avatar/me.png");
		bridge("tryShowImagePicker", target.getPath());
		// The picker is started for a result, so its answer comes back through receiveResult.
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(Intent.ACTION_GET_CONTENT, pick.intent.getAction());
		assertEquals("image/*", pick.intent.getType());

		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		// A cancelled pick writes nothing at the target path.
		assertFalse(target.exists());

		Uri picked = Uri.parse("content://media/external/images/media/12");
		shadowOf(app.getContentResolver()).registerInputStream(picked, new ByteArrayInputStream(new byte[] {9, 8, 7}));
		// The bytes behind the picked content URI are copied to the path that was passed to
		// tryShowImagePicker.
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(picked));
		assertArrayEquals(new byte[] {9, 8, 7}, Files.readAllBytes(target.toPath()));
	}

	@Test
	public void accountsAreListedAsTheCodeFormatsThem() throws Exception {
		shadowOf(app).grantPermissions(Manifest.permission.GET_ACCOUNTS);
		shadowOf(AccountManager.get(app)).addAccount(new Account("ann@example.com", "com.google"));
		shadowOf(AccountManager.get(app)).addAccount(new Account("bob", "com.example"));
		// The result is Base64 of "name/type;" for each account, in the order added; without
		// GET_ACCOUNTS it is an empty string.
		String list = (String) bridge("getAccounts");
		assertEquals("ann@example.com/com.google;bob/com.example;",
				new String(Base64.decode(list, Base64.DEFAULT), StandardCharsets.UTF_8));
		shadowOf(app).denyPermissions(Manifest.permission.GET_ACCOUNTS);
		assertEquals("", bridge("getAccounts"));
	}

	@Test
	public void accountPickerResultReachesTheGame() throws Exception {
		bridge("tryAccountPicker");
		ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
		// The picker offers only the com.google account type.
		assertArrayEquals(new String[] {"com.google"}, pick.intent.getStringArrayExtra("allowableAccountTypes"));
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
				new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "ann@example.com"));
		ShadowLooper.idleMainLooper();
		shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
		ShadowLooper.idleMainLooper();
		// In Android, RESULT_OK is -1 and RESULT_CANCELED is 0, so the game gets each result code
		// and the account name, or null on cancel.
		assertEquals(Arrays.asList("ZenSDK.OnAccountPickerResult(-1, ann@example.com)",
				"ZenSDK.OnAccountPickerResult(0, null)"), GameCalls.calls);
	}
}
