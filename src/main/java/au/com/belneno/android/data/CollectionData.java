package au.com.belneno.android.data;

import android.database.Cursor;

/**
 * Holds one collection read from a single cursor row.
 */
public class CollectionData {

    private final int id;
    private final String name;
    private final String image;

    /**
     * Columns are read by position, so the query must return id, name and image in that order.
     */
    public CollectionData(Cursor c) {
        this.id = c.getInt(0);
        this.name = c.getString(1);
        this.image = c.getString(2);
    }

    public int getID() { return id; }
    public String getName() { return name; }
    public String getImage() { return image; }

}
