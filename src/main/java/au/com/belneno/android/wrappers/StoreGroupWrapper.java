/*
 * A header row for a group of stores, showing the group's state text and keeping it for getTitle.
 */
package au.com.belneno.android.wrappers;

import android.content.Context;
import android.database.Cursor;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.StoreGroupData;

public class StoreGroupWrapper {
	private LinearLayout row = null;

	private String title;

	public StoreGroupWrapper(LinearLayout row) {
		this.row = row;
	}

	public void render(Context ctx, Cursor c) {
		// The data comes through the fromCursor factory, unlike the other wrappers, which use
		// constructors.
		StoreGroupData data = StoreGroupData.fromCursor(c);
		title = data.getState();
		
		((TextView) row.findViewById(R.id.store_state)).setText(title);
	}
	
	public String getTitle() {
		return title;
	}
}
