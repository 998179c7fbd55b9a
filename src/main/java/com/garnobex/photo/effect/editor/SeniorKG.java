/*
 * Builds the effect grid from the JSON list handed over by the start screen, and sends taps and
 * menu choices onward. onCreate parses the extra into the effects list before passing that same
 * list to ThumbnailAdapter, so grid positions and list indexes match, and onItemClick relies on
 * that when it calls effects.get(position). The AdManager2 instance supplies the title, the
 * toolbar typeface, the banner and the maybeShowAd calls. The screen is kept on for as long as
 * this activity's window is shown.
 */
package com.garnobex.photo.effect.editor;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.GridView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.util.ArrayList;

import org.java.common.AdManager2;
import org.java.image.ThumbnailAdapter;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Home: the effects from the "NAME" extra ({"effects":[addresses]}) in a grid. A tap opens Primary
 * with that effect's address; the "Created" menu item opens Nursery.
 */
public class SeniorKG extends AppCompatActivity implements AdapterView.OnItemClickListener {

    /**
     * One AdManager2 from getInstance, read for appName and used for every ad and typeface call in
     * this screen.
     */
    AdManager2 config = AdManager2.getInstance();

    Toolbar toolbar;
    GridView effectGrid;
    FrameLayout adContainer;

    /**
     * Effect addresses in server order; index i is grid cell i.
     */
    ArrayList<String> effects = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.senior_kg);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // The flag is false on creation and true on leaving; what each value decides is up to
        // AdManager2.
        config.maybeShowAd(SeniorKG.this, false);

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(config.appName);

        adContainer = findViewById(R.id.adbar);
        effectGrid = findViewById(R.id.effect_grid);

        try {
            // Malformed JSON, or a missing "effects" array, lands in the catch below; entries
            // added before a bad one stay, so the grid can show a partial or empty list.
            JSONArray list = new JSONObject(getIntent().getStringExtra("NAME")).getJSONArray("effects");
            for (int i = 0; i < list.length(); i++) {
                effects.add(list.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The adapter holds this list by reference, so the list must be filled before this line,
        // or any later change must be followed by notifyDataSetChanged.
        effectGrid.setAdapter(new ThumbnailAdapter(SeniorKG.this, effects));
        effectGrid.setOnItemClickListener(this);

        // A new Handler made here is bound to the main thread's looper, because onCreate runs on
        // that thread.
        config.showAdmobBanner(SeniorKG.this, adContainer, new Handler());

        config.applyToolbarTypeface(toolbar);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent i = new Intent(SeniorKG.this, Primary.class);
        // Only the tapped address is passed on, under the same "NAME" key that carried the whole
        // list into this screen.
        i.putExtra("NAME", effects.get(position));
        startActivity(i);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.senior_kg, menu);
        return true;
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // The ad call comes after super.onBackPressed(), so it runs once the activity has already
        // begun finishing.
        config.maybeShowAd(SeniorKG.this, true);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                // The toolbar's up arrow acts like Back, including the ad call that follows.
                super.onBackPressed();
                config.maybeShowAd(SeniorKG.this, true);
                break;
            case R.id.created:
                startActivity(new Intent(SeniorKG.this, Nursery.class));
                break;
        }
        // Falls through to the superclass for every item, so handled items return its value rather
        // than true.
        return super.onOptionsItemSelected(item);
    }
}
