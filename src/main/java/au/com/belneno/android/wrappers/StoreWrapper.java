/*
 * A view holder for a store row. render fills the name, suburb and postcode from a StoreData read
 * from the cursor's current row, shows or hides four marker views based on flag bits in the store
 * type, and keeps the row id.
 */
package au.com.belneno.android.wrappers;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.StoreData;

public class StoreWrapper {
	/**
	 * These are single-bit flags that can be combined in one store type. The value 4 is not tested
	 * here. For example, type 9 is 1 | 8, so it shows the first and third markers.
	 */
	private static final int PREMIUM_STORE = 1;
	private static final int ASTRON_STORE = 2;
	private static final int GRAND_SEIKO_STORE = 8;
	private static final int SERVICE_STORE = 16;

	private LinearLayout row = null;

	private int id;

	public StoreWrapper(View row) {
		this.row = (LinearLayout) row;
	}

	public void render(Context ctx, Cursor c) {
		StoreData data = new StoreData(c);

		((TextView) row.findViewById(R.id.storeName)).setText(data.getName());

		((TextView) row.findViewById(R.id.storeSuburb)).setText(data
				.getSuburb());

		((TextView) row.findViewById(R.id.storePostcode)).setText(data
				.getPostcode());

		// Each marker is set to either visible or gone on every render. Reused rows would
		// otherwise keep markers from the store shown before; for example, type 17 (1 + 16) shows
		// the first and last markers and hides the other two.
		if ((data.getStoreType() & PREMIUM_STORE) == PREMIUM_STORE) {
			row.findViewById(R.id.premiumMarker).setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.premiumMarker).setVisibility(View.GONE);
		}

		if ((data.getStoreType() & ASTRON_STORE) == ASTRON_STORE) {
			row.findViewById(R.id.astronMarker).setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.astronMarker).setVisibility(View.GONE);
		}

		if ((data.getStoreType() & GRAND_SEIKO_STORE) == GRAND_SEIKO_STORE) {
			row.findViewById(R.id.grandSeikorMarker).setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.grandSeikorMarker).setVisibility(View.GONE);
		}

		if ((data.getStoreType() & SERVICE_STORE) == SERVICE_STORE) {
			row.findViewById(R.id.serviceMarker).setVisibility(View.VISIBLE);
		} else {
			row.findViewById(R.id.serviceMarker).setVisibility(View.GONE);
		}

		id = data.getID();
	}

	public int getId() {
		return id;
	}
}
