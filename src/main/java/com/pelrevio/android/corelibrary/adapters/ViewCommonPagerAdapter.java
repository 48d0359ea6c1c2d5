/*
 * Drives a ViewPager from an append-only list of tab descriptions and keeps it in step with the
 * action bar tabs. The constructor registers the adapter as the pager's adapter and page listener.
 * Each addTab stores a description, refreshes the pager and adds the tab, so tab position i always
 * matches page i. Pages are built on demand from the stored class name and arguments.
 */
package com.pelrevio.android.corelibrary.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.view.ViewPager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.util.ArrayList;

/**
 * Pages of a ViewPager tied to action bar tabs: selecting a tab shows its page and swiping to a
 * page selects its tab.
 */
public class ViewCommonPagerAdapter extends FragmentPagerAdapter implements ActionBar.TabListener,
        ViewPager.OnPageChangeListener {
    private final Context mContext;
    private final ViewPager mViewPager;
    private final ActionBar mActionBar;
    private final ArrayList<TabInfo> mTabs = new ArrayList<TabInfo>();

    private static final class TabInfo {
        private final Class<?> clss;
        private final Bundle args;

        TabInfo(Class<?> clss, Bundle args) {
            this.clss = clss;
            this.args = args;
        }
    }

    public ViewCommonPagerAdapter(SherlockFragmentActivity activity, ViewPager pager, ActionBar actionBar) {
        super(activity.getSupportFragmentManager());
        mContext = activity;
        mViewPager = pager;
        mActionBar = actionBar;
        mViewPager.setAdapter(this);
        mViewPager.setOnPageChangeListener(this);
    }

    /**
     * Adds a tab whose page is a new fragment of the given class with the given arguments.
     */
    public void addTab(ActionBar.Tab tab, Class<?> clss, Bundle args) {
        mTabs.add(new TabInfo(clss, args));
        // The pager learns of the new page before the tab is added, because adding a tab can fire
        // onTabSelected, which moves the pager to that tab's position.
        notifyDataSetChanged();
        tab.setTabListener(this);
        mActionBar.addTab(tab);
    }

    @Override
    public int getCount() {
        return mTabs.size();
    }

    @Override
    public Fragment getItem(int position) {
        TabInfo info = mTabs.get(position);
        // Builds the fragment by class name with the stored arguments, so that class needs a
        // public no-argument constructor.
        return Fragment.instantiate(mContext, info.clss.getName(), info.args);
    }

    public void onPageSelected(int position) {
        // Swiping changes the selected tab, which calls onTabSelected and sets the pager to the
        // page it already shows.
        mActionBar.setSelectedNavigationItem(position);
    }

    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    public void onPageScrollStateChanged(int state) {
    }

    public void onTabSelected(ActionBar.Tab tab, FragmentTransaction ft) {
        mViewPager.setCurrentItem(tab.getPosition());
    }

    public void onTabUnselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }

    public void onTabReselected(ActionBar.Tab tab, FragmentTransaction ft) {
    }
}
