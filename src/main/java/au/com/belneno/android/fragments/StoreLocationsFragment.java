/*
 * Shows stores on a Google map, filtered by a store type, and moves the camera to the user's
 * location once it is known. Each radio button, and the map once it is ready, calls placeMarkers.
 * That method redraws markers for the stores whose type holds the chosen bit and records each
 * marker's store ID in markerInfo. A GoogleApiClient built in onCreateView connects in onStart.
 * Its connection, and each redraw while it is connected, requests a single location fix, and
 * onLocationChanged then moves the camera according to zoomMode and removes the request. Tapping a
 * marker's info window or the list menu item replaces this fragment and keeps it on the back
 * stack.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.database.Cursor;
import android.location.Location;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.RadioButton;

import au.com.belneno.android.R;
import au.com.belneno.android.data.StoreData;
import au.com.belneno.android.data.utilities.DataBaseHelper;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.HashMap;

public class StoreLocationsFragment extends Fragment implements
        GoogleApiClient.ConnectionCallbacks, GoogleApiClient.OnConnectionFailedListener, LocationListener {

    /**
     * Store type bit flags, also used by StoresListFragment. A store's type may hold several
     * flags, and a filter matches when all of the filter's bits are set in the store's type.
     */
    static final int PREMIUM = 1;
    static final int ASTRON = 2;
    static final int GRAND_SEIKO = 8;
    static final int SERVICES = 16;

    /**
     * Camera modes read by onLocationChanged: LOCAL centres on the user at zoom 11, and ALL fits
     * the user and every marker into view.
     */
    private static final int ZOOM_MODE_LOCAL = 0;
    private static final int ZOOM_MODE_ALL = 1;

    /**
     * Set on each filter change right after placeMarkers. It takes effect only when the next
     * location fix arrives.
     */
    private int zoomMode;
    /**
     * The store type of the checked filter, which onMapReady shows: a filter may be checked, or
     * restored with the view, before the map is ready.
     */
    private int checkedStoreType = PREMIUM;

    private MapView mapView;
    private GoogleMap map;
    /**
     * Store ID of each marker on the map. placeMarkers clears and refills it together with the
     * markers, and the info window handler looks up the tapped marker here.
     */
    private final HashMap<Marker, Object> markerInfo = new HashMap<>();
    /**
     * Initial camera target in onMapReady, shown until a location fix moves the camera.
     */
    static final LatLng SYDNEY = new LatLng(-33.883356, 151.209259);

    /**
     * Connects the client built in onCreateView; onConnected then requests a fix.
     */
    @Override
    public void onStart() {
        super.onStart();
        googleApiClient.connect();
    }

    @Override
    public void onStop() {
        googleApiClient.disconnect();
        super.onStop();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        setHasOptionsMenu(true);
        getActivity().getActionBar().setTitle(R.string.stores);
        View inflatedView = inflater.inflate(R.layout.store_locations, container, false);
        mapView = (MapView) inflatedView.findViewById(R.id.map);
        // MapView needs the host's lifecycle calls forwarded to it, starting with onCreate here.
        // onResume, onPause, onDestroyView, onSaveInstanceState and onLowMemory below forward the
        // rest.
        mapView.onCreate(savedInstanceState);
        MapsInitializer.initialize(getActivity());
        ((RadioButton) inflatedView.findViewById(R.id.showPremiumStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // A listener acts only for the button being checked, so unchecking the previous
                // button does not redraw. Premium and Astron centre on the user, while Grand Seiko
                // and service stores zoom out to show all of them.
                if (isChecked) {
                    placeMarkers(PREMIUM);
                    zoomMode = ZOOM_MODE_LOCAL;
                }
            }
        });
        ((RadioButton) inflatedView.findViewById(R.id.showAstronStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    placeMarkers(ASTRON);
                    zoomMode = ZOOM_MODE_LOCAL;
                }
            }
        });
        ((RadioButton) inflatedView.findViewById(R.id.showGrandSeikoStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    placeMarkers(GRAND_SEIKO);
                    zoomMode = ZOOM_MODE_ALL;
                }
            }
        });
        ((RadioButton) inflatedView.findViewById(R.id.showServiceStores)).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    placeMarkers(SERVICES);
                    zoomMode = ZOOM_MODE_ALL;
                }
            }
        });
        // Built with the view, so it exists before onStart connects it. Connection results and
        // location fixes come back to this fragment.
        googleApiClient = new GoogleApiClient.Builder(getActivity())
                .addApi(LocationServices.API)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .build();
        return inflatedView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The map arrives asynchronously. Until then map is null, and placeMarkers only records
        // the chosen type.
        mapView.getMapAsync(new OnMapReadyCallback() {
            @Override
            public void onMapReady(GoogleMap map) {
                StoreLocationsFragment.this.map = map;
                StoreLocationsFragment.this.map.getUiSettings().setZoomControlsEnabled(false);
                StoreLocationsFragment.this.map.setMyLocationEnabled(true);
                StoreLocationsFragment.this.map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        SYDNEY, 11
                ));

                // Draws the filter checked before the map was ready, or PREMIUM by default.
                placeMarkers(checkedStoreType);
                zoomMode = ZOOM_MODE_LOCAL;

                StoreLocationsFragment.this.map.setOnInfoWindowClickListener(new GoogleMap.OnInfoWindowClickListener() {
                    @Override
                    public void onInfoWindowClick(Marker marker) {
                        FragmentManager fm = getActivity().getFragmentManager();
                        FragmentTransaction ft = fm.beginTransaction();
                        StoreDetailsFragment fragment = new StoreDetailsFragment();
                        Bundle b = new Bundle();
                        // The tapped marker's store ID, looked up in markerInfo and cast to
                        // Integer, is passed to the details fragment as argument "S".
                        b.putInt("S", (Integer) markerInfo.get(marker));
                        fragment.setArguments(b);
                        ft.replace(R.id.fragment_placeholder, fragment);
                        ft.addToBackStack(null);
                        ft.commit();
                    }
                });
            }
        });
    }

    /**
     * Redraws the map with the stores matching one type flag. The type is recorded first, so a
     * call made before the map is ready is replayed by onMapReady. The match is a bit test: a
     * store of type 3 (PREMIUM | ASTRON) checked against ASTRON gives 3 & 2 = 2, which equals 2,
     * so it is drawn; a store of type 1 gives 0 and is skipped.
     */
    private void placeMarkers(int storeType) {
        checkedStoreType = storeType;
        if (map == null) {
            return;
        }
        // The map and markerInfo are cleared together, so no leftover entry keeps an ID for a
        // removed marker.
        map.clear();
        markerInfo.clear();
        Cursor storeList = DataBaseHelper.getHelper().getStores();
        while (storeList.moveToNext()) {
            StoreData data = new StoreData(storeList);
            if ((data.getStoreType() & storeType) == storeType) {
                int markerRes;
                // The colour follows the chosen filter, not the store's own type. An unrecognised
                // type falls through to the default red.
                switch (storeType) {
                    default:
                    case PREMIUM:
                        markerRes = R.drawable.ic_map_marker_red;
                        break;
                    case ASTRON:
                        markerRes = R.drawable.ic_map_marker_blue;
                        break;
                    case GRAND_SEIKO:
                        markerRes = R.drawable.ic_map_marker_purple;
                        break;
                    case SERVICES:
                        markerRes = R.drawable.ic_map_marker_gray;
                        break;
                }
                markerInfo.put(
                        map.addMarker(new MarkerOptions()
                                .position(new LatLng(data.getLatitude(), data.getLongitude()))
                                .title(data.getName())
                                .snippet(data.getSuburb())
                                .icon(BitmapDescriptorFactory.fromResource(markerRes))),
                        data.getID());
            }
        }
        storeList.close();

        // Requests a fresh single fix so onLocationChanged re-zooms around the new markers. If the
        // client is not connected yet, onConnected makes the request instead.
        if (googleApiClient.isConnected()) {
            LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        mapView.onResume();

        ActionBar ab = getActivity().getActionBar();
        ab.setDisplayShowCustomEnabled(false);
        ab.setDisplayShowHomeEnabled(false);
        ab.setDisplayHomeAsUpEnabled(false);
    }

    @Override
    public void onPause() {
        super.onPause();
        mapView.onPause();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        mapView.onDestroy();
    }

    @Override
    public final void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        try {
            mapView.onSaveInstanceState(outState);
        } catch (NullPointerException e) {
        }
    }

    @Override
    public final void onLowMemory() {
        super.onLowMemory();
        mapView.onLowMemory();
    }

    private GoogleApiClient googleApiClient;
    private LocationRequest locationRequest;

    @Override
    public void onConnected(Bundle bundle) {
        // Asks for one fix at balanced power accuracy. placeMarkers reuses this same request on
        // later redraws.
        locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_BALANCED_POWER_ACCURACY);
        locationRequest.setNumUpdates(1);
        LocationServices.FusedLocationApi.requestLocationUpdates(googleApiClient, locationRequest, this);
    }

    @Override
    public void onConnectionFailed(ConnectionResult result) {

    }

    @Override
    public void onConnectionSuspended(int cause) {

    }

    /**
     * Moves the camera once per fix and then removes the listener. In ALL mode the bounds hold the
     * user and every marker with 20 pixels of padding; for example, a user in Sydney and stores in
     * two other cities give a box spanning all three. If the map is not ready yet, the fix does
     * nothing.
     */
    @Override
    public void onLocationChanged(Location location) {
        if (map != null) {
            if (zoomMode != ZOOM_MODE_LOCAL) {
                LatLngBounds.Builder builder = new LatLngBounds.Builder();
                builder.include(new LatLng(location.getLatitude(), location.getLongitude()));
                for (Marker m : markerInfo.keySet()) {
                    builder.include(m.getPosition());
                }
                LatLngBounds bounds = builder.build();
                try {
                    map.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 20));
                } catch (IllegalStateException e) {
                    // Thrown when the map has not been laid out yet.
                }
            } else {
                map.animateCamera(CameraUpdateFactory.newLatLngZoom(
                        new LatLng(location.getLatitude(), location.getLongitude()), 11
                ));
            }
            if (googleApiClient.isConnected()) {
                LocationServices.FusedLocationApi.removeLocationUpdates(googleApiClient, this);
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.store_menu, menu);
    }

    /**
     * The store list item swaps in StoresListFragment and keeps this fragment on the back stack.
     * Other items go to the superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean returnValue = true;
        switch (item.getItemId()) {
            case R.id.storeList:
                FragmentManager fm = getActivity().getFragmentManager();
                FragmentTransaction ft = fm.beginTransaction();
                ft.replace(R.id.fragment_placeholder, new StoresListFragment());
                ft.addToBackStack(null);
                ft.commit();
                break;

            default:
                returnValue = super.onOptionsItemSelected(item);

        }
        return returnValue;
    }
}
