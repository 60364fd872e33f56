/*
 * On a broadcast, and only when the anti-theft switch is on, compares the current SIM serial with
 * the one stored under PREF_KEY_PREV_SERIAL. When they differ or no serial is readable, and a
 * location can be got, it texts the new serial plus the location detail to each of up to five
 * stored contacts. This receiver only reads the stored serial and never writes it.
 */
package com.ralvebex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.telephony.SmsManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ralvebex.gps.GPSTracker;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import java.util.ArrayList;
import java.util.List;

public class BootUpReceiver extends BroadcastReceiver {

	private String mPrevSimSerail;
	private String newSerialNumber;
	private GPSTracker gps;
	private String mSafetyNumber;

	private String one, two, three, four, five;

	@Override
	public void onReceive(final Context context, Intent intent) {

		if (Utility.getSharedPrefBooleanData(context, Constants.PREF_KEY_ANTI_THEFT)) {

			TelephonyManager tMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			newSerialNumber = tMgr.getSimSerialNumber();
			// Fills the five contact fields from preferences; unset keys come back as "", which
			// the send loop skips.
			LoadNumber(context);
			List<String> numbers = new ArrayList<String>();
			numbers.add(one);
			numbers.add(two);
			numbers.add(three);
			numbers.add(four);
			numbers.add(five);
			mPrevSimSerail = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_PREV_SERIAL);
			gps = new GPSTracker(context);

			if (mPrevSimSerail == null) {

				mPrevSimSerail = "";
			}

			// A null current serial also counts as a change, so the alert still goes out when the
			// serial cannot be read.
			if (newSerialNumber == null || !newSerialNumber.equals(mPrevSimSerail)) {

				// check if GPS enabled
				if (gps.canGetLocation()) {

					try {
						String detail = Utility.getLocationDetail(context, gps);

						for (int i = 0; i < numbers.size(); i++) {
							if (!numbers.get(i).equals("")) {

								SmsManager sms = SmsManager.getDefault();
								// divideMessage splits long text into SMS-sized parts that go out
								// as one multipart message; an exception for any contact ends the
								// loop, so later contacts get nothing.
								sms.sendMultipartTextMessage(numbers.get(i), null,
										sms.divideMessage(newSerialNumber + detail), null, null);
							}
						}

					} catch (Exception e) {
						Log.e("BootUpReceiver", "SIM change alert not sent", e);
					}
				}
			}

		}

	}

	private void LoadNumber(Context context) {

		one = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_FIRST);
		two = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_SECOND);
		three = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_THIRD);
		four = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_FOURTH);
		five = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_FIFTH);

	}

}
