/*
 * Robolectric tests walk the app's screens in order: SeniorKG's effect grid opens Primary and its
 * menu opens Nursery, Primary shows a still or video effect and lists device photos, Nursery's
 * tabs list created files and open PGraduate, and PGraduate shares the page on screen. Photos come
 * only from PhotoProvider's static map, registered under the media store authority, and effect
 * URLs point at a local port where nothing is expected to answer.
 */
package com.garnobex.photo.effect.editor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentPagerAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * Effect URLs are this base plus a file name; the tests show a .jpg name giving an image
     * effect and an .mp4 name a video effect.
     */
    private static final String EFFECTS = "http://127.0.0.1:1/effects/";

    /** Stands in for the device's media store: photo path to DATE_ADDED seconds. */
    public static class PhotoProvider extends ContentProvider {
        /**
         * Static, so it outlives each test and provider instance; a test must clear it before
         * filling it. LinkedHashMap keeps insertion order, which is what an unsorted query
         * returns.
         */
        static final Map<String, Long> photos = new LinkedHashMap<>();

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            List<Map.Entry<String, Long>> rows = new ArrayList<>(photos.entrySet());
            // The one filter and the one order this app asks for: added after args[0], newest first.
            if (selection != null) {
                // Any non-null selection is read as "added after args[0]"; its text is ignored,
                // and args[0] must parse as a long. Example: with args[0] = 100, a photo added at
                // 100 is dropped and one at 101 kept.
                rows.removeIf(row -> row.getValue() <= Long.parseLong(args[0]));
            }
            // Any other order, including null, keeps insertion order.
            if ("date_added DESC".equals(sortOrder)) {
                rows.sort((a, b) -> Long.compare(b.getValue(), a.getValue()));
            }
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map.Entry<String, Long> row : rows) {
                cursor.addRow(new Object[]{row.getKey()});
            }
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * The provider is read-only: insert, delete and update change nothing.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    /**
     * Runs the tasks already posted to the main looper, so work queued by a page change or a load
     * callback takes effect before the asserts.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * The tab's root view must be a GridView and already created; getView is null before that, and
     * the cast fails on any other root.
     */
    private static List<Object> items(Fragment tab) {
        ListAdapter adapter = ((GridView) tab.getView()).getAdapter();
        List<Object> items = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            items.add(adapter.getItem(i));
        }
        return items;
    }

    @Test
    public void homeListsEffectsAndOpensPrimaryAndNursery() {
        Intent intent = new Intent(app(), SeniorKG.class)
                .putExtra("NAME", "{\"effects\":[\"" + EFFECTS + "frame_1_720600.jpg\",\"" + EFFECTS + "glow_2_720600.gif\"]}");
        SeniorKG home = Robolectric.buildActivity(SeniorKG.class, intent).setup().get();

        GridView grid = home.findViewById(R.id.effect_grid);
        assertEquals(2, grid.getAdapter().getCount());
        // Clicks position 1 with no view, so the second URL, the gif, must be the one passed on.
        grid.performItemClick(null, 1, 1);
        Intent next = shadowOf(home).getNextStartedActivity();
        assertEquals(Primary.class.getName(), next.getComponent().getClassName());
        assertEquals(EFFECTS + "glow_2_720600.gif", next.getStringExtra("NAME"));

        shadowOf(home).clickMenuItem(R.id.created);
        assertEquals(Nursery.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void choosePhotoShowsStillEffectAndListsAllAndRecentPhotos() throws Exception {
        // DATE_ADDED is in seconds, hence the division. The photos are put in out of date order,
        // so only the newest-first sort can produce the expected lists.
        long now = System.currentTimeMillis() / 1000;
        PhotoProvider.photos.clear();
        PhotoProvider.photos.put("/photos/old.jpg", now - 30 * 86400);
        PhotoProvider.photos.put("/photos/new.jpg", now - 60);
        PhotoProvider.photos.put("/photos/day.jpg", now - 86400);
        // Registers the fake under MediaStore's authority so the app's photo queries reach it.
        Robolectric.setupContentProvider(PhotoProvider.class, MediaStore.AUTHORITY);

        Intent intent = new Intent(app(), Primary.class).putExtra("NAME", EFFECTS + "frame_1_720600.jpg");
        Primary primary = Robolectric.buildActivity(Primary.class, intent).setup().get();

        // A .jpg effect shows the image view and hides both the video and its holder.
        assertEquals(View.VISIBLE, primary.mainImage.getVisibility());
        assertEquals(View.GONE, primary.mainVideo.getVisibility());
        assertEquals(View.GONE, primary.videoHolder.getVisibility());
        // Glide fails to fetch from the closed port; its listener still hides the spinner.
        for (int i = 0; i < 200 && primary.progressBar.getVisibility() == View.VISIBLE; i++) {
            idle();
            Thread.sleep(10);
        }
        assertEquals(View.GONE, primary.progressBar.getVisibility());

        assertEquals("All", primary.tabLayout.getTabAt(0).getText());
        assertEquals("Recent", primary.tabLayout.getTabAt(1).getText());
        // Newest first: new.jpg at now - 60, day.jpg at now - 86400, old.jpg at now - 30 days.
        assertEquals(Arrays.asList("/photos/new.jpg", "/photos/day.jpg", "/photos/old.jpg"),
                items(primary.tabAdapter.getItem(0)));

        // A photo taken while the screen is open shows once the Recent tab is selected.
        PhotoProvider.photos.put("/photos/now.jpg", now);
        // Selecting the Recent tab re-queries, so now.jpg, added after the screen opened, leads
        // the list and the 30-day-old photo is left out.
        primary.viewPager.setCurrentItem(1);
        idle();
        assertEquals(Arrays.asList("/photos/now.jpg", "/photos/new.jpg", "/photos/day.jpg"),
                items(primary.recentFragment));
    }

    @Test
    public void choosePhotoPlaysVideoEffectFromCachedCopy() throws Exception {
        // Same file name as the URL's, in the app's private PTLB folder; the path asserted below
        // shows Primary plays this copy instead of the URL.
        File cached = new File(app().getDir("PTLB", Context.MODE_PRIVATE), "wave_3_720600.mp4");
        assertTrue(cached.createNewFile());

        Intent intent = new Intent(app(), Primary.class).putExtra("NAME", EFFECTS + "wave_3_720600.mp4");
        Primary primary = Robolectric.buildActivity(Primary.class, intent).setup().get();

        assertEquals(View.GONE, primary.mainImage.getVisibility());
        assertEquals(View.VISIBLE, primary.mainVideo.getVisibility());
        ShadowVideoView video = shadowOf(primary.mainVideo);
        assertEquals(cached.getAbsolutePath(), video.getVideoURIString());
        // START means play was requested before the video was prepared.
        assertEquals(ShadowVideoView.START, video.getCurrentVideoState());

        // Calling the app's prepared listener by hand stands in for the video finishing its
        // preparation; the listener must loop the player and hide the holder and spinner.
        MediaPlayer player = new MediaPlayer();
        video.getOnPreparedListener().onPrepared(player);
        assertTrue(player.isLooping());
        assertEquals(View.GONE, primary.videoHolder.getVisibility());
        assertEquals(View.GONE, primary.progressBar.getVisibility());
    }

    /**
     * Creates an empty file with the given modified time in milliseconds and returns its absolute
     * path; the assert fails if the file already exists.
     */
    private static String created(File dir, String name, long modified) throws Exception {
        File file = new File(dir, name);
        assertTrue(file.createNewFile());
        assertTrue(file.setLastModified(modified));
        return file.getAbsolutePath();
    }

    @Test
    public void createdEffectTabsListTheirKindAndOpenTheViewer() throws Exception {
        // Nursery lists this external files folder, one tab per kind: jpg, gif, then mp4.
        File dir = app().getExternalFilesDir("Photo Effect");
        String jpg = created(dir, "a.jpg", 1000000L);
        String gif = created(dir, "b.gif", 2000000L);
        String oldMp4 = created(dir, "c.mp4", 3000000L);
        String newMp4 = created(dir, "d.mp4", 4000000L);

        Nursery nursery = Robolectric.buildActivity(Nursery.class).setup().get();
        FragmentPagerAdapter tabs = (FragmentPagerAdapter) nursery.viewPager.getAdapter();
        assertEquals(Arrays.asList(jpg), items(tabs.getItem(0)));
        assertEquals(Arrays.asList(gif), items(tabs.getItem(1)));

        // A ViewPager creates only the current page and its neighbours, so the third tab's view
        // exists only after paging there and idling.
        nursery.viewPager.setCurrentItem(2);
        idle();
        GridView videos = (GridView) tabs.getItem(2).getView();
        // Newest modified first: d.mp4 at 4000000 before c.mp4 at 3000000.
        assertEquals(Arrays.asList(newMp4, oldMp4), items(tabs.getItem(2)));
        videos.performItemClick(null, 1, 1);

        Intent next = shadowOf(nursery).getNextStartedActivity();
        assertEquals(PGraduate.class.getName(), next.getComponent().getClassName());
        assertEquals(Arrays.asList(newMp4, oldMp4), next.getStringArrayListExtra("LIST"));
        // NAME carries the clicked position as an int here, while LIST carries the whole tab's
        // paths so the viewer can page through them.
        assertEquals(1, next.getIntExtra("NAME", -1));
    }

    @Test
    public void viewerSharesTheItemOnScreenAfterPaging() {
        ArrayList<String> list = new ArrayList<>(Arrays.asList("/created/a.jpg", "/created/b.gif", "/created/c.mp4"));
        Intent intent = new Intent(app(), PGraduate.class).putStringArrayListExtra("LIST", list).putExtra("NAME", 1);
        PGraduate viewer = Robolectric.buildActivity(PGraduate.class, intent).setup().get();
        assertEquals(1, viewer.imagePager.getCurrentItem());

        // Paging away from the start index checks that share uses the page on screen, c.mp4, and
        // not the position given in NAME.
        viewer.imagePager.setCurrentItem(2);
        idle();
        shadowOf(viewer).clickMenuItem(R.id.share);

        Intent chooser = shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.parse("file:////created/c.mp4"), share.getParcelableExtra(Intent.EXTRA_STREAM));
    }
}
