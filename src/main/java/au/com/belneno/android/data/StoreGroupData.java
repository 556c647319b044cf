/*
 * Turns the first column of the current cursor row into a state group, and returns null instead of
 * an object when the cursor is closed.
 */
package au.com.belneno.android.data;

import android.database.Cursor;

public class StoreGroupData {
    private static final int STATE = 0;

    String state;

    public static StoreGroupData fromCursor(Cursor c) {
        return !c.isClosed() ? new StoreGroupData(c.getString(STATE)) : null;
    }

    private StoreGroupData(String state) { this.state = state; }

    public String getState() { return state; }
}
