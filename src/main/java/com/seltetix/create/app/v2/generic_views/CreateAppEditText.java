package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/** The app's text field. */
public class CreateAppEditText extends EditText {

    public CreateAppEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
