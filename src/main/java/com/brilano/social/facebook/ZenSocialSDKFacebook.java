// Stand-in for the Facebook login adapter: keeps its config and activity and logs the lifecycle it is given.
package com.brilano.social.facebook;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.brilano.social.ZenSocialSDKAdapter;
import com.brilano.social.ZenSocialSDKAdapterConfig;
import com.brilano.zensdk.ZenLog;

public class ZenSocialSDKFacebook implements ZenSocialSDKAdapter {
    private static final String TAG = "ZenSocialSDKFacebook";

    /**
     * Set only by init, and null until init has run.
     */
    private ZenSocialSDKAdapterConfig mConfig = null;
    private Activity mActivity = null;

    @Override
    public void init(ZenSocialSDKAdapterConfig config, Activity activity) {
        mConfig = config;
        mActivity = activity;
        ZenLog.print(TAG, "init");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Each lifecycle callback here only logs its name under TAG and changes no state, so the
        // callbacks may come in any order, even before init.
        ZenLog.print(TAG, "onCreate");
    }

    @Override
    public void onStart() {
        ZenLog.print(TAG, "onStart");
    }

    @Override
    public void onStop() {
        ZenLog.print(TAG, "onStop");
    }

    @Override
    public void onResume() {
        ZenLog.print(TAG, "onResume");
    }

    @Override
    public void onPause() {
        ZenLog.print(TAG, "onPause");
    }

    @Override
    public void onDestroy() {
        ZenLog.print(TAG, "onDestroy");
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Logs the request and result codes; the Intent is never read, so a null data is fine.
        ZenLog.print(TAG, "onActivityResult " + requestCode + ", " + resultCode);
    }

    @Override
    public void onNewIntent(Intent intent) {
        ZenLog.print(TAG, "onNewIntent");
    }
}
