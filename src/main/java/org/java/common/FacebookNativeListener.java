/*
 * Facebook native-ad listener that takes a manager and a context without storing them, and whose
 * onAdLoaded has no effect.
 */
package org.java.common;

import android.content.Context;

import com.facebook.ads.Ad;
import com.facebook.ads.NativeAdListener;

public class FacebookNativeListener implements NativeAdListener {

    public FacebookNativeListener(AdManager2 manager, Context context) {
    }

    @Override
    public void onAdLoaded(Ad ad) {
    }
}
