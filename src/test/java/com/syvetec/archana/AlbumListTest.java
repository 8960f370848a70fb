package com.syvetec.archana;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.database.DataHelper;
import com.syvetec.archana.database.SQLitHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.InputStream;
import java.nio.file.Files;
import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class AlbumListTest {

    @Test
    public void cardsShowNewestFirstWithTheDetailsTheShowFlagsAllow() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        AppTestSupport.addAlbum(home, "TRAVEL3", 6);
        AppTestSupport.addAlbum(home, "BDAY5", 14);

        View birthday = AppTestSupport.listCard(home, 0);
        assertEquals("Fifth Birthday", text(birthday, R.id.album_text));
        assertEquals("05-Nov-2023", text(birthday, R.id.album_date));
        assertEquals(View.INVISIBLE, birthday.findViewById(R.id.lab_header).getVisibility());
        assertEquals(View.INVISIBLE, birthday.findViewById(R.id.txt_lab_name).getVisibility());
        assertEquals(View.INVISIBLE, birthday.findViewById(R.id.txt_lab_con_no).getVisibility());
        assertEquals("Clicked By:", text(birthday, R.id.party_header));
        assertEquals("Happy Frames", text(birthday, R.id.txt_studio_name));
        assertEquals("+91-9800000004", text(birthday, R.id.studio_con_no));
        assertEquals("VIEW", text(birthday, R.id.btn_view));
        BitmapDrawable cover = (BitmapDrawable) ((ImageView) birthday.findViewById(R.id.album_cover_img)).getDrawable();
        assertEquals(240, cover.getBitmap().getWidth());

        // An empty flag shows the lab, and an empty number shows no text.
        View travel = AppTestSupport.listCard(home, 1);
        assertEquals("Hill Trip", text(travel, R.id.album_text));
        assertEquals("01-May-2025", text(travel, R.id.album_date));
        assertEquals(View.VISIBLE, travel.findViewById(R.id.lab_header).getVisibility());
        assertEquals("Printed By:", text(travel, R.id.lab_header));
        assertEquals("Colour Lab", text(travel, R.id.txt_lab_name));
        assertEquals("", text(travel, R.id.txt_lab_con_no));
        assertEquals("Photography By:", text(travel, R.id.party_header));
        assertEquals("+91-9800000005", text(travel, R.id.studio_con_no));

        // A scrolled-out card is bound again to another album, whose lab details show.
        RecyclerView list = AppTestSupport.screen(home).getView().findViewById(R.id.album_recycler_list);
        list.getAdapter().bindViewHolder(list.getChildViewHolder(birthday), 1);
        assertEquals(View.VISIBLE, birthday.findViewById(R.id.lab_header).getVisibility());
        assertEquals("Colour Lab", text(birthday, R.id.txt_lab_name));
    }

    @Test
    public void tenthAlbumOnwardsKeepsItsPlaceNewestFirst() {
        DataHelper dataHelper = new DataHelper(RuntimeEnvironment.getApplication());
        dataHelper.open();
        for (String pos : new String[]{"9", "10"}) {
            dataHelper.saveAlbumInfo("A" + pos, "", "60" + pos, "", "", "", "", "2", "Album " + pos, "", "2", pos,
                    "", "2025-01-01", "Y", "Y", "", "");
        }
        assertEquals("Album 10", dataHelper.getAlbumInfo().get(0).Album_Name);
        dataHelper.close();
    }

    @Test
    public void viewOrRestoreFollowsTheStoredPagesAndTheParityOfThePageCount() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
        AppTestSupport.addAlbum(home, "BDAY5", 14);

        // 7 rows hold 5 pages with 2 fillers: enough for an even album, not for an odd one.
        dropLastPages(home, "5102", 1);
        AppTestSupport.navigate(home, R.id.nav_home);
        assertEquals("RESTORE", text(AppTestSupport.listCard(home, 0), R.id.btn_view));
        assertFalse(AppTestSupport.listCard(home, 0).findViewById(R.id.btn_share).isEnabled());
        assertEquals("VIEW", text(AppTestSupport.listCard(home, 1), R.id.btn_view));

        dropLastPages(home, "5101", 1);
        AppTestSupport.navigate(home, R.id.nav_home);
        assertEquals("RESTORE", text(AppTestSupport.listCard(home, 1), R.id.btn_view));
    }

    @Test
    public void restoreDownloadsTheMissingPagesAndTheCardTurnsToView() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
        dropLastPages(home, "5101", 3);
        AppTestSupport.navigate(home, R.id.nav_home);
        assertEquals("RESTORE", text(AppTestSupport.listCard(home, 0), R.id.btn_view));

        AppTestSupport.listCard(home, 0).findViewById(R.id.btn_view).performClick();
        android.support.v7.app.AlertDialog update = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Do you want to update album ?", ((TextView) update.findViewById(android.R.id.message)).getText().toString());
        update.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idleUntil(() -> AppTestSupport.storedPages(home) == 6
                && "VIEW".equals(text(AppTestSupport.listCard(home, 0), R.id.btn_view)));
        assertEquals(1, AppTestSupport.albumLists(home));

        DataHelper dataHelper = new DataHelper(home);
        dataHelper.open();
        ArrayList<String> pages = dataHelper.getAlbumImgs("5101");
        dataHelper.close();
        String[] names = {"p1.jpg", "White1.jpg", "p2.jpg", "p3.jpg", "White3.jpg", "p4.jpg"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], new File(pages.get(i)).getName());
            assertTrue(new File(pages.get(i)).isFile());
        }
    }

    @Test
    public void deleteRemovesTheRowsAndFilesAndRebuildsTheList() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
        AppTestSupport.addAlbum(home, "TRAVEL3", 12);
        DataHelper dataHelper = new DataHelper(home);
        dataHelper.open();
        ArrayList<String> pages = dataHelper.getAlbumImgs("5103");
        String sound = dataHelper.getAlbumSound("5103");
        dataHelper.close();

        AppTestSupport.listCard(home, 0).findViewById(R.id.opt_img).performClick();
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppTestSupport.idle();

        assertEquals("Album Deleted :5103", ShadowToast.getTextOfLatestToast());
        dataHelper.open();
        assertEquals(1, dataHelper.getAlbumInfo().size());
        assertTrue(dataHelper.getAlbumImgs("5103").isEmpty());
        dataHelper.close();
        for (String page : pages) {
            assertFalse(new File(page).exists());
        }
        assertFalse(new File(sound).exists());
        assertFalse(new File(sound).getParentFile().exists());
        assertEquals("Wedding Day", text(AppTestSupport.listCard(home, 0), R.id.album_text));
        assertNull(AppTestSupport.listCard(home, 1));
    }

    @Test
    public void shareSendsToTheChosenInstalledAppOrSaysItIsMissing() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
        install(home, "com.whatsapp");
        install(home, "com.android.mms");

        ListView choices = openShare(home);
        assertEquals(7, choices.getAdapter().getCount());
        TextView whatsApp = (TextView) choices.getAdapter().getView(1, null, choices);
        assertNotNull(whatsApp.getCompoundDrawables()[0]);
        TextView notice = (TextView) choices.getAdapter().getView(6, null, choices);
        assertTrue(notice.getText().toString().startsWith("Note:"));
        assertNull(notice.getCompoundDrawables()[0]);

        choices.performItemClick(null, 1, 1);
        Intent sent = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.whatsapp", sent.getPackage());
        assertEquals(Intent.ACTION_SEND, sent.getAction());
        // The page goes out as a content address that the chosen app may read.
        Uri page = sent.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("content", page.getScheme());
        assertTrue((sent.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        try (InputStream shared = home.getContentResolver().openInputStream(page)) {
            assertArrayEquals(Files.readAllBytes(new File(home.getFilesDir(), "PhotoAlbums/.WEDDING24/p1.jpg").toPath()),
                    shared.readAllBytes());
        }
        assertEquals("Photo Album", sent.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("View my album on https://photobook.example/albums  , Using album id=WEDDING24",
                sent.getStringExtra(Intent.EXTRA_TEXT));

        openShare(home).performItemClick(null, 4, 4);
        sent = shadowOf(home).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("com.android.mms", sent.getPackage());
        assertTrue(sent.getStringExtra("sms_body").endsWith("Using album id=WEDDING24"));
        assertNull(sent.getParcelableExtra(Intent.EXTRA_STREAM));

        openShare(home).performItemClick(null, 0, 0);
        assertEquals("TwitterPhoto Album app not Installed", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(home).getNextStartedActivity());

        openShare(home).performItemClick(null, 2, 2);
        Intent facebook = shadowOf(home).getNextStartedActivity();
        assertEquals("com.facebook.FacebookActivity", facebook.getComponent().getClassName());
    }

    static ListView openShare(HomeScreen home) {
        AppTestSupport.listCard(home, 0).findViewById(R.id.btn_share).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Share via", shadowOf(dialog).getTitle().toString());
        return dialog.getListView();
    }

    static void install(HomeScreen home, String packageName) {
        PackageInfo info = new PackageInfo();
        info.packageName = packageName;
        info.applicationInfo = new android.content.pm.ApplicationInfo();
        info.applicationInfo.packageName = packageName;
        shadowOf(home.getPackageManager()).installPackage(info);
    }

    /** Forgets the last stored pages of an album, as a download cut short leaves it. */
    static void dropLastPages(HomeScreen home, String albumId, int count) {
        new SQLitHelper(home).getWritableDatabase().execSQL(
                "DELETE FROM TbSub WHERE rowid IN (SELECT rowid FROM TbSub WHERE aid = ? ORDER BY rowid DESC LIMIT ?)",
                new Object[]{albumId, count});
    }

    static String text(View card, int id) {
        return ((TextView) card.findViewById(id)).getText().toString();
    }
}
