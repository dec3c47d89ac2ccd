/*
 * Stand-in for com.google.android.gms.ads.AdError (play-services-ads, which no registry serves; ads are
 * not rebuilt): the error FullScreenContentCallback.onAdFailedToShowFullScreenContent receives.
 */
package com.google.android.gms.ads;

public class AdError {

    private final String message;

    public AdError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
