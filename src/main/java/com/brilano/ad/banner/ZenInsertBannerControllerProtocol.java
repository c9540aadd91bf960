package com.brilano.ad.banner;

import android.app.Activity;

/**
 * The priority value starts at 0 and increases with each non-empty unit id, in config order.
 */
public interface ZenInsertBannerControllerProtocol {
    // to insert an AD controller to the activity that has the corresponding ad units.
    void insertBannerController(Activity activity, String adId, int priority);
}
