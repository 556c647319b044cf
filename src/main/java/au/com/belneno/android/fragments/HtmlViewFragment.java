/*
 * Builds a WebView in code and loads the URL argument into it, setting the title when the view is
 * created. Each resume hides the custom and home views of the action bar and shows the up arrow.
 */
package au.com.belneno.android.fragments;

import android.app.ActionBar;
import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

/**
 * Shows the page at argument "URL", titled with the string resource id in argument "TITLE".
 */
public class HtmlViewFragment extends Fragment {
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		
		// TITLE is read with getInt, so it must be a string resource id, not text.
		getActivity().getActionBar().setTitle(getArguments().getInt("TITLE"));
		
		WebView webView = new WebView(getActivity());
		webView.loadUrl(getArguments().getString("URL"));
		
		return webView;
	}
	
	@Override
	public void onResume() {
		super.onResume();
		
		ActionBar ab = getActivity().getActionBar();
		ab.setDisplayShowCustomEnabled(false);
		ab.setDisplayShowHomeEnabled(false);
		ab.setDisplayHomeAsUpEnabled(true);
	}
}
