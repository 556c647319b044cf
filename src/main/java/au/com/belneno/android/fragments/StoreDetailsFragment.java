/*
 * Shows one store's name, address, phone number and type, and marks the store's position on an
 * embedded map. The store id comes from the S argument; onActivityCreated reads that store's row
 * through the database helper, fills the text views, chooses a type label, wires the call button
 * and asks the map for a callback that adds the marker. MapView must receive the fragment's
 * lifecycle events, so onCreateView, onResume, onPause, onDestroyView, onSaveInstanceState and
 * onLowMemory each forward to it.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import au.com.belneno.android.R;
import au.com.belneno.android.data.StoreDatailsData;
import au.com.belneno.android.data.utilities.DataBaseHelper;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

public class StoreDetailsFragment extends Fragment {
	
	/**
	 * Kept in a field so the call button's listener dials the number read when the store was
	 * loaded.
	 */
	private String storePhoneNumber;
	
	/**
	 * Assigned only inside onMapReady; it is null until then.
	 */
	private GoogleMap map;
	private MapView mapView;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		getActivity().getActionBar().setTitle(R.string.store_details);
		
		View inflatedView = inflater.inflate(R.layout.store_details, container, false);
		
		// Initialises the Maps library before its factory classes, such as
		// BitmapDescriptorFactory, are used.
		MapsInitializer.initialize(getActivity());
		
		mapView = (MapView) inflatedView.findViewById(R.id.map);
		// MapView needs the saved state forwarded to its own onCreate before it can draw.
		mapView.onCreate(savedInstanceState);
		
		return inflatedView;
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		
		// Bundle.getInt returns 0 when the S key is absent.
		int storeId = getArguments().getInt("S");
		
		Cursor storeDetails = DataBaseHelper.getHelper().getStoreDetails(storeId);
		
		// With no matching row, the layout keeps its default text, the call button has no listener
		// and no map marker is added.
		if (storeDetails.moveToFirst()) {
			// Declared final so the click listener and the map callback can capture it.
			final StoreDatailsData data = new StoreDatailsData(storeDetails);
			
			((TextView)getView().findViewById(R.id.storeName)).setText(data.getName());
			((TextView)getView().findViewById(R.id.storeSuburb)).setText(data.getSuburb());
			
			storePhoneNumber = data.getPhone();
			
			((TextView)getView().findViewById(R.id.storePhoneNumber)).setText(storePhoneNumber);
			((TextView)getView().findViewById(R.id.storeAddress)).setText(String.format("%s\n%s %s %s", data.getAddress(), data.getSuburb(), data.getState(), data.getPostcode()));
			
			// TODO: Implement a more suitable way of determing the string to be shown
			if (data.getStoreType() == 3 || data.getStoreType() == 2) {
				((TextView)getView().findViewById(R.id.storeType)).setText("Exclusive Astron Dealer");
			} else if ((data.getStoreType() & StoreLocationsFragment.GRAND_SEIKO) == StoreLocationsFragment.GRAND_SEIKO) {
				((TextView)getView().findViewById(R.id.storeType)).setText("Exclusive Astron, Ananta & Grand Seiko Dealer");
			} else if (data.getStoreType() == 5) {
				((TextView)getView().findViewById(R.id.storeType)).setText("Exclusive Ananta Dealer");
			} else if ((data.getStoreType() & StoreLocationsFragment.SERVICES) == StoreLocationsFragment.SERVICES) {
				((TextView)getView().findViewById(R.id.storeType)).setText("Service Centre");
				((Button)getView().findViewById(R.id.callStoreButton)).setText("Call Service Centre");
			} else {
				// Reached when the type is not 2, 3 or 5 and has neither flag bit tested above;
				// the label is hidden rather than left blank.
				getView().findViewById(R.id.storeType).setVisibility(View.GONE);
			}
			
			getView().findViewById(R.id.callStoreButton).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					try {
						Intent callIntent = new Intent(Intent.ACTION_DIAL);
						callIntent.setData(Uri.parse("tel:" + storePhoneNumber));
						startActivity(callIntent);
					} catch (ActivityNotFoundException e) {
						// No app can handle the intent; ignore
					}
				}
			});
			
			// The callback runs once the map is ready, placing a marker at the store's latitude
			// and longitude with its name and suburb.
			mapView.getMapAsync(new OnMapReadyCallback() {
				@Override
				public void onMapReady(GoogleMap googleMap) {
					map = googleMap;
					
					map.addMarker(new MarkerOptions()
							.position(new LatLng(data.getLatitude(), data.getLongitude()))
							.title(data.getName())
							.snippet(data.getSuburb())
							.icon(BitmapDescriptorFactory.fromResource(R.drawable.ic_map_marker_red))
							);
					
					// Zoom level 15 centres the camera on the store at street-level detail.
					map.moveCamera(CameraUpdateFactory.newLatLngZoom(new LatLng(data.getLatitude(), data.getLongitude()), 15));
				}
			});
		}
		
		// Closed whether or not a row was found.
		storeDetails.close();
	}
	
	@Override
	public void onCreate(Bundle b) {
		super.onCreate(b);
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		// Unlike the other screens, this one shows the up arrow in the action bar.
		ab.setDisplayHomeAsUpEnabled(true);
		
		// Forwarded so the map resumes drawing along with the fragment.
		mapView.onResume();
	}
	
	@Override
	public void onPause() {
		super.onPause();
		mapView.onPause();
	}
	
	@Override
	public void onDestroyView() {
		// The MapView belongs to the view hierarchy, so it is destroyed here, before the
		// superclass tears down the view.
		mapView.onDestroy();
		
		super.onDestroyView();
	}
	
	@Override
	public final void onSaveInstanceState(Bundle b) {
		super.onSaveInstanceState(b);
		// Lets the map keep its own state, such as camera position, across recreation.
		mapView.onSaveInstanceState(b);
	}
	
	@Override
	public final void onLowMemory() {
		super.onLowMemory();
		// Lets the map free cached data when the system is low on memory.
		mapView.onLowMemory();
	}
}
