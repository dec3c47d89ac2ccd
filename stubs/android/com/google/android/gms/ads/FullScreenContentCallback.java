/*
 * Stand-in for com.google.android.gms.ads.FullScreenContentCallback (play-services-ads, which no
 * registry serves; ads are not rebuilt): the events RewardedAd.show reports.
 */
package com.google.android.gms.ads;

public abstract class FullScreenContentCallback {

    public void onAdShowedFullScreenContent() {
    }

    public void onAdDismissedFullScreenContent() {
    }

    public void onAdFailedToShowFullScreenContent(AdError adError) {
    }
}
