/*
 * Company information screen made of buttons. Four buttons stay inside the app: each replaces the
 * placeholder with a new fragment and adds the change to the back stack, three of them passing a
 * title resource id and a URL to HtmlViewFragment. The other four hand off to outside apps through
 * intents to dial, send email or view a link, and silently do nothing when no app can handle the
 * intent. The host activity, captured in onAttach, supplies the fragment manager for the in-app
 * navigation.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import au.com.belneno.android.HomeActivity;
import au.com.belneno.android.R;

public class CompanyFragment extends Fragment {
	
	/**
	 * Set in onAttach, which runs before any click can happen, so the listeners below can rely on
	 * it.
	 */
	private HomeActivity parent;
	
	@Override
	public void onAttach (Activity activity) {
		super.onAttach(activity);
		// Throws ClassCastException if the fragment is attached to any activity other than
		// HomeActivity.
		parent = (HomeActivity)activity;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// Turns off the custom action bar view and home controls another screen may have enabled,
		// so they don't carry over here.
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(false);
		
		View rootView = inflater.inflate(R.layout.company, container, false);
		
		Button historyButton = (Button)rootView.findViewById(R.id.showHistoryButton);
		
		historyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = parent.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				// Back returns from the history list to this screen.
				ft.replace(R.id.fragment_placeholder, new HistoryListFragment());
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		Button currentAdButton = (Button)rootView.findViewById(R.id.showAdsButton);
		
		currentAdButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = parent.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				Bundle b = new Bundle();
				// TITLE holds a string resource id as an int, not the text itself, so the
				// receiving fragment must read it with getInt.
				b.putInt("TITLE", R.string.current_seiko_advert);
				// A remote address, unlike the two buttons below, which load HTML bundled in the
				// app's assets.
				b.putString("URL", "http://mobile.catalogue.example/pdf/adverts/");
				
				HtmlViewFragment fragment = new HtmlViewFragment();
				fragment.setArguments(b);
				
				ft.replace(R.id.fragment_placeholder, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		Button policyButton = (Button)rootView.findViewById(R.id.showOnlinePolicyButton);
		
		policyButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = parent.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				Bundle b = new Bundle();
				b.putInt("TITLE", R.string.online_sales_policy);
				b.putString("URL", "file:///android_asset/online.html");
				
				HtmlViewFragment fragment = new HtmlViewFragment();
				fragment.setArguments(b);
				
				ft.replace(R.id.fragment_placeholder, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		Button officeButton = (Button)rootView.findViewById(R.id.showOfficeLocationsButton);
		
		officeButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				FragmentManager fm = parent.getFragmentManager();
				FragmentTransaction ft = fm.beginTransaction();
				
				Bundle b = new Bundle();
				b.putInt("TITLE", R.string.seiko_office_locaitons);
				b.putString("URL", "file:///android_asset/office.html");
				
				HtmlViewFragment fragment = new HtmlViewFragment();
				fragment.setArguments(b);
				
				ft.replace(R.id.fragment_placeholder, fragment);
				ft.addToBackStack(null);
				ft.commit();
			}
		});
		
		Button callSeikoButton = (Button)rootView.findViewById(R.id.callSeikoButton);
		
		callSeikoButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_DIAL only opens the dialer with the number filled in and places no
					// call, so no call permission is needed.
					Intent callIntent = new Intent(Intent.ACTION_DIAL);
					// The tel: scheme turns the number from resources into a URI the dialer
					// accepts.
					callIntent.setData(Uri.parse("tel:" + getResources().getString(R.string.phone_number)));
					startActivity(callIntent);
				} catch (ActivityNotFoundException e) {
					// No app can handle the intent; ignore
				}
			}
		});
		
		Button emailButton = (Button)rootView.findViewById(R.id.sendEmailButton);
		
		emailButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_SENDTO with a mailto: URI limits the choice of handlers to email
					// apps.
					Intent emailIntent = new Intent(Intent.ACTION_SENDTO);
					emailIntent.setData(Uri.parse("mailto:" + getResources().getString(R.string.info_at_seiko_com_au)));
					startActivity(emailIntent);
				} catch (ActivityNotFoundException e) {
					// No app can handle the intent; ignore
				}
			}
		});
		
		Button facebookButton = (Button)rootView.findViewById(R.id.openFacebookButton);
		
		facebookButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// ACTION_VIEW on the address from resources opens whichever app handles that
					// URI, usually a browser.
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setData(Uri.parse(getResources().getString(R.string.facebook_address)));
					startActivity(viewIntent);
				} catch (ActivityNotFoundException e) {
					// No app can handle the intent; ignore
				}
			}
		});
		
		Button websiteButton = (Button)rootView.findViewById(R.id.openWebsiteButton);
		
		websiteButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// Same pattern as the previous button, with a different address resource.
					Intent viewIntent = new Intent(Intent.ACTION_VIEW);
					viewIntent.setData(Uri.parse(getResources().getString(R.string.http_www_seiko_com_au)));
					startActivity(viewIntent);
				} catch (ActivityNotFoundException e) {
					// No app can handle the intent; ignore
				}
			}
		});
		
		return rootView;
	}
	
	/**
	 * Only delegates to the superclass.
	 */
	@Override
	public void onResume() {
		super.onResume();
	}
}
