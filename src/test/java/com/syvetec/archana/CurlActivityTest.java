package com.syvetec.archana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.adapter.AlbumListAdapter;
import com.syvetec.archana.curl.CoverPage;
import com.syvetec.archana.curl.CurlActivity;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.sharedpref.Preferences;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w640dp-h360dp-land")
public class CurlActivityTest {

    /**
     * Every data source that the shadowed media players look up, in order; tests count its entries
     * to tell how often a sound was opened.
     */
    private final List<DataSource> sounds = new ArrayList<>();
    private HomeScreen home;
    private Intent viewIntent;
    private ActivityController<CurlActivity> controller;

    @Before
    public void storeAnAlbum() throws Exception {
        // Each source reports a 60000 ms length and no preparation delay, so a started sound ends
        // 60000 ms later on the looper's clock.
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            sounds.add(source);
            return new ShadowMediaPlayer.MediaInfo(60000, 0);
        });
        home = AppTestSupport.startHome();
        // Waits until the album's six page rows are stored and its download dialog has closed.
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
    }

    @Test
    public void viewerOpensOnTheCoverWithTheAlbumsLabels() throws Exception {
        CurlActivity viewer = openViewer(false);
        assertEquals("Wedding Day", text(viewer, R.id.txt_album_name));
        assertEquals("By: Studio Light", text(viewer, R.id.txt_creator_name));
        assertEquals("Sheets #2", text(viewer, R.id.txt_page_no));
        assertEquals("+91-9800000002", text(viewer, R.id.txt_contact_no));
        // Six pages make four spreads, one thumbnail each: the cover alone, pages 1 and 2, pages 3
        // and 4, and the last page alone.
        assertEquals(4, strip(viewer).getAdapter().getItemCount());
        assertTrue(zoomShows(viewer, 0));
        assertFalse(zoomShows(viewer, 1));
        assertEquals(R.drawable.autoplay_play, shownIcon(viewer, R.id.autoplayOnOff));
    }

    @Test
    public void thumbnailTapsAndSwipesTurnTheSpreadAndTheLastOneOffersSharing() throws Exception {
        CurlActivity viewer = openViewer(false);
        View zoom = viewer.findViewById(R.id.zoomview);
        View slider = viewer.findViewById(R.id.shareslider);

        // A rightward swipe on the cover has no earlier spread to go to, so the cover stays.
        swipe(zoom, 100, 500);
        assertTrue(zoomShows(viewer, 0));
        // A thumbnail tap jumps straight to its spread, and an inner spread shows a blank creator
        // label.
        tapThumbnail(viewer, 1);
        assertTrue(zoomShows(viewer, 1));
        assertEquals(" ", text(viewer, R.id.txt_creator_name));
        // Each leftward swipe advances one spread, and the share slider is activated only on the
        // last spread.
        swipe(zoom, 500, 100);
        assertTrue(zoomShows(viewer, 2));
        assertFalse(slider.isActivated());
        swipe(zoom, 500, 100);
        assertTrue(zoomShows(viewer, 3));
        assertTrue(slider.isActivated());
        assertEquals("By: Studio Light", text(viewer, R.id.txt_creator_name));
        // A 20 px drag followed by a further leftward swipe both leave the last spread in place.
        swipe(zoom, 500, 480);
        swipe(zoom, 500, 100);
        assertTrue(zoomShows(viewer, 3));

        // The share button starts an activity whose EXTRA_INTENT holds the share intent, aimed at
        // the package installed here, with text ending in the album ID.
        AlbumListTest.install(home, "com.whatsapp");
        viewer.findViewById(R.id.whatsappbtn).performClick();
        Intent sent = shadowOf(viewer).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertTrue(sent.getStringExtra(Intent.EXTRA_TEXT).endsWith("Using album id=WEDDING24"));

        // Going back from the last spread deactivates the share slider again.
        swipe(zoom, 100, 500);
        assertTrue(zoomShows(viewer, 2));
        assertFalse(slider.isActivated());
    }

    @Test
    public void autoplayTurnsOneSpreadPerIntervalAndStopsAtTheEnd() throws Exception {
        // An interval of 3 gives one turn every 3000 ms of looper time, with autoplay starting
        // along with the viewer.
        new Preferences(home).setIntervalTime(3);
        CurlActivity viewer = openViewer(true);
        assertTrue(zoomShows(viewer, 0));
        assertEquals(R.drawable.autoplay_pause, shownIcon(viewer, R.id.autoplayOnOff));
        // At 1500 ms nothing has turned; at 3000 ms spread 1 shows, then one more spread every
        // 3000 ms until spread 3 at 9000 ms.
        idleFor(1500);
        assertTrue(zoomShows(viewer, 0));
        idleFor(1500);
        assertTrue(zoomShows(viewer, 1));
        idleFor(3000);
        assertTrue(zoomShows(viewer, 2));
        idleFor(3000);
        assertTrue(zoomShows(viewer, 3));
        // Reaching the last spread ends autoplay, so the icon returns to play and 10000 more ms
        // turn nothing.
        assertEquals(R.drawable.autoplay_play, shownIcon(viewer, R.id.autoplayOnOff));
        idleFor(10000);
        assertTrue(zoomShows(viewer, 3));

        // The autoplay button starts over from the cover.
        viewer.findViewById(R.id.autoplayOnOff).performClick();
        AppTestSupport.idle();
        assertTrue(zoomShows(viewer, 0));
        assertEquals(R.drawable.autoplay_pause, shownIcon(viewer, R.id.autoplayOnOff));
    }

    @Test
    public void musicButtonStopsAndStartsTheAlbumsSound() throws Exception {
        CurlActivity viewer = openViewer(false);
        DataHelper dataHelper = new DataHelper(viewer);
        dataHelper.open();
        // The expected source is built from the sound path stored for album 5101 through
        // DataSource.toDataSource, so it can be compared with the recorded entries.
        DataSource albumSound = DataSource.toDataSource(viewer, Uri.parse(dataHelper.getAlbumSound("5101")));
        dataHelper.close();
        // Opening the viewer opens that sound once and shows the volume-up icon.
        assertEquals(Collections.singletonList(albumSound), sounds);
        assertEquals(R.drawable.ic_volume_up_white_24dp, shownIcon(viewer, R.id.musicOnOff));

        viewer.findViewById(R.id.musicOnOff).performClick();
        // Turning the music off swaps the icon and writes false to the album sound preference;
        // turning it back on opens the same source again, which adds a second entry.
        assertEquals(R.drawable.ic_volume_off_white_24dp, shownIcon(viewer, R.id.musicOnOff));
        assertFalse(new Preferences(viewer).getAlbumBgSoundCurrentStatus());
        viewer.findViewById(R.id.musicOnOff).performClick();
        assertEquals(R.drawable.ic_volume_up_white_24dp, shownIcon(viewer, R.id.musicOnOff));
        assertEquals(Arrays.asList(albumSound, albumSound), sounds);
    }

    @Test
    public void flipSoundPlaysOnATurnOnlyWhileCurlSoundIsOn() throws Exception {
        // With both background and curl sound off, a turn opens no sound at all.
        new Preferences(home).setBgPlay(false);
        new Preferences(home).setCurlPlay(false);
        CurlActivity viewer = openViewer(false);
        tapThumbnail(viewer, 1);
        assertTrue(zoomShows(viewer, 1));
        assertTrue(sounds.toString(), sounds.isEmpty());

        // Curl sound is switched on after the viewer has started, and the next turn still opens
        // exactly one flip sound.
        new Preferences(viewer).setCurlPlay(true);
        List<ShadowMediaPlayer> players = new ArrayList<>();
        // The create listener captures each new player's shadow, so the flip's player can be
        // checked after its sound ends.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        tapThumbnail(viewer, 2);
        assertEquals(1, sounds.size());
        // The flip's player is released once its sound has played.
        idleFor(60001);
        assertEquals(ShadowMediaPlayer.State.END, players.get(0).getState());
    }

    @Test
    public void aMissingStoredPageClosesTheViewer() throws Exception {
        // The intent is taken first and the first stored page file is deleted afterwards, so the
        // viewer starts with a page path that no longer exists; it is expected to finish at once
        // and say so in a toast.
        tapView(false);
        assertTrue(new File(AlbumListAdapter.arrayImages.get(0)).delete());
        CurlActivity viewer = Robolectric.buildActivity(CurlActivity.class, viewIntent).setup().get();
        assertTrue(viewer.isFinishing());
        assertEquals("Sorry! No Images available.", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void indexIsSavedOnStopAndASavedIndexResumesAutoplay() throws Exception {
        CurlActivity viewer = openViewer(false);
        tapThumbnail(viewer, 2);
        // Pausing and stopping the viewer while it shows spread 2 writes 2 as the saved index.
        controller.pause().stop();
        assertEquals(2, new Preferences(viewer).getCurlCurrentIndex());

        // A new viewer built from the same intent starts at the saved spread with autoplay
        // running, even though tapView set the autoplay preference to false.
        CurlActivity again = Robolectric.buildActivity(CurlActivity.class, viewIntent).setup().get();
        AppTestSupport.idle();
        assertTrue(zoomShows(again, 2));
        assertEquals(R.drawable.autoplay_pause, shownIcon(again, R.id.autoplayOnOff));
    }

    @Test
    public void coverPageShowsTheAlbumAndATapOnTheCoverOpensTheViewer() throws Exception {
        // The cover is built from the viewer's intent with only its class changed, so it gets the
        // same album extras.
        tapView(true);
        CoverPage cover = Robolectric.buildActivity(CoverPage.class, new Intent(viewIntent).setClass(home, CoverPage.class))
                .setup().get();
        assertEquals("Wedding Day", ((TextView) cover.findViewById(R.id.txt_cover_name)).getText().toString());
        assertEquals("By: Studio Light", ((TextView) cover.findViewById(R.id.txt_creator_name)).getText().toString());
        assertEquals("Sheets #4", ((TextView) cover.findViewById(R.id.txt_page_no)).getText().toString());
        assertEquals("Contact No.: 9800000002", ((TextView) cover.findViewById(R.id.txt_contact_no)).getText().toString());
        ImageView image = cover.findViewById(R.id.img_frame_curl);
        assertEquals(240, ((BitmapDrawable) image.getDrawable()).getBitmap().getWidth());

        // Tapping the cover starts the viewer; sounds is cleared first so that only the viewer's
        // own sound lookup is counted.
        image.performClick();
        Intent opened = shadowOf(cover).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), opened.getComponent().getClassName());
        sounds.clear();
        CurlActivity viewer = Robolectric.buildActivity(CurlActivity.class, opened).setup().get();
        AppTestSupport.idle();
        assertEquals("Wedding Day", text(viewer, R.id.txt_album_name));
        assertEquals("By: Studio Light", text(viewer, R.id.txt_creator_name));
        assertTrue(zoomShows(viewer, 0));
        assertEquals(1, sounds.size());
        assertEquals("5101", opened.getStringExtra("AlbumID"));

        // Meanwhile the cover decodes every stored page, then opens the viewer itself.
        AppTestSupport.idleUntil(cover::isFinishing);
        // arr_img ends with one entry per stored page, six here, and the cover's own intent
        // carries the same album and sound extras as the tapped one.
        assertEquals(6, CoverPage.arr_img.size());
        Intent loaded = shadowOf(cover).getNextStartedActivity();
        assertEquals(CurlActivity.class.getName(), loaded.getComponent().getClassName());
        assertEquals("5101", loaded.getStringExtra("AlbumID"));
        assertEquals(opened.getStringExtra("sountpath"), loaded.getStringExtra("sountpath"));
    }

    /** Taps VIEW on the album's card: the viewer's intent, with the album's extras. */
    private void tapView(boolean autoplay) {
        // Stored before the tap, since the tap starts the viewer that reads it.
        new Preferences(home).setAutoPlay(autoplay);
        // listCard lays the list out first, so card 0 exists as a child view to click.
        AppTestSupport.listCard(home, 0).findViewById(R.id.btn_view).performClick();
        // Under Robolectric the tap only records the intent; nothing runs until a test builds the
        // activity from it.
        viewIntent = shadowOf(home).getNextStartedActivity();
    }

    /**
     * Keeps the controller in a field so a test can drive the viewer's lifecycle afterwards, as
     * the saved-index test does.
     */
    private CurlActivity openViewer(boolean autoplay) {
        tapView(autoplay);
        controller = Robolectric.buildActivity(CurlActivity.class, viewIntent).setup();
        // Runs the work posted during start-up before any check reads the zoom view.
        AppTestSupport.idle();
        return controller.get();
    }

    /** Whether the zoom view shows spread i: the cover alone, the last page alone, or pages 2i-1 and 2i. */
    private static boolean zoomShows(CurlActivity viewer, int spread) {
        // The HTML passed to the zoom view's last loadDataWithBaseURL call.
        String html = shadowOf((WebView) viewer.findViewById(R.id.zoomview)).getLastLoadDataWithBaseURL().data;
        ArrayList<String> pages = AlbumListAdapter.arrayImages;
        // With six pages, spread 3 (6 / 2) is the last page alone and spread 0 is the cover alone;
        // neither may contain the right-hand image.
        if (spread == 0 || spread == pages.size() / 2) {
            String page = "file://" + pages.get(spread == 0 ? 0 : pages.size() - 1);
            return html.contains("src=\"" + page + "\"") && !html.contains("rightimg");
        }
        // Inner spreads pair pages 2i-1 and 2i, so spread 2 shows pages 3 and 4.
        return html.contains("src=\"file://" + pages.get(spread * 2 - 1) + "\"")
                && html.contains("src=\"file://" + pages.get(spread * 2) + "\"");
    }

    private static void swipe(View view, float fromX, float toX) {
        // Down at fromX, a move to the midpoint 40 ms later and up at toX after 80 ms, all on one
        // row; a toX below fromX makes a leftward swipe.
        long time = SystemClock.uptimeMillis();
        float y = 180;
        view.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, fromX, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 40, MotionEvent.ACTION_MOVE, (fromX + toX) / 2, y, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(time, time + 80, MotionEvent.ACTION_UP, toX, y, 0));
        AppTestSupport.idle();
    }

    private static void tapThumbnail(CurlActivity viewer, int position) {
        RecyclerView strip = strip(viewer);
        // Scrolling only requests a position; measuring and laying the strip out at its current
        // size creates the holder, which would otherwise be null.
        strip.scrollToPosition(position);
        strip.measure(View.MeasureSpec.makeMeasureSpec(strip.getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(strip.getHeight(), View.MeasureSpec.EXACTLY));
        strip.layout(strip.getLeft(), strip.getTop(), strip.getRight(), strip.getBottom());
        strip.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppTestSupport.idle();
    }

    private static void idleFor(long millis) {
        // Moves the main looper's clock forward, running every message that falls due on the way.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    private static int shownIcon(CurlActivity viewer, int id) {
        // The resource ID the icon's drawable was created from, so icons compare as R.drawable
        // values.
        return shadowOf(((ImageView) viewer.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    private static RecyclerView strip(CurlActivity viewer) {
        return viewer.findViewById(R.id.pageindicator);
    }

    private static String text(CurlActivity viewer, int id) {
        return ((TextView) viewer.findViewById(id)).getText().toString();
    }
}
