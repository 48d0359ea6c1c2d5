/*
 * Lives in the ActionBarSherlock package so that tests can reach its package-private chooser model
 * and read the intent currently set for sharing.
 */
package com.actionbarsherlock.widget;

import android.content.Context;
import android.content.Intent;

/**
 * Reads the intent that ShareActionProvider shares, which ActionBarSherlock keeps in a
 * package-private model.
 */
public final class ShareIntents {

    private ShareIntents() {
    }

    public static Intent current(Context context) {
        return ActivityChooserModel.get(context, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME).getIntent();
    }
}
