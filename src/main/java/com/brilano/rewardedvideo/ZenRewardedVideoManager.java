/*
 * Holds the current Activity and an optional adapter in a single instance created on first use.
 * Lifecycle calls are passed to the adapter when one is set, and resume and pause also go to
 * IronSource with the stored activity. The channel classes read the activity in their
 * constructors, so initialize must run before any channel is built.
 */
package com.brilano.rewardedvideo;

import android.app.Activity;
import android.os.Bundle;

import com.ironsource.mediationsdk.IronSource;

/**
 * reward video service manager
 */
public class ZenRewardedVideoManager {
    private static ZenRewardedVideoManager mInstance = null;
    private ZenRewardedVideoManager() {}

    /**
     * Creates the instance on the first call with no locking, then returns that same object on
     * every later call.
     */
    public static ZenRewardedVideoManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZenRewardedVideoManager();
        }
        return mInstance;
    }

    private final String TAG = getClass().getSimpleName();
    private ZenRewardedVideoAdapter mAdapter = null;
    private Activity m_activity = null;

    public void setAdapter(ZenRewardedVideoAdapter adapter) {
        mAdapter = adapter;
    }

    public void initialize(Activity activity) {
        m_activity = activity;
    }

    public Activity getActivity() {
        return m_activity;
    }

    public void onCreate(Bundle savedInstanceState) {
        if (mAdapter != null) mAdapter.onCreate(savedInstanceState);
    }

    public void onResume() {
        if (mAdapter != null) mAdapter.onResume();
        // IronSource is told even when no adapter is set, using whatever activity initialize
        // stored, or null if initialize never ran.
        IronSource.onResume(m_activity);
    }

    public void onPause() {
        if (mAdapter != null) mAdapter.onPause();
        IronSource.onPause(m_activity);
    }

    public void onDestroy() {
        if (mAdapter != null) mAdapter.onDestroy();
    }

}
