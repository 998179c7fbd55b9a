/*
 * On StartApp's receive callback, copies the native ads held by the given StartAppNativeAd into
 * AdManager2's startAppAds, so this listener must be registered on that same request object.
 */
package org.java.common;

import com.startapp.android.publish.ads.nativead.StartAppNativeAd;
import com.startapp.android.publish.adsCommon.adListeners.AdEventListener;

public class StartAppNativeListener implements AdEventListener {
    AdManager2 manager;
    StartAppNativeAd nativeAd;

    public StartAppNativeListener(AdManager2 manager, StartAppNativeAd nativeAd) {
        this.manager = manager;
        this.nativeAd = nativeAd;
    }

    @Override
    public void onReceiveAd() {
        // Replaces the earlier list rather than adding to it.
        manager.startAppAds = nativeAd.getNativeAds();
    }
}
