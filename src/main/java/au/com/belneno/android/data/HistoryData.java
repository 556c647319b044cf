/*
 * Holds one history row copied by column position (id, year, description, image) from a cursor.
 * getImage returns a prefixed drawable name rather than a resource id; for example, "x" gives
 * "img_history_x".
 */
package au.com.belneno.android.data;

import android.database.Cursor;

public class HistoryData {

    private final int id;
    private final String year;
    private final String description;
    private final String image;

    public HistoryData(Cursor c) {
        this.id = c.getInt(0);
        this.year = c.getString(1);
        this.description = c.getString(2);
        this.image = c.getString(3);
    }

    public int getID() { return id; }
    public String getYear() { return year; }
    public String getDescription() { return description; }
    public String getImage() { return "img_history_" + image; }

}
