package au.com.belneno.android;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import au.com.belneno.android.data.utilities.DataBaseHelper;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.util.concurrent.InlineExecutorService;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/**
 * What the app's tests share: a fresh database helper and inline background tasks for each test,
 * the app started as a user starts it, and the taps a user makes.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {

	protected HomeActivity activity;

	@Before
	public void freshApp() throws Exception {
		// The helper keeps the first context it saw; each test has a new application.
		Field helper = DataBaseHelper.class.getDeclaredField("helper");
		helper.setAccessible(true);
		helper.set(null, null);
		ShadowPausedAsyncTask.overrideExecutor(new InlineExecutorService());
		// Only the weekly update's own test lets the store list be fetched.
		prefs().edit().putLong("NEXT_STORE_LIST_UPDATE", Long.MAX_VALUE).commit();
	}

	protected static Context app() {
		return RuntimeEnvironment.getApplication();
	}

	protected static SharedPreferences prefs() {
		return app().getSharedPreferences("APPLICATION_SETTINGS", Context.MODE_PRIVATE);
	}

	protected static void installPlayServices() {
		PackageInfo info = new PackageInfo();
		info.packageName = "com.google.android.gms";
		shadowOf(app().getPackageManager()).installPackage(info);
	}

	protected HomeActivity start() {
		activity = Robolectric.setupActivity(HomeActivity.class);
		idle();
		return activity;
	}

	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
	}

	protected static void click(View view) {
		view.performClick();
		idle();
	}

	protected void tab(int id) {
		click(activity.findViewById(id));
	}

	protected void menu(int id) {
		assertTrue(shadowOf(activity).clickMenuItem(id));
		idle();
	}

	/** What Android's back does with fragments (Robolectric's onBackPressed only finishes). */
	protected void back() {
		activity.getFragmentManager().popBackStackImmediate();
		idle();
	}

	protected Fragment fragment() {
		return activity.getFragmentManager().findFragmentById(R.id.fragment_placeholder);
	}

	protected String text(int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The page that the watch details pager shows. */
	protected View currentPage() {
		ViewPager pager = (ViewPager) activity.findViewById(R.id.pager);
		for (int i = 0; i < pager.getChildCount(); i++) {
			View page = pager.getChildAt(i);
			if (page.findViewById(R.id.tableRow_Data_Model) != null
					&& page.getLeft() == pager.getScrollX()) {
				return page;
			}
		}
		throw new AssertionError("no page shows");
	}

	protected static int drawable(View image) {
		return shadowOf(((ImageView) image).getDrawable()).getCreatedFromResId();
	}

	/** The texts of the views with this id in each child of the list, in order. */
	protected static List<String> texts(ViewGroup list, int id) {
		List<String> texts = new ArrayList<>();
		for (int i = 0; i < list.getChildCount(); i++) {
			View view = list.getChildAt(i).findViewById(id);
			if (view != null) {
				texts.add(((TextView) view).getText().toString());
			}
		}
		return texts;
	}
}
