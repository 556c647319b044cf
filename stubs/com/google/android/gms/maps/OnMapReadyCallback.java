/*
 * Stand-in for Google Play services' OnMapReadyCallback. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

public interface OnMapReadyCallback {
	void onMapReady(GoogleMap map);
}
