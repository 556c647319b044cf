/*
 * Stand-in for Google Play services' map UiSettings; the text map has no controls to show. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	private boolean zoomControlsEnabled = true;

	UiSettings() {
	}

	public void setZoomControlsEnabled(boolean enabled) {
		zoomControlsEnabled = enabled;
	}
}
