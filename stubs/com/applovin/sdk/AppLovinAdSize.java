/*
 * Stand-in for AppLovin's ad sizes (an ad service, not here).
 */
package com.applovin.sdk;

public enum AppLovinAdSize {
    BANNER,
    INTERSTITIAL
}
