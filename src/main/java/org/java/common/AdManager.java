/*
 * Initializes Unity Ads with the given activity unless the app-wide ad-free flag is set.
 */
package org.java.common;

import android.app.Activity;

import com.unity3d.ads.UnityAds;

public class AdManager {

    public AdManager(Activity activity) {
        if (EffectApplication.isAdFree()) {
            // While ad-free, the SDK is never initialized.
            return;
        }

        UnityAds.initialize(activity, "YOUR_UNITY_GAME_ID");
    }
}
