/*
 * Shows the list of watch collections, which a loader fetches in the background and a cursor
 * adapter displays one row at a time. onCreateView finds the progress indicator and
 * onActivityCreated creates the adapter before starting the loader, because the loader callbacks
 * use both. Each row keeps a CollectionWrapper in its tag, which renders the row and later
 * supplies the id and name when the row is tapped. A tap replaces the placeholder with a
 * WatchListFragment for that collection.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.ListFragment;
import android.app.LoaderManager;
import android.content.Context;
import android.content.Loader;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorAdapter;
import android.widget.ListView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.utilities.DataLoader;
import au.com.belneno.android.wrappers.CollectionWrapper;

public class CollectionListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	/**
	 * Set in onCreateView and hidden in onLoadFinished, so it stays visible until the first cursor
	 * arrives.
	 */
	private View loadingProgress;
	
	/**
	 * Stays null until onActivityCreated, which must run before any loader callback uses it.
	 */
	private CollectionListAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// UI additions
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.home_action_bar);
		ab.setHomeButtonEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayUseLogoEnabled(false);
		
		View root = inflater.inflate(R.layout.collection_list, container, false);
		
		loadingProgress = root.findViewById(R.id.loadingProgress);
		
		return root;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Starts with no cursor, so the list is empty until the loader delivers one.
		this.adapter = new CollectionListAdapter(getActivity(), null);
		setListAdapter(this.adapter);
		
		// Loader id 0 is the only loader here; initLoader reuses an existing loader with that id,
		// so a recreated fragment gets the already loaded cursor.
		getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		// newView always sets this tag, so every row view passed here carries its wrapper.
		CollectionWrapper wrapper = (CollectionWrapper)v.getTag();
		
		FragmentManager fm = getActivity().getFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		
		WatchListFragment fragment = new WatchListFragment();
		
		Bundle b = new Bundle();
		// The TYPE, C and TITLE keys tell the WatchListFragment to show one collection by its id,
		// with its name as the title.
		b.putInt("TYPE", WatchListFragment.DISPLAY_COLLECTION);
		b.putInt("C", wrapper.getId());
		b.putString("TITLE", wrapper.getName());
		
		fragment.setArguments(b);
		
		ft.replace(R.id.fragment_placeholder, fragment);
		// Adding to the back stack lets Back return to this list.
		ft.addToBackStack(null);
		ft.commit();
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new DataLoader(getActivity(), DataLoader.COLLECTIONS);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor does not close the old cursor, which is left to the loader that owns it.
		this.adapter.swapCursor(data);
		
		loadingProgress.setVisibility(View.GONE);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader releases the cursor.
		this.adapter.swapCursor(null);
	}
	
	class CollectionListAdapter extends CursorAdapter {
		CollectionListAdapter(Context context, Cursor c) {
			// The true flag asks the adapter to requery when the cursor's data changes.
			super(context, c, true);
		}
		
		@Override
		public void bindView(View row, Context context, Cursor c) {
			// Recycled rows reuse the wrapper made in newView instead of looking up their child
			// views again.
			CollectionWrapper wrapper = (CollectionWrapper)row.getTag();
			
			wrapper.render(context, c);
		}
		
		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {
			View line = getActivity().getLayoutInflater().inflate(R.layout.collection_list_line, parent, false);
			CollectionWrapper wrapper = new CollectionWrapper(line);
			
			wrapper.render(context, c);
			
			line.setTag(wrapper);
			
			return line;
		}
	}
}
