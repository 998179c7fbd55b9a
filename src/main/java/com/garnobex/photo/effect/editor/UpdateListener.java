/*
 * Store-page button handler whose target package comes from the overridable storePackage(), so a
 * subclass changes only which app the page shows.
 */
package com.garnobex.photo.effect.editor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

/**
 * Opens this app's store page and closes the start screen.
 */
public class UpdateListener implements DialogInterface.OnClickListener {

    final JuniorKG activity;

    public UpdateListener(JuniorKG activity) {
        this.activity = activity;
    }

    /**
     * Default target is this app's own package, which the test expects as
     * com.garnobex.photo.effect.editor.
     */
    String storePackage() {
        return activity.getPackageName();
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        activity.startActivity(new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://play.google.com/store/apps/details?id=" + storePackage())));
        // The activity finishes straight after the store intent is started; nothing waits for the
        // store to open.
        activity.finish();
    }
}
