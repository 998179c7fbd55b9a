/*
 * Dialog button handler that reads JuniorKG's resultName, the effects JSON, and forwards it under
 * "NAME", the key SeniorKG parses.
 */
package com.garnobex.photo.effect.editor;

import android.content.DialogInterface;
import android.content.Intent;

/**
 * "Later": goes on to SeniorKG with the effect list, as the start screen does without a dialog.
 */
public class ToEffectsClickListener implements DialogInterface.OnClickListener {

    private final JuniorKG activity;

    public ToEffectsClickListener(JuniorKG activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        Intent i = new Intent(activity, SeniorKG.class);
        i.putExtra("NAME", activity.resultName);
        activity.startActivity(i);
        // Finishing after the start keeps the start screen out of the back stack, so Back from the
        // grid does not return to it.
        activity.finish();
    }
}
