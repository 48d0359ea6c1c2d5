/*
 * Shows a fixed layout with no logic of its own. The view is inflated without attaching, which
 * leaves adding it to the container to the fragment manager.
 */
package com.pelrevio.android.corelibrary.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.actionbarsherlock.app.SherlockFragment;
import com.pelrevio.android.corelibrary.R;

/**
 * The sliding menu's page: the app's name and what it does.
 */
public class FragmentAbout extends SherlockFragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_about, container, false);
    }
}
