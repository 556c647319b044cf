/*
 * Robolectric tests of browsing watch collections, sorting their grids, paging through details,
 * keeping favourites, and sharing or zooming pictures, built on AppTestBase helpers. Each test
 * starts the activity and reaches a grid through openCollection or favourites. It opens a detail
 * page by tapping a tile, then reads views within that page. cachePicture writes a picture file
 * before the screen that uses it opens.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belneno.android.data.utilities.DataBaseHelper;
import au.com.belneno.android.fragments.WatchListFragment;
import au.com.belneno.android.views.ImageViewTouch;

import it.sephiroth.android.library.imagezoom.ImageViewTouchBase.DisplayType;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

public class WatchesTest extends AppTestBase {

	/** Opens the collection at this row of the home list: 0 Summit, 1 Harbour, 2 Meridian. */
	private GridView openCollection(int row) {
		start();
		// The home list and the collection grid share the id android.R.id.list, so after idle()
		// the same lookup finds the grid.
		shadowOf((ListView) activity.findViewById(android.R.id.list)).performItemClick(row);
		idle();
		return (GridView) activity.findViewById(android.R.id.list);
	}

	private static String[] models(GridView grid) {
		return texts(grid, R.id.watch_model).toArray(new String[0]);
	}

	/** Taps the tile at this position and gives the page the pager then shows. */
	private View openDetails(GridView grid, int position) {
		shadowOf(grid).performItemClick(position);
		idle();
		return currentPage();
	}

	/**
	 * Looks inside one page, because the pager keeps neighbouring pages too and the same id can
	 * then occur more than once in the activity.
	 */
	private static String text(View page, int id) {
		return ((TextView) page.findViewById(id)).getText().toString();
	}

	private static int visibility(View page, int id) {
		return page.findViewById(id).getVisibility();
	}

	@Test
	public void collectionShowsItsWatchesAsTiles() {
		GridView grid = openCollection(2);
		assertEquals("Meridian", activity.getActionBar().getTitle());
		assertArrayEquals(new String[] { "MR-600", "MR-822" }, models(grid));
		assertEquals(R.drawable.img_th_mr_600, drawable(grid.getChildAt(0).findViewById(R.id.shelfImage)));
		// MR-822 has no thumbnail, so its tile shows img_missing_shelf instead.
		assertEquals(R.drawable.img_missing_shelf, drawable(grid.getChildAt(1).findViewById(R.id.shelfImage)));
	}

	@Test
	public void eachSortReordersTheTiles() {
		GridView grid = openCollection(1);
		int[] items = { R.id.menuSortModelDesc, R.id.menuSortPriceAsc, R.id.menuSortPriceDesc,
				R.id.menuSortCaseColour, R.id.menuSortFunction, R.id.menuSortModelAsc };
		String[][] orders = { { "HB-205", "HB-150", "HB-101" }, { "HB-150", "HB-101", "HB-205" },
				{ "HB-205", "HB-101", "HB-150" }, { "HB-101", "HB-205", "HB-150" },
				{ "HB-150", "HB-205", "HB-101" }, { "HB-101", "HB-150", "HB-205" } };
		// Each sort reorders the grid in place. For example, price ascending gives HB-150, HB-101,
		// HB-205, and HB-205 (priced $1299.5) leads price descending. The loop ends on model
		// ascending.
		for (int i = 0; i < items.length; i++) {
			menu(items[i]);
			assertArrayEquals(orders[i], models(grid));
		}
	}

	@Test
	public void detailsPageThroughTheWatchesInListOrder() {
		// Tile 1 is HB-150. The pager follows the grid's order, so page 2 is HB-205.
		View page = openDetails(openCollection(1), 1);
		assertEquals("HB-150", text(page, R.id.tableRow_Data_Model));
		assertEquals("Ladies", text(page, R.id.tableRow_Data_Gender));
		assertEquals("12", text(page, R.id.tableRow_Data_StoneSetQty));
		assertEquals(View.GONE, visibility(page, R.id.tableRow_CalibreNumber));
		assertEquals(View.GONE, visibility(page, R.id.watch_details_sub_features));

		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		assertEquals("HB-205", pager.getAdapter().getPageTitle(2));
		pager.setCurrentItem(2, false);
		idle();
		page = currentPage();
		assertEquals("HB-205", text(page, R.id.tableRow_Data_Model));
		// The price is shown without padding to two decimal places.
		assertEquals("$1299.5", text(page, R.id.textPrice));
		assertEquals(R.drawable.ic_wr_200d, drawable(page.findViewById(R.id.wrLogo)));
		assertEquals(R.drawable.img_small_collection_harbour, drawable(page.findViewById(R.id.collectionLogo)));
		// The sub-features block shows for HB-205 but not for HB-150, and the rows inside it show
		// one by one.
		assertEquals(View.VISIBLE, visibility(page, R.id.watch_details_sub_features));
		assertEquals(View.GONE, visibility(page, R.id.tableRow_Compass));
		assertEquals(View.VISIBLE, visibility(page, R.id.tableRow_HandWinding));
		assertEquals("Spare strap included", text(page, R.id.tableRow_Data_Notes));
	}

	@Test
	public void detailsPagesGoWithThePager() {
		openDetails(openCollection(1), 1);
		back();
		// After back, only list fragments remain, so the pager's page fragments went with it.
		for (Fragment f : activity.getFragmentManager().getFragments()) {
			assertTrue(f.toString(), f instanceof WatchListFragment);
		}
	}

	@Test
	public void favouriteButtonAddsAndRemovesTheWatch() {
		View page = openDetails(openCollection(1), 2);
		View flag = page.findViewById(R.id.favouriteLogo);
		assertEquals(R.drawable.ic_favorites_off, drawable(flag));
		// Clicking the flag toggles the favourite, shows a toast, and swaps both the flag icon and
		// the page background.
		click(flag);
		assertEquals("Added to favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.ic_favorites_on, drawable(flag));
		assertEquals(R.drawable.bg_watch_details_favourite,
				shadowOf(page.findViewById(R.id.details_top).getBackground()).getCreatedFromResId());
		tab(R.id.favouritesButton);
		GridView grid = (GridView) activity.findViewById(android.R.id.list);
		assertArrayEquals(new String[] { "HB-205" }, models(grid));

		page = openDetails(grid, 0);
		flag = page.findViewById(R.id.favouriteLogo);
		assertEquals(R.drawable.ic_favorites_on, drawable(flag));
		click(flag);
		assertEquals("Removed from favourites", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.bg_watch_details,
				shadowOf(page.findViewById(R.id.details_top).getBackground()).getCreatedFromResId());
		// Leaving and reopening the tab rebuilds the favourites grid, so the removed watch is gone
		// and the empty message shows.
		tab(R.id.collectionButton);
		tab(R.id.favouritesButton);
		assertEquals(0, ((GridView) activity.findViewById(android.R.id.list)).getChildCount());
		assertEquals("No favourites added yet", text(R.id.noItemsInList));
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noItemsInList).getVisibility());
	}

	private GridView favourites(int... ids) {
		start();
		for (int id : ids) {
			// Marks the favourites in the database after start() but before the tab opens, so the
			// grid is built with them.
			DataBaseHelper.getHelper().setWatchAsFavourite(id, true);
		}
		tab(R.id.favouritesButton);
		return (GridView) activity.findViewById(android.R.id.list);
	}

	@Test
	public void clearFavouritesAsksFirst() {
		GridView grid = favourites(1, 5);
		assertEquals(2, grid.getChildCount());
		menu(R.id.clear);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		// Cancelling keeps both favourites. The dialog is fetched again for the second menu tap.
		click(dialog.getButton(DialogInterface.BUTTON_NEGATIVE));
		assertEquals(2, grid.getChildCount());
		menu(R.id.clear);
		click(ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE));
		assertEquals(0, grid.getChildCount());
		assertEquals(View.VISIBLE, activity.findViewById(R.id.noItemsInList).getVisibility());
	}

	@Test
	public void shareFavouritesSendsAPictureOfTheList() {
		favourites(4);
		menu(R.id.share);
		// The picture of the list is written to the app's external files folder as favourites.jpg.
		File picture = new File(activity.getExternalFilesDir(null), "favourites.jpg");
		assertTrue(picture.length() > 0);
		// The started intent carries the send intent in EXTRA_INTENT, as a chooser does.
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(picture), send.getParcelableExtra(Intent.EXTRA_STREAM));
	}

	/** Puts a picture of the watch where the app caches its downloads. */
	private static File cachePicture(String model) throws Exception {
		File file = new File(app().getFilesDir(), model + ".jpg");
		try (FileOutputStream out = new FileOutputStream(file)) {
			// Writes a 40 by 20 JPEG; the zoom test later checks the width of 40.
			Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
		}
		return file;
	}

	@Test
	public void heroImageOpensTheCachedPictureInTheZoom() throws Exception {
		cachePicture("SM-310");
		click(openDetails(openCollection(0), 0).findViewById(R.id.watch_details_hero));
		Intent zoom = shadowOf(activity).getNextStartedActivity();
		assertEquals(ImageZoomActivity.class.getName(), zoom.getComponent().getClassName());
		// The extra holds the file name only, not a path.
		assertEquals("SM-310.jpg", zoom.getStringExtra("I"));

		// Robolectric only records started activities, so the zoom activity is built here from the
		// captured intent.
		ImageZoomActivity zoomActivity = Robolectric.buildActivity(ImageZoomActivity.class, zoom).setup().get();
		ImageViewTouch image = (ImageViewTouch) zoomActivity.findViewById(R.id.image);
		assertEquals(40, image.getDrawable().getIntrinsicWidth());
		assertEquals(DisplayType.FIT_TO_SCREEN, image.getDisplayType());
		// The home button finishes the zoom activity.
		assertTrue(shadowOf(zoomActivity).clickMenuItem(android.R.id.home));
		assertTrue(zoomActivity.isFinishing());
	}

	@Test
	public void shareButtonSendsTheCachedPicture() throws Exception {
		File cached = cachePicture("SM-412");
		click(openDetails(openCollection(0), 1).findViewById(R.id.share));
		// The share copies the cached file into the public Pictures folder under the same name,
		// and the bytes must match.
		File shared = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "SM-412.jpg");
		assertArrayEquals(Files.readAllBytes(cached.toPath()), Files.readAllBytes(shared.toPath()));
		Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("image/jpeg", send.getType());
		assertEquals(Uri.fromFile(shared), send.getParcelableExtra(Intent.EXTRA_STREAM));
		// The shared text begins with the model.
		assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).startsWith("SM-412"));
	}
}
