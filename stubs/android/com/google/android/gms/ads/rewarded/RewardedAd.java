/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardedAd (play-services-ads, which no registry
 * serves; ads are not rebuilt). load always loads an ad, on the main looper. show shows nothing: it
 * reports, on the main looper, the ad as shown, a reward of 1, and the ad as dismissed. Like the real
 * ad it can be shown once; a second show reports a failure to show.
 */
package com.google.android.gms.ads.rewarded;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.ads.AdError;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.FullScreenContentCallback;
import com.google.android.gms.ads.OnUserEarnedRewardListener;

public class RewardedAd {

    private static final RewardItem REWARD = new RewardItem() {
        @Override
        public int getAmount() {
            return 1;
        }

        @Override
        public String getType() {
            return "reward";
        }
    };

    private FullScreenContentCallback fullScreenContentCallback;

    private boolean shown;

    private RewardedAd() {
    }

    public static void load(Context context, String adUnitId, AdRequest adRequest, RewardedAdLoadCallback loadCallback) {
        new Handler(Looper.getMainLooper()).post(() -> loadCallback.onAdLoaded(new RewardedAd()));
    }

    public FullScreenContentCallback getFullScreenContentCallback() {
        return fullScreenContentCallback;
    }

    public void setFullScreenContentCallback(FullScreenContentCallback callback) {
        fullScreenContentCallback = callback;
    }

    public void show(Activity activity, OnUserEarnedRewardListener listener) {
        final boolean again = shown;
        shown = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            FullScreenContentCallback callback = fullScreenContentCallback;
            if (again) {
                if (callback != null) callback.onAdFailedToShowFullScreenContent(new AdError("The ad has already been shown."));
                return;
            }
            if (callback != null) callback.onAdShowedFullScreenContent();
            listener.onUserEarnedReward(REWARD);
            if (callback != null) callback.onAdDismissedFullScreenContent();
        });
    }
}
