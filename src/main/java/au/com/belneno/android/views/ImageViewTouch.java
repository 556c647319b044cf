package au.com.belneno.android.views;

import android.content.Context;
import android.util.AttributeSet;

/**
 * The pinch-zoom image view, on the imagezoom library's view.
 */
public class ImageViewTouch extends it.sephiroth.android.library.imagezoom.ImageViewTouch {

	public ImageViewTouch(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Fits the image to the view when true; otherwise shows it at its own size.
	 */
	public void setFitToScreen(boolean fit) {
		setDisplayType(fit ? DisplayType.FIT_TO_SCREEN : DisplayType.NONE);
	}
}
