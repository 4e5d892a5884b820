/*
 * Stand-in for an AppLovin ad (an ad service, not here): it knows its size.
 */
package com.applovin.sdk;

public class AppLovinAd {
    private final AppLovinAdSize mSize;

    AppLovinAd(AppLovinAdSize size) {
        mSize = size;
    }

    public AppLovinAdSize getSize() {
        return mSize;
    }
}
