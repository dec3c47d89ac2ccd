/*
 * Stand-in for com.google.android.gms.ads.OnUserEarnedRewardListener (play-services-ads, which no
 * registry serves; ads are not rebuilt): receives the reward of RewardedAd.show.
 */
package com.google.android.gms.ads;

import com.google.android.gms.ads.rewarded.RewardItem;

public interface OnUserEarnedRewardListener {

    void onUserEarnedReward(RewardItem rewardItem);
}
