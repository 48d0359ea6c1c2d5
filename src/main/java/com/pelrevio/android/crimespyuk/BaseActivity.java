package com.pelrevio.android.crimespyuk;

import com.pelrevio.android.corelibrary.BaseSherlockSlidingFragmentActivity;

/**
 * Common base for this app's list screens, so each has the sliding menu and home toggle.
 */
public class BaseActivity extends BaseSherlockSlidingFragmentActivity {
}
