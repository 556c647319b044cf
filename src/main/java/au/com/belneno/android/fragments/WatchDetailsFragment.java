/*
 * Shows the details of one watch. It reads a record from the database helper using the id passed
 * in argument "P" and fills the layout with the hero image, collection and water resistance logos,
 * price, favourite state and a table of spec rows, hiding any row whose value is empty, zero or
 * false. Tapping the hero image or the share button looks for a cached copy of model + ".jpg" in
 * the app's files directory. If there is none and the device is online, it downloads the image
 * first, then opens the zoom activity or a share chooser. Sharing copies the image into the public
 * Pictures directory and sends a file URI.
 */
package au.com.belneno.android.fragments;

import android.app.Fragment;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import au.com.belneno.android.ImageZoomActivity;
import au.com.belneno.android.R;
import au.com.belneno.android.SeikoAust;
import au.com.belneno.android.asyc.FileDownloader;
import au.com.belneno.android.data.WatchDetails;
import au.com.belneno.android.data.utilities.DataBaseHelper;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.text.DecimalFormat;

/**
 * The fields are filled in onCreateView and read later by click listeners that run after that
 * method has returned.
 */
public class WatchDetailsFragment extends Fragment {
	/**
	 * Database id of the shown watch, taken from argument "P". The favourite listener needs it to
	 * write the toggled value back.
	 */
	private int id;
	/**
	 * Model name used to build the cached file name, the download URL, the zoom extra and the
	 * share text. For model ABC123 these all use "ABC123.jpg".
	 */
	private String model;
	/**
	 * Bundled drawable id for the hero image, read from the record.
	 */
	private int heroImageId;
	/**
	 * Kept as a field so the favourite listener can swap its icon when tapped.
	 */
	private ImageView favFlag;
	/**
	 * Header layout whose background marks the favourite state. The favourite listener changes it.
	 */
	private RelativeLayout hero;
	/**
	 * Mirrors the stored favourite value and is flipped in step with each database write, so the
	 * next tap knows which way to toggle.
	 */
	private boolean isFavourite;
	
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {	        
    	View rootView = inflater.inflate(R.layout.watch_details, container, false);
    	
    	// Bundle.getInt returns 0 when "P" is absent, so a missing argument looks up id 0 rather
    	// than failing here.
    	id = getArguments().getInt("P");
    	WatchDetails data = DataBaseHelper.getHelper().getWatchDetails(id);
    	
    	// When no record is found, the inflated layout is returned unfilled and no click listener
    	// is attached.
    	if(data != null) {
	    	model = data.getModel();
	    	heroImageId = data.getHeroImageResourceId();
	    	
	    	// hero image
	        final ImageView heroImage = (ImageView) rootView.findViewById(R.id.watch_details_hero);
	        // The image is resolved at tap time, not at creation, so a file cached by an earlier
	        // tap or a share is reused without a new download.
	        heroImage.setOnClickListener(new View.OnClickListener() {		
				@Override
				public void onClick(View v) {
	                // The cache lives in the app's private files directory under the model name.
	                File file = new File(SeikoAust.getContext().getFilesDir().getPath(), model + ".jpg");
	                // A cached file opens the zoom view at once. Otherwise a download starts only
	                // when online. Offline with no cached file, the tap does nothing.
	                if(file.exists()) {
	                	// start image zoom activity
                		Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
                		// Only the file name goes in extra "I", not the full path.
                		intent.putExtra("I", model + ".jpg");
                		startActivity(intent); 	                		
                	} else if(SeikoAust.isOnline()) {
	                    FileDownloader downloader = new FileDownloader();
	                    // When the download completes, the zoom view opens with the same file
	                    // name. The File passed to the callback is not used here.
	                    downloader.setOnDownloadCompleteListener(new FileDownloader.OnDownloadCompleteListener() {
	                    	@Override
	                        public void OnDownloadComplete(File result) {
	                    		//start image zoom activity
	                    		Intent intent = new Intent(getActivity(), ImageZoomActivity.class);
	                    		intent.putExtra("I", model + ".jpg");
	                    		startActivity(intent);                		
	                        }
	                    });
	                    // Both the remote URL and the local name are built from the model, so
	                    // model ABC123 fetches .../zoom/ABC123.jpg and names it ABC123.jpg.
	                    downloader.download("http://images.example/zoom/" + model + ".jpg", model + ".jpg");
                	}
				}
	        });
	        // The list view shows the bundled drawable. The downloaded JPEG is used only for
	        // zooming and sharing.
	        heroImage.setImageResource(heroImageId);

	    	// collection and water resistance logos
	    	ImageView logo = (ImageView) rootView.findViewById(R.id.collectionLogo);
	    	logo.setImageResource(data.getCollectionLogoRes());

	    	logo = (ImageView) rootView.findViewById(R.id.wrLogo);
	    	logo.setImageResource(data.getWaterResistanceLogoRes());
	    	
	    	TextView priceView = (TextView) rootView.findViewById(R.id.textPrice);	    	
	    	// The '$' is a literal prefix, and at most two decimals are kept with trailing zeros
	    	// dropped and no grouping. For example, 249.0 gives "$249", 249.5 gives "$249.5" and
	    	// 1234.567 gives "$1234.57".
	    	DecimalFormat formatterPrice = new DecimalFormat("$0.##");
	    	priceView.setText(formatterPrice.format(data.getPriceAu()));
	    	
	    	// favourite
	    	isFavourite = data.getIsFavourite();
	    	hero = (RelativeLayout) rootView.findViewById(R.id.details_top);
	    	favFlag = (ImageView) rootView.findViewById(R.id.favouriteLogo);
	    	// Sets the starting look from the stored flag. The click listener below applies the
	    	// same two drawables for each state.
	    	if(isFavourite) {	    		
	    		hero.setBackgroundResource(R.drawable.bg_watch_details_favourite);
	    		favFlag.setImageResource(R.drawable.ic_favorites_on);	    		
	    	} else {
	    		hero.setBackgroundResource(R.drawable.bg_watch_details);
	    		favFlag.setImageResource(R.drawable.ic_favorites_off);
	    	}
	    	
	    	favFlag.setOnClickListener(new View.OnClickListener() {            
	    		@Override
	    		public void onClick(View v) {
	    			// Writes the negation of the current value first, then flips the field so that
	    			// it matches what was stored.
	    			DataBaseHelper.getHelper().setWatchAsFavourite(id, !isFavourite);
	    			isFavourite = !isFavourite;
	    			
	    			String toastMsg;
					// Branches on the value just stored, so the icon, background and message all
					// describe the new state.
					if(isFavourite) {
	    				favFlag.setImageResource(R.drawable.ic_favorites_on);
	    				hero.setBackgroundResource(R.drawable.bg_watch_details_favourite);
	    				toastMsg = "Added to favourites";
	    			} else {
	    				favFlag.setImageResource(R.drawable.ic_favorites_off);
	    				hero.setBackgroundResource(R.drawable.bg_watch_details);
	    				toastMsg = "Removed from favourites";
	    			}
	
	    			// The toast gives feedback on the toggle, since the only other change is the
	    			// icon and background swap.
	    			Toast.makeText(getActivity(), toastMsg, Toast.LENGTH_SHORT).show();
	    		}
	    	});
	    	
	    	// share
			ImageView shareImageButton = (ImageView) rootView.findViewById(R.id.share);
			// Sharing follows the same cache-or-download path as the hero image, but ends in
			// startShareIntent instead of the zoom view.
			shareImageButton.setOnClickListener(new View.OnClickListener() {				
				@Override
				public void onClick(View v) {
		            // start sharing intent
				    File file = new File(SeikoAust.getContext().getFilesDir().getPath(), model + ".jpg");
		            if(file.exists()) {
		            	// The cached private file is handed over directly. startShareIntent makes
		            	// the public copy.
		            	startShareIntent(file, model);
		            } else if(SeikoAust.isOnline()) {
		                // Offline with no cached file, the tap does nothing.
		                FileDownloader downloader = new FileDownloader();
		                downloader.setOnDownloadCompleteListener(new FileDownloader.OnDownloadCompleteListener() {
		                	@Override
		                    public void OnDownloadComplete(File result) {
		                		// Here the File returned by the downloader is used, unlike the
		                		// zoom callback, which rebuilds the name.
		                		startShareIntent(result, model);
		                    }
		                });
		                // Same URL and name scheme as the hero image download, keyed only by
		                // model.
		                downloader.download("http://images.example/zoom/" + model + ".jpg", model + ".jpg");
		            }	    
				}
			});
			
	    	// model
	    	TextView textModel = (TextView) rootView.findViewById(R.id.tableRow_Data_Model);
	    	// The model row is never hidden, unlike the rows below.
	    	textModel.setText(data.getModel());    	   	
	    	
	    	// fill in watch data or hide blank fields
	    	if(data.getGender().length() > 0) {
		    	TextView gender = (TextView) rootView.findViewById(R.id.tableRow_Data_Gender);
		    	gender.setText(data.getGender());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Gender);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// Calibre number row, filled or hidden by the same empty-string rule.
	    	if(data.getCalibreNumber().length() > 0) {
		    	TextView calibreNumber = (TextView) rootView.findViewById(R.id.tableRow_Data_CalibreNumber);
		    	calibreNumber.setText(data.getCalibreNumber());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CalibreNumber);
	    		row.setVisibility(View.GONE);    	
	    	}	    	

	    	// Battery life row, filled or hidden by the same rule.
	    	if(data.getBatteryLife().length() > 0) {
		    	TextView batteryLife = (TextView) rootView.findViewById(R.id.tableRow_Data_BatteryLife);
		    	batteryLife.setText(data.getBatteryLife());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_BatteryLife);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	// Battery type row, filled or hidden by the same rule.
	    	if(data.getBatteryType().length() > 0) {
		    	TextView batteryType = (TextView) rootView.findViewById(R.id.tableRow_Data_BatteryType);
		    	batteryType.setText(data.getBatteryType());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_BatteryType);
	    		row.setVisibility(View.GONE);    	
	    	}   	

	    	// Calibre type, function and display rows follow the same pattern.
	    	if(data.getCalibreType().length() > 0) {
		    	TextView calibreType = (TextView) rootView.findViewById(R.id.tableRow_Data_CalibreType);
		    	calibreType.setText(data.getCalibreType());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CalibreType);
	    		row.setVisibility(View.GONE);    	
	    	}    	

	    	if(data.getCalibreFunction().length() > 0) {
		    	TextView calibreFunction = (TextView) rootView.findViewById(R.id.tableRow_Data_CalibreFunction);
		    	calibreFunction.setText(data.getCalibreFunction());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CalibreFunction);
	    		row.setVisibility(View.GONE);    	
	    	}    	

	    	if(data.getDisplay().length() > 0) {
		    	TextView display = (TextView) rootView.findViewById(R.id.tableRow_Data_Display);
		    	display.setText(data.getDisplay());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Display);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// Water resistance text row. The water resistance logo above is set separately and
	    	// stays visible regardless.
	    	if(data.getWaterResistance().length() > 0) {
		    	TextView waterResistance = (TextView) rootView.findViewById(R.id.tableRow_Data_WaterResistance);
		    	waterResistance.setText(data.getWaterResistance());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_WaterResistance);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// Case material, size and colour rows follow the same pattern.
	    	if(data.getCaseMaterial().length() > 0) {
		    	TextView caseMaterial = (TextView) rootView.findViewById(R.id.tableRow_Data_CaseMaterial);
		    	caseMaterial.setText(data.getCaseMaterial());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CaseMaterial);
	    		row.setVisibility(View.GONE);    	
	    	}    	

	    	if(data.getCaseSize().length() > 0) {
		    	TextView caseSize = (TextView) rootView.findViewById(R.id.tableRow_Data_CaseSize);
		    	caseSize.setText(data.getCaseSize());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CaseSize);
	    		row.setVisibility(View.GONE);    	
	    	}  

	    	if(data.getCaseColour().length() > 0) {
		    	TextView caseColour = (TextView) rootView.findViewById(R.id.tableRow_Data_CaseColour);
		    	caseColour.setText(data.getCaseColour());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CaseColour);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// Band, band colour and band reference rows follow the same pattern.
	    	if(data.getBand().length() > 0) {
		    	TextView band = (TextView) rootView.findViewById(R.id.tableRow_Data_Band);
		    	band.setText(data.getBand());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Band);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	if(data.getBandColour().length() > 0) {
		    	TextView bandColour = (TextView) rootView.findViewById(R.id.tableRow_Data_BandColour);
		    	bandColour.setText(data.getBandColour());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_BandColour);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	if(data.getBandReference().length() > 0) {
		    	TextView bandReference = (TextView) rootView.findViewById(R.id.tableRow_Data_BandReference);
		    	bandReference.setText(data.getBandReference());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_BandReference);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	// Bezel, crown, glass and dial rows follow the same pattern.
	    	if(data.getRotatingBezel().length() > 0) {
		    	TextView rotatingBezel = (TextView) rootView.findViewById(R.id.tableRow_Data_RotatingBezel);
		    	rotatingBezel.setText(data.getRotatingBezel());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_RotatingBezel);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	if(data.getCrown().length() > 0) {
		    	TextView crown = (TextView) rootView.findViewById(R.id.tableRow_Data_Crown);
		    	crown.setText(data.getCrown());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Crown);
	    		row.setVisibility(View.GONE);    	
	    	}   	

	    	if(data.getGlassType().length() > 0) {
		    	TextView glassType = (TextView) rootView.findViewById(R.id.tableRow_Data_GlassType);
		    	glassType.setText(data.getGlassType());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_GlassType);
	    		row.setVisibility(View.GONE);    	
	    	}   	

	    	if(data.getDialColour().length() > 0) {
		    	TextView dialColour = (TextView) rootView.findViewById(R.id.tableRow_Data_DialColour);
		    	dialColour.setText(data.getDialColour());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_DialColour);
	    		row.setVisibility(View.GONE);    	
	    	}    	

	    	if(data.getDialMarkers().length() > 0) {
		    	TextView dialMarkers = (TextView) rootView.findViewById(R.id.tableRow_Data_DialMarkers);
		    	dialMarkers.setText(data.getDialMarkers());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_DialMarkers);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	// Hand and calendar indicator rows follow the same pattern.
	    	if(data.getHandIndicators().length() > 0) {
		    	TextView handIndicators = (TextView) rootView.findViewById(R.id.tableRow_Data_HandIndicators);
		    	handIndicators.setText(data.getHandIndicators());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_HandIndicators);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	if(data.getCalendarIndicators().length() > 0) {
		    	TextView calendarIndicators = (TextView) rootView.findViewById(R.id.tableRow_Data_CalendarIndicators);
		    	calendarIndicators.setText(data.getCalendarIndicators());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_CalendarIndicators);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// Lumibrite row, then stone set type, follow the same pattern.
	    	if(data.getLumiBrite().length() > 0) {
		    	TextView lumiBrite = (TextView) rootView.findViewById(R.id.tableRow_Data_LumiBrite);
		    	lumiBrite.setText(data.getLumiBrite());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_LumiBrite);
	    		row.setVisibility(View.GONE);    	
	    	} 

	    	if(data.getStoneSetType().length() > 0) {
		    	TextView stoneSetType = (TextView) rootView.findViewById(R.id.tableRow_Data_StoneSetType);
		    	stoneSetType.setText(data.getStoneSetType());
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_StoneSetType);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	// Quantity is numeric, so zero marks it as absent instead of an empty string. 12 shows
	    	// as "12".
	    	if(data.getStoneSetQty() != 0) {
		    	TextView stoneSetQty = (TextView) rootView.findViewById(R.id.tableRow_Data_StoneSetQty);
		    	// %d formats with the default locale, so digits follow the device's locale
		    	// settings.
		    	stoneSetQty.setText(String.format("%d", data.getStoneSetQty()));
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_StoneSetQty);
	    		row.setVisibility(View.GONE);
	    	}
	    	
	    	// Set by any row shown from here down, from alarm through notes. The spec rows above
	    	// do not count toward it.
	    	boolean hasFeatures = false;
	    	// Text features fill their data cell and set hasFeatures when non-empty.
	    	if(data.getAlarm().length() > 0) {
		    	TextView alarm = (TextView) rootView.findViewById(R.id.tableRow_Data_Alarm);
		    	alarm.setText(data.getAlarm());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Alarm);
	    		row.setVisibility(View.GONE);    	
	    	}

	    	if(data.getStopWatch().length() > 0) {
		    	TextView stopWatch = (TextView) rootView.findViewById(R.id.tableRow_Data_StopWatch);
		    	stopWatch.setText(data.getStopWatch());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_StopWatch);
	    		row.setVisibility(View.GONE);    	
	    	}    	

	    	if(data.getDualTimeCapacity().length() > 0) {
		    	TextView dualTimeCapacity = (TextView) rootView.findViewById(R.id.tableRow_Data_DualTimeCapacity);
		    	dualTimeCapacity.setText(data.getDualTimeCapacity());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_DualTimeCapacity);
	    		row.setVisibility(View.GONE);    	
	    	} 	

	    	if(data.getTimer().length() > 0) {
		    	TextView timer = (TextView) rootView.findViewById(R.id.tableRow_Data_Timer);
		    	timer.setText(data.getTimer());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Timer);
	    		row.setVisibility(View.GONE);    	
	    	}   	

	    	if(data.getPerpetualCalendar().length() > 0) {
		    	TextView perpetualCalendar = (TextView) rootView.findViewById(R.id.tableRow_Data_PerpetualCalendar);
		    	perpetualCalendar.setText(data.getPerpetualCalendar());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_PerpetualCalendar);
	    		row.setVisibility(View.GONE);    	
	    	} 
	    	
	    	if(data.getWorldTime().length() > 0) {
		    	TextView worldTime = (TextView) rootView.findViewById(R.id.tableRow_Data_WorldTime);
		    	worldTime.setText(data.getWorldTime());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_WorldTime);
	    		row.setVisibility(View.GONE);    	
	    	} 
	    	
	    	// Boolean features have no data cell to fill. When true, the row keeps its layout
	    	// content and only marks that a feature exists.
	    	if(! data.getCompass()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Compass);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}    	
	    	
	    	// Tachymetre row, hidden when false, otherwise counted as a feature.
	    	if(! data.getTachymetre()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Tachymetre);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}    	
	    	
	    	// Telemeter row, hidden when false, otherwise counted as a feature.
	    	if(! data.getTelemeter()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Telemeter);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}    	
	    		
	    	// Slide rule row, hidden when false, otherwise counted as a feature.
	    	if(! data.getSlideRule()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_SlideRule);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}    	
	    	
	    	// Hand winding row, hidden when false, otherwise counted as a feature.
	    	if(! data.getHandWinding()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_HandWinding);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}    	
	    	
	    	// Power reserve row, hidden when false, otherwise counted as a feature.
	    	if(! data.getPowerReserveIndicator()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_PowerReserveIndicator);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	}   
	    	
	    	// Exhibition caseback row, hidden when false, otherwise counted as a feature.
	    	if(! data.getExhibitionCaseback()) {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_ExhibitionCaseback);
	    		row.setVisibility(View.GONE);    	
	    	} else {
	    		hasFeatures = true;
	    	} 
	    	
	    	// Notes also count as a feature, so a watch with only notes still shows the features
	    	// header.
	    	if(data.getNotes().length() > 0) {
		    	TextView notes = (TextView) rootView.findViewById(R.id.tableRow_Data_Notes);
		    	notes.setText(data.getNotes());
		    	hasFeatures = true;
	    	} else {
	    		TableRow row = (TableRow) rootView.findViewById(R.id.tableRow_Notes);
	    		row.setVisibility(View.GONE);    	
	    	}
	    	
	    	// hide section header if there are no features for this watch
	    	if(! hasFeatures) {
	    		// Hides only the header view. Each feature row below it is already hidden
	    		// individually.
	    		rootView.findViewById(R.id.watch_details_sub_features).setVisibility(View.GONE);
	    	}    		
    	}        
    	
		// Returned in every case, including when the record was missing and nothing was filled.
		return rootView;
    }
    
    /** send shareIntent **/
    private void startShareIntent(File fileToShare, String model) {
    	//get access to the external storage
        File externalPath = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), model + ".jpg");

        // Copy file to external storage
        // Copies the private image into the public Pictures directory so the receiving app can
        // open it through a plain file URI. Each share overwrites any earlier copy with the
        // same model name.
        try (InputStream in = new FileInputStream(fileToShare);
             OutputStream out = new FileOutputStream(externalPath)) {
            // Transfer bytes from in to out
            byte[] buf = new byte[1024];
            // read fills up to 1024 bytes and returns the count, or -1 at end of stream, which
            // ends the loop.
            int len;
            while ((len = in.read(buf)) > 0) {
                // Writes only the len bytes just read, so a short final chunk adds no stale bytes
                // from the buffer.
                out.write(buf, 0, len);
            }
        } catch (IOException e) {
            // A failure here skips the share entirely. Any partial copy already written stays in
            // Pictures.
            e.printStackTrace();
            // Nothing complete to share.
            Toast.makeText(getActivity(), "Unable to share this picture", Toast.LENGTH_SHORT).show();
            // Returns before building the intent, so no chooser appears after a failed copy.
            return;
        }

        // create the URI from the media
        Uri uri = Uri.fromFile(externalPath);

        // ACTION_SEND carries the image as EXTRA_STREAM plus a text caption. The JPEG type limits
        // the chooser to apps that accept that type.
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.putExtra(Intent.EXTRA_STREAM, uri);
        // Uses the field, not the parameter. Both callers pass the field, so the two are equal
        // here.
        intent.putExtra(Intent.EXTRA_TEXT, this.model + " - See http://brand.example/ for more details");
        intent.setType("image/jpeg");
        // Wrapping the intent in a chooser asks the user to pick a target app each time. The title
        // is empty.
        startActivity(Intent.createChooser(intent, ""));
    }
}
