/*
 * Stand-in for Google Play Services maps, which is not served in a form this code compiles against:
 * the checked exception that MapsInitializer.initialize declares.
 */
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {

	public GooglePlayServicesNotAvailableException(int errorCode) {
		super("Google Play services not available: " + errorCode);
	}
}
