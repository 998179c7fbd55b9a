// Plain stand-in for the StartApp SDK.
package com.startapp.android.publish.ads.nativead;

import android.content.Context;

import com.startapp.android.publish.adsCommon.StartAppSDK;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

import java.util.ArrayList;

public class StartAppNativeAd {
    private final ArrayList<NativeAdDetails> nativeAds = new ArrayList<>();

    public StartAppNativeAd(Context context) {
    }

    /**
     * Fills the list synchronously with ads titled by the init id.
     */
    public void loadAd(NativeAdPreferences preferences, AdEventListener listener) {
        nativeAds.clear();
        for (int i = 0; i < preferences.adsNumber; i++) {
            nativeAds.add(new NativeAdDetails(StartAppSDK.appId));
        }
        listener.onReceiveAd();
    }

    public ArrayList<NativeAdDetails> getNativeAds() {
        return nativeAds;
    }
}
