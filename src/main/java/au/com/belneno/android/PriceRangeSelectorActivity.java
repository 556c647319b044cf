package au.com.belneno.android;

import android.app.ActionBar;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.belneno.android.data.PriceRangeFilter;

/**
 * The Class PriceRangeSelectorActivity.
 */
public class PriceRangeSelectorActivity extends Activity {

	/** The display that contains the description of the filter. */
	private TextView display;

	/** The filter being configured by the user. */
	private PriceRangeFilter filter = null;

	/** The combo box for min price selection */
	private Spinner spinnerMin = null;

	/** The combo box for max price selection */
	private Spinner spinnerMax = null;

	/**
	 * When created we setup the action bar on the top of the screen and the
	 * controls that the user uses to configure the price range.
	 * {@inheritDoc}
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */

	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Initializing the layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.price_range);

		// Initialize the action bar.
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setTitle(R.string.price_range);

		// Get the currently configured filter from the bundle
		filter = (PriceRangeFilter) getIntent().getExtras().getSerializable("FILTER");

		/*
		 * Get a reference the place holders for the min price and max price
		 * controls, attach listeners to the min and max price selector dropdown
		 * controls and set the current selection in the dialogs based on the
		 * filter passed in.
		 */

		spinnerMin = (Spinner) findViewById(R.id.chooseMin);
		spinnerMax = (Spinner) findViewById(R.id.chooseMax);

		// Adapter items are matched as strings, so a price of 500 selects the entry "500".
		// getPosition gives -1 when no entry matches.
		spinnerMin.setSelection(((ArrayAdapter<String>) spinnerMin.getAdapter()).getPosition(Integer
				.toString(filter.getMinPrice())));

		spinnerMax.setSelection(((ArrayAdapter<String>) spinnerMax.getAdapter()).getPosition(Integer
				.toString(filter.getMaxPrice())));

		// Spinners may also report a selection when first laid out, so the listener can overwrite
		// the filter from the initial selections.
		spinnerMin.setOnItemSelectedListener(new priceSelectorListener());
		spinnerMax.setOnItemSelectedListener(new priceSelectorListener());

		/*
		 * Get a reference to the display and get the filter description from the
		 * filter and display that
		 */
		display = (TextView) findViewById(R.id.display);
		display.setText(filter.toString());

		/*
		 * Handle click events from the button and return a result with the new
		 * configured filter
		 */
		Button ok = (Button) findViewById(R.id.selectPriceRange);
		ok.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// assemble return parameters and response
				Intent i = new Intent();
				i.putExtra("FILTER", filter);
				setResult(RESULT_OK, i);
				finish();
			}
		});
	}

	/**
	 * A listener to attach to the min and max price drop down views to handle
	 * selection changed notification.
	 */
	class priceSelectorListener implements OnItemSelectedListener {

		public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

			/*
			 * Parse the selection into an integer. The strings selected have
			 * two formats - one where the strings parse into integers and one
			 * where they say "Any". So we set the value for "Any" in the filter
			 * to be zero (of the default)
			 */

			int min = 0;
			int max = 0;
			// "Any" maps to 0, which means that bound is not set.
			if (!spinnerMin.getSelectedItem().equals("Any")) {
				min = Integer.parseInt((String) spinnerMin.getSelectedItem());
			}
			if (!spinnerMax.getSelectedItem().equals("Any")) {
				max = Integer.parseInt((String) spinnerMax.getSelectedItem());
			}

			/*
			 * Here, we verify the validity of the range. If min exceeds max,
			 * the other spinner is moved to match the one just changed.
			 */

			if (min != 0 && max != 0) {
				if (min > max && parent.getId() == R.id.chooseMin) {
					max = min;
					// Copying the position assumes both spinners list the same prices in the same
					// order. The move fires this listener again, which then finds min equal to max
					// and changes nothing.
					spinnerMax.setSelection(spinnerMin.getSelectedItemPosition());
				}

				if (min > max && parent.getId() == R.id.chooseMax) {
					min = max;
					spinnerMin.setSelection(spinnerMax.getSelectedItemPosition());
				}
			}

			// Fill the filter and update the display text
			filter.setMinPrice(min);
			filter.setMaxPrice(max);
			display.setText(filter.toString());
		}

		public void onNothingSelected(AdapterView<?> parent) {
			// Do nothing.
			return;
		}
	};
}
