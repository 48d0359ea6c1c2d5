/*
 * Shows the list of police forces. onCreateView builds an empty list bound to the adapter, then
 * doSearch either fills it from the preferences cache or starts GetForcesTask. The task downloads
 * through AQuery and Gson, parcels the result into a Message and hands it to the weakly held
 * handler. The handler calls performActionsWithResult, which refills the same list and writes the
 * cache. The list object is never replaced, only cleared and refilled, because the adapter keeps a
 * reference to it.
 */
package com.pelrevio.android.crimespyuk;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.actionbarsherlock.view.MenuItem;
import com.androidquery.AQuery;
import com.androidquery.callback.AjaxCallback;
import com.androidquery.callback.AjaxStatus;
import com.pelrevio.android.corelibrary.GenericAsyncTask;
import com.pelrevio.android.corelibrary.Utility;
import com.pelrevio.android.crimespy.objects.Force;
import com.pelrevio.android.crimespy.objects.ForceResponse;
import com.pelrevio.android.crimespyuk.adapters.ForceAdapter;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;

/**
 * First tab. Lists police forces from the cached copy if it has entries, otherwise from the
 * network. Tapping a force opens its neighbourhoods.
 */
public class FragmentForces extends BaseFragment {

	private ForceAdapter m_adapter;
	/**
	 * Created in onCreateView and shared with the adapter. It is null until then, so doSearch and
	 * the handler rely on onCreateView having run.
	 */
	private ArrayList<Force> m_forces = null;
	private ListView theListView;
    /**
     * Static, so one AQuery instance is shared by every GetForcesTask; each task replaces it in
     * onPreExecute.
     */
    private static AQuery aq;
    private CrimeSpyForcesResponseHandler mCrimeSpyForcesResponseHandler = new CrimeSpyForcesResponseHandler(this);

	
	/**
	 * Replaces the backing list with the downloaded forces, in response order. Sorting happens
	 * only when loading from the cache. An empty response leaves the list empty and the cache
	 * unchanged.
	 */
	private void performActionsWithResult(Message msg) {
		// The key matches the one the download callback puts in the Bundle.
		ForceResponse forceResponse = msg.getData().getParcelable("forceResponse");
		Iterator<Force> itr;
		
		boolean hasData = false;
		
		itr = forceResponse.iterator();
		// Cleared in place rather than replaced, so the adapter, which holds this list, sees the
		// new contents.
		m_forces.clear();
		
		while (itr.hasNext()) {
			m_forces.add(itr.next());
			hasData = true;
		}
		
        if (hasData) {
			// The notice appears only for a non-empty download; loads from the cache show none.
			displayLocalNotification(R.string.cruton_data_downloaded);
        	m_adapter.notifyDataSetChanged();
        	
        	//Save result to preferences
            Utility.SharedPreferencesExecutor<ForceResponse> sharedPreferencesExecutor = new Utility.SharedPreferencesExecutor<ForceResponse>();
            // Stored under the same file name that doSearch loads from, in the order received;
            // sorting happens on the next load from the cache.
            sharedPreferencesExecutor.save(getSherlockActivity(), Constants.prefForcesFileName, forceResponse);
		} else {
			m_adapter.notifyDataSetChanged();
		}
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Needed so the refresh item reaches onOptionsItemSelected.
		setHasOptionsMenu(true);

		View view = inflater.inflate(R.layout.listview, container, false);
		
		theListView = (ListView)view.findViewById(R.id.commonListView);

		registerForContextMenu(theListView);		
		
		theListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

	        @Override
	        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // Position indexes m_forces directly because the adapter is backed by that same
                // list.
                Force force = m_forces.get(position);

                Bundle bundle = new Bundle();
                bundle.putSerializable("force", force);
	            // Open the neighbourhood list of the selected force.
	            Intent intent = new Intent(getSherlockActivity(), NeighbourhoodActivity.class);
	            intent.putExtras(bundle);
	            startActivity(intent);
	        }
	    });
		
        // List and adapter must exist before doSearch, which fills m_forces in place.
        m_forces = new ArrayList<Force>();
        this.m_adapter = new ForceAdapter(getSherlockActivity(), R.layout.searchresults_row, m_forces);
        
        theListView.setAdapter(this.m_adapter);
        m_adapter.notifyDataSetChanged();
		        
		// Normal start: use the cache when it has entries, otherwise download.
		doSearch(false);
        
        return view;
	}

	protected void doSearch(boolean forceFetch) {
		
		// Unless forced, show cached forces sorted by name ignoring case. Fall through to the
		// network when the cache is absent or empty.
		if (!forceFetch) {
			boolean hasData = false;
			ForceResponse forceListResponse;
			Iterator<Force> itr;

			Utility.SharedPreferencesExecutor<ForceResponse> sharedPreferencesExecutor = new Utility.SharedPreferencesExecutor<ForceResponse>();
			forceListResponse = sharedPreferencesExecutor.load(getSherlockActivity(), Constants.prefForcesFileName,
					ForceResponse.class);
			
			if (forceListResponse != null) {
				// Sorts the loaded copy, not m_forces, before it is copied across; for example,
				// cached names B, a, C are shown as a, B, C.
				Collections.sort(forceListResponse, new Comparator() {
					public int compare(Object o1, Object o2) {
						Force p1 = (Force) o1;
						Force p2 = (Force) o2;
						
			            return p1.getName().compareToIgnoreCase(p2.getName());
					}
				});
				
				itr = forceListResponse.iterator();
				m_forces.clear();

		        while (itr.hasNext()) {
					m_forces.add(itr.next());
					hasData = true;
				}
			
				// A cached but empty list counts as no cache and falls through to the download
				// below.
				if (hasData) {
		        	m_adapter.notifyDataSetChanged();
		        	
		        	return;
				}
			}	
		}

        // The result comes back through mCrimeSpyForcesResponseHandler to
        // performActionsWithResult.
        new GetForcesTask(getSherlockActivity(), mCrimeSpyForcesResponseHandler, Constants.forcesURL).execute();
	}
	
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
    	
     switch (item.getItemId()) {
     // Refresh bypasses the cache and always downloads.
     case R.id.menu_refresh:
        doSearch(true);
        break;
    }
     
     // Returns the superclass result even when refresh was handled here, so any further handling
     // is left to it.
     return super.onOptionsItemSelected(item);
    }	
	
    /**
     * Holds the fragment weakly so a pending download does not keep it alive. Results that arrive
     * after it is collected are dropped.
     */
    static class CrimeSpyForcesResponseHandler extends Handler {
    	private final WeakReference<FragmentForces> mTarget; 

        CrimeSpyForcesResponseHandler(FragmentForces f) {
            mTarget = new WeakReference<FragmentForces>(f);
        }
    	
        @Override
        public void handleMessage(Message msg) {
    		super.handleMessage(msg);
    		
            final FragmentForces target = mTarget.get();
            
    	    if (target != null) {
    	    	target.performActionsWithResult(msg);          
    	    }
        }

    }; 
	
    /**
     * Downloads the force list on a background thread under the progress dialog from
     * GenericAsyncTask. The URL and handler come from the constructor, and execute takes no
     * arguments.
     */
    static class GetForcesTask extends GenericAsyncTask {
        private String mSearchUrl;
        /**
         * Receives the parsed list as a Message; FragmentForces passes its
         * CrimeSpyForcesResponseHandler.
         */
        Handler mHandler;
    	
    	GetForcesTask (final Context context, final Handler handler, final String searchUrl) {
    		super(context);
    		mHandler = handler;
    		mSearchUrl = searchUrl;
    	}

    	@Override
    	protected void onPreExecute() {
    		super.onPreExecute();

			// Set in onPreExecute, which runs before doInBackground uses it.
			aq = new AQuery(mAsyncTaskContext);
    	}
    	
    	@Override
		protected Void doInBackground(final String... args) {
			// The Gson transformer lets AQuery build a ForceResponse straight from the JSON body.
			final Utility.GsonTransformer t = new Utility.GsonTransformer();
			aq.transformer(t).ajax(mSearchUrl, ForceResponse.class, new AjaxCallback<ForceResponse>() {
				public void callback(String url, ForceResponse forceResponse, AjaxStatus status) {
					// A null result sends nothing, so the shown list and the cache stay as they
					// were.
					if (forceResponse != null)
					{
						// Pass the force list to the handler
						Bundle b = new Bundle();
						// ForceResponse is Parcelable, so the whole list fits in the Bundle under
						// this key.
						b.putParcelable("forceResponse", forceResponse);
						
						Message msg = new Message();
						msg.setData(b);
						
						// Called directly rather than posted, so it runs on the same thread as
						// this callback.
						mHandler.handleMessage(msg);
					}
				}
			});

			// The result is Void; the data travels only through the handler, never through
			// onPostExecute.
			return null;
		}
    	
    }
	
}
