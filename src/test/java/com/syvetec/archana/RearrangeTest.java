/*
 * Stores three albums, opens the rearrange grid and drags its first cell onto the second with
 * synthetic touch events. It checks that the grid reorders while the drag is still held, that the
 * stored positions in the database swap at that moment, and that the album list shown after going
 * back follows the new order.
 */
package com.syvetec.archana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.TextView;

import com.syvetec.archana.activity.HomeScreen;
import com.syvetec.archana.database.DataHelper;

import org.askerov.dynamicgrid.DynamicGridView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class RearrangeTest {

    @Test
    public void dragSwapsTheStoredPositionsAndTheListFollows() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        // storedPages counts rows across all albums, so 6, 14 and 20 are running totals: 6 pages,
        // then 8 more, then 6 more.
        AppTestSupport.addAlbum(home, "WEDDING24", 6);
        AppTestSupport.addAlbum(home, "BDAY5", 14);
        AppTestSupport.addAlbum(home, "TRAVEL3", 20);
        AppTestSupport.navigate(home, R.id.nav_rearrange);

        DynamicGridView grid = AppTestSupport.screen(home).getView().findViewById(R.id.dynamic_grid);
        AppTestSupport.layOut(grid);
        // The album added last is shown first.
        assertEquals("Hill Trip", name(grid.getChildAt(0)));
        assertEquals("Fifth Birthday", name(grid.getChildAt(1)));
        assertEquals("Wedding Day", name(grid.getChildAt(2)));

        View from = grid.getChildAt(0);
        View to = grid.getChildAt(1);
        long time = SystemClock.uptimeMillis();
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, centerX(from), centerY(from), 0));
        // Holding still past the tap timeout plus the long-press timeout, with 100 ms to spare,
        // lets the long press fire and puts the grid in edit mode.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(
                ViewConfiguration.getTapTimeout() + ViewConfiguration.getLongPressTimeout() + 100));
        assertTrue(grid.isEditMode());
        // Moving to the second cell's centre swaps the two cells, and the new order is written
        // before the finger lifts.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 900, MotionEvent.ACTION_MOVE, centerX(to), centerY(to), 0));
        AppTestSupport.idle();
        AppTestSupport.layOut(grid);
        assertEquals("Fifth Birthday", name(grid.getChildAt(0)));
        assertEquals("Hill Trip", name(grid.getChildAt(1)));
        DataHelper dataHelper = new DataHelper(home);
        dataHelper.open();
        // Album 5101, the Wedding Day album in the last cell, keeps 0, while the two dragged
        // albums trade the values 1 and 2.
        assertEquals("1", dataHelper.getAlbumPos("5103"));
        assertEquals("2", dataHelper.getAlbumPos("5102"));
        assertEquals("0", dataHelper.getAlbumPos("5101"));
        dataHelper.close();
        // Lifting the finger ends edit mode.
        grid.dispatchTouchEvent(MotionEvent.obtain(time, time + 1000, MotionEvent.ACTION_UP, centerX(to), centerY(to), 0));
        assertFalse(grid.isEditMode());

        // Back leaves the grid, and the home list then shows the albums in the new order.
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        AppTestSupport.idle();
        String[] order = {"Fifth Birthday", "Hill Trip", "Wedding Day"};
        for (int i = 0; i < order.length; i++) {
            assertEquals(order[i], ((TextView) AppTestSupport.listCard(home, i).findViewById(R.id.album_text)).getText().toString());
        }
    }

    private static String name(View cell) {
        return ((TextView) cell.findViewById(R.id.grid_name)).getText().toString();
    }

    private static float centerX(View view) {
        return (view.getLeft() + view.getRight()) / 2f;
    }

    private static float centerY(View view) {
        return (view.getTop() + view.getBottom()) / 2f;
    }
}
