package com.brilano.zensdk;

import android.util.Log;

/**
 * Debug log used by the SDK layer; a null message is logged as "null" so it never throws.
 */
public class ZenLog {
    public static void print(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
