/*
 * Helps Robolectric tests drive the main looper and search a view tree. idleUntil and idleFor run
 * queued main-thread work while real time passes, so answers posted to the main looper from other
 * threads get delivered. find walks a view tree depth first, and actionBarMenu uses it to reach
 * the action bar's menu view.
 */
package com.pelrevio.android.crimespyuk;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import java.util.function.BooleanSupplier;

/**
 * What tests and the start command read off a screen.
 */
public final class Screens {

    private Screens() {
    }

    /** Runs the main looper until the condition holds, as AQuery answers on it; fails after 10 s. */
    public static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        // 200 rounds of a 50 ms sleep make the 10 s limit. The condition is tested after each
        // idle, so one that is already true returns after a single idle, without sleeping.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The sleep gives other threads time to post their answers before the next idle.
            Thread.sleep(50);
        }
        throw new AssertionError("screen did not change in time");
    }

    /** Runs the main looper for about the given time, for answers that change nothing to wait on. */
    public static void idleFor(long millis) throws InterruptedException {
        // Any positive millis idles at least once; 0 or less never idles.
        for (long end = System.currentTimeMillis() + millis; System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** The action bar's menu, overflow items included. */
    public static Menu actionBarMenu(Activity activity) {
        // The decor view must hold an ActionMenuView. With none, find returns null and getMenu is
        // called on null.
        return find(activity.getWindow().getDecorView(), ActionMenuView.class).getMenu();
    }

    /**
     * Pre-order, depth first: the view itself is tested, then each child's subtree in child order,
     * so the first match in layout order wins, and null comes when nothing matches. A view that is
     * not a ViewGroup fails the loop condition at once.
     */
    public static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            T found = find(((ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
