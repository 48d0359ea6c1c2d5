package com.pelrevio.android.corelibrary;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.actionbarsherlock.app.SherlockDialogFragment;

public class CoreDialogFragment extends SherlockDialogFragment {
    private String title = null;
    private String[] types = null;
    private OnDialogResult resultListener;

    public interface OnDialogResult {
        void onSetNewStatus(int type);
    }

    /*Must be provided for fragment recreation*/
    public CoreDialogFragment() {

    }

    /**
     * Title, types and listener are held only in fields, so the fragment is retained across a
     * configuration change to keep all three.
     */
    public CoreDialogFragment(String title, String[] types, OnDialogResult resultListener) {
        this.title = title;
        this.types = types;
        this.resultListener = resultListener;
        setRetainInstance(true);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        /*Build the dialog*/
        AlertDialog.Builder builder = new AlertDialog.Builder(getSherlockActivity());
        // which is the index of the chosen entry in types; the dialog closes before the listener
        // is told.
        builder.setTitle(title).setItems(types, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dismiss();
                if (resultListener != null) {
                    resultListener.onSetNewStatus(which);
                }
            }
        });
        builder.setNegativeButton(getResources().getString(R.string.dialog_close), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int whichButton) {
                dismiss();
            }
        });

        return builder.create();
    }

    @Override
    public void onDestroyView() {
        // A retained dialog is dismissed with its view; its dismiss message must not remove the
        // fragment as well, or it is gone once the screen is rebuilt.
        if (getDialog() != null && getRetainInstance()) {
            getDialog().setDismissMessage(null);
        }
        super.onDestroyView();
    }
}
