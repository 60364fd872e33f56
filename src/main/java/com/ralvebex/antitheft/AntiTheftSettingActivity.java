/*
 * Shows the anti-theft settings behind a password gate. Unless Constants.isOpen is already set,
 * the main layout is made fully transparent and a password dialog is shown. A correct password, or
 * the correct security answer reached through the forgot link, makes the layout visible again.
 * Each time the screen is created it stores the current SIM serial under PREF_KEY_PREV_SERIAL. The
 * toggle saves the anti-theft flag and switches the safety number and pin rows between active and
 * greyed out. Back, or a final destroy, ends the whole process.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;
import android.text.InputType;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

public class AntiTheftSettingActivity extends Activity implements
		View.OnClickListener {

	private LinearLayout mLytMain;
	private TextView mTxtChangePassword;
	private ToggleButton mToggleAntiTheft;
	private LinearLayout mLytSafetyNumber;
	private LinearLayout mLytSafetyPin;
	private TextView mTxtSafetyNumberHeading;
	private TextView mTxtSafetyNumberValue;
	private TextView mTxtSafetyPinHeading;
	private TextView mTxtSafetyPinValue;
	private ImageView mImgHelp;
	private EditText edtDialogPasswrd;
	private Dialog paswrdDialog;
	private AlertDialog.Builder alert;
	/**
	 * Shared by showContentDialog and the button listeners it installs. Each call replaces it, so
	 * the listeners always act on the newest dialog.
	 */
	AlertDialog alertDialog;

	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.paswrd_reset);

		mLytMain = (LinearLayout) findViewById(R.id.lyt_main);

		// SecurityQuestionActivity sets isOpen to true right after setup, so the first visit after
		// setup skips the prompt. Alpha 0 only hides the content: the views are still laid out
		// behind the dialog.
		if (!Constants.isOpen) {
			mLytMain.setAlpha(0.0F);
			showDialog();
		}

		final TelephonyManager tMgr = (TelephonyManager) getApplicationContext()
				.getSystemService(Context.TELEPHONY_SERVICE);
		// Written on every creation, overwriting whatever serial was stored before.
		String serial = tMgr.getSimSerialNumber();
		Utility.setSharedPreStringData(getApplicationContext(),
				Constants.PREF_KEY_PREV_SERIAL, serial);

		mTxtChangePassword = (TextView) findViewById(R.id.txt_change_paswd);
		mToggleAntiTheft = (ToggleButton) findViewById(R.id.toggle_anti_theft);
		mLytSafetyNumber = (LinearLayout) findViewById(R.id.lyt_number);
		mLytSafetyPin = (LinearLayout) findViewById(R.id.lyt_pin);
		mTxtSafetyNumberHeading = (TextView) findViewById(R.id.txt_mobile_head);
		mTxtSafetyNumberValue = (TextView) findViewById(R.id.txt_mobile_value);
		mTxtSafetyPinHeading = (TextView) findViewById(R.id.txt_pin_head);
		mTxtSafetyPinValue = (TextView) findViewById(R.id.txt_pin_value);
		mImgHelp = (ImageView) findViewById(R.id.img_help);

		mImgHelp.setOnClickListener(this);
		mTxtChangePassword.setOnClickListener(this);
		mLytSafetyNumber.setOnClickListener(this);
		mLytSafetyPin.setOnClickListener(this);

		mTxtSafetyPinValue.setText(Utility.getSharedPrefStringData(
				getApplicationContext(), Constants.PREF_KEY_PIN));
		// The saved state is applied before the listener is attached at 89, so restoring it does
		// not fire the listener. enable/disableAllValues are called directly instead, and they
		// write the same flag back.
		if (Utility.getSharedPrefBooleanData(getApplicationContext(),
				Constants.PREF_KEY_ANTI_THEFT)) {
			mToggleAntiTheft.setChecked(true);
			enableAllValues();
		} else {
			mToggleAntiTheft.setChecked(false);
			disableAllValues();
		}
		mToggleAntiTheft
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked) {
							enableAllValues();
						} else {
							disableAllValues();
						}
					}
				});

	}

	/**
	 * One listener serves all three controls of the password dialog and tells them apart by view
	 * id.
	 */
	View.OnClickListener dialogClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			switch (v.getId()) {
			case R.id.txt_forget_paswrd:
				paswrdDialog.dismiss();
				// The password dialog is closed before the question dialog opens. Cancelling the
				// question dialog calls showDialog again, so the content never becomes visible
				// without an answer.
				showContentDialog(2);
				break;
			case R.id.btn_ok:
				// Only the typed text is trimmed before an exact, case-sensitive match. For
				// example, " abc " matches a stored "abc", but "ABC" does not.
				if ((edtDialogPasswrd.getText().toString().trim())
						.equals(Utility.getSharedPrefStringData(
								getApplicationContext(),
								Constants.PREF_KEY_PASWD))) {
					paswrdDialog.dismiss();
					mLytMain.setAlpha(1.0F);
				} else {
					Utility.showToastMessage(getApplicationContext(),
							"Wrong Password, Please try again");
				}
				break;
			case R.id.btn_cancel:
				// Cancel leaves the screen through onBackPressed, which also ends the process.
				AntiTheftSettingActivity.this.onBackPressed();
			}
		}
	};

	/**
	 * disable if anti-theft off
	 */
	private void disableAllValues() {
		// The flag is saved here, so both onCreate and the toggle listener persist the state
		// through this one path.
		Utility.setSharedPrefBooleanData(getApplicationContext(),
				Constants.PREF_KEY_ANTI_THEFT, false);
		// Making the rows unclickable stops onClick from opening the number screen or the pin
		// dialog while anti-theft is off.
		mLytSafetyNumber.setClickable(false);
		mLytSafetyPin.setClickable(false);
		mLytSafetyNumber.setBackgroundColor(getResources().getColor(
				R.color.White_Dull));
		mLytSafetyPin.setBackgroundColor(getResources().getColor(
				R.color.White_Dull));
		mTxtSafetyNumberHeading.setTextColor(getResources().getColor(
				R.color.gray));
		mTxtSafetyNumberValue.setTextColor(getResources()
				.getColor(R.color.gray));
		mTxtSafetyPinHeading.setTextColor(getResources().getColor(
				R.color.gray));
		mTxtSafetyPinValue.setTextColor(getResources().getColor(R.color.gray));
	}

	/**
	 * enable if anti-theft on
	 */
	private void enableAllValues() {
		Utility.setSharedPrefBooleanData(getApplicationContext(),
				Constants.PREF_KEY_ANTI_THEFT, true);
		mLytSafetyNumber.setClickable(true);
		mLytSafetyPin.setClickable(true);
		mLytSafetyNumber.setBackgroundColor(getResources().getColor(
				R.color.White));
		mLytSafetyPin
				.setBackgroundColor(getResources().getColor(R.color.White));
		mTxtSafetyNumberHeading.setTextColor(getResources().getColor(
				R.color.black));
		mTxtSafetyNumberValue.setTextColor(getResources()
				.getColor(R.color.black));
		mTxtSafetyPinHeading.setTextColor(getResources().getColor(
				R.color.black));
		mTxtSafetyPinValue.setTextColor(getResources().getColor(R.color.black));
	}

	/**
	 * Shows an input dialog: 0 safety number, 1 safety pin, 2 security answer.
	 * 
	 * @param dialogType
	 */
	public void showContentDialog(final int dialogType) {
		alert = new AlertDialog.Builder(this);
		final EditText input = new EditText(this);
		alert.setTitle(getResources().getString(R.string.app_name));
		switch (dialogType) {
		case 0:
			alert.setMessage("Enter safety number");
			input.setInputType(InputType.TYPE_CLASS_PHONE);
			break;
		case 1:
			alert.setMessage("Enter safety pin");
			input.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		case 2:
			alert.setMessage(Utility.getSharedPrefStringData(this,
					Constants.PREF_KEY_QUES));
			// Back cannot dismiss the answer dialog, so the only ways out are a correct answer or
			// Cancel, which returns to the password prompt.
			alert.setCancelable(false);
			break;
		}

		// A single EditText is reused for every dialog type. Type 2 keeps the default input type.
		alert.setView(input);
		// The positive button gets a null listener here, and its real handler is attached in
		// onShow. A click handled that way does not auto-dismiss the dialog, so invalid input
		// keeps it open for another try.
		alert.setPositiveButton("OK", null);
		alert.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int whichButton) {

			}
		});
		alertDialog = alert.create();
		alertDialog.setOnShowListener(new DialogInterface.OnShowListener() {

			@Override
			public void onShow(DialogInterface dialog) {
				// getButton returns the buttons only once the dialog is shown, which is why the
				// handlers are wired in onShow.
				Button okButton = alertDialog
						.getButton(AlertDialog.BUTTON_POSITIVE);
				okButton.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View view) {
						String value = input.getText().toString();
						switch (dialogType) {
						case 0:
							// Validation only requires non-blank text. The number is shown in the
							// row's value view.
							if (isMobileNumberValid(value)) {
								mTxtSafetyNumberValue.setText(value);
								alertDialog.dismiss();
								Utility.hideSoftKeyboard(
										AntiTheftSettingActivity.this, input);
							} else {
								Utility.showToastMessage(
										AntiTheftSettingActivity.this,
										"Invalid Number! Please try again.");
							}
							break;
						case 1:
							// The pin is saved and shown without any check, so any text is
							// accepted, including an empty one.
							Utility.setSharedPreStringData(
									AntiTheftSettingActivity.this,
									Constants.PREF_KEY_PIN, value);
							mTxtSafetyPinValue.setText(value);
							alertDialog.dismiss();
							Utility.hideSoftKeyboard(
									AntiTheftSettingActivity.this, input);
							break;
						case 2:
							// The match ignores case but not spaces. A stored "Rex" accepts "rex"
							// but not "rex ".
							if (value.equalsIgnoreCase(Utility
									.getSharedPrefStringData(
											AntiTheftSettingActivity.this,
											Constants.PREF_KEY_ANS))) {
								mLytMain.setAlpha(1.0F);
								alertDialog.dismiss();
								Utility.hideSoftKeyboard(
										AntiTheftSettingActivity.this, input);
							} else {
								Utility.showToastMessage(
										AntiTheftSettingActivity.this,
										"Invalid Answer! Please try again.");
							}
							break;
						}
					}
				});
				Button btnCancel = alertDialog
						.getButton(AlertDialog.BUTTON_NEGATIVE);
				btnCancel.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View view) {
						switch (dialogType) {
						case 0:
							alertDialog.dismiss();
							Utility.hideSoftKeyboard(
									AntiTheftSettingActivity.this, input);
							break;
						case 1:
							alertDialog.dismiss();
							Utility.hideSoftKeyboard(
									AntiTheftSettingActivity.this, input);
							break;
						case 2:
							alertDialog.dismiss();
							Utility.hideSoftKeyboard(
									AntiTheftSettingActivity.this, input);
							// Cancelling the security answer brings back the password prompt, and
							// the content stays transparent.
							showDialog();
							break;
						}
					}
				});
			}
		});
		alertDialog.show();
	}

	/*
	 * Show password Dialog
	 */
	private void showDialog() {
		paswrdDialog = new Dialog(this);
		paswrdDialog.setTitle(getResources().getString(R.string.app_name));
		paswrdDialog.setContentView(R.layout.ask_password);
		paswrdDialog.setCancelable(false);
		edtDialogPasswrd = (EditText) paswrdDialog
				.findViewById(R.id.edt_txt_password);
		TextView txtForgetPaswrd = (TextView) paswrdDialog
				.findViewById(R.id.txt_forget_paswrd);
		Button btnOk = (Button) paswrdDialog.findViewById(R.id.btn_ok);
		Button btnCancel = (Button) paswrdDialog.findViewById(R.id.btn_cancel);
		txtForgetPaswrd.setOnClickListener(dialogClickListener);
		btnOk.setOnClickListener(dialogClickListener);
		btnCancel.setOnClickListener(dialogClickListener);

		paswrdDialog.show();
	}

	/*
	 * Open Help Dialog
	 */
	private void openHelpDialog() {
		final Dialog helpDialog = new Dialog(this);
		helpDialog.setTitle(getResources().getString(R.string.app_name));
		helpDialog.setContentView(R.layout.help);
		Button btnOk = (Button) helpDialog.findViewById(R.id.button1);
		TextView txtHelp = (TextView) helpDialog.findViewById(R.id.textView1);
		txtHelp.setMovementMethod(new ScrollingMovementMethod());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();
			}
		});
		helpDialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.img_help:
			openHelpDialog();
			break;
		case R.id.txt_change_paswd:
			Intent intent = new Intent(this, SetUpPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.lyt_number:
			Intent intentNumber = new Intent(this, MessageContactDetail.class);
			startActivity(intentNumber);
			break;
		case R.id.lyt_pin:
			showContentDialog(1);
			break;
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Resetting isOpen means the next creation asks for the password again. System.exit then
		// ends the process rather than just this activity.
		Constants.isOpen = false;
		finish();
		System.exit(0);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// isChangingConfigurations is true during a rotation, so recreating the screen does not
		// exit. Any other destroy ends the process.
		if (!isChangingConfigurations()) {
			finish();
			System.exit(0);
		}
	}

	/**
	 * Validate Mobile Number
	 * 
	 * @param mobileNum
	 * @return
	 */
	private boolean isMobileNumberValid(String mobileNum) {
		// Trimming first makes a spaces-only entry invalid. Any other non-empty text passes.
		if ((mobileNum.trim()).length() > 0) {
			return true;
		}
		return false;
	}

}
