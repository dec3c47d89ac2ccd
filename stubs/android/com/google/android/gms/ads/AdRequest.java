/*
 * Stand-in for com.google.android.gms.ads.AdRequest (play-services-ads, which no registry serves; ads
 * are not rebuilt): the request p.net.AMe builds and passes to RewardedAd.load. It carries nothing.
 */
package com.google.android.gms.ads;

public class AdRequest {

    private AdRequest() {
    }

    public static class Builder {

        public AdRequest build() {
            return new AdRequest();
        }
    }
}
