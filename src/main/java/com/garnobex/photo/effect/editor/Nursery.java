/*
 * Lists the user's created effects in three swipeable tabs, Image, GIF and Video. Each tab is an
 * ImageListFragment told which file extension to show through its "WHAT" argument. A banner goes
 * into the adbar container. The shared AdManager2 instance gets maybeShowAd with false on entry
 * and true on each exit through back or the toolbar's home button.
 */
package com.garnobex.photo.effect.editor;

import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;

import java.util.ArrayList;
import java.util.List;

import org.java.common.AdManager2;
import org.java.image.ImageListFragment;

public class Nursery extends AppCompatActivity {

    FrameLayout adContainer;
    Toolbar toolbar;
    TabLayout tabLayout;
    ViewPager viewPager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.nursery);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        config.maybeShowAd(Nursery.this, false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Created Effect");
        config.loadStartAppNativeAd(getApplicationContext());

        adContainer = findViewById(R.id.adbar);
        
        tabLayout = findViewById(R.id.htab_tabs);
        viewPager = findViewById(R.id.htab_viewpager);
        tabLayout.setVisibility(View.VISIBLE);

        // Tab positions follow insertion order: 0 Image, 1 GIF, 2 Video. All three are added
        // before setAdapter, which reads getCount.
        NurseryTabAdapter adapter = new NurseryTabAdapter(getSupportFragmentManager());
        adapter.addFragment(createTabFragment(".jpg"), "Image");
        adapter.addFragment(createTabFragment(".gif"), "GIF");
        adapter.addFragment(createTabFragment(".mp4"), "Video");
        viewPager.setAdapter(adapter);

        tabLayout.setupWithViewPager(viewPager);

        config.applyToolbarTypeface(toolbar);
        config.applyTabTypeface(tabLayout);

        config.showAdmobBanner(Nursery.this, adContainer, new Handler());
    }

    /**
     * Keeps fragments and titles as two parallel lists, so index i of one always matches index i
     * of the other; addFragment is their only writer.
     */
    class NurseryTabAdapter extends FragmentPagerAdapter {
        private final List<Fragment> fragments = new ArrayList<>();
        private final List<String> titles = new ArrayList<>();

        public NurseryTabAdapter(FragmentManager manager) {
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

    /**
     * Passes the extension with its dot, such as ".gif", under the key WHAT.
     */
    public ImageListFragment createTabFragment(String extension){
        ImageListFragment f = new ImageListFragment();
        Bundle args = new Bundle();
        args.putString("WHAT", extension);
        f.setArguments(args);

        return f;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        config.maybeShowAd(Nursery.this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Calls the superclass's onBackPressed directly rather than this class's override,
                // so maybeShowAd runs once here, not twice.
                super.onBackPressed();
                config.maybeShowAd(Nursery.this, true);
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Field initializers run at construction, before onCreate, so config is ready even though it
     * is declared last.
     */
    AdManager2 config = AdManager2.getInstance();
}
