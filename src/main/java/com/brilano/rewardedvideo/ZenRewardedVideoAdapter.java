package com.brilano.rewardedvideo;

import android.os.Bundle;

/**
 * Lifecycle hooks ZenRewardedVideoManager passes to the adapter set with setAdapter.
 */
public interface ZenRewardedVideoAdapter {
    void onCreate(Bundle savedInstanceState);
    void onResume();
    void onPause();
    void onDestroy();
}
