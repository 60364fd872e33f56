/*
 * Watches incoming SMS while the anti-theft switch is on and a PIN is stored. The first message's
 * sender is saved under PREF_KEY_ORIGIN_NUMBER. When its body is exactly the PIN followed by FIND,
 * SMSResponseActivity is started four seconds later with the sender's number in its extras.
 */
package com.ralvebex.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.telephony.SmsMessage;

import com.ralvebex.antitheft.SMSResponseActivity;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import java.util.Timer;
import java.util.TimerTask;

public class SMSReceiver extends BroadcastReceiver {

	private final String ACTION = "android.provider.Telephony.SMS_RECEIVED";
	private String mPhoneNumber;
	private Context mContext;

	@Override
	public void onReceive(Context context, Intent intent) {

		if (Utility.getSharedPrefBooleanData(context, Constants.PREF_KEY_ANTI_THEFT)) {
			String pin = LoadPrefernceData(context);


			mContext = context;
			int i;
			SmsMessage[] message = null;
			if (!pin.equals("")) {
				if (intent.getAction().equals(ACTION)) {

					// Each PDU in the broadcast extras is decoded into an SmsMessage.
					Object[] pdus = (Object[]) intent.getExtras().get("pdus");
					message = new SmsMessage[pdus.length];
					for (i = 0; i < message.length; i++) {
						message[i] = SmsMessage.createFromPdu((byte[]) pdus[i]);
					}
					// only the first message is checked
					for (SmsMessage smsMsg : message) {

						mPhoneNumber = smsMsg.getOriginatingAddress();
						Utility.setSharedPreStringData(context, Constants.PREF_KEY_ORIGIN_NUMBER,
								smsMsg.getOriginatingAddress());
						if (mPhoneNumber != null) {
							if (GetCommand(smsMsg.getMessageBody(), pin) == 1) {

								// The Handler binds to the thread running onReceive, so after the
								// 4000 ms delay the Timer thread posts the activity start back to
								// that thread. mContext keeps the context for that later run.
								final Handler handler = new Handler();
								new Timer().schedule(new TimerTask() {
									@Override
									public void run() {
										handler.post(new Runnable() {
											public void run() {

												Intent response = new Intent(mContext, SMSResponseActivity.class);
												// Needed because the start comes from a receiver's
												// context, not from an activity.
												response.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
												Bundle bundle = new Bundle();
												bundle.putString("TargetPhoneNumberKey", mPhoneNumber);
												response.putExtras(bundle);
												mContext.startActivity(response);

											}
										});
									}
								}, 4000);
							}
						}
						break;
					}
				}
			}
		}
	}

	private String LoadPrefernceData(Context context) {
		String pin = null;
		String securityPin = Utility.getSharedPrefStringData(context, Constants.PREF_KEY_PIN);
		if (securityPin != null) {

			pin = securityPin;
		}

		return pin;
	}

	private int GetCommand(String Body, String pin) {


		int flag = 0;
		Body = Body.trim();
		// Splits on single whitespace characters: "1234 find" gives two tokens and flag 1, while
		// "1234  find" with two spaces gives three tokens, so flag stays 0. The PIN must match
		// exactly, but the keyword may be in any case.
		String[] command = Body.split("\\s");
		if (command.length == 2) {
			if (command[0].equals(pin) && command[1].equalsIgnoreCase("FIND")) {
				flag = 1;
			}

		}
		return flag;
	}

}
