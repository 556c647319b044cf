/*
 * Checks the home screen: the custom action bar title, the collection list built from shipped
 * data, and the home item returning from a collection. It also checks that the list survives
 * re-creation and a load cut short by stopping. Where start() is not fine-grained enough,
 * Robolectric's ActivityController steps through the lifecycle.
 */
package au.com.belneno.android;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import au.com.belneno.android.fragments.CollectionListFragment;
import au.com.belneno.android.fragments.WatchListFragment;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

public class HomeTest extends AppTestBase {

	@Test
	public void startShowsTheCollectionsFromTheShippedData() {
		start();
		View bar = activity.getActionBar().getCustomView();
		assertEquals("Watch Catalogue", ((TextView) bar.findViewById(R.id.actionBarTitle)).getText());
		assertTrue(fragment() instanceof CollectionListFragment);
		assertEquals(View.GONE, activity.findViewById(R.id.loadingProgress).getVisibility());
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Three rows, one for each shipped collection, all laid out at once.
		assertEquals(3, list.getChildCount());
		// Rows come in Sequence order, each with its logo and thumbnail.
		int[] logos = { R.drawable.img_collection_summit, R.drawable.img_collection_harbour,
				R.drawable.img_collection_meridian };
		int[] thumbs = { R.drawable.th_collection_summit, R.drawable.th_collection_harbour,
				R.drawable.th_collection_meridian };
		for (int i = 0; i < 3; i++) {
			assertEquals(logos[i], drawable(list.getChildAt(i).findViewById(R.id.collectionImageLogo)));
			assertEquals(thumbs[i], drawable(list.getChildAt(i).findViewById(R.id.collectionImageThumb)));
		}
	}

	@Test
	public void homeItemPopsTheBackStack() {
		start();
		ListView list = (ListView) activity.findViewById(android.R.id.list);
		// Tapping the first collection pushes its watch list, which gives the home item something
		// to pop.
		shadowOf(list).performItemClick(0);
		idle();
		assertTrue(fragment() instanceof WatchListFragment);
		menu(android.R.id.home);
		assertTrue(fragment() instanceof CollectionListFragment);
	}

	@Test
	public void rotationKeepsOneCollectionList() {
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
		idle();
		activity = controller.recreate().get();
		idle();
		// A single child in the placeholder shows that the re-created activity kept the restored
		// fragment instead of adding a second list.
		assertEquals(1, ((ViewGroup) activity.findViewById(R.id.fragment_placeholder)).getChildCount());
		assertTrue(fragment() instanceof CollectionListFragment);
	}

	@Test
	public void collectionsLoadAgainAfterTheScreenStopsMidLoad() {
		// The screen stops while the first load's result is still on its way.
		ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class)
				.create().start().resume();
		// Idling only after stop lets the queued result arrive while the screen is stopped.
		activity = controller.pause().stop().get();
		idle();
		controller.restart().start().resume();
		idle();
		// Three adapter items means the restart delivered the collections again.
		assertEquals(3, ((ListView) activity.findViewById(android.R.id.list)).getAdapter().getCount());
	}
}
