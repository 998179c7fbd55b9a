/*
 * Grid adapter over a list it holds by reference, so callers change the list and then call
 * notifyDataSetChanged(); item ids are just positions. Each cell is an ImageView, sized once when
 * it is created and reused through convertView, into which Glide loads that item's path or
 * address.
 */
package org.java.image;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.List;

import org.java.common.AdManager2;

/**
 * Square-ish grid cells, a third of the screen wide, each showing its path or address with Glide.
 */
public class ThumbnailAdapter extends BaseAdapter {

    private final Context context;
    private final List<String> paths;

    public ThumbnailAdapter(Context context, List<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public Object getItem(int position) {
        return paths.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ImageView imageView = (ImageView) convertView;
        if (imageView == null) {
            imageView = new ImageView(context);
            // The height is designWidth / 3 by integer division, so 1080 gives 360; the width
            // fills the grid column.
            imageView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
                    AdManager2.getInstance().designWidth / 3));
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
        // Loading into a recycled view makes Glide replace that view's earlier request, so a
        // reused cell does not end up showing the old item.
        Glide.with(context).load(paths.get(position)).into(imageView);
        return imageView;
    }
}
