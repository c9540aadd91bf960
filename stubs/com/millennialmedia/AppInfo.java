// Stand-in for the Millennial Media SDK's app info: holds the site id.
package com.millennialmedia;

public class AppInfo {
    private String mSiteId;

    public AppInfo setSiteId(String siteId) {
        mSiteId = siteId;
        return this;
    }

    String getSiteId() {
        return mSiteId;
    }
}
