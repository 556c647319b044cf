/*
 * Stand-in for Google Play services' ConnectionResult: the result codes that this app and the
 * other stand-ins use. Play services is a device service that no registry here serves.
 */
package com.google.android.gms.common;

public class ConnectionResult {

	public static final int SUCCESS = 0;
	public static final int SERVICE_MISSING = 1;

	private final int errorCode;

	public ConnectionResult(int errorCode) {
		this.errorCode = errorCode;
	}

	public int getErrorCode() {
		return errorCode;
	}
}
