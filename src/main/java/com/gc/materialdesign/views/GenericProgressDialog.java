/*
 * Shows a modal box with an indeterminate spinner and a message beside it, which callers show or
 * dismiss through one visibility call.
 */
package com.gc.materialdesign.views;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The progress dialog shown while a request runs: a spinner and a message.
 */
public class GenericProgressDialog extends Dialog {

    private final TextView messageView;

    public GenericProgressDialog(Context context) {
        super(context);
        LinearLayout layout = new LinearLayout(context);
        // Turns 16 density-independent pixels into screen pixels: at density 2.0 this is 32 px,
        // and the cast truncates any fraction.
        int padding = (int) (16 * context.getResources().getDisplayMetrics().density);
        layout.setPadding(padding, padding, padding, padding);
        layout.addView(new ProgressBar(context));
        messageView = new TextView(context);
        // Only left padding, so the message sits apart from the spinner without adding height.
        messageView.setPadding(padding, 0, 0, 0);
        layout.addView(messageView);
        setContentView(layout);
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    /** View.VISIBLE shows the dialog; INVISIBLE or GONE dismisses it. */
    public void setProgressVisibility(int visibility) {
        if (visibility == View.VISIBLE) {
            show();
        } else if (isShowing()) {
            dismiss();
        }
    }
}
