/*
 * Glide callback for a bitmap request that writes straight to Primary's progressBar field, so
 * Primary must have set that field before the request can finish.
 */
package com.garnobex.photo.effect.editor;

import android.graphics.Bitmap;
import android.view.View;

import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides Primary's progress bar when the still preview is ready or has failed; Glide still sets it.
 */
class BitmapLoadListener implements RequestListener<String, Bitmap> {

    private final Primary primary;

    BitmapLoadListener(Primary primary) {
        this.primary = primary;
    }

    @Override
    public boolean onException(Exception e, String model, Target<Bitmap> target, boolean isFirstResource) {
        primary.progressBar.setVisibility(View.GONE);
        // Returning false lets Glide go on to hand the failure to the target itself, as if no
        // listener were attached.
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, String model, Target<Bitmap> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        primary.progressBar.setVisibility(View.GONE);
        // Runs for cached and fresh loads alike, since isFromMemoryCache is not looked at.
        return false;
    }
}
