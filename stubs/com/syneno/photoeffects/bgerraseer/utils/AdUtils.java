package com.syneno.photoeffects.bgerraseer.utils;

import android.app.Activity;

/**
 * Stand-in for the ad service, which is not rebuilt here: it has the members the app calls and
 * shows no ad.
 */
public class AdUtils {
    private static AdUtils instance;

    public static AdUtils getInstance() {
        if (instance == null) {
            instance = new AdUtils();
        }
        return instance;
    }

    /** Would prepare an interstitial ad; the stand-in prepares none. */
    public static void interstitialAdsCreate(Activity activity) {
    }

    /** Would show the prepared interstitial ad; the stand-in shows none. */
    public void LoadInterstitialShowDialog(Activity activity, int count) {
    }
}
