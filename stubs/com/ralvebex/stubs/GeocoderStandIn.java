package com.ralvebex.stubs;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Stand-in for the geocoding server behind android.location.Geocoder, which this machine lacks:
 * a Robolectric shadow (switched on in robolectric.properties) that answers the nearest of the
 * few places it holds to the coordinates it is given, and fails as the service does when the phone is offline.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

	// feature name, sub-locality, sub-admin area, locality, postal code, country, latitude, longitude
	private static final Object[][] PLACES = {
			{ "Connaught Place", "Rajiv Chowk", "New Delhi", "New Delhi", "110001", "India", 28.6315, 77.2167 },
			{ "Gateway of India", "Colaba", "Mumbai City", "Mumbai", "400001", "India", 18.9220, 72.8347 },
			{ "Trafalgar Square", "Westminster", "Greater London", "London", "WC2N 5DN", "United Kingdom", 51.5080, -0.1281 },
			{ "Times Square", "Manhattan", "New York County", "New York", "10036", "United States", 40.7580, -73.9855 } };

	@Implementation
	protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) throws IOException {
		NetworkInfo network = ((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		if (network == null || !network.isConnected()) {
			throw new IOException("Service not Available");
		}
		Object[] nearest = null;
		float nearestDistance = Float.MAX_VALUE;
		float[] distance = new float[1];
		for (Object[] place : PLACES) {
			Location.distanceBetween(latitude, longitude, (Double) place[6], (Double) place[7], distance);
			if (distance[0] < nearestDistance) {
				nearestDistance = distance[0];
				nearest = place;
			}
		}
		Address address = new Address(Locale.getDefault());
		address.setFeatureName((String) nearest[0]);
		address.setSubLocality((String) nearest[1]);
		address.setSubAdminArea((String) nearest[2]);
		address.setLocality((String) nearest[3]);
		address.setPostalCode((String) nearest[4]);
		address.setCountryName((String) nearest[5]);
		address.setLatitude((Double) nearest[6]);
		address.setLongitude((Double) nearest[7]);
		List<Address> addresses = new ArrayList<Address>();
		addresses.add(address);
		return addresses;
	}
}
