package com.syvetec.archana.curl;

import android.graphics.Bitmap;

/**
 * One leaf of the book: the bitmaps of its front and its back, as the page provider fills them.
 */
public class CurlPage {

    public static final int SIDE_FRONT = 1;
    public static final int SIDE_BACK = 2;

    private Bitmap mFront, mBack;

    public void setTexture(Bitmap texture, int side) {
        if (side == SIDE_BACK) {
            mBack = texture;
        } else {
            mFront = texture;
        }
    }

    Bitmap getTexture(int side) {
        return side == SIDE_BACK ? mBack : mFront;
    }
}
