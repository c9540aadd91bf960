// Stand-in for the game's native side of ZenSDK: plain values, and calls into the game recorded in GameCalls
package org.cocos2dx.lib.shadows;

import com.brilano.zensdk.ZenSDK;

import org.cocos2dx.lib.GameCalls;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(ZenSDK.class)
public class ShadowZenSDK {
	@Implementation protected static boolean getMusicOn() { return true; }
	@Implementation protected static void informSpecificCpImagesDownloaded() { GameCalls.record("ZenSDK.informSpecificCpImagesDownloaded"); }
	@Implementation protected static void OnAccountPickerResult(int resultCode, String nativeStr) { GameCalls.record("ZenSDK.OnAccountPickerResult", resultCode, nativeStr); }
	@Implementation protected static void OnJSEvent(String eventName, String data) { GameCalls.record("ZenSDK.OnJSEvent", eventName, data); }
	@Implementation protected static void OnRewardedVideoBegin() { GameCalls.record("ZenSDK.OnRewardedVideoBegin"); }
	@Implementation protected static void OnRewardedVideoFinished() { GameCalls.record("ZenSDK.OnRewardedVideoFinished"); }
	@Implementation protected static void OnRewardedVideoEnd() { GameCalls.record("ZenSDK.OnRewardedVideoEnd"); }
	@Implementation protected static void OnNativeShareResult(int resultCode, String message) { GameCalls.record("ZenSDK.OnNativeShareResult", resultCode, message); }
}
