/*
 * Lists the neighbourhoods of the police force passed in the intent extras as "force", sorted by
 * name, and opens CrimesActivity for the tapped one. doSearch first loads a list cached in shared
 * preferences under the force id; only if that is missing or empty does GetNeighbourhoodsTask
 * fetch it with AQuery, using a Gson transformer. The fetch callback sorts, refills the shared
 * m_neighbourhoods list, redraws and saves the list under the same key.
 */
package com.pelrevio.android.crimespyuk;

import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrevio.android.corelibrary.Utility;
import com.pelrevio.android.crimespy.objects.Force;
import com.pelrevio.android.crimespy.objects.Neighbourhood;
import com.pelrevio.android.crimespy.objects.NeighbourhoodResponse;
import com.pelrevio.android.crimespyuk.adapters.NeighbourhoodAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

public class NeighbourhoodActivity extends BaseActivity {
	
	private NeighbourhoodAdapter m_adapter;
	/**
	 * The adapter's backing list; row positions index into it, so its order must match what is
	 * shown.
	 */
	private ArrayList<Neighbourhood> m_neighbourhoods = null;
    private ListView theListView;
    private Force currentForce = null;
    private AQuery aq;

    @Override
    public void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.listview);
        
        theListView = (ListView)findViewById(R.id.commonListView);
        
        theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> a, View v, int i, long id) {
                // The click position maps directly to the list because the adapter shows
                // m_neighbourhoods in the same order.
                Neighbourhood neighbourhood = m_neighbourhoods.get(i);

                Bundle bundle = new Bundle();
                // Both objects go as Serializable extras under the keys CrimesActivity reads.
                bundle.putSerializable("neighbourhood", neighbourhood);
                bundle.putSerializable("force", currentForce);
                // Open the crime list of the selected neighbourhood.
                Intent intent = new Intent(NeighbourhoodActivity.this, CrimesActivity.class);
                intent.putExtras(bundle);
                startActivity(intent);
	        }
	    });
        
        m_neighbourhoods = new ArrayList<Neighbourhood>();
        this.m_adapter = new NeighbourhoodAdapter(this, R.layout.searchresults_row, m_neighbourhoods);
        
        theListView.setAdapter(this.m_adapter);
        m_adapter.notifyDataSetChanged();

        Bundle extras = getIntent().getExtras(); 

        currentForce = (Force)extras.get("force");
		
		doSearch(false);
    }
    
    /**
     * forceFetch true skips the cache and always fetches; onCreate passes false.
     */
    protected void doSearch(boolean forceFetch) {
        if (!forceFetch) {
            boolean hasData = false;
            Utility.SharedPreferencesExecutor<NeighbourhoodResponse> sharedPreferencesExecutor = new Utility.SharedPreferencesExecutor<NeighbourhoodResponse>();
            NeighbourhoodResponse neighbourhoodResponse = sharedPreferencesExecutor.load(this, currentForce.getID(),
                    NeighbourhoodResponse.class);
            if (neighbourhoodResponse != null) {
                // Case-insensitive name order, e.g. "abbey" sorts before "Barnet", although plain
                // compareTo would put "Barnet" first since 'B' < 'a'.
                Collections.sort(neighbourhoodResponse, new Comparator() {
                    public int compare(Object o1, Object o2) {
                        Neighbourhood p1 = (Neighbourhood) o1;
                        Neighbourhood p2 = (Neighbourhood) o2;

                        return p1.getName().compareToIgnoreCase(p2.getName());
                    }
                });

                Iterator<Neighbourhood> itr = neighbourhoodResponse.iterator();
                // Cleared only after a cache hit, so a miss leaves the current rows untouched.
                m_neighbourhoods.clear();

                while (itr.hasNext()) {
                    m_neighbourhoods.add(itr.next());
                    hasData = true;
                }

                // An empty cached list counts as a miss and falls through to the network fetch.
                if (hasData) {
                    m_adapter.notifyDataSetChanged();
                    return;
                }
            }
        }

        new GetNeighbourhoodsTask().execute();

    }

    private class GetNeighbourhoodsTask extends AsyncTask<String, Void, Void> {
        private final ProgressDialog dialog = new ProgressDialog(NeighbourhoodActivity.this);

        @Override
        protected void onPreExecute() {
            dialog.setMessage("Getting neighbourhoods. Please wait..");
            dialog.setCancelable(false);
            dialog.show();
        }

        @Override
        protected Void doInBackground(final String... args) {

            aq = new AQuery(NeighbourhoodActivity.this);
            // Path is the force id followed by neighbourhoods.
            String url = "http://policeapi2.rkh.co.uk/api/" + currentForce.getID() + "/neighbourhoods";

            // The Gson transformer turns the JSON body into a NeighbourhoodResponse, which is then
            // sorted and iterated as a list of Neighbourhood.
            final Utility.GsonTransformer t = new Utility.GsonTransformer();
            aq.transformer(t).ajax(url, NeighbourhoodResponse.class, new AjaxCallback<NeighbourhoodResponse>() {

                public void callback(String url, NeighbourhoodResponse neighbourhoodResponse, AjaxStatus status) {

                    Iterator<Neighbourhood> itr;
                    boolean hasData = false;

                    Collections.sort(neighbourhoodResponse, new Comparator() {
                        public int compare(Object o1, Object o2) {
                            Neighbourhood p1 = (Neighbourhood) o1;
                            Neighbourhood p2 = (Neighbourhood) o2;

                            return p1.getName().compareToIgnoreCase(p2.getName());
                        }
                    });

                    itr = neighbourhoodResponse.iterator();
                    m_neighbourhoods.clear();

                    while (itr.hasNext()) {
                        m_neighbourhoods.add(itr.next());
                        hasData = true;
                    }

                    // An empty response is not written to the cache, so a later doSearch(false)
                    // fetches again.
                    if (hasData) {
                        m_adapter.notifyDataSetChanged();

                        //Save list of neighbourhoods to preferences
                        Utility.SharedPreferencesExecutor<NeighbourhoodResponse> sharedPreferencesExecutor = new Utility.SharedPreferencesExecutor<NeighbourhoodResponse>();
                        // The same key doSearch loads from, so later visits for this force are
                        // served from preferences.
                        sharedPreferencesExecutor.save(NeighbourhoodActivity.this, currentForce.getID(), neighbourhoodResponse);
                    }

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
