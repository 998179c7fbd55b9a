// Plain stand-in for the StartApp SDK.
package com.startapp.android.publish.adsCommon.adListeners;

public interface AdEventListener {
    void onReceiveAd();
}
