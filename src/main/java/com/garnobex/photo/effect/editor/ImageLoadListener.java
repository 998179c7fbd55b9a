/*
 * The same pattern as the bitmap listener, but typed for GifDrawable results, so it belongs to the
 * GIF request of Primary's preview and touches only Primary's progressBar.
 */
package com.garnobex.photo.effect.editor;

import android.view.View;

import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

/**
 * Hides Primary's progress bar when the GIF preview is ready or has failed; Glide still sets it.
 */
class ImageLoadListener implements RequestListener<String, GifDrawable> {

    private final Primary primary;

    ImageLoadListener(Primary primary) {
        this.primary = primary;
    }

    @Override
    public boolean onException(Exception e, String model, Target<GifDrawable> target, boolean isFirstResource) {
        primary.progressBar.setVisibility(View.GONE);
        // False keeps Glide's own handling, so the target still receives the failure after the bar
        // is hidden.
        return false;
    }

    @Override
    public boolean onResourceReady(GifDrawable resource, String model, Target<GifDrawable> target,
            boolean isFromMemoryCache, boolean isFirstResource) {
        primary.progressBar.setVisibility(View.GONE);
        // isFromMemoryCache is ignored, so an instant load from cache hides the bar just like a
        // network load.
        return false;
    }
}
