/*
 * Copies one fully detailed store row from a cursor into a holder exposed through getters. Beside
 * name, coordinates and type, the row carries address, state, country and phone.
 */
package au.com.belneno.android.data;

import android.database.Cursor;

public class StoreDatailsData {
    /**
     * These are positions in the query result. Address sits at 2, which pushes suburb and postcode
     * to 3 and 4, so the projection must follow this order exactly.
     */
    private static final int ID = 0;
    private static final int NAME = 1;
    private static final int ADDRESS = 2;
    private static final int SUBURB = 3;
    private static final int POSTCODE = 4;
    private static final int STATE = 5;
    private static final int COUNTRY = 6;
    private static final int PHONE = 7;
    private static final int LONGITUDE = 8;
    private static final int LATITUDE = 9;
    private static final int STORE_TYPE = 10;

    /**
     * Fields without a modifier are package-visible, so other classes in this package can read or
     * change them directly; only id is private.
     */
    String name;
    String address;
    String suburb;
    String postcode;
    String state;
    String country;
    String phone;
    double longitude;
    double latitude;
    int storeType;

    private int id;

    /**
     * The cursor must already be positioned on a valid row, and each column is read once here and
     * never again.
     */
    public StoreDatailsData(Cursor c) {
        this.id = c.getInt(ID);
        this.name = c.getString(NAME);
        this.address = c.getString(ADDRESS);
        this.suburb = c.getString(SUBURB);
        this.postcode = c.getString(POSTCODE);
        this.state = c.getString(STATE);
        this.country = c.getString(COUNTRY);
        this.phone = c.getString(PHONE);
        this.longitude = c.getDouble(LONGITUDE);
        this.latitude = c.getDouble(LATITUDE);
        this.storeType = c.getInt(STORE_TYPE);
    }

    public int getID() { return id; }
    public String getName() { return name; }
    public String getAddress() { return address; }
    public String getSuburb() { return suburb; }
    public String getPostcode() { return postcode; }
    public String getState() { return state; }
    public String getCountry() { return country; }
    public String getPhone() { return phone; }
    public double getLongitude() { return longitude; }
    public double getLatitude() { return latitude; }
    public int getStoreType() { return storeType; }
}
