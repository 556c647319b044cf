/*
 * Stand-in for Google Play services' MapsInitializer: the stand-in maps need no set-up. Play services is a device service with a map renderer that no registry here serves.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.ConnectionResult;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static int initialize(Context context) {
		return ConnectionResult.SUCCESS;
	}
}
