/*
 * Runs the app's launcher activity against the local police API server and waits until its list
 * holds rows. It then saves a PNG of the whole window and prints the visible texts, the action bar
 * items and the texts of the sliding menu. The server is started before the activity is built, so
 * the app's first requests find it. The casts and lookups require the launcher to be a
 * SherlockFragmentActivity with a commonListView and a content_frame.
 */
package com.pelrevio.android.crimespyuk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;


import com.actionbarsherlock.app.SherlockFragmentActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import policeapi.PoliceApiServer;

/**
 * The README's start command: launches the launcher activity as Android would, saves a picture of
 * its screen to target/start-screen.png and prints what the screen shows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        PoliceApiServer.start();
        Context context = RuntimeEnvironment.getApplication();
        // Taking the launch intent from the package manager starts whichever activity the manifest
        // marks as launcher. Passing the intent on to buildActivity gives the activity the same
        // intent Android would.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        SherlockFragmentActivity activity = (SherlockFragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        ListView list = (ListView) activity.findViewById(R.id.commonListView);
        // The list fills only once the API's answer reaches the main looper, so the screen is
        // captured after the data arrived, or the test fails after 10 s.
        Screens.idleUntil(() -> list.getCount() > 0);

        View screen = activity.getWindow().getDecorView();
        // The size comes from the layout pass done by setup. GraphicsMode NATIVE makes draw render
        // real pixels into the bitmap.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        // The target folder must exist under the working directory, or FileOutputStream throws.
        try (FileOutputStream out = new FileOutputStream("target/start-screen.png")) {
            // Quality 100 has no effect for PNG, which is lossless.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }

        System.out.println("Screen of " + launcher.getSimpleName() + " (picture: target/start-screen.png)");
        printTexts(screen, "Shown: ");
        Menu menu = Screens.actionBarMenu(activity);
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("Action bar menu item: " + menu.getItem(i).getTitle());
        }
        System.out.println("Sliding menu, hidden until toggled:");
        // printTexts tests only the visibility of this view and those below it, not of its
        // ancestors, so texts in a hidden container above it still print while the menu is closed.
        printTexts(activity.findViewById(R.id.content_frame), "  ");
    }

    /**
     * Prints the text of each visible TextView, depth first. A view that is invisible or gone
     * hides its whole subtree. Buttons are TextViews too, so their labels print.
     */
    private static void printTexts(View view, String prefix) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        } else if (view instanceof TextView) {
            System.out.println(prefix + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i), prefix);
            }
        }
    }
}
