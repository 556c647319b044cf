package au.com.belneno.android;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Dialog;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.widget.RadioButton;

import au.com.belneno.android.asyc.StoreListUpdater;
import au.com.belneno.android.fragments.CollectionListFragment;
import au.com.belneno.android.fragments.CompanyFragment;
import au.com.belneno.android.fragments.NoGoogleFragment;
import au.com.belneno.android.fragments.SearchFragment;
import au.com.belneno.android.fragments.StoreLocationsFragment;
import au.com.belneno.android.fragments.WatchListFragment;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;

import java.util.Date;

/**
 * Our main entry activity into the application. Please don't put business
 * logic in here. This Activity contains a layout with five radio buttons and a
 * placeholder for a fragment corresponding to each of the radio buttons we
 * support - collection, search, stores, watchlist and company.
 * 
 * {@link CollectionListFragment} that displays the user's collection.<br/>
 * <br/>
 * {@link SearchFragment} that navigates the user to search for a watch from the
 * watch database.<br/>
 * <br/>
 * {@link StoreLocationsFragment} that displays store locations.<br/>
 * <br/>
 * {@link WatchListFragment} that displays watches you would like to own.<br/>
 * <br/>
 * {@link CompanyFragment} that displays information about the company.<br/>
 * <br/>
 * 
 * Only one of the fragments can be viewed at any point in time.
 */
public class HomeActivity extends Activity {

	/** The Constant GOOGLE_ERROR_REQUEST. */
	private static final int GOOGLE_ERROR_REQUEST = 9001;

	/*
	 * ===============================================================
	 * 
	 * Superclass Overrides
	 * 
	 * ===============================================================
	 */

	/**
	 * Initializes the layout and the action bar.
	 * 
	 * @param savedInstanceState
	 *            Details
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Initialize the layout.
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home);

		// Set up the action bar on the top of the screen
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(true);
		ab.setCustomView(R.layout.home_action_bar);
		ab.setHomeButtonEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		ab.setDisplayUseLogoEnabled(false);

		/*
		 * If the user has a live data connection and if the store list has not
		 * been updated in the last 7 days, update it
		 */
		if (SeikoAust.isOnline()) {
			SharedPreferences prefs = getSharedPreferences("APPLICATION_SETTINGS",
					Activity.MODE_PRIVATE);
			SharedPreferences.Editor editor = prefs.edit();
			// The stored value is the time the next update is due, not the time of the last
			// update. The default of 0 means the first run with a connection always starts an
			// update.
			if (prefs.getLong("NEXT_STORE_LIST_UPDATE", 0) < (new Date()).getTime()) {
				StoreListUpdater updater = new StoreListUpdater();
				updater.update("http://watchapp.example/StoreData.ashx?T=A");
				// 604800000 ms is 7 × 24 × 60 × 60 × 1000, which is seven days. The due time is
				// written as soon as the update is started, without waiting for its outcome.
				editor.putLong("NEXT_STORE_LIST_UPDATE", (new Date()).getTime()
						+ 604800000L);
			}
			// This runs even when nothing was put, and it writes the preferences synchronously on
			// this thread.
			editor.commit();
		}

		/*
		 * Clear the back stack and set the initial fragment shown. A re-created activity gets its
		 * fragments and back stack back from the saved state instead.
		 */
		if (savedInstanceState == null) {
			FragmentManager fm = getFragmentManager();
			// Passing null with POP_BACK_STACK_INCLUSIVE removes every entry, so the initial fragment
			// starts on an empty back stack.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.fragment_placeholder, new CollectionListFragment());
			ft.commit();
		}
	}

	/**
	 * Replace the contents of the container with the list of watches the user
	 * owns. @param v this radiobuttons invokes this method
	 */

	public void onCollectionButtonClicked(View v) {

		// Clicking a radio button that is already checked leaves it checked, so tapping the
		// current tab again replaces the fragment with a fresh one. The cast requires this handler
		// to be bound only to radio buttons.
		if (((RadioButton) v).isChecked()) {
			// Replace whatever is in the fragment_container view with this
			// fragment
			FragmentManager fm = getFragmentManager();
			// Each tab starts with an empty back stack, so the home item only unwinds navigation
			// made within the current tab.
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_placeholder, new CollectionListFragment());
			ft.commit();
		}
	}

	/**
	 * Replace the contents of the container with the {@link SearchFragment}.
	 * 
	 * @param v
	 *            the radiobutton that invokes this method
	 */

	public void onSearchButtonClicked(View v) {

		if (((RadioButton) v).isChecked()) {
			FragmentManager fm = getFragmentManager();
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_placeholder, new SearchFragment());
			ft.commit();
		}
	}

	/**
	 * Replace the contents of the container with the
	 * {@link StoreLocationsFragment} if the radiobutton is checked, otherwise
	 * with the {@link NoGoogleFragment}.
	 * 
	 * @param v
	 *            the radiobutton that invokes this method
	 */

	public void onStoresButtonClicked(View v) {

		// Unlike the other handlers, this one always commits a transaction. An unchecked button
		// shows NoGoogleFragment instead of leaving the content unchanged.
		FragmentManager fm = getFragmentManager();
		fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
		FragmentTransaction ft = fm.beginTransaction();

		if (((RadioButton) v).isChecked()) {
			ft.replace(R.id.fragment_placeholder, new StoreLocationsFragment());
		} else {
			ft.replace(R.id.fragment_placeholder, new NoGoogleFragment());
		}

		ft.commit();
	}

	/**
	 * Replace the contents of the container with the {@link CompanyFragment}.
	 * 
	 * @param v
	 *            the radiobutton that invokes this method
	 */

	public void onCompanyButtonClicked(View v) {

		// servicesConnected is evaluated only for a checked button and may show an error dialog.
		// When it returns false, the current fragment stays while the company button is checked.
		if (((RadioButton) v).isChecked() && servicesConnected()) {
			FragmentManager fm = getFragmentManager();
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			ft.replace(R.id.fragment_placeholder, new CompanyFragment());
			ft.commit();
		}
	}

	/**
	 * Replace the contents of the container with the {@link WatchListFragment}.
	 * 
	 * @param v
	 *            the radiobutton that invokes this method
	 */

	public void onFavouritesButtonClicked(View v) {

		if (((RadioButton) v).isChecked()) {
			FragmentManager fm = getFragmentManager();
			fm.popBackStack(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
			FragmentTransaction ft = fm.beginTransaction();
			WatchListFragment fragment = new WatchListFragment();
			Bundle b = new Bundle();
			// The TYPE argument makes the shared WatchListFragment show favourites.
			b.putInt("TYPE", WatchListFragment.DISPLAY_FAVOURITE);
			fragment.setArguments(b);
			ft.replace(R.id.fragment_placeholder, fragment);
			ft.commit();
		}
	}

	/*
	 * When the home button on the action bar is clicked, we respond to this by
	 * popping the back stack
	 * 
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {
		case android.R.id.home:
			FragmentManager fm = getFragmentManager();
			// The pop result is ignored. With an empty back stack nothing happens, but the item
			// still counts as handled.
			fm.popBackStackImmediate();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

	/*
	 * ===============================================================
	 * 
	 * Helper Methods
	 * 
	 * ===============================================================
	 */

	/**
	 * Checks to see if Google Services are installed.
	 * 
	 * @return true if google services are available
	 */
	private boolean servicesConnected() {

		// Check that Google Play services is available
		int resultCode = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
		// If Google Play services is available
		if (resultCode == ConnectionResult.SUCCESS) {

			// Continue
			return true;
			// Google Play services was not available for some reason
		} else {
			// Get the error dialog from Google Play services
			if (GooglePlayServicesUtil.isUserRecoverableError(resultCode)) {
				// The dialog is shown only for recoverable errors, and GOOGLE_ERROR_REQUEST is the
				// request code its resolution returns with. For any other error no dialog appears
				// and false is returned.
				Dialog errorDialog = GooglePlayServicesUtil.getErrorDialog(resultCode, this,
						GOOGLE_ERROR_REQUEST);
				errorDialog.show();
			}
		}

		// Google Play services is not available
		return false;
	}

}
