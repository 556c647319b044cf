/*
 * Pages through watch details with a ViewPager over one database cursor, chosen by argument "TYPE"
 * as a collection, a search filter result or favourites, each sorted by "SORT_BY". The adapter
 * turns each position into a WatchDetailsFragment whose "P" is the watch id read from that cursor
 * row. The pager opens at the position given in this fragment's own "P". The cursor is shared with
 * the adapter and closed in onDestroy.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.database.Cursor;
import android.os.Bundle;
import android.support.v13.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.belneno.android.R;
import au.com.belneno.android.data.SearchFilter;
import au.com.belneno.android.data.WatchData;
import au.com.belneno.android.data.utilities.DataBaseHelper;

public class WatchDetailsPagerFragment extends Fragment {
	/**
	 * Stays null when "TYPE" matches none of the three cases.
	 */
	private Cursor cursor = null;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {	        
    	View rootView = inflater.inflate(R.layout.watch_details_pager, container, false);
    	Bundle b = getArguments();
    	   	
    	String sortBy = b.getString("SORT_BY");
    	int type = b.getInt("TYPE");
    	
    	switch(type) {
    	    case WatchListFragment.DISPLAY_COLLECTION:
        		// "C" selects the collection to list.
        		cursor = DataBaseHelper.getHelper().getWatches(b.getInt("C"), sortBy);
        		break;
    	    case WatchListFragment.DISPLAY_SEARCH_RESULT:
        		// The filter arrives serialized in the arguments.
        		SearchFilter filter = (SearchFilter) b.getSerializable("FILTER");
        		cursor = DataBaseHelper.getHelper().getWatches(filter, sortBy);   			
    	    	break;
    	    case WatchListFragment.DISPLAY_FAVOURITE:
        		cursor = DataBaseHelper.getHelper().getFavWatches(sortBy);    	    	
    	    	break;
    	}
    	
        WatchDetailsPagerAdapter adapter = new WatchDetailsPagerAdapter(getChildFragmentManager(), cursor);
        ViewPager viewPager = (ViewPager) rootView.findViewById(R.id.pager);
        viewPager.setAdapter(adapter);
        // Here "P" is a row position in the cursor, not a watch id as in the detail pages. It must
        // match the list that produced it.
        viewPager.setCurrentItem(b.getInt("P"));
        
	    return rootView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }
    
    @Override
    public void onResume() {
        super.onResume();    	   	
     // - - - - - - - Action Bar - - - - - - - - //
        ActionBar ab = getActivity().getActionBar();
        // Hides the custom and home views and shows the up arrow while the pager is visible.
        ab.setDisplayShowCustomEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(true);    	
    }
    
    @Override
    public void onDestroy() {
    	// Closing here ends the adapter's access, since the adapter holds the same cursor.
    	cursor.close();
    	super.onDestroy();
    }    
    
    // an inner class derived from FragmentStatePagerAdapter to control the list of page fragments 
    static class WatchDetailsPagerAdapter extends FragmentStatePagerAdapter {
    	private Cursor cursor;
    	
        public WatchDetailsPagerAdapter(FragmentManager fm, Cursor c) {
            super(fm);
            cursor = c;
        }

        // Return Fragment at the chosen position
        @Override
        public Fragment getItem(int position) {
            // Initialise the WatchDetailsFragment and return it as an Android Fragment element
            Fragment fragment = new WatchDetailsFragment();
            // getItem and getPageTitle both move the shared cursor, so each reads its row right
            // after moving.
            cursor.moveToPosition(position);
            Bundle args = new Bundle();
            // Passes the database id, which WatchDetailsFragment uses for its lookup and favourite
            // writes.
            args.putInt("P", new WatchData(cursor).getID());
            fragment.setArguments(args);
            return fragment;
        }    	

        // Get number of watches
        @Override
        public int getCount() {
            // The page count equals the cursor's row count.
            return cursor.getCount();
        }
        
        // Generate title based on item position
        @Override
        public CharSequence getPageTitle(int position) {
            cursor.moveToPosition(position);
        	// The model name serves as the page title.
        	return new WatchData(cursor).getModel();
        }        
    }
}
