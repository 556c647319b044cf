/*
 * Robolectric tests of the Stores tab and the store data behind it, driven through AppTestBase
 * helpers such as start, tab, menu, click and idle. The map checks read the map view's children as
 * text lines. The list checks flatten the expandable list's state and store cursors into one
 * string. The database checks drain DataBaseHelper cursors into comma-joined values. openStores
 * plants the device location before the activity starts, and the weekly update test reads the
 * NEXT_STORE_LIST_UPDATE preference that start() leaves behind.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.Cursor;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.RadioButton;
import android.widget.SearchView;
import android.widget.TextView;

import au.com.belneno.android.data.utilities.DataBaseHelper;
import au.com.belneno.android.fragments.NoGoogleFragment;
import au.com.belneno.android.fragments.StoreDetailsFragment;
import au.com.belneno.android.fragments.StoreLocationsFragment;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.util.ByteArrayBuffer;
import org.junit.Test;

public class StoresTest extends AppTestBase {

	/**
	 * One week in milliseconds: 7 × 24 × 3600 × 1000 = 604800000, the gap the weekly update test
	 * expects between now and the next due time.
	 */
	private static final long WEEK = 604800000L;

	/** Opens the Stores tab on a device with Play services that last knew it was in Sydney. */
	private void openStores() {
		installPlayServices();
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(-33.87);
		here.setLongitude(151.21);
		here.setTime(System.currentTimeMillis());
		shadowOf((LocationManager) app().getSystemService(android.content.Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, here);
		// The location is planted before start(), so it is already in place whenever the app asks
		// for it during start-up.
		start();
		tab(R.id.storesButton);
	}

	/** The lines of the map on screen: the camera first, then a line for each marker. */
	private List<String> map() {
		List<String> lines = new ArrayList<>();
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
		// Child 0 is a TextView holding the camera line. Each marker is a ViewGroup whose child 1
		// holds the name and suburb and whose child 0 is the icon that drawable() checks.
		for (int i = 0; i < map.getChildCount(); i++) {
			View line = map.getChildAt(i);
			lines.add(line instanceof TextView ? ((TextView) line).getText().toString()
					: ((TextView) ((ViewGroup) line).getChildAt(1)).getText().toString());
		}
		return lines;
	}

	@Test
	public void mapShowsTheStoresOfTheCheckedType() {
		openStores();
		// With the default filter, the camera sits on the planted location (-33.87, 151.21) at
		// zoom 11. Each marker line is the store name, a newline and the suburb.
		assertEquals("[Centre -33.87000, 151.21000 at zoom 11.0, Harbourside Timepieces\nSydney, "
				+ "Northside Jewellers\nChatswood, Collins Street Clocks\nMelbourne, Swan Valley Time\nPerth]",
				map().toString());
		ViewGroup firstMarker = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.map)).getChildAt(1);
		assertEquals(R.drawable.ic_map_marker_red, drawable(firstMarker.getChildAt(0)));
		click(activity.findViewById(R.id.showAstronStores));
		assertEquals("[Centre -33.87000, 151.21000 at zoom 11.0, Northside Jewellers\nChatswood, Bayside Watches\nSt Kilda]",
				map().toString());
		// Prestige stores: the camera fits the box around the device and the markers.
		click(activity.findViewById(R.id.showGrandSeikoStores));
		List<String> lines = map();
		// Only the start is compared, so the zoom is left unchecked. The centre has moved away
		// from the device location.
		assertTrue(lines.get(0), lines.get(0).startsWith("Centre -32.64155, 148.99760 at zoom"));
		// Only the first three markers after the camera line are compared.
		assertEquals("[Collins Street Clocks\nMelbourne, River Gold Fine Watches\nBrisbane, Parramatta Watch Centre\nParramatta]",
				lines.subList(1, 4).toString());
		click(activity.findViewById(R.id.showServiceStores));
		assertEquals("[Sunshine Watch Service\nMaroochydore, Swan Valley Time\nPerth, Parramatta Watch Centre\nParramatta]",
				map().subList(1, 4).toString());
	}

	@Test
	public void checkedFilterShowsOnceTheMapIsReady() {
		openStores();
		tab(R.id.collectionButton);
		activity.findViewById(R.id.storesButton).performClick();
		// Runs the tab switch at once, so the new map view exists before the radio button is
		// checked.
		activity.getFragmentManager().executePendingTransactions();
		// The map is not ready until the main thread runs again.
		((RadioButton) activity.findViewById(R.id.showAstronStores)).setChecked(true);
		idle();
		String astron = "[Northside Jewellers\nChatswood, Bayside Watches\nSt Kilda]";
		assertEquals(astron, map().subList(1, 3).toString());
		// Back from the store list, the map is new and the filter still checked.
		menu(R.id.storeList);
		back();
		assertEquals(astron, map().subList(1, 3).toString());
	}

	private void tapStoreOnMap(String line) {
		ViewGroup map = (ViewGroup) activity.findViewById(R.id.map);
		// map() lists the children in view order, so the index of a line is also the index of its
		// child in the map view.
		int i = map().indexOf(line);
		click(map.getChildAt(i));
	}

	@Test
	public void markerInfoWindowOpensTheStoreDetails() {
		openStores();
		tapStoreOnMap("Northside Jewellers\nChatswood");
		assertTrue(fragment() instanceof StoreDetailsFragment);
		assertEquals("Northside Jewellers", text(R.id.storeName));
		assertEquals("Chatswood", text(R.id.storeSuburb));
		assertEquals("40 Pacific Road\nChatswood NSW 2067", text(R.id.storeAddress));
		assertEquals("02 5550 0102", text(R.id.storePhoneNumber));
		assertEquals("Exclusive Astron Dealer", text(R.id.storeType));
		assertEquals("Northside Jewellers\nChatswood", map().get(1));
		click(activity.findViewById(R.id.callStoreButton));
		Intent dial = shadowOf(activity).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dial URI keeps the spaces of the phone number as shown on screen.
		assertEquals("tel:02 5550 0102", dial.getDataString());
		back();
		assertTrue(fragment() instanceof StoreLocationsFragment);
	}

	/** The stores the list holds, by state, as "STATE: name, name; STATE: ...". */
	private String storeList() {
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
		ExpandableListAdapter adapter = list.getExpandableListAdapter();
		StringBuilder stores = new StringBuilder();
		for (int g = 0; g < adapter.getGroupCount(); g++) {
			// Column 0 of a group cursor is the state and column 1 of a child cursor is the store
			// name, giving strings such as "NSW: A, B; QLD: C".
			stores.append(g > 0 ? "; " : "").append(((Cursor) adapter.getGroup(g)).getString(0)).append(":");
			for (int c = 0; c < adapter.getChildrenCount(g); c++) {
				stores.append(c > 0 ? ", " : " ").append(((Cursor) adapter.getChild(g, c)).getString(1));
			}
		}
		return stores.toString();
	}

	/** Waits for the list's filter, which runs on a thread of its own. */
	private String storeListOnceFiltered(String expected) throws InterruptedException {
		// Polls at most 100 times, 20 ms apart (about two seconds), running the main looper each
		// time so results posted back can be applied. On timeout it returns the last list, so the
		// assertion shows what was there.
		for (int i = 0; i < 100 && !storeList().equals(expected); i++) {
			Thread.sleep(20);
			idle();
		}
		return storeList();
	}

	@Test
	public void storeListGroupsFiltersAndOpensStores() throws Exception {
		openStores();
		menu(R.id.storeList);
		ExpandableListView list = (ExpandableListView) activity.findViewById(R.id.list);
		assertEquals("NSW: Northside Jewellers, Parramatta Watch Centre, Harbourside Timepieces; "
				+ "QLD: River Gold Fine Watches, Sunshine Watch Service; VIC: Collins Street Clocks, Bayside Watches; "
				+ "WA: Swan Valley Time", storeList());
		// The first two state groups start expanded.
		assertTrue(list.isGroupExpanded(0) && list.isGroupExpanded(1));

		View filterBar = activity.findViewById(R.id.storeFilterContainer);
		assertEquals(View.GONE, filterBar.getVisibility());
		menu(R.id.storeFilter);
		assertEquals(View.VISIBLE, filterBar.getVisibility());
		SearchView filter = (SearchView) activity.findViewById(R.id.storeFilter);
		// "Par" narrows the list to the one store whose name contains it.
		filter.setQuery("Par", false);
		assertEquals("NSW: Parramatta Watch Centre", storeListOnceFiltered("NSW: Parramatta Watch Centre"));
		// Neither VIC store name contains "3", so the text filter matches on more than names.
		filter.setQuery("3", false);
		assertEquals("VIC: Collins Street Clocks, Bayside Watches",
				storeListOnceFiltered("VIC: Collins Street Clocks, Bayside Watches"));
		filter.setQuery("", false);
		// The text filter is cleared first, so only the type filter shapes the list.
		click(activity.findViewById(R.id.showGrandSeikoStores));
		String prestige = "NSW: Parramatta Watch Centre; QLD: River Gold Fine Watches; VIC: Collins Street Clocks";
		assertEquals(prestige, storeListOnceFiltered(prestige));
		menu(R.id.storeFilter);
		assertEquals(View.GONE, filterBar.getVisibility());

		// With the groups expanded, positions 0 to 3 are the NSW header, Parramatta Watch Centre,
		// the QLD header, then River Gold Fine Watches.
		View row = list.getChildAt(3);
		assertEquals("River Gold Fine Watches", ((TextView) row.findViewById(R.id.storeName)).getText());
		assertEquals(View.GONE, row.findViewById(R.id.premiumMarker).getVisibility());
		assertEquals(View.VISIBLE, row.findViewById(R.id.grandSeikorMarker).getVisibility());
		CursorTreeAdapter adapter = (CursorTreeAdapter) list.getExpandableListAdapter();
		// Both cursors are held before the click, so their closing can be checked once the details
		// replace the list.
		Cursor states = adapter.getCursor();
		Cursor stores = adapter.getChild(0, 0);
		list.performItemClick(row, 3, list.getItemIdAtPosition(3));
		idle();
		assertEquals("River Gold Fine Watches", text(R.id.storeName));
		assertEquals("Exclusive Astron, Ananta & Grand Seiko Dealer", text(R.id.storeType));
		// The list's view is gone while the details show, and its filtered cursors with it.
		assertTrue(states.isClosed() && stores.isClosed());
	}

	@Test
	public void storeListUpdateRunsWeeklyWhenOnline() {
		// With no due time stored, start() treats the update as due and stores the next due time a
		// week ahead.
		prefs().edit().remove("NEXT_STORE_LIST_UPDATE").commit();
		start();
		long next = prefs().getLong("NEXT_STORE_LIST_UPDATE", 0);
		// The due time must fall within one minute of now plus WEEK, which allows for the time
		// spent in start().
		assertTrue(Math.abs(next - WEEK - System.currentTimeMillis()) < 60000);
		// Not due: nothing starts and the due time stays.
		start();
		assertEquals(next, prefs().getLong("NEXT_STORE_LIST_UPDATE", 0));
		// Offline: nothing starts.
		prefs().edit().remove("NEXT_STORE_LIST_UPDATE").commit();
		shadowOf((ConnectivityManager) app().getSystemService(android.content.Context.CONNECTIVITY_SERVICE))
				.setActiveNetworkInfo(null);
		start();
		// 0 is the default value, so the key was never written back.
		assertEquals(0, prefs().getLong("NEXT_STORE_LIST_UPDATE", 0));
	}

	@Test
	public void storesTabWithAnUncheckedButtonShowsNoGoogle() {
		start();
		// Called directly with a new, unchecked RadioButton, in a test that never calls
		// installPlayServices.
		activity.onStoresButtonClicked(new RadioButton(activity));
		idle();
		assertTrue(fragment() instanceof NoGoogleFragment);
		assertEquals("Store locations need Google Play services, which this device does not have.",
				((TextView) fragment().getView()).getText());
	}

	/**
	 * Reads the given column of each row, closes the cursor and joins the values with commas. An
	 * empty cursor gives "".
	 */
	private static String query(Cursor c, int column) {
		List<String> values = new ArrayList<>();
		while (c.moveToNext()) {
			values.add(c.getString(column));
		}
		c.close();
		return String.join(",", values);
	}

	@Test
	public void statesAndStoresKeepToTheTypeMaskAndThePrefix() {
		start();
		DataBaseHelper db = DataBaseHelper.getHelper();
		// A null text and mask 0 give all four states. The calls below pin which states are left
		// for a given text and mask.
		assertEquals("NSW,QLD,VIC,WA", query(db.getStates(null, 0), 0));
		assertEquals("NSW", query(db.getStates("", 3), 0));
		assertEquals("NSW,QLD,WA", query(db.getStates(null, 16), 0));
		assertEquals("QLD,WA", query(db.getStates("S", 16), 0));
		assertEquals("Northside Jewellers,Harbourside Timepieces", query(db.getStoresByState("NSW", null, 1), 1));
		assertEquals("Northside Jewellers,Parramatta Watch Centre,Harbourside Timepieces",
				query(db.getStoresByState("NSW", "2", 0), 1));
		assertEquals("Parramatta Watch Centre", query(db.getStoresByState("NSW", "Par", 8), 1));
		// No VIC store matches "Par", so the cursor is empty and query gives "".
		assertEquals("", query(db.getStoresByState("VIC", "Par", 0), 1));
	}

	@Test
	public void updateStoreListReadsCrlfLinesAndNulls() {
		start();
		// Row 21 has twelve fields, row 22 has one field too many and row 23 has only three. Each
		// row ends with CRLF.
		String lines = "21|First|1 Road|Hobart|TAS|7000|Australia|NULL|NULL|147.3|-42.9|1\r\n"
				+ "22|Too Many|1 Road|Hobart|TAS|7000|Australia|1|NULL|147.3|-42.9|1|extra\r\n"
				+ "23|Short|2 Road\r\n";
		byte[] bytes = lines.getBytes(StandardCharsets.UTF_8);
		ByteArrayBuffer buffer = new ByteArrayBuffer(bytes.length);
		buffer.append(bytes, 0, bytes.length);
		DataBaseHelper.getHelper().updateStoreList(buffer);
		// Only rows 21 and 23 come back: the thirteen-field row is dropped, the short row is kept,
		// and none of the earlier stores remain.
		assertEquals("First,Short", query(DataBaseHelper.getHelper().getStores(), 1));
		Cursor first = DataBaseHelper.getHelper().getStoreDetails(21);
		first.moveToFirst();
		// Column 7 matches the eighth field, which row 21 gives as NULL; it is stored as a
		// database null rather than as text.
		assertTrue(first.isNull(7));
		first.close();
		// The short row keeps the fields it has, and column 2 holds its street.
		assertEquals("2 Road", query(DataBaseHelper.getHelper().getStoreDetails(23), 2));
	}
}
