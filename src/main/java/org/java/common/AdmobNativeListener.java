/*
 * Stores each loaded unified native ad in AdManager2's admobNativeAd field, replacing any ad
 * stored earlier.
 */
package org.java.common;

import com.google.android.gms.ads.formats.UnifiedNativeAd;

public class AdmobNativeListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    AdManager2 manager;

    public AdmobNativeListener(AdManager2 manager) {
        this.manager = manager;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        manager.admobNativeAd = ad;
    }
}
