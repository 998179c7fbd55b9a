/*
 * PagerAdapter whose page keys are the page views themselves: instantiateItem adds a new view to
 * the container and returns it, isViewFromObject compares by identity, and destroyItem removes
 * that same view. Views are never reused, so each time the ViewPager asks for a position a fresh
 * VideoView or ImageView is built and loaded.
 */
package lib.helper.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.VideoView;

import androidx.viewpager.widget.PagerAdapter;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * One page per path: an .mp4 plays in a VideoView, anything else shows with Glide.
 */
public class MediaPagerAdapter extends PagerAdapter {

    private final Context context;
    private final ArrayList<String> paths;

    public MediaPagerAdapter(Context context, ArrayList<String> paths) {
        this.context = context;
        this.paths = paths;
    }

    @Override
    public int getCount() {
        return paths.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        String path = paths.get(position);
        View page;
        // The test is case-sensitive and checks only ".mp4", so "clip.MP4" or any other video type
        // goes to Glide as an image.
        if (path.endsWith(".mp4")) {
            VideoView video = new VideoView(context);
            video.setVideoPath(path);
            // Playback starts as soon as the page is built, including neighbouring pages the
            // ViewPager builds ahead of time off-screen.
            video.start();
            page = video;
        } else {
            ImageView image = new ImageView(context);
            Glide.with(context).load(path).into(image);
            page = image;
        }
        container.addView(page);
        return page;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // The object is the view that instantiateItem returned, so the cast always holds.
        container.removeView((View) object);
    }
}
