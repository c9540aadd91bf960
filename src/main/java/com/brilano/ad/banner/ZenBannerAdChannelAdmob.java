/*
 * Supplies the Admob channel name and builds an AdmobBannerViewController for each unit id that
 * ZenBannerAdChannelWithFloors asks for.
 */
package com.brilano.ad.banner;

import android.app.Activity;

import com.brilano.zensdk.ZenConstants;

public class ZenBannerAdChannelAdmob extends ZenBannerAdChannelWithFloors
{
    /////////////////////////////////////////////////////////////
    // Functions to implement ZenBannerAdChannelWithFloors
    @Override
    public String getChannelName()
    {
        return ZenConstants.getBannerAdChannelNameAdmob();
    }

    @Override
    protected BannerViewControllerBase getViewController(Activity activity, String adUnitId)
    {
        // Each call builds a new controller and view for the given unit.
        return new AdmobBannerViewController(activity, getChannelName(), adUnitId);
    }
}
