/*
 * Drives the Company tab as a user would. Without Google Play services the tab is refused. With
 * them, the company screen's buttons show the history list, open in-app pages, and hand calls,
 * mail and links to other apps. Each test starts the activity through AppTestBase and checks the
 * fragment in the placeholder after every tap and back.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;

import au.com.belneno.android.fragments.CollectionListFragment;
import au.com.belneno.android.fragments.CompanyFragment;
import au.com.belneno.android.fragments.HtmlViewFragment;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

public class CompanyTest extends AppTestBase {

	/**
	 * Play services must be installed before start, so that the first tap on the tab is accepted.
	 */
	private void openCompany() {
		installPlayServices();
		start();
		tab(R.id.companyButton);
	}

	@Test
	public void companyTabNeedsPlayServices() {
		start();
		tab(R.id.companyButton);
		// Without the package the tap shows a dialog and leaves the collection list in place. The
		// same tap then succeeds once the package is installed, with no restart.
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		assertTrue(fragment() instanceof CollectionListFragment);
		installPlayServices();
		tab(R.id.companyButton);
		assertTrue(fragment() instanceof CompanyFragment);
	}

	@Test
	public void historyListsTheRowsInSequence() {
		openCompany();
		click(activity.findViewById(R.id.showHistoryButton));
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Years come in sequence order from the shipped data. texts reads only the rows the list
		// has laid out.
		assertEquals("[1950, 1975, 2001]", texts(list, R.id.textHistoryYear).toString());
		assertEquals("The company opens as a small repair workshop.", texts(list, R.id.textHistoryDescription).get(0));
		assertEquals(R.drawable.img_history_1950, drawable(list.getChildAt(0).findViewById(R.id.historyImage)));
		// Rows alternate backgrounds, starting with the alternate one: row 0 gets bg_row_alt and
		// row 1 gets bg_row.
		assertEquals(R.drawable.bg_row_alt, shadowOf(list.getChildAt(0).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.bg_row, shadowOf(list.getChildAt(1).getBackground()).getCreatedFromResId());
		back();
		assertTrue(fragment() instanceof CompanyFragment);
	}

	@Test
	public void pageButtonsOpenTheirPages() {
		openCompany();
		int[] buttons = { R.id.showAdsButton, R.id.showOnlinePolicyButton, R.id.showOfficeLocationsButton };
		String[] titles = { "Current Advert", "Online Sales Policy", "Office Locations" };
		String[] urls = { "http://mobile.catalogue.example/pdf/adverts/", "file:///android_asset/online.html",
				"file:///android_asset/office.html" };
		// Each pass ends with back, so the next button is looked up on the company screen again.
		for (int i = 0; i < buttons.length; i++) {
			click(activity.findViewById(buttons[i]));
			assertTrue(fragment() instanceof HtmlViewFragment);
			assertEquals(titles[i], activity.getActionBar().getTitle());
			assertEquals(urls[i], shadowOf((WebView) fragment().getView()).getLastLoadedUrl());
			back();
		}
	}

	@Test
	public void contactButtonsHandOverToOtherApps() {
		openCompany();
		int[] buttons = { R.id.callSeikoButton, R.id.sendEmailButton, R.id.openFacebookButton, R.id.openWebsiteButton };
		String[] actions = { Intent.ACTION_DIAL, Intent.ACTION_SENDTO, Intent.ACTION_VIEW, Intent.ACTION_VIEW };
		String[] data = { "tel:1800555010", "mailto:info@catalogue.example", "http://social.example/catalogue",
				"http://www.catalogue.example/" };
		for (int i = 0; i < buttons.length; i++) {
			click(activity.findViewById(buttons[i]));
			// getNextStartedActivity removes the intent it returns, so each button's intent is
			// checked on its own.
			Intent intent = shadowOf(activity).getNextStartedActivity();
			assertEquals(actions[i], intent.getAction());
			assertEquals(data[i], intent.getDataString());
		}
		// With no app to take them, the buttons do nothing.
		shadowOf((Application) app()).checkActivities(true);
		for (int button : buttons) {
			click(activity.findViewById(button));
		}
		// Null means none of the four taps started anything, and the fragment check shows the
		// company screen stayed in place.
		assertNull(shadowOf(activity).getNextStartedActivity());
		assertTrue(fragment() instanceof CompanyFragment);
	}
}
