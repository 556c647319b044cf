/*
 * Stand-in for Google Play services' fused location provider. A request hands the device's newest
 * last known location (android.location.LocationManager, over all its providers) to the listener
 * on the main thread, at most numUpdates times, and not once the listener is removed; nothing
 * comes when no location is known. Play services is a device service that no registry here
 * serves.
 */
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {

	private final Map<LocationListener, Runnable> requests = new HashMap<>();

	public void requestLocationUpdates(GoogleApiClient client, LocationRequest request,
			final LocationListener listener) {
		removeLocationUpdates(client, listener);
		final Location location = newestLastKnownLocation(client.getContext());
		if (location == null || request.numUpdates < 1) {
			return;
		}
		Runnable delivery = new Runnable() {
			@Override
			public void run() {
				// A removed or replaced request delivers nothing.
				if (requests.get(listener) == this) {
					requests.remove(listener);
					listener.onLocationChanged(location);
				}
			}
		};
		requests.put(listener, delivery);
		new Handler(Looper.getMainLooper()).post(delivery);
	}

	public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
		requests.remove(listener);
	}

	private static Location newestLastKnownLocation(Context context) {
		LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		Location newest = null;
		for (String provider : manager.getAllProviders()) {
			Location location = manager.getLastKnownLocation(provider);
			if (location != null && (newest == null || location.getTime() > newest.getTime())) {
				newest = location;
			}
		}
		return newest;
	}
}
