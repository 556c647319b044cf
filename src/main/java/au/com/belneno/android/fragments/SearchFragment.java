/*
 * Builds a watch search form and turns the user's choices into a SearchFilter for a result list.
 * The gender spinner is filled from a string array resource and the collection, function and case
 * colour spinners from the database; the price range is chosen in a separate activity and comes
 * back through onActivityResult. Tapping search copies the text field and spinners into the one
 * filter the fragment keeps and opens a WatchListFragment with that filter in its arguments. The
 * reset menu item returns every control and the price range to their defaults.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import au.com.belneno.android.PriceRangeSelectorActivity;
import au.com.belneno.android.R;
import au.com.belneno.android.data.PriceRangeFilter;
import au.com.belneno.android.data.SearchFilter;
import au.com.belneno.android.data.utilities.DataBaseHelper;

public class SearchFragment extends Fragment {
	private EditText model = null;
	
	private Spinner genders = null;
	private Spinner collections = null;
	private Spinner functions = null;
	private Spinner caseColours = null;
	
	private Button priceRangeSelector = null;
	
	/**
	 * Request code used to recognise the price range activity's result in onActivityResult.
	 */
	private static final int PRICE_RANGE_REQUEST = 2;
	
	/**
	 * One filter for the whole life of the fragment: the price range is set when it is chosen or
	 * reset, and the other fields only when search is tapped.
	 */
	private final SearchFilter filter = new SearchFilter();
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Without this call onCreateOptionsMenu is never invoked and the reset item does not
		// appear.
		setHasOptionsMenu(true);
		
		getActivity().getActionBar().setTitle(R.string.search);
		
		View rootView = inflater.inflate(R.layout.search, container, false);
		
		model = (EditText)rootView.findViewById(R.id.model_selector);
		
		genders = (Spinner)rootView.findViewById(R.id.gender_selector);
		ArrayAdapter<CharSequence> adapterGenders = ArrayAdapter.createFromResource(getActivity(), R.array.search_genders, R.layout.spinner_item);
		adapterGenders.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		genders.setAdapter(adapterGenders);
		
		collections = (Spinner)rootView.findViewById(R.id.collection_selector);
		// These lists are read from the database on the UI thread each time the view is created.
		ArrayAdapter<String> adapterCollections = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, DataBaseHelper.getHelper().getCollectionNames());
		adapterCollections.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		collections.setAdapter(adapterCollections);
		
		functions = (Spinner)rootView.findViewById(R.id.function_selector);
		ArrayAdapter<String> adapterFunctions = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, DataBaseHelper.getHelper().getFunctions());
		adapterFunctions.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		functions.setAdapter(adapterFunctions);
		
		caseColours = (Spinner)rootView.findViewById(R.id.case_colour_selector);
		ArrayAdapter<String> adapterCaseColours = new ArrayAdapter<String>(getActivity(), R.layout.spinner_item, DataBaseHelper.getHelper().getCaseColours());
		adapterCaseColours.setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
		caseColours.setAdapter(adapterCaseColours);
		
		priceRangeSelector = (Button)rootView.findViewById(R.id.price_range_selector);
		// The button label shows the current range using the filter's toString.
		priceRangeSelector.setText(filter.getPriceRangeFilter().toString());
		priceRangeSelector.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getActivity(), PriceRangeSelectorActivity.class);
				// Passes the current range so the selector can start from it; the result is read
				// back under the same FILTER key.
				intent.putExtra("FILTER", filter.getPriceRangeFilter());
				startActivityForResult(intent, PRICE_RANGE_REQUEST);
			}
		});
		
		Button searchButton = (Button)rootView.findViewById(R.id.serachButton);
		
		searchButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// getSelectedItem returns null for a spinner with no entries, so each spinner
				// needs at least one item for these toString calls to succeed.
				filter.setModelNumber(model.getText().toString());
				filter.setGender(genders.getSelectedItem().toString());
				filter.setCollection(collections.getSelectedItem().toString());
				filter.setFunction(functions.getSelectedItem().toString());
				filter.setCaseColour(caseColours.getSelectedItem().toString());
				
				FragmentManager fm = getActivity().getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				WatchListFragment fragment = new WatchListFragment();
				
				Bundle b = new Bundle();
				b.putInt("TYPE", WatchListFragment.DISPLAY_SEARCH_RESULT);
				// The whole filter, price range included, goes to the result list as a
				// Serializable.
				b.putSerializable("FILTER", filter);
				
				fragment.setArguments(b);
				
				ft.replace(R.id.fragment_placeholder, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		return rootView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		// Runs on every resume, including a return from the result list, so this screen's action
		// bar settings always come back.
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The result arrives here because the activity was started with the fragment's own
		// startActivityForResult.
		if (requestCode == PRICE_RANGE_REQUEST) {
			if (resultCode == Activity.RESULT_OK) {
				// A cancelled selection gives a result other than RESULT_OK and keeps the current
				// range.
				PriceRangeFilter pricefilter = (PriceRangeFilter)data.getExtras().getSerializable("FILTER");
				
				filter.setPriceRangeFilter(pricefilter);
				
				priceRangeSelector = (Button)getActivity().findViewById(R.id.price_range_selector);
				priceRangeSelector.setText(pricefilter.toString());
			}
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.search_reset_menu, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		
		// true tells the menu system the item was handled.
		boolean returnValue = true;
		
		switch (item.getItemId()) {
			case R.id.searchReset:
				// Reset clears the model text and puts each spinner back on position 0, its first
				// entry.
				model.setText(null);
				genders.setSelection(0);
				collections.setSelection(0);
				functions.setSelection(0);
				caseColours.setSelection(0);
				// A new PriceRangeFilter stands for the default range, and the label is refreshed
				// to match it.
				filter.setPriceRangeFilter(new PriceRangeFilter());
				priceRangeSelector.setText(filter.getPriceRangeFilter().toString());
				break;
			default:
				// Items other than reset go to the superclass, whose answer is returned.
				returnValue = super.onOptionsItemSelected(item);
		}
		
		return returnValue;
	}
}
