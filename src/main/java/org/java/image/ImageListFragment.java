/*
 * Lists the files in the app's external files folder named after AdManager2's appName, keeps those
 * whose names end with a given suffix, sorts them newest first and shows their paths in a grid.
 * The same paths list backs the grid and is sent whole to PGraduate on a tap, so a grid position
 * is also an index into the list PGraduate receives.
 */
package org.java.image;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;

import androidx.fragment.app.Fragment;

import com.garnobex.photo.effect.editor.PGraduate;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.java.common.AdManager2;

/**
 * One tab of created media: the files in the app's media folder whose names end with the "WHAT"
 * argument, newest first. A tap opens PGraduate on that file, with the others to page through.
 */
public class ImageListFragment extends Fragment implements AdapterView.OnItemClickListener {

    ArrayList<String> paths;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A suffix such as ".mp4" keeps "a.mp4" and drops "a.jpg"; the match is case-sensitive.
        String what = getArguments().getString("WHAT");
        File[] all = getContext().getExternalFilesDir(AdManager2.getInstance().appName).listFiles();

        List<File> files = new ArrayList<>();
        // listFiles() returns null when the folder can't be listed, which leaves the tab empty.
        if (all != null) {
            for (File file : all) {
                if (file.getName().endsWith(what)) {
                    files.add(file);
                }
            }
        }
        // Sorted by lastModified in descending order: b is compared to a, so a file changed later
        // comes first.
        files.sort((a, b) -> Long.compare(b.lastModified(), a.lastModified()));

        paths = new ArrayList<>();
        for (File file : files) {
            paths.add(file.getAbsolutePath());
        }

        GridView grid = new GridView(getContext());
        grid.setNumColumns(3);
        grid.setAdapter(new ThumbnailAdapter(getContext(), paths));
        grid.setOnItemClickListener(this);
        return grid;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(getContext(), PGraduate.class);
        i.putStringArrayListExtra("LIST", paths);
        // The tapped index goes under "NAME" as an int, alongside the full path list under "LIST".
        i.putExtra("NAME", position);
        startActivity(i);
    }
}
