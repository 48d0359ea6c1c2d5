/*
 * Stand-in for the SlidingMenu library's SlidingMenu, which no registry serves: written for this
 * app from its calls, not the library's code. It holds the content and, above it, a menu that
 * toggle() shows and hides; a swipe to the right opens it too.
 */
package com.slidingmenu.lib;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public class SlidingMenu extends FrameLayout {
    /** Swipes open the menu only when they start at the left margin of the content. */
    public static final int TOUCHMODE_MARGIN = 0;
    /** Swipes open the menu wherever they start on the content. */
    public static final int TOUCHMODE_FULLSCREEN = 1;
    private static final int MARGIN_DP = 48;

    private final FrameLayout mAbove;
    private final LinearLayout mBehind;
    private final FrameLayout mMenu;
    private final View mShadow;
    private float mFadeDegree;
    private int mTouchModeAbove = TOUCHMODE_MARGIN;
    private float mDownX;

    public SlidingMenu(Context context) {
        super(context);
        mAbove = new FrameLayout(context);
        addView(mAbove, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mBehind = new LinearLayout(context);
        mMenu = new FrameLayout(context);
        mBehind.addView(mMenu, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1));
        mShadow = new View(context);
        mBehind.addView(mShadow, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT));
        mBehind.setVisibility(GONE);
        addView(mBehind, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setContent(View view, ViewGroup.LayoutParams params) {
        mAbove.removeAllViews();
        mAbove.addView(view, params);
    }

    public void setMenu(View view) {
        mMenu.removeAllViews();
        mMenu.addView(view);
    }

    public void setShadowWidthRes(int resId) {
        mShadow.getLayoutParams().width = getResources().getDimensionPixelSize(resId);
        mShadow.requestLayout();
    }

    public void setShadowDrawable(int resId) {
        mShadow.setBackgroundResource(resId);
    }

    /** The content stays visible this wide beside the open menu. */
    public void setBehindOffsetRes(int resId) {
        ((MarginLayoutParams) mBehind.getLayoutParams()).rightMargin = getResources().getDimensionPixelSize(resId);
        mBehind.requestLayout();
    }

    /** How far the content fades while the menu is open, from 0 (not at all) to 1. */
    public void setFadeDegree(float fadeDegree) {
        mFadeDegree = fadeDegree;
    }

    public void setTouchModeAbove(int touchMode) {
        mTouchModeAbove = touchMode;
    }

    /**
     * Shows or hides the menu at once, over the content. The library instead slides the content
     * aside with an animation.
     */
    public void toggle() {
        boolean show = mBehind.getVisibility() != VISIBLE;
        mBehind.setVisibility(show ? VISIBLE : GONE);
        mAbove.setAlpha(show ? 1 - mFadeDegree : 1);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Only a right swipe that opens the menu is caught; no swipe closes it here, while the
        // library lets the open menu be dragged shut.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            mDownX = ev.getX();
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE && mBehind.getVisibility() != VISIBLE
                && (mTouchModeAbove == TOUCHMODE_FULLSCREEN || mDownX < MARGIN_DP * getResources().getDisplayMetrics().density)
                && ev.getX() - mDownX > ViewConfiguration.get(getContext()).getScaledTouchSlop()) {
            toggle();
            return true;
        }
        return false;
    }
}
