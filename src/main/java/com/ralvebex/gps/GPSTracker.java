/*
 * Reads, once in the constructor, the location Android last cached for the GPS provider, or for
 * the network provider when GPS is off; it never asks for a fresh fix, so the result can be old.
 * Callers must check canGetLocation before reading the coordinates.
 */
package com.ralvebex.gps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * @Description last known location of the phone, from the GPS or the network provider
 */
public class GPSTracker {

	private Location mLocation;

	public GPSTracker(Context context) {
		LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
		// GPS wins whenever it is enabled: the network provider is then not consulted, even if GPS
		// has no cached fix and mLocation stays null.
		if (locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
			mLocation = locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
		} else if (locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER)) {
			mLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
		}
	}

	public boolean canGetLocation() {
		return mLocation != null;
	}

	public double getLatitude() {
		// With no location this throws NullPointerException, as does getLongitude.
		return mLocation.getLatitude();
	}

	public double getLongitude() {
		return mLocation.getLongitude();
	}
}
