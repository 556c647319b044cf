/*
 * A plain GridView that can be made only from layout XML, through the attribute constructor.
 */
package au.com.belneno.android.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

/**
 * The grid of watch tiles.
 */
public class ShelvesView extends GridView {

	public ShelvesView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
