/*
 * Stand-in for Google Play services' Marker: one marker placed on a map. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps.model;

public final class Marker {

	private final MarkerOptions options;

	public Marker(MarkerOptions options) {
		this.options = options;
	}

	public LatLng getPosition() { return options.getPosition(); }
	public String getTitle() { return options.getTitle(); }
	public String getSnippet() { return options.getSnippet(); }
	public BitmapDescriptor getIcon() { return options.getIcon(); }
}
