/*
 * AppLovin floors banner channel: the constructor requests AppLovin SDK initialization, and each
 * inserted unit gets an AppLovin view controller tagged with this channel's name.
 */
package com.brilano.ad.banner;

import android.app.Activity;

import com.brilano.ad.ZenAdManager;
import com.brilano.zensdk.ZenConstants;

public class ZenBannerAdChannelApplovinWithFloors extends ZenBannerAdChannelWithFloors {
    public ZenBannerAdChannelApplovinWithFloors(Activity act) {
        ZenAdManager.getInstance().tryInitializeApplovinSdk(act);
    }

    @Override
    public String getChannelName() {
        return ZenConstants.getBannerAdChannelNameApplovinWithFloors();
    }

    @Override
    protected BannerViewControllerBase getViewController(Activity activity, String adUnitId) {
        return new ApplovinBannerViewController(activity, getChannelName(), adUnitId);
    }
}
