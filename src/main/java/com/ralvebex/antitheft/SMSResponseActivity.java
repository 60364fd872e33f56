/*
 * Texts the phone's last known location to the number in the TargetPhoneNumberKey extra, then
 * finishes at once. The text from Utility.getLocationDetail goes through divideMessage, so a long
 * address is sent as several parts. With no known location nothing is sent.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.os.Bundle;
import android.telephony.SmsManager;
import android.util.Log;

import com.ralvebex.gps.GPSTracker;
import com.ralvebex.utils.Utility;

/**
 * @Description replies to a FIND command with the location of the phone
 */
public class SMSResponseActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		String target = getIntent().getStringExtra("TargetPhoneNumberKey");
		GPSTracker gps = new GPSTracker(this);
		if (gps.canGetLocation()) {
			try {
				SmsManager sms = SmsManager.getDefault();
				// Passing null for the sent and delivery intents means the app gets no report of
				// whether the message went out.
				sms.sendMultipartTextMessage(target, null, sms.divideMessage(Utility.getLocationDetail(this, gps)), null, null);
			} catch (Exception e) {
				Log.e("SMSResponseActivity", "location reply not sent", e);
			}
		}
		finish();
	}
}
