package com.brilano.social;

/**
 * Base of the per-SDK configs handed to ZenSocialSDKAdapter.init.
 */
public class ZenSocialSDKAdapterConfig {
}
