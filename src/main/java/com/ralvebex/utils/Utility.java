/*
 * Static helpers shared by the screens and receivers: typed reads and writes to the one private
 * preferences file named in Constants, toasts, a phone-number format check, a text description of
 * the tracker's location, and hiding the keyboard.
 */
package com.ralvebex.utils;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.location.Address;
import android.location.Geocoder;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import com.ralvebex.gps.GPSTracker;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

public class Utility {

	public static boolean getSharedPrefBooleanData(Context context, String key) {

		SharedPreferences appPreference = context.getSharedPreferences(Constants.APP_PREF,
				Context.MODE_PRIVATE);
		// Missing keys read as false, so the anti-theft switch stays off until it is set.
		return appPreference.getBoolean(key, false);
	}

	public static void setSharedPrefBooleanData(Context context, String key, boolean value) {
		SharedPreferences appPreference = context.getSharedPreferences(Constants.APP_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor appPreferenceEditor = appPreference.edit();

		appPreferenceEditor.putBoolean(key, value);
		
		// commit writes synchronously before returning, so a receiver that reads right afterwards
		// sees the value.
		appPreferenceEditor.commit();
	}

	public static String getSharedPrefStringData(Context context, String key) {
		SharedPreferences appPreference = context.getSharedPreferences(Constants.APP_PREF,
				Context.MODE_PRIVATE);
		// Missing keys read as "" rather than null, and callers compare against that.
		return appPreference.getString(key, "");
	}

	public static void setSharedPreStringData(Context context, String key, String value) {
		SharedPreferences appPreference = context.getSharedPreferences(Constants.APP_PREF,
				Context.MODE_PRIVATE);
		SharedPreferences.Editor appPreferenceEditor = appPreference.edit();

		appPreferenceEditor.putString(key, value);
		appPreferenceEditor.commit();
	}

	public static void showToastMessage(Context context, String msg) {

		Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
	}

	public static boolean isNumberValid(String number) {
		// A plus sign, a leading digit 1 to 9, then 3 to 14 more digits, for 4 to 15 digits in
		// all: "+12345" matches, while "+0123" and "12345" do not.
		String regex = "^\\+[1-9]{1}[0-9]{3,14}$";
		return number.matches(regex);
	}

	/**
	 * Address, latitude and longitude of the phone, for the SMS to the emergency contacts
	 */
	public static String getLocationDetail(Context context, GPSTracker gps) {
		double latitude = gps.getLatitude();
		double longitude = gps.getLongitude();

		Geocoder gcd = new Geocoder(context, Locale.getDefault());
		List<Address> addresses;
		try {
			// At most one address is requested, and only the first is used.
			addresses = gcd.getFromLocation(latitude, longitude, 1);
		} catch (IOException e) {
			// no geocoding service, as when offline: the coordinates alone
			addresses = null;
		}
		String completeAddress = "unknown";
		if (addresses != null && !addresses.isEmpty()) {
			// Fields the geocoder leaves unset appear as "null" in the joined text.
			completeAddress = addresses.get(0).getFeatureName() + "," + addresses.get(0).getSubLocality()
					+ "," + addresses.get(0).getSubAdminArea() + "," + addresses.get(0).getLocality() + ","
					+ addresses.get(0).getPostalCode() + "," + addresses.get(0).getCountryName();
		}

		// The coordinates are always included, so the message gives a location even when the
		// address is "unknown".
		return "address is " + completeAddress + "\nlatitude :" + latitude + "\nlonitude :" + longitude;
	}

	// Use this method in Activity
	public static void hideSoftKeyboard(Activity activity, EditText etxt) {
		InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Activity.INPUT_METHOD_SERVICE);
		// Uses the EditText's window token to close the keyboard for that window; flag 0 sets no
		// options.
		inputMethodManager.hideSoftInputFromWindow(etxt.getApplicationWindowToken(), 0);
	}
}
