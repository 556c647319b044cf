package au.com.belneno.android.data.utilities;

import android.content.AsyncTaskLoader;
import android.content.Context;
import android.database.Cursor;

import au.com.belneno.android.data.SearchFilter;

/**
 * Loads one cursor on a background thread; table selects the query, using the constants below.
 */
public class DataLoader extends AsyncTaskLoader<Cursor> {
    public static final int COLLECTIONS = 1;
    public static final int WATCHES = 2;
    public static final int FAVOURITES = 3;
    public static final int HISTORY = 4;
    public static final int SEARCH = 5;

    private int table;
    private int parentId;
    private String sortBy;
    private SearchFilter filter;
    private Cursor cursor;

    public DataLoader(Context context, int table) {
        super(context);
        this.table = table;
    }

    /**
     * Used for WATCHES, where parentId is the collection id.
     */
    public DataLoader(Context context, int table, int parentId, String sortBy) {
        super(context);
        this.table = table;
        this.parentId = parentId;
        this.sortBy = sortBy;
    }

    public DataLoader(Context context, int table, String sortBy) {
        super(context);
        this.table = table;
        this.sortBy = sortBy;
    }

    public DataLoader(Context context, int table, SearchFilter filter, String sortBy) {
        super(context);
        this.table = table;
        this.filter = filter;
        this.sortBy = sortBy;
    }

    @Override
    public Cursor loadInBackground() {
        // Query the data set selected for this loader.
        DataBaseHelper helper = DataBaseHelper.getHelper();

        // An unknown table leaves the previously cached cursor unchanged and returns it.
        switch (table) {
        case COLLECTIONS:
            cursor = helper.getCollections();
            break;
        case WATCHES:
            cursor = helper.getWatches(parentId, sortBy);
            break;
        case FAVOURITES:
            cursor = helper.getFavWatches(sortBy);
            break;
        case HISTORY:
            cursor = helper.getHistory();
            break;
        case SEARCH:
            cursor = helper.getWatches(filter, sortBy);
            break;
        default:
            break;
        }

        return cursor;
    }

    @Override
    protected void onStartLoading() {
        // The cached cursor is delivered first, so a restarted loader shows data immediately.
        if (cursor != null) {
            // If we already have a cached result, deliver it.
            deliverResult(cursor);
        }

        if (takeContentChanged() || cursor == null) {
            // If data has changed since the last load or there is
            // no data yet, kick off the load.
            forceLoad();
        }
    }

    @Override
    protected void onStopLoading() {
        // Attempt to cancel the current load task if possible.
        cancelLoad();
    }

    @Override
    public void onCanceled(Cursor cursor) {
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }
        // loadInBackground cached this cursor too; drop it so the next start loads again.
        if (cursor == this.cursor) {
            this.cursor = null;
        }
    }

    @Override
    protected void onReset() {
        super.onReset();
        // Ensure the loader is stopped.
        onStopLoading();

        // Close any open cursor
        if (cursor != null && !cursor.isClosed()) {
            cursor.close();
        }

        // Cleared so the next onStartLoading starts a fresh load.
        cursor = null;
    }

}
