/*
 * A view holder for a history row. render fills the image, year and description from a HistoryData
 * built from the cursor's current row. It alternates the background by row position and keeps the
 * row id.
 */
package au.com.belneno.android.wrappers;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.HistoryData;

public class HistoryWrapper {
	private LinearLayout row = null;

	private int id;

	public HistoryWrapper(View row) {
		this.row = (LinearLayout) row;
	}

	public void render(Context ctx, Cursor c) {
		HistoryData data = new HistoryData(c);
		
		((ImageView) row.findViewById(R.id.historyImage)).setImageResource(ctx
				.getResources()
				.getIdentifier(data.getImage(), "drawable", ctx.getPackageName()));
		((TextView) row.findViewById(R.id.textHistoryYear)).setText(data
				.getYear());
		((TextView) row.findViewById(R.id.textHistoryDescription)).setText(data
				.getDescription());

		// Odd positions (1, 3, …) get bg_row and even positions (0, 2, …) get bg_row_alt. The
		// background is set on every render because a reused row may carry the other one.
		if (c.getPosition() % 2 == 1) {
			row.setBackgroundResource(R.drawable.bg_row);
		} else {
			row.setBackgroundResource(R.drawable.bg_row_alt);
		}

		id = data.getID();
	}

	public int getId() {
		return id;
	}
}
