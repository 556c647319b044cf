/*
 * Stand-in for Google Play services' GoogleMap. No map is drawn: the markers and the camera are
 * kept here and listed as text by the MapView that owns this map, where tapping a marker's line
 * is the tap on its info window. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

	public interface OnInfoWindowClickListener {
		void onInfoWindowClick(Marker marker);
	}

	/** The highest zoom level; a box of one point is shown at it. */
	static final float MAX_ZOOM = 21;

	private final MapView view;
	private final UiSettings uiSettings = new UiSettings();
	final List<Marker> markers = new ArrayList<>();
	LatLng cameraTarget = new LatLng(0, 0);
	float cameraZoom = 2;
	OnInfoWindowClickListener infoWindowClickListener;

	GoogleMap(MapView view) {
		this.view = view;
	}

	public Marker addMarker(MarkerOptions options) {
		Marker marker = new Marker(options);
		markers.add(marker);
		view.show(this);
		return marker;
	}

	public void clear() {
		markers.clear();
		view.show(this);
	}

	/**
	 * A box is fitted into the view less the padding on each side; like the real map, that
	 * throws IllegalStateException before the view has been laid out.
	 */
	public void moveCamera(CameraUpdate update) {
		if (update.bounds == null) {
			cameraTarget = update.target;
			cameraZoom = update.zoom;
		} else {
			if (view.getWidth() == 0 || view.getHeight() == 0) {
				throw new IllegalStateException("Map size can't be 0: the map view has not been laid out");
			}
			int width = view.getWidth() - 2 * update.padding;
			int height = view.getHeight() - 2 * update.padding;
			LatLngBounds box = update.bounds;
			double lngFraction = (box.northeast.longitude - box.southwest.longitude) / 360;
			double latFraction = (mercator(box.northeast.latitude) - mercator(box.southwest.latitude)) / (2 * Math.PI);
			// At zoom z the whole world is 256 * 2^z pixels wide.
			double zoom = Math.min(log2(Math.max(width, 1) / (256 * lngFraction)),
					log2(Math.max(height, 1) / (256 * latFraction)));
			cameraTarget = box.getCenter();
			cameraZoom = (float) Math.min(MAX_ZOOM, zoom);
		}
		view.show(this);
	}

	public void animateCamera(CameraUpdate update) {
		moveCamera(update);
	}

	public UiSettings getUiSettings() {
		return uiSettings;
	}

	/** The text map draws no location dot. */
	public void setMyLocationEnabled(boolean enabled) {
	}

	public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
		infoWindowClickListener = listener;
	}

	private static double mercator(double latitude) {
		return Math.log(Math.tan(Math.PI / 4 + Math.toRadians(latitude) / 2));
	}

	private static double log2(double value) {
		return Math.log(value) / Math.log(2);
	}
}
