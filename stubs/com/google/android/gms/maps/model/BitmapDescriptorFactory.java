/*
 * Stand-in for Google Play services' BitmapDescriptorFactory. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class BitmapDescriptorFactory {

	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
