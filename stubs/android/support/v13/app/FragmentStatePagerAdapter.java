/*
 * Stand-in for the support-v13 library's FragmentStatePagerAdapter, which no registry here serves.
 * Written from this app's one caller, on support-v4's PagerAdapter, for framework fragments: each
 * page the ViewPager asks for is the fragment that getItem gives, added to the pager, and removed
 * when the pager lets the page go. The pages on hand are kept in the pager's saved state, so a
 * re-created pager takes back the fragments that its fragment manager restored.
 */
package android.support.v13.app;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;

public abstract class FragmentStatePagerAdapter extends PagerAdapter {

	private final FragmentManager fragmentManager;
	private FragmentTransaction transaction = null;
	/** The page fragments on hand, by position; null where the pager has none. */
	private final ArrayList<Fragment> fragments = new ArrayList<>();

	public FragmentStatePagerAdapter(FragmentManager fm) {
		fragmentManager = fm;
	}

	/**
	 * The fragment that shows the page at this position.
	 */
	public abstract Fragment getItem(int position);

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		if (position < fragments.size() && fragments.get(position) != null) {
			return fragments.get(position);
		}
		Fragment fragment = getItem(position);
		put(position, fragment);
		pending().add(container.getId(), fragment);
		return fragment;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		fragments.set(position, null);
		pending().remove((Fragment) object);
	}

	@Override
	public void finishUpdate(ViewGroup container) {
		if (transaction != null) {
			transaction.commitNowAllowingStateLoss();
			transaction = null;
		}
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return ((Fragment) object).getView() == view;
	}

	@Override
	public Parcelable saveState() {
		Bundle state = new Bundle();
		for (int i = 0; i < fragments.size(); i++) {
			if (fragments.get(i) != null && fragments.get(i).isAdded()) {
				fragmentManager.putFragment(state, "f" + i, fragments.get(i));
			}
		}
		return state;
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
		Bundle bundle = (Bundle) state;
		fragments.clear();
		for (String key : bundle.keySet()) {
			put(Integer.parseInt(key.substring(1)), fragmentManager.getFragment(bundle, key));
		}
	}

	private void put(int position, Fragment fragment) {
		while (fragments.size() <= position) {
			fragments.add(null);
		}
		fragments.set(position, fragment);
	}

	private FragmentTransaction pending() {
		if (transaction == null) {
			transaction = fragmentManager.beginTransaction();
		}
		return transaction;
	}
}
