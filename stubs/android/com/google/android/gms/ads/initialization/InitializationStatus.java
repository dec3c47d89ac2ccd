/*
 * Stand-in for com.google.android.gms.ads.initialization.InitializationStatus (play-services-ads, which
 * no registry serves; ads are not rebuilt): what MobileAds.initialize hands to its listener. p.net.AMe
 * reads nothing from it.
 */
package com.google.android.gms.ads.initialization;

public interface InitializationStatus {
}
