/*
 * Builds an AlertDialog titled with the app name from the message and cancelable flags in its
 * arguments bundle, with one OK button. An optional listener set before showing replaces OK's
 * default dismiss.
 */
package com.seltetix.create.app.v2.dialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.DialogInterface;
import android.os.Bundle;

import com.createappv2.cr_group.R;

/**
 * A message dialog with one OK button. Arguments: "message", and "cancelable" (default true).
 */
public class GenericDialogFragment extends DialogFragment {

    /**
     * Kept as a field, not in the arguments bundle.
     */
    private DialogPositiveButtonClickListener positiveListener;

    public interface DialogPositiveButtonClickListener {
        void onPositiveClick(DialogInterface dialog);
    }

    public static GenericDialogFragment newInstance(Bundle arguments) {
        GenericDialogFragment fragment = new GenericDialogFragment();
        fragment.setArguments(arguments);
        return fragment;
    }

    public void setDialogPositiveButtonClickListener(DialogPositiveButtonClickListener listener) {
        positiveListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Applies the cancelable flag; when the key is absent, the dialog is cancelable.
        setCancelable(getArguments().getBoolean("cancelable", true));
        return new AlertDialog.Builder(getActivity())
                .setTitle(R.string.app_name)
                .setMessage(getArguments().getString("message"))
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // A listener takes over from the default, so it must dismiss the dialog
                        // itself, as ApiClient's finishing listener does.
                        if (positiveListener != null) {
                            positiveListener.onPositiveClick(dialog);
                        } else {
                            dialog.dismiss();
                        }
                    }
                })
                .create();
    }
}
