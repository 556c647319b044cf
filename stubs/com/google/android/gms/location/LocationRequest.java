/*
 * Stand-in for Google Play services' LocationRequest: the number of updates that a request asks
 * for. Play services is a device service that no registry here serves.
 */
package com.google.android.gms.location;

public final class LocationRequest {

	public static final int PRIORITY_BALANCED_POWER_ACCURACY = 102;

	int numUpdates = Integer.MAX_VALUE;

	private LocationRequest() {
	}

	public static LocationRequest create() {
		return new LocationRequest();
	}

	/** The stand-in has one source, the last known location, whatever the priority. */
	public LocationRequest setPriority(int priority) {
		return this;
	}

	public LocationRequest setNumUpdates(int numUpdates) {
		this.numUpdates = numUpdates;
		return this;
	}
}
