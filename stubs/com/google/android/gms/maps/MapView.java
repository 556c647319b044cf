/*
 * Stand-in for Google Play services' MapView. No map is drawn: the view lists, as lines of text,
 * the camera's centre and zoom, then each marker with its icon, title and snippet; tapping a
 * marker's line is the tap on its info window. Its lifecycle calls do nothing. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;

import java.util.Locale;

public class MapView extends LinearLayout {

	private final GoogleMap map = new GoogleMap(this);

	public MapView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		show(map);
	}

	public void getMapAsync(final OnMapReadyCallback callback) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				callback.onMapReady(map);
			}
		});
	}

	public void onCreate(Bundle savedInstanceState) {
	}

	public void onResume() {
	}

	public void onPause() {
	}

	public void onDestroy() {
	}

	public void onSaveInstanceState(Bundle outState) {
	}

	public void onLowMemory() {
	}

	void show(final GoogleMap map) {
		removeAllViews();
		TextView camera = new TextView(getContext());
		camera.setText(String.format(Locale.US, "Centre %.5f, %.5f at zoom %.1f",
				map.cameraTarget.latitude, map.cameraTarget.longitude, map.cameraZoom));
		addView(camera);
		for (final Marker marker : map.markers) {
			LinearLayout line = new LinearLayout(getContext());
			ImageView icon = new ImageView(getContext());
			if (marker.getIcon() != null) {
				icon.setImageResource(marker.getIcon().getResourceId());
			}
			line.addView(icon);
			TextView text = new TextView(getContext());
			text.setText(marker.getTitle() + "\n" + marker.getSnippet());
			line.addView(text);
			line.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (map.infoWindowClickListener != null) {
						map.infoWindowClickListener.onInfoWindowClick(marker);
					}
				}
			});
			addView(line);
		}
	}
}
