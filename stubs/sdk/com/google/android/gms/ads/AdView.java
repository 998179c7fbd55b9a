// Plain stand-in for the Google Mobile Ads SDK.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;
import android.widget.TextView;

public class AdView extends FrameLayout {
    private String adUnitId;
    private AdListener listener;

    public AdView(Context context) {
        super(context);
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Shows a text view of the unit id in place of a fetched ad.
     */
    public void loadAd(AdRequest request) {
        removeAllViews();
        TextView text = new TextView(getContext());
        text.setText(adUnitId);
        addView(text);
        if (listener != null) {
            listener.onAdLoaded();
        }
    }
}
