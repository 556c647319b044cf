/*
 * Provides the app's single SQLite database: on first open it creates the history, collections,
 * watches, stores and favourites tables and fills the first four from pipe-separated raw
 * resources, and on a schema version change it rebuilds those four. Screens get data through query
 * methods that return cursors or small arrays, and the store list can be replaced from a
 * downloaded byte buffer. All callers share one instance from getHelper, which opens the database
 * lazily through SQLiteOpenHelper on the first query. Favourites are the only user-written data,
 * and rebuilds keep them.
 */
package au.com.belneno.android.data.utilities;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import au.com.belneno.android.R;
import au.com.belneno.android.SeikoAust;
import au.com.belneno.android.data.SearchFilter;
import au.com.belneno.android.data.WatchDetails;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.util.ByteArrayBuffer;

/**
 * Lazily created singleton; the private constructor means every instance comes from getHelper.
 */
public class DataBaseHelper extends SQLiteOpenHelper {
    // Hold on to the single instance
    private static DataBaseHelper helper = null;

    private static String DB_NAME = "seiko.db";
    /**
     * Used by updateStoreList to empty the stores table before it is refilled, without dropping
     * it.
     */
    private static String CLEAR_STORES_TABLE = "DELETE FROM stores";

    /**
     * Kept only so populateWithData can open the raw CSV resources during onCreate.
     */
    private Context m_Context;

    /**
     * Has no key or uniqueness constraint, so marking the same watch twice stores two rows.
     * onUpgrade never drops this table, and IF NOT EXISTS leaves existing rows in place when
     * onCreate runs again.
     */
    private static String CREATE_FAVOURITES_TABLE =
        "CREATE TABLE IF NOT EXISTS favourites(Watch_Id INTEGER NOT NULL)";

    private static String DROP_STORES_TABLE = "DROP TABLE IF EXISTS stores";
    /**
     * StoreType is matched as a bit mask by getStates and getStoresByState.
     */
    private static String CREATE_STORES_TABLE =
        "CREATE TABLE IF NOT EXISTS stores " +
        "(_id INTEGER PRIMARY KEY NOT NULL, " +
        "Name TEXT, Address TEXT, Suburb TEXT, State TEXT, Postcode TEXT, " +
        "Country TEXT, Phone TEXT, Website TEXT, Longitude NUMBER, Latitude NUMBER, StoreType INTEGER)";

    private static String DROP_HISTORY_TABLE = "DROP TABLE IF EXISTS history";
    /**
     * Year is bracketed so SQLite reads it as a plain column name.
     */
    private static String CREATE_HISTORY_TABLE =
        "CREATE TABLE IF NOT EXISTS history " +
        "(_id INTEGER PRIMARY KEY NOT NULL, [Year] TEXT NOT NULL, Description TEXT NOT NULL, " +
        "Image TEXT NOT NULL, Sequence INTEGER NOT NULL)";

    private static String DROP_COLLECTIONS_TABLE = "DROP TABLE IF EXISTS collections";
    private static String CREATE_COLLECTIONS_TABLE =
        "CREATE TABLE IF NOT EXISTS collections " +
        "(_id INTEGER PRIMARY KEY  NOT NULL," +
        "Name TEXT," +
        "Image TEXT," +
        "Sequence INTEGER);";

    private static String DROP_WATCHES_TABLE = "DROP TABLE IF EXISTS watches";
    private static String CREATE_WATCHES_TABLE =
        "CREATE TABLE IF NOT EXISTS watches " +
        "(_id INTEGER PRIMARY KEY NOT NULL," +
        "Collection_ID INTEGER NOT NULL, Model TEXT NOT NULL," +
        "PriceAu NUMBER,PriceNZ NUMBER,IsNew INTEGER,Gender TEXT," +
        "CalibreType TEXT,CalibreFunction TEXT,BatteryLife TEXT,BatteryType TEXT,CalibreNumber TEXT," +
        "Display TEXT,WaterResistance TEXT,CaseMaterial TEXT,CaseSize TEXT,CaseColour TEXT," +
        "Band TEXT,BandColour TEXT,BandReference TEXT,GlassType TEXT,Crown TEXT," +
        "RotatingBezel TEXT,DialColour TEXT,HandIndicators TEXT,CalendarIndicators TEXT,LumiBrite TEXT," +
        "DialMarkers TEXT,StoneSetType TEXT,StoneSetQty TEXT,Alarm TEXT,StopWatch TEXT," +
        "DualTimeCapacity TEXT,Timer TEXT,PerpetualCalendar TEXT,Compass INTEGER,Tachymetre INTEGER," +
        "Telemeter INTEGER,SlideRule INTEGER,WorldTime TEXT,HandWinding INTEGER,PowerReserveIndicator INTEGER," +
        "ExhibitionCaseback INTEGER,Notes TEXT); ";


    /**
     * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which reloads
     * all bundled data.
     */
    private static int SCHEMA_VERSION = 10;

    /**
     * SQLiteOpenHelper does not open the file here; it is created or upgraded on the first
     * getReadableDatabase or getWritableDatabase call.
     */
    private DataBaseHelper(Context context) {
        super( context, DB_NAME, null, SCHEMA_VERSION );
        m_Context = context;
    }

    /**
     * Each table is created and then seeded. The field arrays give the column order of each CSV
     * file, so a column added to a file must also be added to its array at the same position.
     */
    @Override
    public void onCreate( SQLiteDatabase db ) {
        db.execSQL( CREATE_HISTORY_TABLE );
        populateWithData( db, R.raw.history_data, "history", new String[] {"_id", "Year", "Description", "Image", "Sequence"} );

        db.execSQL( CREATE_COLLECTIONS_TABLE );
        populateWithData( db, R.raw.collection_data, "collections", new String[] {"_id", "Name", "Image", "Sequence"} );

        db.execSQL( CREATE_WATCHES_TABLE );
        populateWithData( db, R.raw.watches_data, "watches", new String[] {"_id", "Collection_ID", "Model", "PriceAu", "PriceNZ", "IsNew", "Gender", "CalibreType",
                "CalibreFunction", "BatteryLife", "BatteryType", "CalibreNumber", "Display", "WaterResistance", "CaseMaterial", "CaseSize", "CaseColour", "Band",
                "BandColour", "BandReference", "GlassType", "Crown", "RotatingBezel", "DialColour", "HandIndicators", "CalendarIndicators", "LumiBrite", "DialMarkers",
                "StoneSetType", "StoneSetQty", "Alarm", "StopWatch", "DualTimeCapacity", "Timer", "PerpetualCalendar", "Compass", "Tachymetre", "Telemeter", "SlideRule",
                "WorldTime", "HandWinding", "PowerReserveIndicator", "ExhibitionCaseback", "Notes"} );

        db.execSQL( CREATE_STORES_TABLE );
        populateWithData( db, R.raw.stores_data, "stores", new String[] {"_id", "Name", "Address", "Suburb", "State", "Postcode",
                "Country", "Phone", "Website", "Longitude", "Latitude", "StoreType"} );

        // Created empty; only setWatchAsFavourite and clearFavourites write to it.
        db.execSQL( CREATE_FAVOURITES_TABLE );
    }

    /**
     * Only delegates, so the singleton stays referenced and reopens on the next query.
     */
    @Override
    public synchronized void close() {
         super.close();
    }

    /**
     * Ignores both version numbers. It drops the four reference tables and reseeds them through
     * onCreate, so favourites survive and still point at watch _id values from the new data.
     */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL( DROP_STORES_TABLE );

        db.execSQL( DROP_WATCHES_TABLE );

        db.execSQL( DROP_COLLECTIONS_TABLE );

        db.execSQL( DROP_HISTORY_TABLE );

        onCreate(db);
    }

    // This gets the instance
    public static DataBaseHelper getHelper() {
        // The first call builds the helper from SeikoAust.getContext(); later calls return that
        // same object.
        if (helper == null)
            helper = new DataBaseHelper( SeikoAust.getContext() );

        return helper;
    }

    /**
     * The caller owns the returned cursor and must close it.
     */
    public Cursor getCollections() {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery("select _id, Name, Image from collections order by Sequence", new String[] {});
    }

    /**
     * sortBy goes straight into ORDER BY; null leaves the row order unspecified.
     */
    public Cursor getWatches(int col_id, String sortBy) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("watches", new String[] {"_id", "Model"}, "Collection_ID=?", new String[] {Integer.toString(col_id)}, null, null, sortBy);
    }

    /**
     * Builds the WHERE clause and its arguments together. Arguments are joined with '|' and split
     * again at the query. For gender Men, collection X and minimum price 100, selection is
     * "Gender=? and Name=? and PriceAu>=?" and the arguments become ["Men","X","100"].
     */
    public Cursor getWatches(SearchFilter filter, String sortBy) {
        String selection = "";
        String selectionArgs = "";
        // A non-empty model number is a prefix match and overrides every other criterion.
        if ( filter.getModelNumber().length() > 0) {
            selection = "Model like ?";
            selectionArgs = new StringBuilder(filter.getModelNumber()).append("%").toString();
        }
        else {
            // "Any", in any case, means no condition; it matches the first entry of the lists
            // built by getCollectionNames, getFunctions and getCaseColours.
            if( !filter.getGender().equalsIgnoreCase("Any")) {
                selection = "Gender=?";
                selectionArgs = filter.getGender();
            }
            if( !filter.getCollection().equalsIgnoreCase("Any")) {
                // The " and " and the '|' separator are added only after an earlier condition, so
                // placeholders and arguments stay in step.
                if ( selection.length() > 0 ) {
                    selection = new StringBuilder(selection).append(" and ").toString();
                    selectionArgs = new StringBuilder(selectionArgs).append("|").toString();
                }
                // Name is the collection's name, available through the join with collections
                // below.
                selection = new StringBuilder(selection).append("Name=?").toString();
                selectionArgs = new StringBuilder(selectionArgs).append(filter.getCollection()).toString();
            }
            if( !filter.getFunction().equalsIgnoreCase("Any")) {
                if ( selection.length() > 0 ) {
                    selection = new StringBuilder(selection).append(" and ").toString();
                    selectionArgs = new StringBuilder(selectionArgs).append("|").toString();
                }
                selection = new StringBuilder(selection).append("CalibreFunction=?").toString();
                selectionArgs = new StringBuilder(selectionArgs).append(filter.getFunction()).toString();
            }
            if( !filter.getCaseColour().equalsIgnoreCase("Any")) {
                if ( selection.length() > 0 ) {
                    selection = new StringBuilder(selection).append(" and ").toString();
                    selectionArgs = new StringBuilder(selectionArgs).append("|").toString();
                }
                selection = new StringBuilder(selection).append("CaseColour=?").toString();
                selectionArgs = new StringBuilder(selectionArgs).append(filter.getCaseColour()).toString();
            }
            // A bound of zero or less means no limit on that side.
            if ( filter.getPriceRangeFilter().getMinPrice() > 0 ) {
                if ( selection.length() > 0 ) {
                    selection = new StringBuilder(selection).append(" and ").toString();
                    selectionArgs = new StringBuilder(selectionArgs).append("|").toString();
                }
                selection = new StringBuilder(selection).append("PriceAu>=?").toString();
                selectionArgs = new StringBuilder(selectionArgs).append(filter.getPriceRangeFilter().getMinPrice()).toString();
            }
            if ( filter.getPriceRangeFilter().getMaxPrice() > 0 ) {
                if ( selection.length() > 0 ) {
                    selection = new StringBuilder(selection).append(" and ").toString();
                    selectionArgs = new StringBuilder(selectionArgs).append("|").toString();
                }
                selection = new StringBuilder(selection).append("PriceAu<=?").toString();
                selectionArgs = new StringBuilder(selectionArgs).append(filter.getPriceRangeFilter().getMaxPrice()).toString();
            }
        }
        SQLiteDatabase db = getReadableDatabase();
        // Without conditions, null is passed instead of splitting, because "".split gives one
        // empty argument for a clause that has no placeholder.
        if ( selection.length() > 0 )
            return db.query("watches w inner join collections c on w.Collection_ID=c._id", new String[] {"w._id", "Model"}, selection, selectionArgs.split("\\|"), null, null, sortBy);
        else
            return db.query("watches w inner join collections c on w.Collection_ID=c._id", new String[] {"w._id", "Model"}, null, null, null, null, sortBy);

    }

    /**
     * Each favourites row for a watch yields one result row, so a watch stored twice is listed
     * twice.
     */
    public Cursor getFavWatches(String sortBy) {
        SQLiteDatabase db = getReadableDatabase();
        return db.query("watches inner join favourites on watches._id=favourites.Watch_Id",
                        new String[] {"_id", "Model"},
                        null, null, null, null, sortBy);
    }

    /**
     * Removing deletes every row for the id, including duplicates.
     */
    public void setWatchAsFavourite( int watch_id, boolean bFav ) {
        if (bFav)
            getWritableDatabase().execSQL("insert into favourites (Watch_Id) values (?)", new String[] {Integer.toString(watch_id)});
        else
            getWritableDatabase().execSQL("delete from favourites where Watch_Id = ?", new String[] {Integer.toString(watch_id)});
    }

    public void clearFavourites() {
        getWritableDatabase().execSQL("delete from favourites");
    }

    /**
     * The array is one longer than the row count, with "Any" at index 0. Each name goes to its
     * cursor position plus one, so three collections give ["Any", n0, n1, n2].
     */
    public String[] getCollectionNames() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select Name from collections order by Name", new String[] {});

        String [] collections = new String[c.getCount()+1];
        collections[0] = "Any";

        while (c.moveToNext()) collections[c.getPosition()+1]=c.getString( 0 );
        c.close();
        return collections;
    }
    /**
     * GROUP BY makes the values distinct, and the NULL filter keeps empty slots out of the list.
     */
    public String[] getFunctions() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select CalibreFunction from watches where CalibreFunction IS NOT NULL group by CalibreFunction order by CalibreFunction", new String[] {});

        String [] functions = new String[c.getCount()+1];
        functions[0] = "Any";

        while (c.moveToNext()) functions[c.getPosition()+1]=c.getString( 0 );
        c.close();
        return functions;
    }
    /**
     * Built the same way as getFunctions, for case colours.
     */
    public String[] getCaseColours() {
        SQLiteDatabase db = getReadableDatabase();
        Cursor c = db.rawQuery("select CaseColour from watches where CaseColour IS NOT NULL group by CaseColour order by CaseColour", new String[] {});

        String [] colours = new String[c.getCount()+1];
        colours[0] = "Any";

        while (c.moveToNext()) colours[c.getPosition()+1]=c.getString( 0 );
        c.close();
        return colours;
    }

    /**
     * ifnull turns missing text into '' and missing flags into 0 before WatchDetails.fromCursor
     * reads the row. The left join makes IsFavourite 0 when the watch has no favourites row.
     */
    public WatchDetails getWatchDetails(int id) {
        WatchDetails data = null;
        Cursor cursor = getReadableDatabase().rawQuery(
                "select watches._id, Model, PriceAu, PriceNZ, IsNew, Gender, ifnull(CalibreType,''), ifnull(CalibreFunction,''), ifnull(BatteryLife,''),ifnull(BatteryType,''), " +
                "ifnull(CalibreNumber,''), ifnull(Display,''), ifnull(WaterResistance,''),ifnull(CaseMaterial,''), ifnull(CaseSize,''), ifnull(CaseColour,''), " +
                "ifnull(Band,''), ifnull(BandColour,''),ifnull(BandReference,''), ifnull(GlassType,''), ifnull(Crown,''), ifnull(RotatingBezel,''), " +
                "ifnull(DialColour,''), ifnull(HandIndicators,''), ifnull(CalendarIndicators,''),ifnull(LumiBrite,''), ifnull(DialMarkers,''), ifnull(StoneSetType,''), " +
                "ifnull(StoneSetQty,''), ifnull(Alarm,''), ifnull(StopWatch,''), ifnull(DualTimeCapacity,''), ifnull(Timer,''),ifnull(PerpetualCalendar,''),ifnull(Compass,0), " +
                "ifnull(Tachymetre,0), ifnull(Telemeter,0), ifnull(SlideRule,0), ifnull(WorldTime,''), ifnull(HandWinding,0),ifnull(PowerReserveIndicator,0)," +
                "ifnull(ExhibitionCaseback,0), ifnull(Notes,''), Image As ColllectionImage, ifnull(Watch_ID,0) as IsFavourite from watches inner join collections on watches.Collection_ID = collections._id left join favourites on watches._id=favourites.Watch_Id " +
                "where watches._id = ?",
                new String[] {Integer.toString(id)});

        // Returns null when no watch, or no collection for it, matches the id.
        if (cursor.moveToFirst() )
            data = WatchDetails.fromCursor(cursor);
        cursor.close();
        return data;
    }

    public Cursor getHistory() {
        SQLiteDatabase db = getReadableDatabase();
        return db.rawQuery("select _id, [Year],Description, Image from history order by Sequence", new String[] {});
    }

    /**
     * A store matches when its StoreType has every bit in storeType set. With storeType 2, type 3
     * matches (3 & 2 = 2) and type 1 does not, while 0 matches every store. The integer is written
     * into the SQL text; the text filter is a prefix match on name, suburb or postcode.
     */
    public Cursor getStates(String filter, int storeType) {
        if ( filter == null || filter.length() == 0 )
            return getReadableDatabase().rawQuery("select State from stores where StoreType & "+Integer.toString(storeType)+" = "+Integer.toString(storeType)+" group by State order by State", null);
        else {
            return getReadableDatabase().rawQuery("select State from stores where StoreType & "+Integer.toString(storeType)+" = "+Integer.toString(storeType)+" and " +
                                                  "( Name like ? or Suburb like ? or Postcode like ?) group by State order by State",
                                                  new String[] {new StringBuilder(filter).append("%").toString(), new StringBuilder(filter).append("%").toString(),
                                                                new StringBuilder(filter).append("%").toString()});
        }
    }

    /**
     * Uses the same mask and prefix rules as getStates, limited to one state and sorted for
     * display.
     */
    public Cursor getStoresByState(String state, String filter, int storeType) {
        if ( filter == null || filter.length() == 0 )
            return getReadableDatabase().rawQuery("select _id, Name, Suburb, Postcode, Longitude, Latitude, StoreType from stores where State = ? and " +
                                                  "StoreType & " +Integer.toString(storeType)+" = "+Integer.toString(storeType)+" order by Suburb, Name", new String[] {state});
        else {
            return getReadableDatabase().rawQuery("select _id, Name, Suburb, Postcode, Longitude, Latitude, StoreType from stores where State = ? and " +
                                                  "StoreType & "+Integer.toString(storeType)+" = "+Integer.toString(storeType)+" and " +
                                                  "(Name like ? or Suburb like ? or Postcode like ?) order by Suburb, Name",
                                                  new String[] {state, new StringBuilder(filter).append("%").toString(), new StringBuilder(filter).append("%").toString(),
                                                                new StringBuilder(filter).append("%").toString()});
        }
    }

    /**
     * Returns every store with no filter or order, e.g. for plotting all locations.
     */
    public Cursor getStores() {
        return getReadableDatabase().rawQuery("select _id, Name, Suburb, Postcode, Longitude, Latitude, StoreType from stores", new String[] {});
    }

    /**
     * The cursor is empty when no store has this id; the caller must check moveToFirst.
     */
    public Cursor getStoreDetails(int storeId) {
        return getReadableDatabase().rawQuery("select _id, Name, Address, Suburb, Postcode, State, Country, Phone, Longitude, Latitude, StoreType from stores where _id = ?", new String[] { Integer.toString(storeId) });
    }

    /**
     * Replaces all stores with the downloaded rows. Closing the database afterwards is harmless to
     * later queries, because getReadableDatabase reopens it.
     */
    public void updateStoreList(ByteArrayBuffer buffer) {
        SQLiteDatabase db = getWritableDatabase();
        db.execSQL( CLEAR_STORES_TABLE );

        populateWithData( db, buffer, "stores", new String[] {"_id", "Name", "Address", "Suburb", "State", "Postcode",
                "Country", "Phone", "Website", "Longitude", "Latitude", "StoreType"} );

        db.close();
    }

    /**
     * Reads one row per line, with values split on '|' and mapped to fields by position. Values
     * are inserted as strings and converted by the column's type affinity.
     */
    private void populateWithData( SQLiteDatabase db, int csvResourceId, String table, String[] fields) {
        InputStream is = m_Context.getResources().openRawResource(csvResourceId);

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        String line;

        try {
            while ((line = reader.readLine()) != null) {
                // split drops trailing empty strings, so "7|Shop||" gives two columns and the rest
                // of the row stays unset.
                String[] columns = line.split("\\|");

                // Lines with more values than fields are skipped; shorter lines fill only the
                // leading fields.
                if (columns.length > fields.length) continue;

                ContentValues cv = new ContentValues();
                for( int c = 0; c < columns.length; c++ )
                {
                    String s = columns[c].trim();
                    // A literal NULL, in any case, is left out of the row so the column stores SQL
                    // NULL.
                    if ( ! s.equalsIgnoreCase("NULL"))
                        cv.put( fields[c], s );
                }

                // fields[0] is the null-column hack for an empty row. insert returns -1 instead of
                // throwing on a constraint failure, so a bad line is skipped and loading
                // continues.
                db.insert( table, fields[0], cv );
            }
        } catch (IOException e) {
            // Stop reading; rows inserted so far are kept
        } finally {
            // Closing the raw stream also ends the reader that wraps it; a failure on close is
            // ignored.
            try {
                is.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Decodes with the platform default charset and splits only on CRLF, so the download must use
     * CRLF line endings.
     */
    private void populateWithData(SQLiteDatabase db, ByteArrayBuffer buffer, String table, String[] fields) {
        String[] lines = new String(buffer.toByteArray()).split("\\r\\n");

        for ( int l = 0; l < lines.length; l++) {
            // "[|]" matches a literal pipe, the same as the escaped form used for resources.
            String[] columns = lines[l].split("[|]");

            if (columns.length > fields.length) continue;

            ContentValues cv = new ContentValues();
            for( int c = 0; c < columns.length; c++ )
            {
                String s = columns[c].trim();
                if ( ! s.equalsIgnoreCase("NULL"))
                    cv.put( fields[c], s );
            }

            db.insert( table, fields[0], cv );
        }
   }
}
