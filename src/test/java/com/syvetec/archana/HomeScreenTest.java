/*
 * Checks the home screen as a person uses it: the add album dialog on first start, the stored list
 * on a later start, the drawer and the back key, the settings dialog and the help list. Each test
 * starts the launcher through AppTestSupport, which leaves the first-start dialog open, and tests
 * that need the screen behind it dismiss it first. Menus are driven through the drawer's
 * NavigationView, and dialogs are read from ShadowDialog's latest one.
 */
package com.syvetec.archana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.design.widget.NavigationView;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.Switch;
import android.widget.TextView;

import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.fragments.AlbumList;
import com.syvetec.archana.fragments.FAQ;
import com.syvetec.archana.sharedpref.Preferences;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;


@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstStartOpensTheAddAlbumDialog() throws Exception {
        // With no album stored, starting the launcher opens the add album dialog with ID and PIN
        // fields and a submit button.
        AppTestSupport.startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.edit_add_id));
        assertNotNull(dialog.findViewById(R.id.edit_add_pin));
        assertNotNull(dialog.findViewById(R.id.btn_submit));
    }

    @Test
    public void startWithAStoredAlbumShowsTheList() throws Exception {
        HomeScreen first = AppTestSupport.startHome();
        AppTestSupport.addAlbum(first, "TRAVEL3", 6);
        Dialog addDialog = ShadowDialog.getLatestDialog();

        // A second launcher started after an album is stored shows the album list at once; the
        // latest dialog is still the one from the first start, so no new add dialog opened.
        HomeScreen home = Robolectric.buildActivity(HomeScreen.class).setup().get();
        AppTestSupport.idle();
        assertTrue(AppTestSupport.screen(home) instanceof AlbumList);
        assertTrue(ShadowDialog.getLatestDialog() == addDialog);
        TextView name = AppTestSupport.listCard(home, 0).findViewById(R.id.album_text);
        assertEquals("Hill Trip", name.getText().toString());
    }

    @Test
    public void backClosesTheDrawerThenReturnsToTheListThenAsksToExit() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        ShadowDialog.getLatestDialog().dismiss();
        DrawerLayout drawer = home.findViewById(R.id.homescreen_drawer_layout);

        // The home button opens the drawer; drawing a second of frames lets its slide finish
        // before its state is read.
        shadowOf(home).clickMenuItem(android.R.id.home);
        AppTestSupport.drawFrames(home.getWindow().getDecorView());
        assertTrue(drawer.isDrawerOpen(GravityCompat.START));
        // The first back only closes the drawer.
        pressBack(home);
        AppTestSupport.drawFrames(home.getWindow().getDecorView());
        assertFalse(drawer.isDrawerOpen(GravityCompat.START));

        AppTestSupport.navigate(home, R.id.nav_help);
        assertTrue(AppTestSupport.screen(home) instanceof FAQ);
        // From help, back returns to the album list and checks the first drawer item again; a
        // further back on the list asks to exit in a dialog and does not finish the activity.
        pressBack(home);
        assertTrue(AppTestSupport.screen(home) instanceof AlbumList);
        assertTrue(navigation(home).getMenu().getItem(0).isChecked());

        pressBack(home);
        Dialog exit = ShadowDialog.getLatestDialog();
        assertTrue(exit.isShowing());
        assertEquals("Do you want Exit ?", ((TextView) exit.findViewById(android.R.id.message)).getText().toString());
        assertFalse(home.isFinishing());
    }

    @Test
    public void settingsWritePreferencesAndTheIntervalRowFollowsAutoplay() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.navigate(home, R.id.nav_help);
        // Help is opened before settings; after OK the check is expected on menu item index 3 and
        // not on settings.
        AppTestSupport.navigate(home, R.id.nav_setting);
        Dialog settings = ShadowDialog.getLatestDialog();
        Preferences prefer = new Preferences(home);

        ((Switch) settings.findViewById(R.id.switchBgSound)).performClick();
        assertFalse(prefer.getBgPlay());
        ((Switch) settings.findViewById(R.id.switchCurlSound)).performClick();
        assertFalse(prefer.getCurlPlay());
        View intervalRow = settings.findViewById(R.id.trSeekbarTab);
        // The interval row shows only while autoplay is on.
        assertEquals(View.VISIBLE, intervalRow.getVisibility());
        ((Switch) settings.findViewById(R.id.switchAutoPlay)).performClick();
        assertFalse(prefer.getAutoPlay());
        assertEquals(View.GONE, intervalRow.getVisibility());
        ((Switch) settings.findViewById(R.id.switchAutoPlay)).performClick();
        assertTrue(prefer.getAutoPlay());
        assertEquals(View.VISIBLE, intervalRow.getVisibility());

        SeekBar seekBar = settings.findViewById(R.id.sbAutoPlayTimeInterval);
        TextView label = settings.findViewById(R.id.tvTimeInterval);
        // The label shows progress plus 2, so the range 0 to 8 reads 2 to 10.
        assertEquals(8, seekBar.getMax());
        seekBar.setProgress(0);
        assertEquals("2", label.getText().toString());
        seekBar.setProgress(8);
        assertEquals("10", label.getText().toString());
        // While the bar moves, the preference holds the raw progress, 5; OK stores the label's
        // value, 5 + 2 = 7, and closes the dialog.
        seekBar.setProgress(5);
        assertEquals(5, prefer.getIntervalTime());
        settings.findViewById(R.id.btnOK).performClick();
        assertEquals(7, prefer.getIntervalTime());
        assertFalse(settings.isShowing());
        assertTrue(navigation(home).getMenu().getItem(3).isChecked());
        assertFalse(navigation(home).getMenu().findItem(R.id.nav_setting).isChecked());
    }

    @Test
    public void helpListsTheQuestionsAndGreysTheTappedRow() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        ShadowDialog.getLatestDialog().dismiss();
        AppTestSupport.navigate(home, R.id.nav_help);
        ListView list = home.findViewById(R.id.faq_list);
        assertEquals(10, list.getAdapter().getCount());
        // Lays the list out so that its rows exist as children; the tenth row is built through the
        // adapter instead.
        AppTestSupport.layOut(list);

        View first = list.getChildAt(0);
        assertTrue(((TextView) first.findViewById(R.id.faq_question)).getText().toString()
                .startsWith("Question-1: How to add an Album?"));
        // The first row opens with its answer shown, while the note row keeps its answer hidden.
        assertEquals(View.VISIBLE, first.findViewById(R.id.faq_answer).getVisibility());
        View note = list.getAdapter().getView(9, null, list);
        assertTrue(((TextView) note.findViewById(R.id.faq_question)).getText().toString().startsWith("Note:"));
        assertEquals(View.GONE, note.findViewById(R.id.faq_answer).getVisibility());

        // A tapped row turns light grey, and the row tapped before it goes back to colour 0.
        list.performItemClick(list.getChildAt(1), 1, 1);
        assertEquals(Color.LTGRAY, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
        list.performItemClick(list.getChildAt(2), 2, 2);
        assertEquals(Color.LTGRAY, ((ColorDrawable) list.getChildAt(2).getBackground()).getColor());
        assertEquals(0, ((ColorDrawable) list.getChildAt(1).getBackground()).getColor());
    }

    private static NavigationView navigation(HomeScreen home) {
        return home.findViewById(R.id.home_screen_navigation_view);
    }

    private static void pressBack(HomeScreen home) {
        // Sends the key down and then up, as a device does, then runs what the key posted.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppTestSupport.idle();
    }
}
