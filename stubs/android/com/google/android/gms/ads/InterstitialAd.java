package com.google.android.gms.ads;

/** Stand-in for the ads SDK's interstitial ad: the app only declares a field of this type. */
public class InterstitialAd {
}
