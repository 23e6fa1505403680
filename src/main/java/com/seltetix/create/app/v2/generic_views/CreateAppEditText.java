package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.EditText;

import com.seltetix.create.app.v2.utility.ViewUtility;

/**
 * The app's text field, and the sizing of text fields to a share of the screen.
 */
public class CreateAppEditText extends EditText {

    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Sizes the text to textHeight and sets the padding. */
    public static void setEditTextDimension(EditText editText, int textHeight, int paddingLeft, int paddingRight,
                                            int paddingVertical) {
        editText.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtility.determineTextSize(editText.getTypeface(), textHeight));
        editText.setPadding(paddingLeft, paddingVertical, paddingRight, paddingVertical);
    }
}
