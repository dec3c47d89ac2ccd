/*
 * Stand-in for com.google.android.gms.ads.LoadAdError (play-services-ads, which no registry serves; ads
 * are not rebuilt): the error RewardedAdLoadCallback.onAdFailedToLoad receives. The stand-in
 * RewardedAd always loads, so none is made there.
 */
package com.google.android.gms.ads;

public class LoadAdError extends AdError {

    public LoadAdError(String message) {
        super(message);
    }
}
