/*
 * Stand-in for com.google.android.gms.ads.rewarded.RewardItem (play-services-ads, which no registry
 * serves; ads are not rebuilt): the reward RewardedAd.show grants.
 */
package com.google.android.gms.ads.rewarded;

public interface RewardItem {

    int getAmount();

    String getType();
}
