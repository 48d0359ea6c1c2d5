/*
 * Builds a tabbed screen on a sliding-menu activity. onCreate calls setupTabs, which switches the
 * action bar to tab navigation, makes a ViewPager the whole content view and registers tabs
 * through a pager adapter tied to both pager and action bar. The selected tab index is saved under
 * "tab" and reselected after recreation.
 */
package com.pelrevio.android.crimespyuk;

import android.os.Bundle;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.pelrevio.android.corelibrary.BaseSherlockSlidingFragmentActivity;
import com.pelrevio.android.corelibrary.adapters.ViewCommonPagerAdapter;
import com.slidingmenu.lib.SlidingMenu;

public class BaseTabActivity extends BaseSherlockSlidingFragmentActivity {
    ViewPager mViewPager;
    ViewCommonPagerAdapter mTabsAdapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setupTabs(savedInstanceState);

        /*
         * The sliding menu reacts to swipes anywhere on the content.
         */
        getSlidingMenu().setTouchModeAbove(SlidingMenu.TOUCHMODE_FULLSCREEN);

        /*
         * Keep the action bar in place while the menu slides.
         */
        setSlidingActionBarEnabled(false);
    }

    private void setupTabs(Bundle savedInstanceState) {
        final ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        actionBar.setDisplayHomeAsUpEnabled(true);

        mViewPager = new ViewPager(this);
        // A pager created in code has no id, and Android saves and restores view state by id, so
        // one is set before it becomes the content view.
        mViewPager.setId(R.id.theViewPager);
        setContentView(mViewPager);

        mTabsAdapter = new ViewCommonPagerAdapter(this, mViewPager, actionBar);

        // The single tab, showing FragmentForces with no arguments, sits at index 0.
        mTabsAdapter.addTab(actionBar.newTab().setText(getString(R.string.actionbar_forces)),
                FragmentForces.class,
                null);

        // Runs only on recreation; a missing "tab" entry falls back to index 0.
        if (savedInstanceState != null) {
            int savedNavIdx = savedInstanceState.getInt("tab", 0);
            actionBar.setSelectedNavigationItem(savedNavIdx);
        }
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("tab", getSupportActionBar().getSelectedNavigationIndex());
    }
}
