/*
 * Drives the anti-theft alerts through broadcasts. A BOOT_COMPLETED whose SIM serial differs from
 * the saved one texts the serial, an address and the coordinates to an emergency number. An
 * incoming SMS carrying the PIN and FIND starts SMSResponseActivity, which replies to the sender.
 * Setup turns anti-theft on with PIN 1234, two numbers, a saved serial and a cached GPS fix near
 * Trafalgar Square; GeocoderStandIn turns that fix into an address.
 */
package com.ralvebex.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Binder;
import android.os.IBinder;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;

import com.android.internal.telephony.ISms;
import com.ralvebex.AppTest;
import com.ralvebex.antitheft.SMSResponseActivity;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowServiceManager;
import org.robolectric.shadows.ShadowSmsManager.TextMultipartParams;

public class AlertTest extends AppTest {

	// SMS-DELIVER PDUs from +15551234567, 7-bit bodies "1234 FIND" and "9999 FIND"
	private static final String FIND_PDU = "00040B915155214365F70000622151220000000931D98C0632269D44";
	private static final String WRONG_PIN_PDU = "00040B915155214365F700006221512200000009B95C2E0732269D44";
	/**
	 * The address part of a message: GeocoderStandIn's Trafalgar Square entry, joined with commas
	 * from feature name to country.
	 */
	private static final String TRAFALGAR = "address is Trafalgar Square,Westminster,Greater London,London,WC2N 5DN,United Kingdom";

	@Before
	public void antiTheftOnNearTrafalgarSquare() {
		setUpDone("secret");
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT, true);
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_PIN, "1234");
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_FIRST, "+15550001111");
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_FOURTH, "+15550004444");
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_PREV_SERIAL, "8991000");
		LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
		shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		Location location = new Location(LocationManager.GPS_PROVIDER);
		// These coordinates are closest to the Trafalgar entry (51.5080, -0.1281) of the four
		// places. The extra digits show that messages carry the full double, not a rounded one.
		location.setLatitude(51.5081234567891);
		location.setLongitude(-0.1281234567891);
		shadowOf(locationManager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
		// Clearing the shadow's last message makes a null from lastSms mean that nothing was sent
		// in this test.
		shadowOf(SmsManager.getDefault()).clearLastSentMultipartTextMessageParams();
		// the phone's SMS service, which SmsManager.divideMessage asks for the subscription
		ShadowServiceManager.addBinderService("isms", ISms.class, new ISms.Default() {
			@Override
			public IBinder asBinder() {
				return new Binder();
			}
		});
	}

	@Test
	public void newSimSendsTheLocationToTheEmergencyNumbers() {
		boot("89441000301234567890");
		TextMultipartParams sms = lastSms();
		// Only the latest text is kept, so this shows the last one went to the fourth number; an
		// earlier text to the first would not show here.
		assertEquals("+15550004444", sms.getDestinationAddress());
		// Parts are joined because divideMessage may split the text. The layout is serial,
		// address, then one line each for latitude and longitude.
		assertEquals("89441000301234567890" + TRAFALGAR + "\nlatitude :51.5081234567891\nlonitude :-0.1281234567891",
				String.join("", sms.getParts()));
	}

	@Test
	public void offlineTheAlertStillSendsTheCoordinates() {
		// With no active network GeocoderStandIn throws, and the alert falls back to "address is
		// unknown" but still carries the coordinates.
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		boot("8992000");
		assertEquals("8992000address is unknown\nlatitude :51.5081234567891\nlonitude :-0.1281234567891",
				String.join("", lastSms().getParts()));
	}

	@Test
	public void sameSimOrSwitchOffSendsNothing() {
		// The saved serial means the SIM is unchanged, so nothing is sent. Below, a changed serial
		// with the switch off sends nothing either.
		boot("8991000");
		assertNull(lastSms());
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT, false);
		boot("8992000");
		assertNull(lastSms());
	}

	@Test
	public void findCommandRepliesWithTheLocation() throws InterruptedException {
		receiveSms(FIND_PDU);
		Intent response = shadowOf(app).getNextStartedActivity();
		assertEquals(SMSResponseActivity.class.getName(), response.getComponent().getClassName());
		// start builds the activity, which sends its reply and finishes during creation.
		assertTrue(start(response).isFinishing());
		TextMultipartParams sms = lastSms();
		assertEquals("+15551234567", sms.getDestinationAddress());
		// The reply starts with the address: unlike the boot alert it has no serial in front, and
		// the coordinates follow.
		assertTrue(String.join("", sms.getParts()).startsWith(TRAFALGAR));
	}

	@Test
	public void wrongPinStartsNothing() throws InterruptedException {
		receiveSms(WRONG_PIN_PDU);
		// The wrong PIN with the same FIND word starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
	}

	private void boot(String serial) {
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber(serial);
		app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
		// Broadcast receivers run on the main looper, so idle delivers the broadcast before the
		// caller checks the result.
		idle();
	}

	private void receiveSms(String pdu) throws InterruptedException {
		Intent intent = new Intent("android.provider.Telephony.SMS_RECEIVED");
		// "pdus" holds one byte array per PDU, as in the platform's SMS_RECEIVED broadcast.
		intent.putExtra("pdus", new Object[] { hex(pdu) });
		app.sendBroadcast(intent);
		idle();
		// Waits 4.5 s of real time, then drains the looper again, so that anything the receiver
		// leaves to run after a delay is done before the assertions.
		Thread.sleep(4500);
		idle();
	}

	private TextMultipartParams lastSms() {
		return shadowOf(SmsManager.getDefault()).getLastSentMultipartTextMessageParams();
	}

	private static byte[] hex(String text) {
		// Two hex characters make one byte, and an odd last character is dropped. The cast wraps
		// values above 7F, so "FF" gives 255 and then -1.
		byte[] bytes = new byte[text.length() / 2];
		for (int i = 0; i < bytes.length; i++) {
			bytes[i] = (byte) Integer.parseInt(text.substring(2 * i, 2 * i + 2), 16);
		}
		return bytes;
	}
}
