/*
 * Collects a password twice, checks that both fields are filled, that the password has at least
 * five characters and that the two entries match, then stores it in the shared preferences and
 * opens SecurityQuestionActivity. Each failed check shows a toast and moves focus to the field at
 * fault, so one press shows at most one message. A help icon opens a dialog with scrollable text,
 * which its OK button closes.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

public class SetUpPasswordActivity extends Activity implements View.OnClickListener {

	Button mBtnNext;
	EditText mEdtTxtPaswd;
	EditText mEdtTxtCnfirm;
	ImageView mImgHelp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		mBtnNext = (Button) findViewById(R.id.btn_next);
		mEdtTxtCnfirm = (EditText) findViewById(R.id.edtTxt_cnFirm_password);
		mEdtTxtPaswd = (EditText) findViewById(R.id.edtTxt_password);
		mImgHelp = (ImageView) findViewById(R.id.img_help);
		mImgHelp.setOnClickListener(this);
		mBtnNext.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// The && short-circuits, so the length and match checks run only once both fields
				// are non-empty.
				if (isFieldsHaveValue() && isFieldValid()) {

					// The password is saved before the next screen starts, and nothing is stored
					// when either check fails.
					Utility.setSharedPreStringData(getApplicationContext(), Constants.PREF_KEY_PASWD, mEdtTxtPaswd
							.getText().toString());
					Intent intent = new Intent(SetUpPasswordActivity.this, SecurityQuestionActivity.class);
					startActivity(intent);

				}

			}
		});

	}

	private boolean isFieldsHaveValue() {
		boolean isValue = false;
		if (mEdtTxtPaswd.getText().toString().equals("")) {
			Utility.showToastMessage(this, "Please enter password");
			mEdtTxtPaswd.requestFocus();
		} else if (mEdtTxtCnfirm.getText().toString().equals("")) {

			Utility.showToastMessage(this, "Please enter password again");
			mEdtTxtCnfirm.requestFocus();
		} else {
			isValue = true;
		}

		return isValue;
	}

	private boolean isFieldValid() {

		boolean isValid = false;
		// Counts the characters of the first field: "abcd" is rejected, while "abcde" passes.
		if (mEdtTxtPaswd.getText().toString().length() < 5) {

			Utility.showToastMessage(this, getResources().getString(R.string.paswrd_valid_msg));
			mEdtTxtPaswd.requestFocus();
		} else if (!mEdtTxtCnfirm.getText().toString().equals(mEdtTxtPaswd.getText().toString())) {
			Utility.showToastMessage(this, getResources().getString(R.string.cnfrm_valid_msg));
			mEdtTxtCnfirm.requestFocus();
		} else {
			isValid = true;
		}

		return isValid;
	}

	@Override
	public void onClick(View v) {

		// Only the help icon is registered with this listener; the Next button has its own
		// anonymous listener.
		switch (v.getId()) {

		case R.id.img_help:
			openHelpDialog();
			break;

		default:
			break;
		}

	}

	private void openHelpDialog() {

		final Dialog helpDialog = new Dialog(this);
		helpDialog.setTitle(getResources().getString(R.string.app_name));
		helpDialog.setContentView(R.layout.help);
		Button btnOk = (Button) helpDialog.findViewById(R.id.button1);
		TextView txtHelp = (TextView) helpDialog.findViewById(R.id.textView1);
		// Lets the help text scroll inside its view when it is longer than the dialog.
		txtHelp.setMovementMethod(new ScrollingMovementMethod());
		btnOk.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				helpDialog.dismiss();

			}
		});
		helpDialog.show();
	}

}
