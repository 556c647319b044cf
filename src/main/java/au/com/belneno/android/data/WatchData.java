/*
 * Holds a watch id and model read from a cursor and maps the model to a thumbnail drawable name;
 * for example, "AB-12" becomes "img_th_ab_12".
 */
package au.com.belneno.android.data;

import android.database.Cursor;

import au.com.belneno.android.R;
import au.com.belneno.android.SeikoAust;

import java.util.Locale;

public class WatchData {

    private final int id;
    private final String model;

    public WatchData(Cursor c) {
        this.id = c.getInt(0);
        this.model = c.getString(1);
    }

    public int getID() {
        return id;
    }

    public String getModel() {
        return model;
    }

    public int getImageResource() {

        final String imageName = "img_th_" + model.toLowerCase(Locale.US).replace('-', '_');

        final int imageID = SeikoAust.getDrawingResourceByName(imageName);

        // A zero id is treated as not found and swapped for the missing-shelf drawable.
        return imageID != 0 ? imageID : R.drawable.img_missing_shelf;
    }
}
