/*
 * Captures the display size in pixels once, when built from an activity, and can resize a
 * RelativeLayout to given pixel dimensions.
 */
package com.syvetec.archana.utils;

import android.app.Activity;
import android.util.DisplayMetrics;
import android.widget.RelativeLayout;

public class ScreenSize {

    /* VARIABLES I'LL REQUIRE**/
    public int SCREEN_WIDTH = 0;
    public int SCREEN_HEIGHT = 0;
    DisplayMetrics mDisplayMetrics;

    public ScreenSize(Activity act) {
        mDisplayMetrics = new DisplayMetrics();
        act.getWindowManager().getDefaultDisplay().getMetrics(mDisplayMetrics);
        SCREEN_HEIGHT = mDisplayMetrics.heightPixels;
        SCREEN_WIDTH = mDisplayMetrics.widthPixels;
    }

    //set the layout's width and height
    public void setHeightWidth(int width, int height, RelativeLayout layout) {
        // The cast needs the layout to sit in a RelativeLayout parent, or it throws
        // ClassCastException; setLayoutParams then requests the new size.
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) layout
                .getLayoutParams();
        params.width = width;
        params.height = height;
        layout.setLayoutParams(params);
    }

}
