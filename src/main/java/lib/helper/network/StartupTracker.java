/*
 * Adds one to a persistent launch counter kept under "launches" in the private "startup"
 * preferences file.
 */
package lib.helper.network;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * Counts the app's launches in SharedPreferences.
 */
public class StartupTracker {

    public void track(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("startup", Context.MODE_PRIVATE);
        // A missing key counts from 0, so the first call stores 1; apply() writes to disk
        // asynchronously.
        preferences.edit().putInt("launches", preferences.getInt("launches", 0) + 1).apply();
    }
}
