/*
 * Lets the user pick a photo while previewing the media whose path arrives as the "NAME" extra.
 * loadSelectedMedia plays a path ending in mp4 in the VideoView, preferring a copy in the
 * app-private PTLB directory. Any other path goes to the ImageView through Glide, as a GIF or as a
 * bitmap. It also passes the file name to config.extractPrefix and records config.videoSelected.
 * Below the preview sit a banner and two tabs, All and Recent. The preview height scales with the
 * screen height the launch screen stored in the shared AdManager2 instance.
 */
package com.garnobex.photo.effect.editor;

import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.VideoView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.google.android.material.tabs.TabLayout;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.java.common.AdManager2;
import org.java.image.AllFragment;
import org.java.image.PageRefresher;

public class Primary extends AppCompatActivity {

    AdManager2 config = AdManager2.getInstance();

    /**
     * Set from the intent in loadSelectedMedia, then used as the Glide source and as the video
     * fallback when no cached copy exists.
     */
    String selectedPath;
    ImageView mainImage, videoHolder;
    VideoView mainVideo;
    ProgressBar progressBar;
    FrameLayout previewFrame, adContainer;

    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;
    PrimaryTabAdapter tabAdapter;
    /**
     * The Recent tab's fragment, kept in this field as well as handed to the adapter.
     */
    PageRefresher recentFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.primary);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        config.maybeShowAd(Primary.this, false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Choose Photo");
        config.loadStartAppNativeAd(getApplicationContext());

        previewFrame = findViewById(R.id.preview_frame);

        mainImage = findViewById(R.id.main_image);
        mainVideo = findViewById(R.id.main_video);
        videoHolder = findViewById(R.id.video_holder);
        progressBar = findViewById(R.id.main_progress);
        adContainer = findViewById(R.id.adbar);

        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);

        config.showAdmobBanner(Primary.this, adContainer, new Handler());

        // The preview is 400/1280 of the screen height, with top and bottom margins of 10/1280
        // each. On a 1920-high screen that is 600, with 15 above and below.
        int height = (400 * config.designHeight) / 1280;
        LinearLayout.LayoutParams previewParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                height);
        previewParams.topMargin = previewParams.bottomMargin = (10 * config.designHeight) / 1280;
        previewFrame.setLayoutParams(previewParams);

        // Runs before the tabs are built, so config.videoSelected and the prefix are already set
        // when the tab fragments are constructed.
        loadSelectedMedia();

        tabAdapter = new PrimaryTabAdapter(getSupportFragmentManager());
        recentFragment = new PageRefresher();
        tabAdapter.addFragment(new AllFragment(), "All");
        tabAdapter.addFragment(recentFragment, "Recent");
        viewPager.setAdapter(tabAdapter);
        // PrimaryPageListener gets this activity as its argument.
        viewPager.setOnPageChangeListener(new PrimaryPageListener(this));

        tabLayout.setupWithViewPager(viewPager);

        config.applyToolbarTypeface(toolbar);
        config.applyTabTypeface(tabLayout);
    }

    /**
     * Holds fragments and titles in two parallel lists, so the title at index i names the fragment
     * at index i. Both tabs are added before setAdapter reads getCount.
     */
    class PrimaryTabAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public PrimaryTabAdapter(FragmentManager manager) {
            super(manager);
        }

        @Override
        public int getCount() {
            return fragments.size();
        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }

        public void addFragment(Fragment fragment, String title) {
            fragments.add(fragment);
            titles.add(title);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titles.get(position);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        config.maybeShowAd(Primary.this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass's onBackPressed directly, so the override above doesn't run
                // a second maybeShowAd.
                super.onBackPressed();
                config.maybeShowAd(Primary.this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Needs intent extras holding a string NAME; a null bundle or a missing key fails at the
     * substring below.
     */
    private void loadSelectedMedia() {

        selectedPath = getIntent().getExtras().getString("NAME");
        // Keeps the text after the last '/', so "/sdcard/fx/a.mp4" gives "a.mp4". With no '/',
        // lastIndexOf is -1 and the whole path is kept.
        String fileName = selectedPath.substring(selectedPath.lastIndexOf('/') + 1);
        config.extractPrefix(fileName);

        // Matching is by suffix without a dot, so any path ending in "mp4" counts as video.
        // videoSelected is set on every load, so it always reflects the latest selection.
        if (selectedPath.endsWith("mp4")) {
            mainImage.setVisibility(View.GONE);
            mainVideo.setVisibility(View.VISIBLE);
            videoHolder.setVisibility(View.VISIBLE);
            config.videoSelected = true;

            // prefer a locally cached copy of the video when there is one
            Uri path;
            // resolveCachedPath runs twice here, once for the test and once for the URI, and
            // checks the disk each time. An empty result means no cached copy or a failed lookup.
            if (!resolveCachedPath(fileName).equals(""))
                path = Uri.parse(resolveCachedPath(fileName));
            else
                path = Uri.parse(selectedPath);

            mainVideo.setVideoURI(path);
            mainVideo.start();
            // The prepared listener also gets this activity; it is attached after start().
            mainVideo.setOnPreparedListener(new VideoPreparedListener(this));

        } else {
            mainImage.setVisibility(View.VISIBLE);
            mainVideo.setVisibility(View.GONE);
            videoHolder.setVisibility(View.GONE);
            config.videoSelected = false;

            // GIF paths load as animations, and every other non-video path loads as a still
            // bitmap. Each branch has its own listener class, which gets this activity.
            if (selectedPath.endsWith("gif")){
                Glide.with(this).load(selectedPath).asGif()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new ImageLoadListener(this))
                        .into(mainImage);
            } else{
                Glide.with(this).load(selectedPath).asBitmap()
                        .diskCacheStrategy(DiskCacheStrategy.SOURCE)
                        .listener(new BitmapLoadListener(this))
                        .into(mainImage);
            }
        }
    }

    /**
     * Looks for fileName in the app-private directory named PTLB, which getDir opens and creates
     * when absent, and returns the file's absolute path if it exists. Returns an empty string when
     * the file is missing or on any exception, which is the value loadSelectedMedia tests for.
     */
    public String resolveCachedPath(String fileName){
        try{
            ContextWrapper cw = new ContextWrapper(this);
            File directory = cw.getDir("PTLB", Context.MODE_PRIVATE);
            if (!directory.exists()) {
                directory.mkdirs();
            }

            File file = new File(directory.getAbsolutePath(), fileName);
            if (file.exists()) {
                return file.getAbsolutePath();
            }

        }catch (Exception e){
            e.printStackTrace();
        }

        return "";
    }
}
