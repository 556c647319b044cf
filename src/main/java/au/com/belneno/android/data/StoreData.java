/*
 * Copies one store row from a cursor into a plain holder for id, name, suburb, postcode,
 * coordinates and store type, read through the fixed column positions below.
 */
package au.com.belneno.android.data;

import android.database.Cursor;

public class StoreData {
    /**
     * These are positions in the query result, so the projection feeding the constructor must list
     * columns in exactly this order, or values land in the wrong fields.
     */
    private static final int ID = 0;
    private static final int NAME = 1;
    private static final int SUBURB = 2;
    private static final int POSTCODE = 3;
    private static final int LONGITUDE = 4;
    private static final int LATITUDE = 5;
    private static final int STORE_TYPE = 6;

    String name;
    String suburb;
    String postcode;
    /**
     * Longitude is read from position 4 and latitude from 5, so longitude must come first in the
     * projection.
     */
    double longitude;
    double latitude;
    int storeType;

    private int id;

    public StoreData(Cursor c) {
        this.id = c.getInt(ID);
        this.name = c.getString(NAME);
        this.suburb = c.getString(SUBURB);
        this.postcode = c.getString(POSTCODE);
        this.longitude = c.getDouble(LONGITUDE);
        this.latitude = c.getDouble(LATITUDE);
        this.storeType = c.getInt(STORE_TYPE);
    }

    public int getID() { return id; }
    public String getName() { return name; }
    public String getSuburb() { return suburb; }
    public String getPostcode() { return postcode; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public int getStoreType() { return storeType; }
}
