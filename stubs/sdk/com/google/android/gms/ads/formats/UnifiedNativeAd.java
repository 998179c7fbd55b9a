// Plain stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads.formats;

import com.google.android.gms.ads.MediaContent;
import com.google.android.gms.ads.VideoController;

public class UnifiedNativeAd {
    private final String adUnitId;
    private final VideoController videoController = new VideoController();
    private final MediaContent mediaContent = new MediaContent();

    public UnifiedNativeAd(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    /**
     * Headline, body and call to action echo the ad unit id, not served ad text.
     */
    public String getHeadline() {
        return adUnitId;
    }

    public String getBody() {
        return adUnitId;
    }

    public String getCallToAction() {
        return adUnitId;
    }

    public NativeAd.Image getIcon() {
        return null;
    }

    public String getPrice() {
        return null;
    }

    public Double getStarRating() {
        return null;
    }

    public VideoController getVideoController() {
        return videoController;
    }

    public MediaContent getMediaContent() {
        return mediaContent;
    }

    public interface OnUnifiedNativeAdLoadedListener {
        void onUnifiedNativeAdLoaded(UnifiedNativeAd ad);
    }
}
