/*
 * Holds a serializable minimum and maximum whole-number price, where zero on either side means no
 * bound on that side, and renders the pair as a short label.
 */
package au.com.belneno.android.data;

import java.io.Serializable;

public class PriceRangeFilter implements Serializable {
    private static final long serialVersionUID = 1L;
    private int minPrice;
    private int maxPrice;

    public PriceRangeFilter(int minPrice, int maxPrice) {
        this.minPrice = minPrice;
        this.maxPrice = maxPrice;
    }

    /**
     * Both bounds start at zero, so a filter built this way prints as "Any".
     */
    public PriceRangeFilter() {
        this.minPrice = 0;
        this.maxPrice = 0;
    }

    public int getMinPrice() {
        return minPrice;
    }

    public void setMinPrice(int minPrice) {
        this.minPrice = minPrice;
    }

    public int getMaxPrice() {
        return maxPrice;
    }

    public void setMaxPrice(int maxPrice) {
        this.maxPrice = maxPrice;
    }

    @Override
    public String toString() {
        String s;
        // The zero checks come before the equality check, so (0,0) gives "Any" rather than
        // "Exactly $0". Other cases: (0,500) gives "Under $500", (200,0) gives "From $200",
        // (300,300) gives "Exactly $300" and (100,500) gives "Between $100 and $500".
        if (minPrice == 0 && maxPrice == 0)
            s = "Any";
        else if (minPrice == 0 && maxPrice != 0)
            s = "Under " + "$" + Integer.toString(maxPrice);
        else if (minPrice != 0 && maxPrice == 0)
            s = "From " + "$" + Integer.toString(minPrice);
        else if (minPrice == maxPrice)
            s = "Exactly " + "$" + Integer.toString(minPrice);
        else
            s = "Between " + "$" + Integer.toString(minPrice) + " and "
                    + "$" + Integer.toString(maxPrice);

        return s;
    }
}
