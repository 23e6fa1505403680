package com.seltetix.create.app.v2.utility;

import android.graphics.Typeface;

import com.seltetix.create.app.v2.CreateAppApplication;

/**
 * The app's typefaces: the text face and the Font Awesome icon font from the assets.
 */
public class TypefaceUtil {

    private static Typeface fontAwesome;

    public static Typeface getTypeFace() {
        return Typeface.DEFAULT;
    }

    public static Typeface getFontAwesomeTypeFace() {
        if (fontAwesome == null) {
            fontAwesome = Typeface.createFromAsset(CreateAppApplication.getAppInstance().getAssets(),
                    "fonts/fontawesome-webfont.ttf");
        }
        return fontAwesome;
    }
}
