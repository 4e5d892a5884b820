/*
 * Stand-in for StartApp's rewarded video listener (an ad service, not here).
 */
package com.startapp.android.publish.video;

public interface VideoListener {
    void onVideoCompleted();
}
