/*
 * Stand-in for AdMob's ad size (an ad service, not here): the one size the module asks for.
 */
package com.google.android.gms.ads;

public final class AdSize {
    public static final AdSize SMART_BANNER = new AdSize();
}
