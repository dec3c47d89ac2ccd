/*
 * Stand-in for com.google.android.gms.ads.initialization.OnInitializationCompleteListener
 * (play-services-ads, which no registry serves; ads are not rebuilt): the listener of
 * MobileAds.initialize that p.net.AMe passes as a lambda.
 */
package com.google.android.gms.ads.initialization;

public interface OnInitializationCompleteListener {

    void onInitializationComplete(InitializationStatus initializationStatus);
}
