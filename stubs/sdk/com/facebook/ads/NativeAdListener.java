// Plain stand-in for the Facebook Audience Network SDK.
package com.facebook.ads;

public interface NativeAdListener {
    void onAdLoaded(Ad ad);
}
