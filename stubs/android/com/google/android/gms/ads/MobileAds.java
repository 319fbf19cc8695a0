package com.google.android.gms.ads;

import android.content.Context;

/** Stand-in for the ads SDK's entry point: initialising does nothing, no ad service is reached. */
public class MobileAds {
    public static void initialize(Context context, String applicationId) {
    }
}
