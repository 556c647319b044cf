package au.com.belneno.android;

public final class BuildConfig {

	/** Flag to indicate this is a debug version of the application **/
	public static final boolean DEBUG = true;
}
