/*
 * Builds a snapshot of one watch's full specification from a single cursor row through fromCursor,
 * the only way to create it because the constructor is private. Nullable text columns become empty
 * strings and integer flag columns become booleans during that step, so most getters never return
 * null. The fields are exposed only through getters. The remaining methods derive drawable
 * resource ids from stored values: a thumbnail from the model, a water-resistance badge from its
 * text and a collection logo from the collection value.
 */
package au.com.belneno.android.data;

import android.database.Cursor;

import au.com.belneno.android.R;
import au.com.belneno.android.SeikoAust;

import java.util.Locale;

public class WatchDetails {

    /**
     * These are column positions that fromCursor reads, so the projection must list columns in
     * this order. COLLECTION_IMAGE is the second-last position but feeds the collection field,
     * which is the second constructor argument.
     */
    private static final int ID = 0;
    private static final int MODEL_NO = 1;
    private static final int PRICE_AUS = 2;
    private static final int PRICE_NZ = 3;
    private static final int IS_NEW = 4;
    private static final int GENDER = 5;
    private static final int CALIBRE_TYPE = 6;
    private static final int CALIBRE_FUNCTION = 7;
    private static final int BATTERY_LIFE = 8;
    private static final int BATTERY_TYPE = 9;
    private static final int CALIBRE_NUMBER = 10;
    private static final int DISPLAY = 11;
    private static final int WATER_RESISTANCE = 12;
    private static final int CASE_MATERIAL = 13;
    private static final int CASE_SIZE = 14;
    private static final int CASE_COLOUR = 15;
    private static final int BAND = 16;
    private static final int BAND_COLOUR = 17;
    private static final int BAND_REFERENCE = 18;
    private static final int GLASS_TYPE = 19;
    private static final int CROWN = 20;
    private static final int ROTATING_BEZEL = 21;
    private static final int DIAL_COLOUR = 22;
    private static final int HAND_INDICATORS = 23;
    private static final int CALENDAR_INDICATORS = 24;
    private static final int LUMIBRITE = 25;
    private static final int DIAL_MARKERS = 26;
    private static final int STONE_SET_TYPE = 27;
    private static final int STONE_SET_QTY = 28;
    private static final int ALARM = 29;
    private static final int STOPWATCH = 30;
    private static final int DUAL_TIME_CAPABILITY = 31;
    private static final int TIMER = 32;
    private static final int PERPETUAL_CALENDAR = 33;
    private static final int COMPASS = 34;
    private static final int TACHYMETRE = 35;
    private static final int TELEMETER = 36;
    private static final int SLIDE_RULE = 37;
    private static final int WORLD_TIME = 38;
    private static final int HAND_WINDING_CAPABILITY = 39;
    private static final int POWER_RESERVE_INDICATOR = 40;
    private static final int EXHIBITION_CASE_BACK = 41;
    private static final int NOTES = 42;
    private static final int COLLECTION_IMAGE = 43;
    private static final int IS_FAVOURITE = 44;

    /**
     * Text fields from nullable columns hold an empty string rather than null. Collection, model
     * and world_time are stored exactly as the cursor returned them.
     */
    private int id;
    /**
     * Filled from the COLLECTION_IMAGE column and used only to build the collection logo name.
     */
    private String collection;
    private String model;
    private double priceAu;
    private double priceNZ;
    private boolean isNew;
    private String gender;
    private String calibre_type;
    private String calibre_function;
    private String battery_life;
    private String battery_type;
    private String calibre_number;
    private String display;
    private String water_resistance;
    private String case_material;
    private String case_size;
    private String case_color;
    private String band;
    private String band_color;
    private String band_reference;
    private String glass_type;
    private String crown;
    private String rotating_bezel;
    private String dial_color;
    private String hand_indicators;
    private String calendar_indicators;
    private String lumibrite;
    private String dial_markers;
    private String stone_set_type;
    /**
     * Zero when the stone count column is null.
     */
    private int stone_set_qty;
    private String alarm;
    private String stopwatch;
    private String dual_time;
    private String timer;
    private String perpetual_calendar;
    /**
     * Feature flags decoded from integer columns, true only when the column holds exactly 1.
     */
    private boolean compass;
    private boolean tachymetre;
    private boolean telemeter;
    private boolean slide_rule;
    private String world_time;
    private boolean hand_winding_capacity;
    private boolean power_reserve_indicator;
    private boolean exhibition_case_back;
    private String note;
    private boolean is_favorite;

    /**
     * Private so that every instance comes from fromCursor; the parameters follow field order, not
     * column order.
     */
    private WatchDetails(
            int id,
            String collection,
            String model,
            double priceAu,
            double priceNZ,
            boolean isNew,
            String gender,
            String calibre_type,
            String calibre_function,
            String battery_life,
            String battery_type,
            String calibre_number,
            String display,
            String water_resistance,
            String case_material,
            String case_size,
            String case_color,
            String band,
            String band_color,
            String band_reference,
            String glass_type,
            String crown,
            String rotating_bezel,
            String dial_color,
            String hand_indicators,
            String calendar_indicators,
            String lumibrite,
            String dial_markers,
            String stone_set_type,
            int stone_set_qty,
            String alarm,
            String stopwatch,
            String dual_time,
            String timer,
            String perpetual_calendar,
            boolean compass,
            boolean tachymetre,
            boolean telemeter,
            boolean slide_rule,
            String world_time,
            boolean hand_winding_capacity,
            boolean power_reserve_indicator,
            boolean exhibition_case_back,
            String note,
            boolean is_favorite
    )
    {
        // Plain assignments in parameter order; no validation or defaulting happens here, since
        // fromCursor handles all of it.
        this.id = id;
        this.collection = collection;
        this.model = model;
        this.priceAu = priceAu;
        this.priceNZ = priceNZ;
        this.isNew = isNew;
        this.gender = gender;
        this.calibre_type = calibre_type;
        this.calibre_function = calibre_function;
        this.battery_life = battery_life;
        this.battery_type = battery_type;
        this.calibre_number = calibre_number;
        this.display = display;
        this.water_resistance = water_resistance;
        this.case_material = case_material;
        this.case_size = case_size;
        this.case_color = case_color;
        this.band = band;
        this.band_color = band_color;
        this.band_reference = band_reference;
        this.glass_type = glass_type;
        this.crown = crown;
        this.rotating_bezel = rotating_bezel;
        this.dial_color = dial_color;
        this.hand_indicators = hand_indicators;
        this.calendar_indicators = calendar_indicators;
        this.lumibrite = lumibrite;
        this.dial_markers = dial_markers;
        this.stone_set_type = stone_set_type;
        this.stone_set_qty = stone_set_qty;
        this.alarm = alarm;
        this.stopwatch = stopwatch;
        this.dual_time = dual_time;
        this.timer = timer;
        this.perpetual_calendar = perpetual_calendar;
        this.compass = compass;
        this.tachymetre = tachymetre;
        this.telemeter = telemeter;
        this.slide_rule = slide_rule;
        this.world_time = world_time;
        this.hand_winding_capacity = hand_winding_capacity;
        this.power_reserve_indicator = power_reserve_indicator;
        this.exhibition_case_back = exhibition_case_back;
        this.note = note;
        this.is_favorite = is_favorite;
    }

    /**
     * Reads every one of the 45 positions of the current row in one pass, so the cursor must be on
     * a valid row and carry all of them. Arguments are passed in constructor order, so the
     * collection value from position 43 comes second, right after the id.
     */
    public static WatchDetails fromCursor(Cursor c) {

        // Each nullable text column is checked with isNull first and replaced by an empty string,
        // and STONE_SET_QTY likewise falls back to 0. Flag columns are compared with 1, so a
        // stored 2 gives false for isNew or compass, but IS_FAVOURITE uses greater than zero, so 2
        // counts as a favourite. WORLD_TIME, like the collection and model columns, is passed
        // through without an isNull check.
        return new WatchDetails(c.getInt(ID),
                c.getString(COLLECTION_IMAGE),
                c.getString(MODEL_NO),
                c.getDouble(PRICE_AUS),
                c.getDouble(PRICE_NZ),
                c.getInt(IS_NEW) == 1,
                !c.isNull(GENDER) ? c.getString(GENDER) : "",
                !c.isNull(CALIBRE_TYPE) ? c.getString(CALIBRE_TYPE) : "",
                !c.isNull(CALIBRE_FUNCTION) ? c.getString(CALIBRE_FUNCTION) : "",
                !c.isNull(BATTERY_LIFE) ? c.getString(BATTERY_LIFE) : "",
                !c.isNull(BATTERY_TYPE) ? c.getString(BATTERY_TYPE) : "",
                !c.isNull(CALIBRE_NUMBER) ? c.getString(CALIBRE_NUMBER) : "",
                !c.isNull(DISPLAY) ? c.getString(DISPLAY) : "",
                !c.isNull(WATER_RESISTANCE) ? c.getString(WATER_RESISTANCE) : "",
                !c.isNull(CASE_MATERIAL) ? c.getString(CASE_MATERIAL) : "",
                !c.isNull(CASE_SIZE) ? c.getString(CASE_SIZE) : "",
                !c.isNull(CASE_COLOUR) ? c.getString(CASE_COLOUR) : "",
                !c.isNull(BAND) ? c.getString(BAND) : "",
                !c.isNull(BAND_COLOUR) ? c.getString(BAND_COLOUR) : "",
                !c.isNull(BAND_REFERENCE) ? c.getString(BAND_REFERENCE) : "",
                !c.isNull(GLASS_TYPE) ? c.getString(GLASS_TYPE) : "",
                !c.isNull(CROWN) ? c.getString(CROWN) : "",
                !c.isNull(ROTATING_BEZEL) ? c.getString(ROTATING_BEZEL) : "",
                !c.isNull(DIAL_COLOUR) ? c.getString(DIAL_COLOUR) : "",
                !c.isNull(HAND_INDICATORS) ? c.getString(HAND_INDICATORS) : "",
                !c.isNull(CALENDAR_INDICATORS) ? c.getString(CALENDAR_INDICATORS) : "",
                !c.isNull(LUMIBRITE) ? c.getString(LUMIBRITE) : "",
                !c.isNull(DIAL_MARKERS) ? c.getString(DIAL_MARKERS) : "",
                !c.isNull(STONE_SET_TYPE) ? c.getString(STONE_SET_TYPE) : "",
                !c.isNull(STONE_SET_QTY) ? c.getInt(STONE_SET_QTY) : 0,
                !c.isNull(ALARM) ? c.getString(ALARM) : "",
                !c.isNull(STOPWATCH) ? c.getString(STOPWATCH) : "",
                !c.isNull(DUAL_TIME_CAPABILITY) ? c.getString(DUAL_TIME_CAPABILITY) : "",
                !c.isNull(TIMER) ? c.getString(TIMER) : "",
                !c.isNull(PERPETUAL_CALENDAR) ? c.getString(PERPETUAL_CALENDAR) : "",
                c.getInt(COMPASS) == 1,
                c.getInt(TACHYMETRE) == 1,
                c.getInt(TELEMETER) == 1,
                c.getInt(SLIDE_RULE) == 1,
                c.getString(WORLD_TIME),
                c.getInt(HAND_WINDING_CAPABILITY) == 1,
                c.getInt(POWER_RESERVE_INDICATOR) == 1,
                c.getInt(EXHIBITION_CASE_BACK) == 1,
                !c.isNull(NOTES) ? c.getString(NOTES) : "",
                c.getInt(IS_FAVOURITE) > 0
        );

    }

    /**
     * Id and model come straight from the cursor. Model feeds the thumbnail name below, so it must
     * be non-null before getHeroImageResourceId is called.
     */
    public int getID() { return id; }
    public String getModel() { return model; }

    /**
     * Derives the thumbnail drawable name from the model by lowercasing it and replacing each
     * hyphen with an underscore; for example, "AB-12" becomes "img_th_ab_12".
     */
    public int getHeroImageResourceId() {

        final String imageName = "img_th_" + model.toLowerCase(Locale.UK).replace("-", "_");

        // Returned without the missing-image fallback that the list thumbnail applies, so the
        // caller has to handle an unmatched name itself.
        return SeikoAust.getDrawingResourceByName(imageName);
    }

    /**
     * Prices are kept as doubles exactly as stored, with no currency formatting here.
     */
    public double getPriceAu() { return priceAu; }
    public double getPriceNZ() { return priceNZ; }
    public boolean getIsNew() { return isNew; }
    public String getGender() { return gender; }
    public String getCalibreType() { return calibre_type; }
    public String getCalibreFunction() { return calibre_function; }
    public String getBatteryLife() { return battery_life; }
    public String getBatteryType() { return battery_type; }
    public String getCalibreNumber() { return calibre_number; }
    public String getDisplay() { return display; }
    public String getWaterResistance() { return water_resistance; }
    public String getCaseMaterial() { return case_material; }
    public String getCaseSize() { return case_size; }
    public String getCaseColour() { return case_color; }
    public String getBand() { return band; }
    public String getBandColour() { return band_color; }
    public String getBandReference() { return band_reference; }
    public String getGlassType() { return glass_type; }
    public String getCrown() { return crown; }
    public String getRotatingBezel() { return rotating_bezel; }
    public String getDialColour() { return dial_color; }
    public String getHandIndicators() { return hand_indicators; }
    public String getCalendarIndicators() { return calendar_indicators; }
    public String getLumiBrite() { return lumibrite; }
    public String getDialMarkers() { return dial_markers; }
    public String getStoneSetType() { return stone_set_type; }
    /**
     * Zero both when the column was null and when it held zero.
     */
    public int getStoneSetQty() { return stone_set_qty; }
    public String getAlarm() { return alarm; }
    public String getStopWatch() { return stopwatch; }
    /**
     * Returns the value read from the DUAL_TIME_CAPABILITY column.
     */
    public String getDualTimeCapacity() { return dual_time; }
    public String getTimer() { return timer; }
    public String getPerpetualCalendar() { return perpetual_calendar; }
    public boolean getCompass() { return compass; }
    public boolean getTachymetre() { return tachymetre; }
    public boolean getTelemeter() { return telemeter; }
    public boolean getSlideRule() { return slide_rule; }
    /**
     * Unlike most text getters, this returns the raw cursor value, which was not converted from
     * null to an empty string.
     */
    public String getWorldTime() { return world_time; }
    public boolean getHandWinding() { return hand_winding_capacity; }
    public boolean getPowerReserveIndicator() { return power_reserve_indicator; }
    public boolean getExhibitionCaseback() { return exhibition_case_back; }
    public String getNotes() { return note; }
    /**
     * True for any positive stored value, not only 1.
     */
    public boolean getIsFavourite() { return is_favorite; }

    /**
     * Maps the water-resistance text to a badge drawable by case-insensitive comparison of the
     * whole string. For example, "DIVER'S 200 METRES" gives ic_wr_200d, while "300 Metres" or an
     * empty string gives 0.
     */
    public int getWaterResistanceLogoRes() {

        // Zero is returned when no label matches, so callers must treat 0 as meaning no badge.
        int drawingRes = 0;
        // Never null here, because fromCursor stores an empty string for a null column, so
        // equalsIgnoreCase is always called on a real string.
        final String wr = getWaterResistance();

        // Every test compares the whole string, so "200 Metres" and "Diver's 200 Metres" cannot
        // match each other, and the branch order does not change the result.
        if(wr.equalsIgnoreCase("100 Metres")) {
            drawingRes = R.drawable.ic_wr_100; }

        else if(wr.equalsIgnoreCase("200 Metres")) {
            drawingRes = R.drawable.ic_wr_200; }

        else if(wr.equalsIgnoreCase("50 Metres")) {
            drawingRes = R.drawable.ic_wr_50; }

        else if(wr.equalsIgnoreCase("Diver's 200 Metres")) {
            drawingRes = R.drawable.ic_wr_200d; }

        else if(wr.equalsIgnoreCase("Professional Diver's 1000")) {
            drawingRes = R.drawable.ic_wr_1000d; }

        else if(wr.equalsIgnoreCase("Water Resistant")) {
            // Generic badge for the plain label that gives no depth.
            drawingRes = R.drawable.ic_wr_gen; }

        return drawingRes;
    }

    /**
     * Looks up a drawable named "img_small_collection_" plus the raw collection value through
     * Resources.getIdentifier, which returns 0 when no such resource exists. Unlike the model, the
     * collection value is not lowercased or hyphen-converted, so it must already be a valid
     * resource-name suffix.
     */
    public int getCollectionLogoRes() {

        // The package name limits the lookup to drawables in this app's own package.
        return SeikoAust.getContext().getResources()
                .getIdentifier("img_small_collection_" + collection, "drawable",
                        SeikoAust.getContext().getPackageName());

    }

}
