/*
 * A lazily created, process-wide singleton holds the social SDK adapters in a list. Each lifecycle
 * or intent callback passed in by the activity is forwarded to every adapter in registration
 * order. Adapters must be registered before the callbacks they need arrive, since nothing is
 * replayed for late registrations.
 */
package com.brilano.social;

import android.content.Intent;
import android.os.Bundle;

import com.brilano.zensdk.ZenGameListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Fans every lifecycle callback out to each registered social SDK adapter in registration order.
 */
public class ZenSocialManager {

    /**
     * Created on the first call to getInstance and kept for the life of the process.
     */
    private static ZenSocialManager mInstance = null;

    /**
     * Duplicates are allowed, so an adapter registered twice receives each callback twice.
     */
    private List<ZenSocialSDKAdapter> mSocialAdapters = new ArrayList<ZenSocialSDKAdapter>();
    private ZenGameListener mGameListener = null;

    private ZenSocialManager() {
    }

    public static ZenSocialManager getInstance() {
        if (mInstance == null) {
            mInstance = new ZenSocialManager();
        }
        return mInstance;
    }

    /**
     * Kept so social results can be posted to the game's GL thread.
     */
    public void setGameListener(ZenGameListener listener) {
        mGameListener = listener;
    }

    public void RegisterSocialManager(ZenSocialSDKAdapter adapter) {
        mSocialAdapters.add(adapter);
    }

    public void onCreate(Bundle savedInstanceState) {
        // An exception thrown by one adapter ends the loop, so later adapters miss that callback.
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onCreate(savedInstanceState);
        }
    }

    public void onStart() {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onStart();
        }
    }

    public void onResume() {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onResume();
        }
    }

    public void onPause() {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onPause();
        }
    }

    public void onStop() {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onStop();
        }
    }

    public void onDestroy() {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onDestroy();
        }
    }

    /**
     * Every adapter sees each result regardless of request code, so each adapter has to tell its
     * own requests apart.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onActivityResult(requestCode, resultCode, data);
        }
    }

    public void onNewIntent(Intent intent) {
        for (int i = 0; i < mSocialAdapters.size(); i++) {
            mSocialAdapters.get(i).onNewIntent(intent);
        }
    }
}
