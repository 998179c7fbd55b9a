// Plain stand-in for the Unity Ads SDK.
package com.unity3d.ads;

import android.app.Activity;

public class UnityAds {
    private static boolean initialized;

    public static void initialize(Activity activity, String gameId) {
        initialized = true;
    }

    /**
     * Any placement counts as ready once initialized.
     */
    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static void show(Activity activity, String placementId) {
    }
}
