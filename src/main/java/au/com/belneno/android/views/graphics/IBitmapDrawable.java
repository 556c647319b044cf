/*
 * Objects that can supply the Bitmap they are drawn from.
 */
package au.com.belneno.android.views.graphics;

import android.graphics.Bitmap;

public interface IBitmapDrawable {
	public Bitmap getBitmap();
}
