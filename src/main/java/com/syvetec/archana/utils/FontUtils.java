/*
 * Sets a TextView's typeface from a font file in the app assets, with one helper per font. Each
 * call loads the file again, and a missing or unreadable file only prints a stack trace, leaving
 * the view's font unchanged.
 */
package com.syvetec.archana.utils;

import android.graphics.Typeface;
import android.widget.TextView;

public class FontUtils {

    public static void applyTempsitc(TextView textView) {
        try {
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "font/tempsitc.TTF");
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyEvogria(TextView textView) {
        try {
            // This font is read from the fonts folder, while the other helpers read from font.
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "fonts/Evogria.otf");
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyGeorgiaBold(TextView textView) {
        try {
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "font/georgia_bold.ttf");
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void applyHelveticaNeue(TextView textView) {
        try {
            Typeface typeface = Typeface.createFromAsset(textView.getContext().getAssets(), "font/helvetica_neue.ttf");
            textView.setTypeface(typeface);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


}
