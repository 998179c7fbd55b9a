// Plain stand-in for the StartApp SDK.
package com.startapp.android.publish.ads.nativead;

import android.view.View;

import java.util.List;

public class NativeAdDetails {
    private final String title;

    NativeAdDetails(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    /**
     * Repeats the title; images are null and rating zero.
     */
    public String getDescription() {
        return title;
    }

    public String getImageUrl() {
        return null;
    }

    public String getSecondaryImageUrl() {
        return null;
    }

    public float getRating() {
        return 0;
    }

    public String getInstalls() {
        return null;
    }

    public void registerViewForInteraction(View view, List<View> clickableViews) {
    }
}
