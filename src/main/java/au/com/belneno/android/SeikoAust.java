package au.com.belneno.android;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * The application: keeps the application context for the classes that are not handed one, and
 * answers the connection and drawable look-ups they share.
 */
public class SeikoAust extends Application {

	private static Context context;

	@Override
	public void onCreate() {
		super.onCreate();
		context = getApplicationContext();
	}

	public static Context getContext() {
		return context;
	}

	/**
	 * True when the active network is connected.
	 */
	public static boolean isOnline() {
		ConnectivityManager cm = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = cm.getActiveNetworkInfo();
		return network != null && network.isConnected();
	}

	/**
	 * The id of the drawable with this name, or 0 when there is none.
	 */
	public static int getDrawingResourceByName(String name) {
		return context.getResources().getIdentifier(name, "drawable",
				context.getPackageName());
	}
}
