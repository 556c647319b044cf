/*
 * A view holder for a watch tile. The constructor finds the model text and the image once. render
 * fills them from a WatchData read from the cursor's current row and records that row's id and
 * cursor position.
 */
package au.com.belneno.android.wrappers;

import android.content.Context;
import android.database.Cursor;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.WatchData;

public class WatchWrapper {

	private TextView model = null;
	private ImageView hero = null;

	private int id;
	private int position;

	public WatchWrapper(RelativeLayout view) {
		model = (TextView) view.findViewById(R.id.watch_model);
		hero = (ImageView) view.findViewById(R.id.shelfImage);
	}

	public void render(Cursor c, Context ctx) {
		WatchData data = new WatchData(c);
		model.setText(data.getModel());
		// The WatchData provides the image as a resource id rather than a name to look up.
		hero.setImageResource(data.getImageResource());
		id = data.getID();
		// The position is the cursor row index at bind time. The list's click handler sends it on
		// as P so the detail pager opens at the same row.
		position = c.getPosition();
	}

	public int getId() {
		return id;
	}

	public int getPosition() {
		return position;
	}
}
