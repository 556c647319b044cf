package au.com.belneno.android.fragments;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import au.com.belneno.android.R;

/**
 * Shown in place of the store map when Google Play services cannot be used.
 */
public class NoGoogleFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.no_google, container, false);
	}
}
