package com.syvetec.archana;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import com.facebook.FacebookSdk;
import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.fragments.AlbumList;
import com.syvetec.archana.models.AlbumInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.time.Duration;
import java.util.function.BooleanSupplier;

/**
 * Starts the photobook stand-in once per JVM and points the app at it, and drives the app as a
 * person would: start the launcher, type an album ID, wait for the main looper.
 */
public final class AppTestSupport {

    private AppTestSupport() {
    }

    /**
     * The stand-in runs as its own process; photobook.hostname must be set before the app reads
     * Const.HOSTNAME.
     */
    public static synchronized String startStandIn() throws Exception {
        String base = System.getProperty("photobook.hostname");
        if (base == null) {
            String java = System.getProperty("java.home") + File.separator + "bin" + File.separator + "java";
            Process server = new ProcessBuilder(java, "stubs/photobook/PhotobookServer.java", "0")
                    .redirectErrorStream(true).start();
            Runtime.getRuntime().addShutdownHook(new Thread(server::destroy));
            base = new BufferedReader(new InputStreamReader(server.getInputStream())).readLine();
            if (base == null || !base.startsWith("http://127.0.0.1:")) {
                throw new IllegalStateException("photobook stand-in did not start: " + base);
            }
            System.setProperty("photobook.hostname", base);
        }
        return base;
    }

    /** The launcher activity, created from the manifest through AppController. */
    public static HomeScreen startHome() throws Exception {
        return homeController().get();
    }

    /** Starts the launcher activity as startHome does, and hands on its lifecycle. */
    public static ActivityController<HomeScreen> homeController() throws Exception {
        startStandIn();
        // Keeps the Facebook SDK's settings fetches off the network.
        FacebookSdk.setExecutor(runnable -> { });
        HomeScreen.currentFragment = 1;
        // Granted at install on a device, as a normal permission.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        ActivityController<HomeScreen> home = Robolectric.buildActivity(HomeScreen.class).setup();
        idle();
        return home;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until the condition holds, while network and task threads work. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < deadline) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(10);
        }
        fail("condition not reached in time");
    }

    /** Types an album ID into the open Add Album dialog and submits it. */
    public static void submitAlbumId(String albumId) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.edit_add_id)).setText(albumId);
        ((EditText) dialog.findViewById(R.id.edit_add_pin)).setText("1234");
        dialog.findViewById(R.id.btn_submit).performClick();
    }

    /** Adds an album from the Add Album dialog and waits until all its pages are stored. */
    public static void addAlbum(HomeScreen home, String albumId, int storedPages) throws InterruptedException {
        if (!ShadowDialog.getLatestDialog().isShowing()) {
            shadowOf(home).clickMenuItem(R.id.action_add_album);
        }
        submitAlbumId(albumId);
        // The download's progress dialog closes once the task has ended and the list is shown.
        idleUntil(() -> storedPages(home) == storedPages && !ShadowDialog.getLatestDialog().isShowing());
    }

    /** Draws a second of frames, so that animations run as they do on a screen. */
    public static void drawFrames(View view) {
        Canvas canvas = new Canvas(Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888));
        for (int frame = 0; frame < 60; frame++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(16));
            view.draw(canvas);
        }
    }

    /** Lays a list out at the screen's width, so that its rows exist as child views. */
    public static void layOut(View view) {
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 4000);
    }

    /** Picks an item of the drawer's menu, as a tap on it does. */
    public static void navigate(HomeScreen home, int item) {
        ((NavigationView) home.findViewById(R.id.home_screen_navigation_view)).getMenu().performIdentifierAction(item, 0);
        idle();
    }

    /** How many album lists the home screen's frame holds. */
    public static long albumLists(HomeScreen home) {
        return home.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof AlbumList).count();
    }

    /** The screen that the home screen's frame shows on top. */
    public static Fragment screen(HomeScreen home) {
        return home.getSupportFragmentManager().findFragmentById(R.id.home_screen_framelayout);
    }

    /** The card at a position of the album list that the home screen shows on top. */
    public static View listCard(HomeScreen home, int position) {
        RecyclerView list = screen(home).getView().findViewById(R.id.album_recycler_list);
        layOut(list);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** Counts every stored page row (TbSub) of every album. */
    public static int storedPages(HomeScreen home) {
        DataHelper dataHelper = new DataHelper(home);
        dataHelper.open();
        int count = 0;
        for (AlbumInfo album : dataHelper.getAlbumInfo()) {
            count += dataHelper.getAlbumImgs(album.Album_ID).size();
        }
        dataHelper.close();
        return count;
    }
}
