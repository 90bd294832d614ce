package com.lanmebex.motionbooks.cases.deeplink;

import com.airbnb.deeplinkdispatch.DeepLinkModule;

/**
 * Module for the @DeepLink routes of the app; the deeplinkdispatch processor generates
 * DeepLinkTargetsLoader from it.
 */
@DeepLinkModule
public class DeepLinkTargets {
}
