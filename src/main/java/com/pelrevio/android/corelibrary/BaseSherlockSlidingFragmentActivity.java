/*
 * Base sliding-menu activity that opens with FragmentAbout in the content frame and a blank layout
 * behind it, configures the slide-out menu and lets the home and info items toggle it. A Flurry
 * analytics session is opened in onStart and closed in onStop. displayAds requests a full-screen
 * Flurry ad on about three in ten calls, using the activity's own Random. Exceptions from Flurry
 * calls are caught and ignored.
 */
package com.pelrevio.android.corelibrary;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.widget.RelativeLayout;

import com.actionbarsherlock.view.MenuItem;
import com.flurry.android.FlurryAdSize;
import com.flurry.android.FlurryAgent;
import com.pelrevio.android.corelibrary.fragments.FragmentAbout;
import de.keyboardsurfer.android.widget.crouton.Crouton;
import com.slidingmenu.lib.SlidingMenu;
import com.slidingmenu.lib.app.SlidingFragmentActivity;

import java.util.Random;

public class BaseSherlockSlidingFragmentActivity extends SlidingFragmentActivity {
    private Random randomGenerator;

    public BaseSherlockSlidingFragmentActivity() {
        // One generator per activity instance, reused by getRandomNumber for every ad decision.
        randomGenerator = new Random();
    }

    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setBehindContentView(R.layout.blank_layout);
        //  show the initial fragment
        getSupportFragmentManager()
                .beginTransaction()
                .replace(R.id.content_frame, new FragmentAbout())
                .commit();

        SlidingMenu sm = getSlidingMenu();
        sm.setShadowWidthRes(R.dimen.shadow_width);
        sm.setShadowDrawable(R.drawable.shadow);
        // The offset is how much of the content stays visible while the menu is open.
        sm.setBehindOffsetRes(R.dimen.slidingmenu_offset);
        sm.setFadeDegree(0.35f);
        /*
        * This enables the left slider functionality, opened by touching the margin of the screen
        */
        sm.setTouchModeAbove(SlidingMenu.TOUCHMODE_MARGIN);
        // Makes taps on the home icon arrive as android.R.id.home, which onOptionsItemSelected
        // uses to toggle the menu.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onStart() {
        super.onStart();

        try {
            // The session opened here is closed by onEndSession in onStop; an exception is
            // swallowed so analytics cannot stop the activity from starting.
            FlurryAgent.onStartSession(this, getResources().getString(R.string.tracking_flurry_key));
            FlurryAgent.initializeAds(this);
            FlurryAgent.logEvent("View Fragment1");
        } catch (Exception ex) {
        }


    }

    public void displayAds(int relativeLayoutID) {
        // nextInt(10) returns 0 to 9, and only 7, 8 and 9 pass, so about 3 calls in 10 request an
        // ad.
        if (isRandomBooleanSet()) {
            try {
                // relativeLayoutID must name a RelativeLayout; a ClassCastException from another
                // view type is caught, and no ad is requested.
                RelativeLayout fViewGroup = (RelativeLayout) findViewById(relativeLayoutID);

                FlurryAgent.getAd(
                        this,
                        "3D Eye Ads",
                        fViewGroup,
                        FlurryAdSize.FULLSCREEN,
                        0L);
            } catch (Exception ex) {
            }
        }
    }


    @Override
    public void onStop() {
        super.onStop();

        try {
            FlurryAgent.onEndSession(this);
        } catch (Exception ex) {
        }
    }

    @Override
    protected void onDestroy() {
        // Cleared before super.onDestroy so that queued Crouton notices tied to this activity are
        // dropped.
        Crouton.clearCroutonsForActivity(this);

        super.onDestroy();
    }

    protected String AppURL() {
        // Unlike the fragment's AppURL, this ignores any store type and always uses
        // app_details_url_prefix plus the package name.
        String appURL = getResources().getString(R.string.app_details_url_prefix);
        try {
            String packageName = getPackageManager().getPackageInfo(getPackageName(), 0).packageName;
            appURL += packageName;
        } catch (PackageManager.NameNotFoundException e) {
        }

        return appURL;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        boolean result = false;

        // Both the home icon and the info item toggle the sliding menu and consume the event.
        if (item.getItemId() == android.R.id.home || item.getItemId() == R.id.menu_info) {
            toggle();
            result = true;
        } else {
            result = super.onOptionsItemSelected(item);
        }

        return result;
    }

    private boolean isRandomBooleanSet() {
        return getRandomNumber(10) >= 7;
    }

    public int getRandomNumber(int value) {
        // value must be positive; Random.nextInt throws IllegalArgumentException otherwise.
        return randomGenerator.nextInt(value);
    }
}
