/*
 * A view holder for a collection row. The constructor finds the logo and thumbnail image views
 * once. render reads a CollectionData from the cursor's current row, picks both drawables by name
 * and keeps the row's id and name for the getters.
 */
package au.com.belneno.android.wrappers;

import android.content.Context;
import android.database.Cursor;
import android.view.View;
import android.widget.ImageView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.CollectionData;

public class CollectionWrapper {

	private ImageView imageCollectionTitle = null;
	private ImageView imageThumbnail = null;

	private int id;
	private String name;

	public CollectionWrapper(View row) {
		imageCollectionTitle = (ImageView) row
				.findViewById(R.id.collectionImageLogo);
		imageThumbnail = (ImageView) row.findViewById(R.id.collectionImageThumb);
	}

	public void render(Context ctx, Cursor c) {
		CollectionData data = new CollectionData(c);

		// The drawable name is built from the image field; an image "x" looks up img_collection_x
		// and th_collection_x. getIdentifier returns 0 when no drawable has that name.
		imageCollectionTitle.setImageResource(ctx
				.getResources()
				.getIdentifier("img_collection_" + data.getImage(), "drawable",
						ctx.getPackageName()));

		imageThumbnail.setImageResource(ctx
				.getResources()
				.getIdentifier("th_collection_" + data.getImage(), "drawable",
						ctx.getPackageName()));

		// These values change only on render, so the getters report the row last bound to this
		// view.
		id = data.getID();
		name = data.getName();
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}

}
