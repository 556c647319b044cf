/*
 * Stand-in for Google Play services' map UiSettings; the text map has no controls to show. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

public final class UiSettings {

	UiSettings() {
	}

	/** The text map has no zoom controls to show or hide. */
	public void setZoomControlsEnabled(boolean enabled) {
	}
}
