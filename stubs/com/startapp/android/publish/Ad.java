/*
 * Stand-in for StartApp's ad (an ad service, not here): why it failed to load or to show.
 */
package com.startapp.android.publish;

public abstract class Ad {
    protected String errorMessage;
    protected String notDisplayedReason;

    public String getErrorMessage() {
        return errorMessage;
    }

    public String getNotDisplayedReason() {
        return notDisplayedReason;
    }
}
