/*
 * Cubic easing curves, where t is the elapsed time, d the duration, b the start value and c the
 * total change.
 */
package au.com.belneno.android.views.easing;

public class Cubic implements Easing {

	@Override
	public double easeOut(double t, double b, double c, double d) {
		return c * ((t = t / d - 1) * t * t + 1) + b;
	}

	@Override
	public double easeIn(double t, double b, double c, double d) {
		return c * (t /= d) * t * t + b;
	}

	@Override
	public double easeInOut(double t, double b, double c, double d) {
		// The first half ends at b + c/2 when t = d/2; the second half slows down to b + c.
		if ((t /= d / 2) < 1)
			return c / 2 * t * t * t + b;
		return c / 2 * ((t -= 2) * t * t + 2) + b;
	}

}
