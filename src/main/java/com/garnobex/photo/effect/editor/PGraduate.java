/*
 * Shows created media full screen in a ViewPager over the path list passed as "LIST", opened at
 * the index passed as the int "NAME". The toolbar's share item sends the file at position together
 * with a store page URL for this app. Back and home both call maybeShowAd with true, and onCreate
 * calls it with false.
 */
package com.garnobex.photo.effect.editor;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.WindowManager;
import android.widget.FrameLayout;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.ViewPager;

import java.util.ArrayList;

import lib.helper.adapter.MediaPagerAdapter;

import org.java.common.AdManager2;

public class PGraduate extends AppCompatActivity {

    AdManager2 config = AdManager2.getInstance();

    Toolbar toolbar;
    ViewPager imagePager;
    FrameLayout adContainer;

    /**
     * Replaced in onCreate by the intent's list; getStringArrayListExtra gives null when LIST is
     * absent.
     */
    ArrayList<String> paths = new ArrayList<>();

    int position;

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        config.maybeShowAd(PGraduate.this, true);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.pgraduate);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        config.maybeShowAd(PGraduate.this, false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Created Effect");
        config.loadStartAppNativeAd(getApplicationContext());

        adContainer = findViewById(R.id.adbar);

        imagePager = findViewById(R.id.htab_viewpager);

        paths = getIntent().getStringArrayListExtra("LIST");
        // getExtras() must not be null here. getInt returns 0 when NAME is missing, so the pager
        // then opens at the first item.
        position = getIntent().getExtras().getInt("NAME");

        MediaPagerAdapter adapter = new MediaPagerAdapter(PGraduate.this, paths);
        imagePager.setAdapter(adapter);
        imagePager.setCurrentItem(position);
        // PagePositionListener gets this activity; position is the only index the share action
        // reads.
        imagePager.setOnPageChangeListener(new PagePositionListener(this));

        config.showAdmobBanner(PGraduate.this, adContainer, new Handler());

        config.applyToolbarTypeface(toolbar);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.pgraduate, menu);
        // Returning true lets the inflated share item show.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // Home goes through the superclass's onBackPressed, not the override above, so the
                // ad call runs once.
                super.onBackPressed();
                config.maybeShowAd(PGraduate.this, true);
                break;
            case R.id.share:
                // Builds a send intent with the store page URL as text and the file at position as
                // a file: URI stream, then lets the user pick the receiving app.
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                shareIntent.setType("image/text");

                shareIntent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.parse("file:///" + paths.get(position)));
                startActivity(Intent.createChooser(shareIntent, "Share by..."));
                break;
        }
        return super.onOptionsItemSelected(item);
    }
}
