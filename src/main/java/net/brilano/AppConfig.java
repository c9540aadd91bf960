package net.brilano;

import android.content.Context;

import java.util.Map;

/**
 * Fields start at defaults and are filled in by GameApplication.createAppConfig after
 * construction.
 */
public class AppConfig {
    public enum Platform{
        GOOGLE_PLAY,
        AMAZON,
    }
	//declare all of the config value
	public int appNameResId;
	public String flurryId;
	public String androidPublicKey;
	public int facebookAppIdResId;
	public Map<String, String> adjustEventToken;
	public String talkingDataId;
	public String admobId; //TODO move to config file (SDK)
	public String admobBannerId;//TODO move to config file (SDK)
	public String supersonicId;//TODO move to config file (SDK)
	public String parseApplicationId;
	public String parseClientKey;

	public int notificationIconId;
	public int iconId;
	public String lockScreenServer1;
	public String lockScreenServer2;
	public boolean supportPayment;
	
	private Context mContext;
	private Platform mPlatform;

	public AppConfig(Context context, Platform platform) {
		mContext = context;
		mPlatform = platform;
	}
	public Platform getPlatform(){
		return mPlatform;
	}
	public String getPackageName(){
		return mContext.getPackageName();
	}
	/**
	 * maybe there are two situations: android market and a custom android
	 * market, so this function will return the market's id like "market://"
	 * custom_market_url
	 */
	public String getMarketUrl() {
		return mPlatform == Platform.AMAZON
				? "http://www.amazon.com/gp/mas/dl/android?p=" + getPackageName()
				: "market://details?id=" + getPackageName();
	}

	/**
	 * appNameResId must be set first. Resource id 0 makes getString throw
	 * Resources.NotFoundException.
	 */
	public String getAppName() {
		return mContext.getString(appNameResId);
	}
	
	public String getFacebookAppId() {
		return mContext.getString(facebookAppIdResId);
	}
}
