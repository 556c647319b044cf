package au.com.belneno.android;

import android.app.ActionBar;
import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.view.MenuItem;

import au.com.belneno.android.views.ImageViewTouch;

import java.io.File;

/**
 * The Class ImageZoomActivity.
 * 
 * A simple activity to display an watch image in a zoomable ImageViewTouch
 * control. The user uses a pinch zoom to see the image.
 */
public class ImageZoomActivity extends Activity {

	/*
	 * =====================================================
	 * 
	 * Superclass Overrides
	 * 
	 * =====================================================
	 */

	/*
	 * Initialize the layout.
	 * 
	 * @see android.app.Activity#onCreate(android.os.Bundle)
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {

		// Initialize the action bar
		super.onCreate(savedInstanceState);
		ActionBar ab = getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
		// TODO find out how to change the text color of the title
		ab.setTitle("Zoom");

		setContentView(R.layout.image_zoom);

		// get the imageviewtouch from the xml file and the image name from the
		// bundle passed in from the caller activity
		ImageViewTouch img = (ImageViewTouch) findViewById(R.id.image);
		// The extras must exist, and "I" must hold a file name relative to the app's internal
		// files directory.
		String imageName = getIntent().getExtras().getString("I");

		// Identify the location of the image on disk and set it as the view's
		// image
		File zoomImage = new File(getFilesDir().getPath(), imageName);
		// decodeFile returns null when the file is missing or cannot be decoded, and it decodes
		// the image at full size.
		img.setImageBitmap(BitmapFactory.decodeFile(zoomImage.toString()));
		img.setFitToScreen(true);
	}

	/*
	 * If the user clicks on the up button, we finish off the activity
	 * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {

		switch (item.getItemId()) {

		case android.R.id.home:
			// Up finishes this activity rather than starting a parent, so the caller's screen is
			// returned to as it was.
			finish();
			return true;

		default:
			return super.onOptionsItemSelected(item);
		}
	}

}
