/*
 * Wraps AsyncTask so that a blocking progress dialog is shown before the background work starts
 * and is removed after it finishes. Subclasses supply doInBackground and can read the stored
 * context.
 */
package com.pelrevio.android.corelibrary;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;

/**
 * A background task that shows a progress dialog from its start until it has run.
 */
public abstract class GenericAsyncTask extends AsyncTask<String, Void, Void> {
    protected Context mAsyncTaskContext;
    private final ProgressDialog dialog;

    public GenericAsyncTask(Context context) {
        mAsyncTaskContext = context;
        dialog = new ProgressDialog(context);
    }

    @Override
    protected void onPreExecute() {
        dialog.setMessage("Loading. Please wait..");
        // Not cancelable, so the back key cannot dismiss it while the work runs.
        dialog.setCancelable(false);
        dialog.show();
    }

    @Override
    protected void onPostExecute(final Void l) {
        if (dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
