/*
 * End-to-end Robolectric tests of the data screens against a local police API server that is
 * started before each test. They walk from the forces list to a force's neighbourhoods and on to a
 * neighbourhood's crimes. They check row labels, what is cached in shared preferences, and,
 * through the server's request count, when the network is skipped.
 */
package com.pelrevio.android.crimespyuk;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.Gson;
import com.pelrevio.android.corelibrary.Utility;
import com.pelrevio.android.crimespy.objects.Force;
import com.pelrevio.android.crimespy.objects.ForceResponse;
import com.pelrevio.android.crimespy.objects.Neighbourhood;
import com.pelrevio.android.crimespy.objects.NeighbourhoodResponse;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import policeapi.PoliceApiServer;

/**
 * Forces, refresh, neighbourhoods and crimes, downloaded from the police API stand-in.
 */
@RunWith(RobolectricTestRunner.class)
public class PoliceDataTest {

    @Before
    public void startPoliceApi() throws Exception {
        PoliceApiServer.start();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(R.id.commonListView);
    }

    private static List<String> labels(ListView list, int textId) {
        List<String> labels = new ArrayList<String>();
        for (int i = 0; i < list.getCount(); i++) {
            // Each row is built fresh through the adapter with no recycled view, so the labels
            // reflect the adapter's data rather than what is on screen.
            labels.add(((TextView) list.getAdapter().getView(i, null, list).findViewById(textId)).getText().toString());
        }
        return labels;
    }

    /** Taps a row and builds the activity that it starts, with the intent it was given. */
    private static <T extends Activity> T tap(Activity activity, int position, Class<T> type) {
        // No view is passed, and the position doubles as the row id; the forces listener reads
        // only the position.
        list(activity).performItemClick(null, position, position);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building the activity from the captured intent gives it the same extras the tap
        // supplied.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static <T> T fromJson(String json, Class<T> type) {
        return new Gson().fromJson(json, type);
    }

    @Test
    public void forcesAreDownloadedAndCachedThenShownSortedFromTheCache() throws Exception {
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idleUntil(() -> list(activity).getCount() > 0);
        // A fresh download is shown in the order the server sent it, unsorted.
        assertEquals(List.of("Metropolitan Police Service", "Kent Police", "Avon and Somerset Constabulary",
                "City of London Police"), labels(list(activity), R.id.label));
        ForceResponse cached = new Utility.SharedPreferencesExecutor<ForceResponse>().load(activity,
                Constants.prefForcesFileName, ForceResponse.class);
        // The cache keeps that same order, so index 1 is the second force received.
        assertEquals("kent", cached.get(1).getID());

        int requests = PoliceApiServer.requests();
        StartActivity again = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idleUntil(() -> list(again).getCount() > 0);
        // From the cache the names come out sorted, ignoring case.
        assertEquals(List.of("Avon and Somerset Constabulary", "City of London Police", "Kent Police",
                "Metropolitan Police Service"), labels(list(again), R.id.label));
        // An unchanged request count proves that the second start never touched the network.
        assertEquals(requests, PoliceApiServer.requests());
    }

    @Test
    public void refreshDownloadsPastTheCache() throws Exception {
        // Seeds the cache with one force, so the start screen shows one row without downloading.
        new Utility.SharedPreferencesExecutor<ForceResponse>().save(Robolectric.buildActivity(Activity.class).get(),
                Constants.prefForcesFileName, fromJson("[{\"id\":\"kent\",\"name\":\"Kent Police\"}]", ForceResponse.class));
        StartActivity activity = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idleUntil(() -> list(activity).getCount() == 1);

        shadowOf(activity).clickMenuItem(R.id.menu_refresh);
        // Refresh replaces the one cached row with the four downloaded ones, in server order.
        Screens.idleUntil(() -> list(activity).getCount() == 4);
        assertEquals("Metropolitan Police Service", labels(list(activity), R.id.label).get(0));
    }

    @Test
    public void tappingAForceShowsItsNeighbourhoodsSortedAndCachesThem() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Screens.idleUntil(() -> list(start).getCount() > 0);
        NeighbourhoodActivity activity = tap(start, 0, NeighbourhoodActivity.class);
        assertEquals("metropolitan", ((Force) activity.getIntent().getSerializableExtra("force")).getID());

        Screens.idleUntil(() -> list(activity).getCount() > 0);
        // The lowercase "camden Town" sorting between the other two shows that the order ignores
        // case.
        assertEquals(List.of("Brixton Hill", "camden Town", "Westminster Central"), labels(list(activity), R.id.label));
        // Neighbourhoods are cached with the force id as the preferences key.
        NeighbourhoodResponse cached = new Utility.SharedPreferencesExecutor<NeighbourhoodResponse>().load(activity,
                "metropolitan", NeighbourhoodResponse.class);
        assertEquals("00AGGC", cached.get(0).getID());

        // City of London Police has no neighbourhoods
        int requests = PoliceApiServer.requests();
        NeighbourhoodActivity empty = tap(start, 3, NeighbourhoodActivity.class);
        // Waits until the empty force's request has reached the server, then gives a late result
        // time to arrive before checking.
        Screens.idleUntil(() -> PoliceApiServer.requests() > requests);
        Screens.idleFor(500);
        assertEquals(0, list(empty).getCount());
        // An empty answer is neither shown nor cached.
        assertNull(new Utility.SharedPreferencesExecutor<NeighbourhoodResponse>().load(empty, "city-of-london",
                NeighbourhoodResponse.class));
    }

    @Test
    public void tappingANeighbourhoodShowsItsCrimesByMonthAndCategory() throws Exception {
        // Builds the neighbourhood screen directly from a force extra, skipping the forces list.
        Intent intent = new Intent().putExtra("force", fromJson("{\"id\":\"metropolitan\",\"name\":\"Met\"}", Force.class));
        NeighbourhoodActivity neighbourhoods = Robolectric.buildActivity(NeighbourhoodActivity.class, intent).setup().get();
        Screens.idleUntil(() -> list(neighbourhoods).getCount() > 0);
        CrimesActivity activity = tap(neighbourhoods, 2, CrimesActivity.class);
        assertEquals("00AGGA", ((Neighbourhood) activity.getIntent().getSerializableExtra("neighbourhood")).getID());
        // The crimes screen receives both the neighbourhood and its force.
        assertEquals("metropolitan", ((Force) activity.getIntent().getSerializableExtra("force")).getID());

        Screens.idleUntil(() -> list(activity).getCount() > 0);
        ListView crimes = list(activity);
        // There is one row per category per month, so the categories repeat in the second month's
        // rows.
        assertEquals(List.of("burglary", "robbery", "vehicle-crime", "burglary", "robbery"), labels(crimes, R.id.crimeCategory));
        // Westminster Central, April 2013: 30 burglaries in 12000 people, 63 in 36000 in the force
        assertEquals("Crime level: above_average", labels(crimes, R.id.crimeLevel).get(0));
        assertEquals("Total crimes: 30", labels(crimes, R.id.crimeTotal).get(0));
        // 30 / 12000 × 1000 = 2.50 per 1000 people, shown to two decimals; the force's 63 in 36000
        // gives 1.75, which is lower.
        assertEquals("Crime rate per 1000 people: 2.50", labels(crimes, R.id.crimeRate).get(0));
        // robbery: 12 in 12000 against 22 in 36000 is high
        assertEquals("Crime level: high", labels(crimes, R.id.crimeLevel).get(1));
        ImageView icon = (ImageView) crimes.getAdapter().getView(1, null, crimes).findViewById(R.id.theImageView);
        // The row icon must come from the drawable that matches the high level.
        assertEquals(R.drawable.ic_high, shadowOf(icon.getDrawable()).getCreatedFromResId());
    }
}
