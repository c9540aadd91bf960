package com.brilano.social.facebook;

import com.brilano.social.ZenSocialSDKAdapterConfig;

/**
 * Config of the Facebook social adapter; the app sets no fields on it.
 */
public class ZenSocialSDKAdapterConfigFacebook extends ZenSocialSDKAdapterConfig {
}
