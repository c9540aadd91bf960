package com.zenjoy.libzensdkjs;

import android.app.Activity;

import com.brilano.zensdk.ZenLog;

/**
 * System service of the ZenSDK's JavaScript binding; init gives it the game activity.
 */
public class JSZenSystemService {
    private static final String TAG = "JSZenSystemService";

    private static Activity mActivity = null;

    public static void init(Activity activity) {
        mActivity = activity;
        ZenLog.print(TAG, "init");
    }
}
