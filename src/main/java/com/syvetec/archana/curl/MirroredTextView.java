/*
 * Text view that draws its content mirrored left to right.
 */
package com.syvetec.archana.curl;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.TextView;

public class MirroredTextView extends TextView {

    public MirroredTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Mirror the text
        canvas.translate(getWidth(), 0);
        // After moving the origin to the right edge, the negative x scale flips drawing back
        // inside the view's bounds.
        canvas.scale(-1f, 1f);
        
        super.onDraw(canvas);
    }
}
