/*
 * Checks two rules of the app under Robolectric. The first is that the crime adapter gives each
 * row an icon that follows the crime level, whatever its case. The second is that loading forces
 * from shared preferences before anything was saved gives null.
 */
package com.pelrevio.android.crimespyuk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.ImageView;

import com.pelrevio.android.corelibrary.Utility;
import com.pelrevio.android.crimespy.objects.Crime;
import com.pelrevio.android.crimespy.objects.ForceResponse;
import com.pelrevio.android.crimespyuk.adapters.CrimeAdapter;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RulesTest {

    @Test
    public void crimeLevelPicksItsIconIgnoringCase() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Levels are paired by index with the icons below. The mixed case shows that matching
        // ignores case: index 2, "Average", expects ic_medium, as "below_average" does. "unknown"
        // and the empty level show that any unmatched level falls back to ic_unknown.
        String[] levels = {"LOW", "below_average", "Average", "above_average", "HIGH", "unknown", ""};
        int[] icons = {R.drawable.ic_low, R.drawable.ic_medium, R.drawable.ic_medium, R.drawable.ic_high,
                R.drawable.ic_high, R.drawable.ic_unknown, R.drawable.ic_unknown};
        ArrayList<Crime> crimes = new ArrayList<Crime>();
        for (String level : levels) {
            Crime crime = new Crime();
            crime.setCrimeLevel(level);
            crimes.add(crime);
        }
        CrimeAdapter adapter = new CrimeAdapter(activity, R.layout.searchresults_crimes_row, crimes);
        for (int i = 0; i < levels.length; i++) {
            ImageView icon = (ImageView) adapter.getView(i, null, null).findViewById(R.id.theImageView);
            // getCreatedFromResId tells which drawable resource the ImageView was given. The level
            // is the assertion message, so a failure names the case that broke.
            assertEquals(levels[i], icons[i], shadowOf(icon.getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void loadWithNothingStoredGivesNull() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Nothing was saved under Constants.prefForcesFileName in this fresh sandbox, so load must
        // answer null rather than an object.
        assertNull(new Utility.SharedPreferencesExecutor<ForceResponse>().load(activity, Constants.prefForcesFileName,
                ForceResponse.class));
    }
}
