/*
 * Exercises search in two ways. The first goes through the form: it fills the model field and four
 * spinners, picks a price range in its own activity and reads the model grid. The second calls the
 * database helper's getWatches directly with built SearchFilter values. Expected models come from
 * the eight shipped watches. The tests also check the wording PriceRangeFilter gives each kind of
 * range, and that the reset menu item clears the form.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.Spinner;
import android.widget.TextView;

import au.com.belneno.android.data.PriceRangeFilter;
import au.com.belneno.android.data.SearchFilter;
import au.com.belneno.android.data.utilities.DataBaseHelper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.robolectric.Robolectric;

public class SearchTest extends AppTestBase {

	@SuppressWarnings("unchecked")
	private static void select(Activity screen, int spinner, String value) {
		Spinner view = (Spinner) screen.findViewById(spinner);
		// The value must be an item of the spinner's adapter; its position is found by an equals
		// match.
		view.setSelection(((ArrayAdapter<Object>) view.getAdapter()).getPosition(value));
		idle();
	}

	/** Fills in the search form and presses Search; gives the models found. */
	private String[] search(String model, String gender, String collection, String function, String colour) {
		((EditText) activity.findViewById(R.id.model_selector)).setText(model);
		select(activity, R.id.gender_selector, gender);
		select(activity, R.id.collection_selector, collection);
		select(activity, R.id.function_selector, function);
		select(activity, R.id.case_colour_selector, colour);
		click(activity.findViewById(R.id.serachButton));
		// Models are read from the grid's laid-out tiles, in grid order.
		return texts((GridView) activity.findViewById(android.R.id.list), R.id.watch_model).toArray(new String[0]);
	}

	private void openSearch() {
		start();
		tab(R.id.searchButton);
	}

	@Test
	public void searchListsTheWatchesThatMatchEveryCriterion() {
		openSearch();
		assertArrayEquals(new String[] { "SM-412", "SM-520" }, search("", "Any", "Summit", "Solar", "Any"));
		assertEquals("Search Result", activity.getActionBar().getTitle());
		// Item 1 is SM-520, the second result, so the details pager must open on that watch and
		// not the first.
		shadowOf((GridView) activity.findViewById(android.R.id.list)).performItemClick(1);
		idle();
		assertEquals("SM-520", ((TextView) currentPage().findViewById(R.id.tableRow_Data_Model)).getText());
		// One back leaves the details and the next leaves the results, returning to the form.
		back();
		back();
		// A model prefix alone decides.
		assertArrayEquals(new String[] { "HB-101", "HB-150" }, search("HB-1", "Any", "Summit", "Solar", "Any"));
		back();
		// Ladies with Diver matches nothing, so the grid is empty and the empty-list message
		// shows.
		assertArrayEquals(new String[0], search("", "Ladies", "Any", "Diver", "Any"));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noItemsInList).getVisibility());
		assertEquals("No watches match your search", text(R.id.noItemsInList));
	}

	/** Picks a price range in the selector as a user does and hands it back to the search form. */
	private void pickPrice(String min, String max, String... descriptions) {
		click(activity.findViewById(R.id.price_range_selector));
		// The tap starts the selector for a result. The test builds that activity from the same
		// intent and later passes its result back, as the system would.
		Intent request = shadowOf(activity).getNextStartedActivity();
		Activity selector = Robolectric.buildActivity(PriceRangeSelectorActivity.class, request).setup().get();
		select(selector, R.id.chooseMin, min);
		assertEquals(descriptions[0], ((TextView) selector.findViewById(R.id.display)).getText());
		select(selector, R.id.chooseMax, max);
		assertEquals(descriptions[1], ((TextView) selector.findViewById(R.id.display)).getText());
		click(selector.findViewById(R.id.selectPriceRange));
		// The selector must report OK before its result intent is passed to the search screen.
		assertEquals(Activity.RESULT_OK, shadowOf(selector).getResultCode());
		shadowOf(activity).receiveResult(request, Activity.RESULT_OK, shadowOf(selector).getResultIntent());
		idle();
	}

	@Test
	public void priceRangeSelectorSetsTheRangeOfTheNextSearch() {
		openSearch();
		assertEquals("Any", text(R.id.price_range_selector));
		// A maximum below the minimum moves the minimum down to it.
		pickPrice("500", "300", "From $500", "Exactly $300");
		// With 300 as the minimum the maximum is still 300, so the display reads Exactly $300
		// until the maximum rises to 1000.
		pickPrice("300", "1000", "Exactly $300", "Between $300 and $1000");
		assertEquals("Between $300 and $1000", text(R.id.price_range_selector));
		// Only the price range is set, and four watches fall between 300 and 1000.
		assertArrayEquals(new String[] { "HB-101", "MR-600", "SM-310", "SM-520" }, search("", "Any", "Any", "Any", "Any"));
	}

	@Test
	public void resetClearsTheForm() {
		openSearch();
		// Any as the maximum leaves the range open above, so both descriptions read From $100.
		pickPrice("100", "Any", "From $100", "From $100");
		((EditText) activity.findViewById(R.id.model_selector)).setText("SM");
		select(activity, R.id.gender_selector, "Ladies");
		select(activity, R.id.collection_selector, "Harbour");
		select(activity, R.id.function_selector, "Solar");
		select(activity, R.id.case_colour_selector, "Gold");
		menu(R.id.searchReset);
		assertEquals("", text(R.id.model_selector));
		for (int spinner : new int[] { R.id.gender_selector, R.id.collection_selector, R.id.function_selector,
				R.id.case_colour_selector }) {
			// Each spinner is back on Any, and the price label reads Any again for an open range.
			assertEquals("Any", ((Spinner) activity.findViewById(spinner)).getSelectedItem());
		}
		assertEquals("Any", text(R.id.price_range_selector));
	}

	private static List<String> find(SearchFilter filter) {
		// Results are sorted by Model, so expected lists are alphabetical; column 1 holds the
		// model.
		Cursor c = DataBaseHelper.getHelper().getWatches(filter, "Model");
		List<String> models = new ArrayList<>();
		while (c.moveToNext()) {
			models.add(c.getString(1));
		}
		c.close();
		return models;
	}

	private static String find(String gender, String collection, String function, String colour, int min, int max) {
		SearchFilter filter = new SearchFilter();
		filter.setGender(gender);
		filter.setCollection(collection);
		filter.setFunction(function);
		filter.setCaseColour(colour);
		// Zero on either side means no bound there, as the wording test shows: (0, 100) reads
		// Under $100 and (50, 0) reads From $50.
		filter.setPriceRangeFilter(new PriceRangeFilter(min, max));
		return String.join(" ", find(filter));
	}

	@Test
	public void getWatchesAppliesEachCriterionAndTheirCombination() {
		start();
		assertEquals(8, find(new SearchFilter()).size());
		// Mixed-case forms of any still match all eight watches, so the choices are compared
		// without regard to case.
		assertEquals(8, find("any", "ANY", "Any", "any", 0, 0).split(" ").length);
		assertEquals("HB-150 SM-520", find("Ladies", "Any", "Any", "Any", 0, 0));
		assertEquals("MR-600 MR-822", find("Any", "Meridian", "Any", "Any", 0, 0));
		assertEquals("HB-150 MR-600 SM-310", find("Any", "Any", "Chronograph", "Any", 0, 0));
		assertEquals("HB-205 MR-600 SM-520", find("Any", "Any", "Any", "Gold", 0, 0));
		// A minimum of 1000 with a maximum of 0 leaves the top of the range open.
		assertEquals("HB-205 MR-822 SM-412", find("Any", "Any", "Any", "Any", 1000, 0));
		assertEquals("HB-101 HB-150", find("Any", "Any", "Any", "Any", 0, 349));
		// Every criterion at once narrows the result to one watch, so all criteria must hold
		// together.
		assertEquals("MR-600", find("Gents", "Any", "Chronograph", "Gold", 600, 1000));
		// No Ladies watch is in Meridian, so the joined result is an empty string.
		assertEquals("", find("Ladies", "Meridian", "Any", "Any", 0, 0));
	}

	@Test
	public void aModelPrefixOverridesTheOtherCriteria() {
		start();
		SearchFilter filter = new SearchFilter();
		filter.setModelNumber("SM");
		filter.setGender("Ladies");
		filter.setPriceRangeFilter(new PriceRangeFilter(0, 100));
		// Ladies with a price under $100 would rule these out, yet all three SM models come back.
		assertEquals("[SM-310, SM-412, SM-520]", find(filter).toString());
	}

	@Test
	public void priceRangeFilterDescribesItself() {
		// Both bounds zero reads Any, only a maximum reads Under, only a minimum reads From, equal
		// bounds read Exactly, and anything else reads Between.
		assertEquals("Any", new PriceRangeFilter().toString());
		assertEquals("Under $100", new PriceRangeFilter(0, 100).toString());
		assertEquals("From $50", new PriceRangeFilter(50, 0).toString());
		assertEquals("Exactly $50", new PriceRangeFilter(50, 50).toString());
		assertEquals("Between $50 and $100", new PriceRangeFilter(50, 100).toString());
	}
}
