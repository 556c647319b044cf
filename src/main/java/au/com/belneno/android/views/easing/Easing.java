/*
 * Curves that map elapsed time t in duration d to a value moving from b by c.
 */
package au.com.belneno.android.views.easing;

public interface Easing {
	public double easeOut(double t, double b, double c, double d);

	public double easeIn(double t, double b, double c, double d);

	public double easeInOut(double t, double b, double c, double d);
}
