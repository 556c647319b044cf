/*
 * Shows the company history as a list. Once the activity exists, the fragment attaches an empty
 * cursor adapter and starts loader 0, a DataLoader of the HISTORY kind. Its cursor is swapped in
 * by onLoadFinished and swapped out by onLoaderReset. Each row is inflated once with a
 * HistoryWrapper in its tag, and bindView hands the wrapper the cursor. onResume titles the action
 * bar and shows its up arrow.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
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

import au.com.belneno.android.R;
import au.com.belneno.android.data.utilities.DataLoader;
import au.com.belneno.android.wrappers.HistoryWrapper;

/**
 * Lists the company history from a loader-backed cursor.
 */
public class HistoryListFragment extends ListFragment implements LoaderManager.LoaderCallbacks<Cursor> {
	
	private HistoryListAdapter adapter = null;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.history_list, container, false);
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// The adapter must exist before initLoader, because a loader that already holds data can
		// call onLoadFinished at once.
		this.adapter = new HistoryListAdapter(getActivity(), null);
		setListAdapter(this.adapter);
		
		// On re-creation the manager reconnects to loader 0 instead of calling onCreateLoader
		// again.
		getLoaderManager().initLoader(0, null, this);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ActionBar ab = getActivity().getActionBar();
		ab.setTitle(R.string.history);
		ab.setDisplayHomeAsUpEnabled(true);
	}
	
	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {
		return new DataLoader(getActivity(), DataLoader.HISTORY);
	}
	
	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		this.adapter.swapCursor(data);
	}
	
	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Lets go of the cursor before the loader closes it, so the list never reads a closed
		// cursor.
		this.adapter.swapCursor(null);
	}
	
	/**
	 * Each row keeps its HistoryWrapper as the view tag so bindView can reuse it.
	 */
	class HistoryListAdapter extends CursorAdapter {
		HistoryListAdapter(Context context, Cursor c) {
			// The true flag asks the adapter to re-query when the cursor's content changes.
			super(context, c, true);
		}
		
		@Override
		public void bindView(View row, Context context, Cursor c) {
			((HistoryWrapper)row.getTag()).render(context, c);
		}
		
		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {
			// Inflated against the parent but not attached to it, because the list adds the row
			// itself.
			View line = getActivity().getLayoutInflater().inflate(R.layout.history_list_line, parent, false);
			line.setTag(new HistoryWrapper(line));
			return line;
		}
	}
}
