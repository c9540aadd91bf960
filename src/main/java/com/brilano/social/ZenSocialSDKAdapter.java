package com.brilano.social;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * One social SDK, initialised by the app and driven through the activity lifecycle by
 * ZenSocialManager.
 */
public interface ZenSocialSDKAdapter {
    void init(ZenSocialSDKAdapterConfig config, Activity activity);

    void onCreate(Bundle savedInstanceState);
    void onStart();
    void onStop();
    void onResume();
    void onPause();
    void onDestroy();

    void onActivityResult(int requestCode, int resultCode, Intent data);
    void onNewIntent(Intent intent);
}
