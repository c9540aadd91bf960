package com.brilano.zensdk;

/**
 * Version of the installed package, filled by ZenSDK.FetchPackageInfo and read by native code.
 */
public class ZenPackageInfo {
    public String VersionCode;
    public String VersionName;
}
