/*
 * Stand-in for Google Play Services maps, which is not served in a form this code compiles against:
 * there is no map service to initialise, so it only accepts the call.
 */
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public final class MapsInitializer {

	private MapsInitializer() {
	}

	public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
	}
}
