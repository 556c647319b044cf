/*
 * Holds the search criteria as plain fields with getters and setters, and is Serializable so the
 * whole filter can be stored or passed as one value. The search tests show a non-empty model
 * number overriding every other criterion.
 */
package au.com.belneno.android.data;

import java.io.Serializable;

/**
 * The search criteria. A new filter asks for nothing: an empty model number, "Any" for each
 * choice and an open price range.
 */
public class SearchFilter implements Serializable {
    /**
     * Fixed at 1, so a stored filter still reads back after changes that keep its fields
     * compatible.
     */
    private static final long serialVersionUID = 1L;
    private String modelNumber = "";
    private String gender = "Any";
    private String collection = "Any";
    private String function = "Any";
    private String caseColour = "Any";
    /**
     * Each new filter gets its own open range. The getter returns this same object, so changes
     * made to it change this filter.
     */
    private PriceRangeFilter priceRangeFilter = new PriceRangeFilter();

    public String getModelNumber() { return modelNumber; }
    public void setModelNumber(String modelNumber) { this.modelNumber = modelNumber; }
    public String getGender() { return gender; }
    public void setGender(String gender) { this.gender = gender; }
    public String getCollection() { return collection; }
    public void setCollection(String collection) { this.collection = collection; }
    public String getFunction() { return function; }
    public void setFunction(String function) { this.function = function; }
    public String getCaseColour() { return caseColour; }
    public void setCaseColour(String caseColour) { this.caseColour = caseColour; }
    public PriceRangeFilter getPriceRangeFilter() { return priceRangeFilter; }
    public void setPriceRangeFilter(PriceRangeFilter priceRangeFilter) { this.priceRangeFilter = priceRangeFilter; }
}
