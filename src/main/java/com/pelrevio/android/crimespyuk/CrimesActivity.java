/*
 * Shows crime statistics for one neighbourhood of one police force, both passed in the intent
 * extras as "force" and "neighbourhood". onCreate binds an empty list to a CrimeAdapter and starts
 * GetCrimesTask, which shows a progress dialog and issues an AQuery JSON request. The request
 * callback fills the shared m_crimes list and tells the adapter to redraw; results are not cached.
 */
package com.pelrevio.android.crimespyuk;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrevio.android.crimespy.objects.Crime;
import com.pelrevio.android.crimespy.objects.Force;
import com.pelrevio.android.crimespy.objects.Neighbourhood;
import com.pelrevio.android.crimespyuk.adapters.CrimeAdapter;

import java.util.ArrayList;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

public class CrimesActivity extends BaseActivity {
	
	private CrimeAdapter m_adapter;
	/**
	 * The same list object the adapter was built with, so adding to it and calling
	 * notifyDataSetChanged updates the screen; replacing it would detach it from the adapter.
	 */
	private ArrayList<Crime> m_crimes = null;
	private ListView theListView;
    private Force currentForce = null;
    private Neighbourhood currentNeighbourhood = null;
    private AQuery aq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        
        theListView = (ListView)findViewById(R.id.commonListView);
        
        m_crimes = new ArrayList<Crime>();
        this.m_adapter = new CrimeAdapter(this, R.layout.searchresults_crimes_row, m_crimes);
        
        theListView.setAdapter(this.m_adapter);
        m_adapter.notifyDataSetChanged();
        
        Bundle extras = getIntent().getExtras(); 

        // Keys match those NeighbourhoodActivity puts in its intent bundle.
        currentForce = (Force)extras.get("force");
        currentNeighbourhood = (Neighbourhood)extras.get("neighbourhood");

		doSearch(false);
    }
    
    /**
     * Each call starts a new task; results are appended to m_crimes rather than replacing it.
     */
    protected void doSearch(boolean forceFetch) {
        new GetCrimesTask().execute();

    }
	
    private class GetCrimesTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog dialog = new ProgressDialog(CrimesActivity.this);
    
        @Override
        protected void onPreExecute() {
            dialog.setMessage("Getting crimes. Please wait..");
            // Not cancelable, so a back press does not close it while loading.
            dialog.setCancelable(false);
            dialog.show();
        }
    
        @Override
        protected Void doInBackground(final String... args) {

            aq = new AQuery(CrimesActivity.this);
            // Path is the force id, then the neighbourhood id, then crime.
            String url = "http://policeapi2.rkh.co.uk/api/" + currentForce.getID() + "/" + currentNeighbourhood.getID() + "/crime";

            aq.ajax(url, JSONObject.class, new AjaxCallback<JSONObject>() {

                // Expects {"crimes": {date: {category: {crime_rate, crime_level, total_crimes}}}};
                // each category under each date becomes one Crime, so two dates with three
                // categories each add six rows.
                public void callback(String url, JSONObject json, AjaxStatus status) {

                    Iterator<?> keys = json.keys();
                    while( keys.hasNext() ){
                        String key = (String)keys.next();

                        // The key match ignores case, so "Crimes" is accepted too; other top-level
                        // keys are skipped.
                        if (key.equalsIgnoreCase("crimes")) {
                            //get all children of key '{"crimes": {...}}'
                            try {
                                JSONObject crimes = json.getJSONObject(key);

                                Iterator<?> dates = crimes.keys();
                                while (dates.hasNext()) {
                                    String date = (String)dates.next();
                                    //get all children of the date keys
                                    JSONObject dateData = crimes.getJSONObject(date);

                                    Iterator<?> crimeCategories = dateData.keys();
                                    while (crimeCategories.hasNext()) {
                                        String crimeCategory = (String)crimeCategories.next();
                                        //get all children for each crime category
                                        JSONObject theCrimeData = dateData.getJSONObject(crimeCategory);
                                        String crime_rate = (String)theCrimeData.get("crime_rate");
                                        String crime_level = (String)theCrimeData.get("crime_level");
                                        // total_crimes is read as an int and stored as text, e.g.
                                        // 42 becomes "42".
                                        String total_crimes = Integer.toString(theCrimeData.getInt("total_crimes"));

                                        Crime crime = new Crime();

                                        crime.setCrimeCategory(crimeCategory);
                                        crime.setCrimeRate(crime_rate);
                                        crime.setCrimeLevel(crime_level);
                                        crime.setTotalCrimes(total_crimes);

                                        m_crimes.add(crime);
                                     }
                                }

                            } catch (JSONException e) {
                                // A malformed entry stops parsing of the whole crimes object;
                                // crimes added before it stay in the list.
                                e.printStackTrace();
                            }
                        }

                    }

                    // Runs even when no crimes key was found, redrawing the unchanged list.
                    m_adapter.notifyDataSetChanged();
                }

            });

            return null;

        }

        @Override
        protected void onPostExecute(final Void l) {
            // Dismisses the dialog only if it is still on screen.
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

    }
    
}
