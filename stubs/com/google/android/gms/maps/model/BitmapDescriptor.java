/*
 * Stand-in for Google Play services' BitmapDescriptor: a marker icon, as a drawable resource. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {

	private final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	public int getResourceId() {
		return resourceId;
	}
}
