/*
 * Keeps AdMob interstitials coming by asking AdManager2 to load a new one each time the current
 * one is closed.
 */
package org.java.common;

import android.content.Context;

import com.google.android.gms.ads.AdListener;

public class AdmobInterstitialListener extends AdListener {
    AdManager2 manager;
    Context context;

    public AdmobInterstitialListener(AdManager2 manager, Context context) {
        this.manager = manager;
        this.context = context;
    }

    @Override
    public void onAdClosed() {
        // Loads with the context given at construction, not with whatever screen showed the ad.
        manager.loadAdmobInterstitial(context);
    }
}
