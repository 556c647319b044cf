/*
 * Objects that free their held resources when dispose is called.
 */
package au.com.belneno.android.views.utils;

public interface IDisposable {
	public void dispose();
}
