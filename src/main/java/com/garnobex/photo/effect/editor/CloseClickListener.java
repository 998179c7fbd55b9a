/*
 * Dialog button handler that finishes the JuniorKG start screen, whatever button index it is
 * given.
 */
package com.garnobex.photo.effect.editor;

import android.content.DialogInterface;

public class CloseClickListener implements DialogInterface.OnClickListener {

    private final JuniorKG activity;

    public CloseClickListener(JuniorKG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        // The dialog itself is not dismissed here; finishing the activity is the only step.
        activity.finish();
    }
}
