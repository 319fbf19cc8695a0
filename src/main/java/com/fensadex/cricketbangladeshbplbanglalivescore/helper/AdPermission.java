/*
 * Decides whether ads may be shown by reloading the shared billing processor's owned purchases
 * from Google Play and then checking three ad-removal purchase ids.
 */
package com.fensadex.cricketbangladeshbplbanglalivescore.helper;

import com.fensadex.cricketbangladeshbplbanglalivescore.MainActivity;

public class AdPermission {

    public static boolean isAdPermit() {
        MainActivity.billingProcessor.loadOwnedPurchasesFromGoogle();
        // Returns true only when none of the three ids is purchased, so owning any one of them
        // suppresses ads.
        if (!(MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.oneweekremovead"))
                && !(MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.onemonthremovead"))
                && !(MainActivity.billingProcessor.isPurchased("com.dream71.cricketbangladesh.threemonthsremovead"))) {
            return true;
        }
        return false;
    }
}
