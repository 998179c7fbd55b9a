/*
 * Reuses AllFragment's grid and loading, and overrides only the query hooks so it keeps photos
 * whose DATE_ADDED falls within seven days of now.
 */
package org.java.image;

import android.provider.MediaStore;

/**
 * The "Recent" tab: the photos added in the last week. refresh() queries them again.
 */
public class PageRefresher extends AllFragment {

    /**
     * 7 × 24 × 60 × 60 = 604800 seconds.
     */
    private static final long WEEK_SECONDS = 7 * 24 * 60 * 60;

    @Override
    String selection() {
        return MediaStore.Images.Media.DATE_ADDED + " > ?";
    }

    @Override
    String[] selectionArgs() {
        // DATE_ADDED is in seconds.
        return new String[]{String.valueOf(System.currentTimeMillis() / 1000 - WEEK_SECONDS)};
    }

    /** Does nothing before the tab's view exists; it queries when the view is made. */
    public void refresh() {
        if (adapter != null && getContext() != null) {
            loadPhotos();
        }
    }
}
