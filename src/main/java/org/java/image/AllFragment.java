/*
 * Builds a three-column grid backed by a path list that loadPhotos fills from a MediaStore query.
 * selection() and selectionArgs() are hooks a subclass overrides to narrow that query.
 * onCreateView creates the adapter before the first load, and loadPhotos needs both that adapter
 * and an attached context.
 */
package org.java.image;

import android.database.Cursor;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The "All" tab: the device's photos from MediaStore, newest first, in a grid.
 */
public class AllFragment extends Fragment {

    /**
     * Shared with the adapter by reference, so loadPhotos changes it in place and never replaces
     * it.
     */
    final List<String> paths = new ArrayList<>();
    ThumbnailAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        adapter = new ThumbnailAdapter(getContext(), paths);
        grid.setAdapter(adapter);
        loadPhotos();
        return grid;
    }

    /** Which photos to list; null lists them all. */
    String selection() {
        return null;
    }

    String[] selectionArgs() {
        return null;
    }

    void loadPhotos() {
        paths.clear();
        // Only the DATA column is requested, so column 0 is the file path; DATE_ADDED in
        // descending order puts the newest photo first.
        Cursor cursor = getContext().getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, selection(), selectionArgs(),
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // A provider that is missing or unavailable answers null.
        if (cursor != null) {
            while (cursor.moveToNext()) {
                paths.add(cursor.getString(0));
            }
            cursor.close();
        }
        // Runs even when the query returned null, so the grid empties after the clear above.
        adapter.notifyDataSetChanged();
    }
}
