/*
 * Shows a shelf-style list of watches in one of three modes, chosen by the TYPE argument: a
 * collection, a search result or the favourites. onCreateView reads the arguments into the mode
 * fields, sets the title and empty-list text, attaches a cursor adapter and starts loader 0.
 * onCreateLoader builds a DataLoader from displayType and sortBy, and onLoadFinished swaps the
 * cursor in and hides the progress view. The mode fields must be set before the loader starts,
 * because onCreateLoader reads them. Sort menu items change sortBy and restart the same loader,
 * and tapping a tile opens a pager fragment at that row.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.AlertDialog;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.app.LoaderManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Loader;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.CursorAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.SearchFilter;
import au.com.belneno.android.data.utilities.DataBaseHelper;
import au.com.belneno.android.data.utilities.DataLoader;
import au.com.belneno.android.views.ShelvesView;
import au.com.belneno.android.wrappers.WatchWrapper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class WatchListFragment extends Fragment implements
		LoaderManager.LoaderCallbacks<Cursor> {

	/**
	 * The "TYPE" values.
	 */
	public static final int DISPLAY_COLLECTION = 0;
	public static final int DISPLAY_SEARCH_RESULT = 1;
	public static final int DISPLAY_FAVOURITE = 2;

	/**
	 * Starts with no cursor; rows appear only once onLoadFinished swaps one in.
	 */
	WatchListCursorAdapter adapter = null;

	private int parentId;
	private int displayType;
	private SearchFilter filter;
	/**
	 * Ordering clause handed to DataLoader: one or more column names, each optionally followed by
	 * desc, with Model as a tie-breaker in the compound options.
	 */
	private String sortBy = "Model";

	private View loadingProgress;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		/*
		 * Get fragment arguments
		 */
		Bundle args = getArguments();

		// if not provided pass defaults
		sortBy = args.getString("SORT_BY") == null ? "Model" : args
				.getString("SORT_BY");
		// Bundle.getInt returns 0 when the key is absent, so a missing TYPE falls into the
		// collection mode.
		displayType = args.getInt("TYPE");

		// options menu
		setHasOptionsMenu(true);

		// inflate the layout
		View rootView = inflater
				.inflate(R.layout.watch_list, container, false);

		// view for showing the loading progress bar
		loadingProgress = rootView.findViewById(R.id.loadingProgress);

		// view to show when the list is empty
		TextView emptyListView = (TextView) rootView
				.findViewById(R.id.noItemsInList);

		// Only one of parentId or filter is filled, matching the mode; onCreateLoader later passes
		// whichever one the mode uses.
		switch (displayType) {
		case DISPLAY_COLLECTION:
			// If we're showing a collection
			parentId = args.getInt("C");
			getActivity().getActionBar().setTitle(args.getString("TITLE"));
			break;
		case DISPLAY_SEARCH_RESULT:
			// If were showing a search
			filter = (SearchFilter) args.getSerializable("FILTER");
			getActivity().getActionBar().setTitle(R.string.search_result);
			emptyListView.setText(R.string.search_returned_no_results);
			break;
		case DISPLAY_FAVOURITE:
			// viewing favourites
			getActivity().getActionBar().setTitle(R.string.favourites);
			emptyListView.setText(R.string.no_favourites_added);
			break;
		}

		// The list shows emptyListView by itself whenever the adapter has no rows, so the text set
		// above becomes its message.
		ShelvesView list = (ShelvesView) rootView.findViewById(android.R.id.list);
		list.setEmptyView(emptyListView);

		// create the adapter and attach to list view
		adapter = new WatchListCursorAdapter(getActivity(), null);
		list.setAdapter(adapter);

		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View v, int position,
					long id) {

				// The tag is the WatchWrapper stored in newView; its position is the cursor row
				// last bound to this tile.
				WatchWrapper wrapper = (WatchWrapper) v.getTag();

				// this will show the watch detail page watch sliding method
				FragmentManager fm = getActivity().getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();

				WatchDetailsPagerFragment fragment = new WatchDetailsPagerFragment();

				// setup fragment arguments
				Bundle newArgs = new Bundle();
				// Copies TYPE plus C, TITLE or FILTER so the pager queries the same set, then
				// overwrites SORT_BY with the current order and adds P. For example, if the user
				// sorted by price descending and tapped row 3, the pager gets "PriceAu desc,
				// Model" and P=3, so its pages line up with the list.
				newArgs.putAll(getArguments());
				newArgs.putString("SORT_BY", sortBy); // update sort pref
				newArgs.putInt("P", wrapper.getPosition()); // mark position
				fragment.setArguments(newArgs);

				ft.replace(R.id.fragment_placeholder, fragment);
				// Putting the replace on the back stack lets Back return to this list.
				ft.addToBackStack(null);
				ft.commit();
			}

		});

		// initialise the loader
		getLoaderManager().initLoader(0, null, this);

		return rootView;
	}

	@Override
	public void onResume() {
		super.onResume();

		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		// The Up arrow is shown for collections and search results but not for favourites.
		ab.setDisplayHomeAsUpEnabled(displayType != DISPLAY_FAVOURITE);

	}

	/**
	 * Create the menu
	 */
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Favourites mode inflates its own menu resource instead of the sorting menu.
		if (displayType == DISPLAY_FAVOURITE) {
			inflater.inflate(R.menu.favourites_menu, menu);
		} else {
			inflater.inflate(R.menu.watch_list_menu, menu);
		}

		super.onCreateOptionsMenu(menu, inflater);
	}

	/**
	 * Handle menu item click
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case R.id.share:
			// Share saves a picture of the list as favourites.jpg in the app's external files
			// directory and offers it through a chooser.
			String path = getActivity().getExternalFilesDir(null).getPath()
					+ "/favourites.jpg";

			ShelvesView list = (ShelvesView) getActivity().findViewById(android.R.id.list);
			// The drawing cache must be enabled before getDrawingCache will return a bitmap of the
			// list as it is currently drawn.
			list.setDrawingCacheEnabled(true);
			Bitmap image = list.getDrawingCache();

			// If writing fails, the stack trace is printed and the intent below is still sent with
			// the same file URI.
			try (FileOutputStream out = new FileOutputStream(path)) {
				image.compress(Bitmap.CompressFormat.JPEG, 100, out);
			} catch (IOException e) {
				e.printStackTrace();
			}

			Uri imageUri = Uri.fromFile(new File(path));

			// Intent to allow sharing the image
			Intent intent = new Intent(android.content.Intent.ACTION_SEND);
			intent.putExtra(android.content.Intent.EXTRA_STREAM, imageUri);
			intent.putExtra(android.content.Intent.EXTRA_TEXT,
					"Check out some of my favourite Northwind watches!");
			intent.setType("image/jpeg");

			// fire intent
			startActivity(Intent.createChooser(intent, ""));

			return true;
		case R.id.menuSortModelAsc:
			// restartLoader discards the current loader and calls onCreateLoader again, which
			// reads the new sortBy; initLoader would keep the existing loader and its old order.
			sortBy = "Model";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.menuSortModelDesc:
			sortBy = "Model desc";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.menuSortPriceAsc:
			// Model comes second, so watches with the same price keep a stable alphabetical order.
			sortBy = "PriceAu, Model";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.menuSortPriceDesc:
			sortBy = "PriceAu desc, Model";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.menuSortCaseColour:
			sortBy = "CaseColour, Model";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.menuSortFunction:
			sortBy = "CalibreFunction, Model";
			getLoaderManager().restartLoader(0, null, this);
			return true;
		case R.id.clear:

			// prompt the user
			AlertDialog clearFavDlg = new AlertDialog.Builder(getActivity())
					.create();
			clearFavDlg.setTitle("Confirm");
			clearFavDlg.setMessage("Clear all favourites?");
			// Because the dialog is not cancelable, Back cannot dismiss it; the user must press
			// Cancel or OK.
			clearFavDlg.setCancelable(false);
			clearFavDlg.setIcon(android.R.drawable.ic_dialog_alert);

			clearFavDlg.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							return;
						}

					});
			clearFavDlg.setButton(DialogInterface.BUTTON_POSITIVE, "OK",
					new DialogInterface.OnClickListener() {

						public void onClick(DialogInterface dialog, int which) {
							// Deletes the favourites in the database, then reloads so the list
							// empties. WatchListFragment.this is needed because plain this here is
							// the click listener.
							DataBaseHelper.getHelper().clearFavourites();
							getLoaderManager().restartLoader(0, null,
									WatchListFragment.this);
						}

					});

			clearFavDlg.show();

			return true;
		default:
			return super.onOptionsItemSelected(item);
		}
	}

	@Override
	public Loader<Cursor> onCreateLoader(int id, Bundle args) {

		// The progress view is shown for each new loader, including every restart, and hidden
		// again in onLoadFinished.
		if (loadingProgress.getVisibility() != View.VISIBLE) {
			loadingProgress.setVisibility(View.VISIBLE);
		}

		Loader<Cursor> loader = null;

		switch (displayType) {
		case DISPLAY_COLLECTION:
			loader = new DataLoader(getActivity(), DataLoader.WATCHES, parentId,
					sortBy);
			break;
		case DISPLAY_SEARCH_RESULT:
			loader = new DataLoader(getActivity(), DataLoader.SEARCH, filter,
					sortBy);
			break;
		case DISPLAY_FAVOURITE:
			loader = new DataLoader(getActivity(), DataLoader.FAVOURITES,
					sortBy);
			break;
		}

		return loader;
	}

	@Override
	public void onLoadFinished(Loader<Cursor> loader, Cursor data) {
		// swapCursor returns the old cursor without closing it; the loader owns the cursors and
		// closes them.
		adapter.swapCursor(data);
		loadingProgress.setVisibility(View.GONE);
	}

	@Override
	public void onLoaderReset(Loader<Cursor> loader) {
		// Drops the adapter's reference before the loader closes the cursor, so the list never
		// reads a closed cursor.
		adapter.swapCursor(null);
	}

	/**
	 * Each tile keeps its WatchWrapper as a tag, so bindView reuses the views it already found
	 * instead of searching for them again.
	 */
	class WatchListCursorAdapter extends CursorAdapter {

		WatchListCursorAdapter(Context context, Cursor c) {
			// The third argument is CursorAdapter's autoRequery flag.
			super(context, c, true);
		}

		@Override
		public void bindView(View row, Context context, Cursor c) {
			WatchWrapper wrapper = (WatchWrapper) row.getTag();

			wrapper.render(c, context);
		}

		@Override
		public View newView(Context context, Cursor c, ViewGroup parent) {

			// Passing the parent with attach set to false gives the tile the parent's layout
			// parameters, but leaves adding the tile to the list view.
			RelativeLayout tile = (RelativeLayout) getActivity()
					.getLayoutInflater().inflate(R.layout.watch_tile, parent,
							false);

			WatchWrapper wrapper = new WatchWrapper(tile);

			wrapper.render(c, context);
			// Both bindView and the item click listener read this tag.
			tile.setTag(wrapper);

			return tile;
		}

	}

}
