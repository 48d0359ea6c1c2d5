/*
 * Stand-in for the ShowcaseView library, which no registry serves: written for this app from its
 * calls, not the library's code. It dims the activity and shows a title and a text at its bottom right.
 */
package com.github.espiandev.showcaseview;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

public class ShowcaseView extends FrameLayout {
    /** Shot type of a showcase that is shown once only, ever. */
    public static final int TYPE_ONE_SHOT = 1;
    private static final String PREFS_SHOWCASE = "showcase_internal";

    private final ConfigOptions mOptions;

    public static class ConfigOptions {
        /** Touches stop at the showcase instead of reaching the views below. */
        public boolean block = true;
        public int shotType = 0;
        /** A touch on the showcase hides it. */
        public boolean hideOnClickOutside = false;
    }

    private ShowcaseView(Context context, String title, String text, ConfigOptions options) {
        super(context);
        mOptions = options;
        setBackgroundColor(Color.argb(0x50, 0, 0, 0));
        LinearLayout callout = new LinearLayout(context);
        callout.setOrientation(LinearLayout.VERTICAL);
        callout.setPadding(24, 16, 24, 16);
        callout.setBackgroundColor(Color.argb(0xE0, 0x20, 0x20, 0x20));
        callout.addView(line(context, title, 20));
        callout.addView(line(context, text, 14));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.RIGHT);
        params.setMargins(48, 0, 16, 48);
        addView(callout, params);
    }

    private static TextView line(Context context, String text, int size) {
        TextView textView = new TextView(context);
        textView.setText(text);
        textView.setTextSize(size);
        textView.setTextColor(Color.WHITE);
        return textView;
    }

    /**
     * Lays the showcase of the item itemId over the activity, unless it is a one-shot showcase
     * that was shown before. The type of item is not told apart here.
     */
    public static ShowcaseView insertShowcaseViewWithType(int type, int itemId, Activity activity, String title,
                                                          String text, ConfigOptions options) {
        // No circle is cut around the item and no OK button is added, unlike the library, whose
        // showcase highlights its target and closes from its button.
        ShowcaseView showcaseView = new ShowcaseView(activity, title, text, options);
        if (options.shotType == TYPE_ONE_SHOT) {
            SharedPreferences prefs = activity.getSharedPreferences(PREFS_SHOWCASE, Context.MODE_PRIVATE);
            String key = "hasShot" + itemId;
            if (prefs.getBoolean(key, false)) {
                return showcaseView;
            }
            prefs.edit().putBoolean(key, true).commit();
        }
        ((ViewGroup) activity.getWindow().getDecorView()).addView(showcaseView,
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return showcaseView;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Every touch is handled alike here. The library lets touches inside the highlighted
        // circle through and hides or blocks only those outside it.
        if (mOptions.hideOnClickOutside) {
            setVisibility(GONE);
        }
        return mOptions.block;
    }
}
