// Plain stand-in for the StartApp SDK.
package com.startapp.android.publish.ads.nativead;

public class NativeAdPreferences {
    int adsNumber;

    public NativeAdPreferences setAdsNumber(int adsNumber) {
        this.adsNumber = adsNumber;
        return this;
    }

    /**
     * The size is ignored.
     */
    public NativeAdPreferences setPrimaryImageSize(int size) {
        return this;
    }
}
