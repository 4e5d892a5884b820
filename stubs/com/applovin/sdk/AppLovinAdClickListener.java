/*
 * Stand-in for AppLovin's click listener (an ad service, not here).
 */
package com.applovin.sdk;

public interface AppLovinAdClickListener {
    void adClicked(AppLovinAd ad);
}
