package com.syvetec.archana;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.syvetec.archana.activity.HomeScreen;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeScreenTest {

    @Test
    public void firstStartOpensTheAddAlbumDialog() throws Exception {
        HomeScreen home = AppTestSupport.startHome();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNotNull(dialog.findViewById(R.id.edit_add_id));
        assertNotNull(dialog.findViewById(R.id.edit_add_pin));
        assertNotNull(dialog.findViewById(R.id.btn_submit));
    }
}
