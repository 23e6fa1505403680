package com.seltetix.create.app.v2.utility;

import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.widget.Button;

/**
 * Sizes text and buttons to a share of the screen.
 */
public class ViewUtility {

    /**
     * The largest text size, in pixels, whose line in this typeface fits the given height.
     */
    public static float determineTextSize(Typeface typeface, int height) {
        Paint paint = new Paint();
        paint.setTypeface(typeface);
        float size = height;
        paint.setTextSize(size);
        while (size > 1 && paint.getFontMetrics().descent - paint.getFontMetrics().ascent > height) {
            size--;
            paint.setTextSize(size);
        }
        return size;
    }

    /**
     * Sizes the button's text to textHeight and sets its padding and height.
     */
    public static void setButtonDimension(Button button, int textHeight, int paddingLeft, int paddingRight,
                                          int paddingVertical, int height) {
        button.setTextSize(TypedValue.COMPLEX_UNIT_PX, determineTextSize(button.getTypeface(), textHeight));
        button.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
        button.setHeight(height);
    }
}
