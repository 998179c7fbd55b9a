/*
 * MediaPlayer callback for Primary's preview that writes to its videoHolder and progressBar views.
 */
package com.garnobex.photo.effect.editor;

import android.media.MediaPlayer;
import android.view.View;

/**
 * Loops Primary's video preview and uncovers it once it is ready to play.
 */
class VideoPreparedListener implements MediaPlayer.OnPreparedListener {

    private final Primary primary;

    VideoPreparedListener(Primary primary) {
        this.primary = primary;
    }

    @Override
    public void onPrepared(MediaPlayer mediaPlayer) {
        mediaPlayer.setLooping(true);
        // Until this point videoHolder covers the video, so the preview is uncovered only once the
        // player is ready and set to loop.
        primary.videoHolder.setVisibility(View.GONE);
        primary.progressBar.setVisibility(View.GONE);
    }
}
