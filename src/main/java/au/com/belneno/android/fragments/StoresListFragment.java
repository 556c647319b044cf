/*
 * Lists stores grouped by state in an expandable list, narrowed by search text and a store type
 * flag. The states cursor supplies the groups. For each state, the adapter queries that state's
 * stores with the current search text and type, so groups and children use the same filter.
 * Typing, submitting or checking a type button runs the adapter's filter, whose query provider
 * fetches a new states cursor with the same inputs. Tapping a store opens its details, and the
 * filter menu item shows or hides the filter controls.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.CursorTreeAdapter;
import android.widget.ExpandableListView;
import android.widget.FilterQueryProvider;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.SearchView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.utilities.DataBaseHelper;
import au.com.belneno.android.wrappers.StoreGroupWrapper;
import au.com.belneno.android.wrappers.StoreWrapper;

public class StoresListFragment extends Fragment {

    /**
     * Opened with no search text and type 0. The adapter swaps it out on the first filter.
     */
    private Cursor statesCursor = null;
    private StoreListAdapter adapter = null;
    private SearchView filterText = null;
    private ExpandableListView list = null;
    /**
     * Store type flag from StoreLocationsFragment, 0 until a type button is checked. Both the
     * query provider and getChildrenCursor read it.
     */
    private int storeTypeFilter = 0;
    private LinearLayout filterContainer;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getActivity().getActionBar().setTitle(R.string.stores_list);
        View rootView = inflater.inflate(R.layout.store_list, container, false);

        statesCursor = DataBaseHelper.getHelper().getStates(null, 0);
        adapter = new StoreListAdapter(statesCursor, getActivity());

        filterContainer = (LinearLayout) rootView.findViewById(R.id.storeFilterContainer);
        filterText = (SearchView) rootView.findViewById(R.id.storeFilter);
        filterText.setOnQueryTextListener(new SearchView.OnQueryTextListener() {

            @Override
            public boolean onQueryTextSubmit(String query) {
                // Passing list as the listener lets it hear when the filtered cursor is in place.
                // Submitting also hides the keyboard, while each keystroke filters and leaves the
                // keyboard open.
                adapter.getFilter().filter(query, list);
                InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(filterText.getWindowToken(), 0);
                return true;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                adapter.getFilter().filter(newText, list);
                return true;
            }
        });

        list = (ExpandableListView) rootView.findViewById(R.id.list);
        list.setAdapter(adapter);
        list.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tag set by newChildView holds the store's ID, which is passed as argument
                // "S" just as the map fragment does.
                StoreWrapper wrapper = (StoreWrapper) v.getTag();
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                StoreDetailsFragment fragment = new StoreDetailsFragment();
                Bundle b = new Bundle();
                b.putInt("S", wrapper.getId());
                fragment.setArguments(b);
                ft.replace(R.id.fragment_placeholder, fragment);
                ft.addToBackStack(null);
                ft.commit();
                return true;
            }
        });

        // Runs on the filter's worker thread for each filter call. A null constraint becomes a
        // null search term.
        adapter.setFilterQueryProvider(new FilterQueryProvider() {
            @Override
            public Cursor runQuery(CharSequence constraint) {
                return DataBaseHelper.getHelper().getStates(constraint == null ? null : constraint.toString(), storeTypeFilter);
            }
        });

        ((RadioButton) rootView.findViewById(R.id.showPremiumStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    // The list is refiltered with the current search text.
                    storeTypeFilter = StoreLocationsFragment.PREMIUM;
                    adapter.getFilter().filter(filterText.getQuery(), list);
                }
            }
        });
        ((RadioButton) rootView.findViewById(R.id.showAstronStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    storeTypeFilter = StoreLocationsFragment.ASTRON;
                    adapter.getFilter().filter(filterText.getQuery(), list);
                }
            }
        });
        ((RadioButton) rootView.findViewById(R.id.showGrandSeikoStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    storeTypeFilter = StoreLocationsFragment.GRAND_SEIKO;
                    adapter.getFilter().filter(filterText.getQuery(), list);
                }
            }
        });

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();

        ActionBar ab = getActivity().getActionBar();
        ab.setDisplayShowCustomEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        // Unlike the map screen, this screen shows the up arrow.
        ab.setDisplayHomeAsUpEnabled(true);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // A search or type filter swaps the states cursor for a new one, so the adapter's current
        // cursor and the store cursors of its groups are closed with the view they fill.
        adapter.changeCursor(null);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The states cursor opened in onCreateView. The adapter has closed it already, on a
        // filter or in onDestroyView, so this close does nothing.
        statesCursor.close();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.store_filter_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.storeFilter:
                // Toggles between GONE and VISIBLE; any other visibility hides the container.
                if (filterContainer.getVisibility() == View.GONE) {
                    filterContainer.setVisibility(View.VISIBLE);
                } else {
                    filterContainer.setVisibility(View.GONE);
                }
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);

        }
        return returnValue;
    }

    /**
     * Groups are rows of the states cursor, and each group's children come from a stores query for
     * that state.
     */
    class StoreListAdapter extends CursorTreeAdapter {

        public StoreListAdapter(Cursor cursor, Context context) {
            super(cursor, context);
        }

        public StoreListAdapter(Cursor cursor, Context context,
                                boolean autoRequery) {
            super(cursor, context, autoRequery);
        }

        @Override
        public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                                 ViewGroup parent) {
            // Each group is expanded as it is drawn, so a collapsed state opens again when it is
            // redrawn.
            View v = super.getGroupView(groupPosition, isExpanded, convertView, parent);
            ExpandableListView eLV = (ExpandableListView) parent;
            eLV.expandGroup(groupPosition);
            return v;
        }

        @Override
        public long getChildId(int groupPosition, int childPosition) {
            return childPosition;
        }

        @Override
        public long getGroupId(int groupPosition) {
            return groupPosition;
        }

        @Override
        protected View newGroupView(Context context, Cursor cursor,
                                    boolean isExpanded, ViewGroup parent) {
            // The wrapper is kept as the view's tag, so bindGroupView can re-render a recycled
            // header through it.
            final View group = getActivity().getLayoutInflater().inflate(
                    R.layout.store_list_header, parent, false);
            StoreGroupWrapper wrapper = new StoreGroupWrapper((LinearLayout) group);
            wrapper.render(context, cursor);
            group.setTag(wrapper);
            return group;
        }

        @Override
        protected void bindGroupView(View view, Context context,
                                     Cursor cursor, boolean isExpanded) {
            StoreGroupWrapper wrapper = (StoreGroupWrapper) view.getTag();
            wrapper.render(context, cursor);
        }

        @Override
        protected View newChildView(Context context, Cursor cursor,
                                    boolean isLastChild, ViewGroup parent) {
            // The tag is also read by the child click listener to get the store ID.
            final View store = getActivity().getLayoutInflater().inflate(
                    R.layout.store_list_line, parent, false);
            StoreWrapper wrapper = new StoreWrapper(store);
            wrapper.render(context, cursor);
            store.setTag(wrapper);
            return store;
        }

        @Override
        protected void bindChildView(View view, Context context,
                                     Cursor cursor, boolean isLastChild) {
            StoreWrapper wrapper = (StoreWrapper) view.getTag();
            wrapper.render(context, cursor);
        }

        @Override
        protected Cursor getChildrenCursor(Cursor cursor) {
            // Column 0 of the state row is the key for that state's stores. Empty search text
            // becomes null: "" gives null, while "mall" is passed as typed. The same
            // storeTypeFilter as the group query applies.
            return DataBaseHelper.getHelper().getStoresByState(
                    cursor.getString(0),
                    filterText.getQuery().length() > 0 ? filterText.getQuery().toString() : null,
                    storeTypeFilter);
        }

    }
}
