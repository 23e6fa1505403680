package com.seltetix.create.app.v2.generic_views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The title text of a list row. */
public class ListingTitleTextView extends TextView {

    public ListingTitleTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
