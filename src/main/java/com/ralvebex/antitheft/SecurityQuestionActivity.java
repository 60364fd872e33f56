/*
 * Sets up password recovery: the user picks one of four fixed questions and types an answer.
 * Completing the form stores the question text and answer, marks password setup as done, sets
 * Constants.isOpen, and opens the anti-theft settings as a new task. The stored question is later
 * shown by AntiTheftSettingActivity's forgot-password dialog, which compares the answer to this
 * one.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import java.util.ArrayList;

/**
 * @Description using for to set up the security questions
 */
public class SecurityQuestionActivity extends Activity {
	private Spinner mSpinnerQues;
	private EditText mEdtTxtAnswer;
	private Button mBtnComplete;
	/**
	 * The list order is the spinner order. The chosen question is stored as its text, not its
	 * position.
	 */
	private ArrayList<String> quesList = new ArrayList<String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.security_question);
		mSpinnerQues = (Spinner) findViewById(R.id.spn_qus);
		mEdtTxtAnswer = (EditText) findViewById(R.id.edtTxt_answer);
		mBtnComplete = (Button) findViewById(R.id.btn_next);
		quesList.add("What is your pet name ?");
		quesList.add("What is your first school name ?");
		quesList.add("What is your mother's maiden name ?");
		quesList.add("What is your favourite number ?");
		ArrayAdapter<String> quesAdapter = new ArrayAdapter<String>(this,
				android.R.layout.simple_dropdown_item_1line, quesList);
		quesAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		mSpinnerQues.setAdapter(quesAdapter);
		/*
		 * save the question and answer, then open the settings
		 */
		mBtnComplete.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A blank or spaces-only answer is rejected. Otherwise the answer is stored
				// untrimmed, and it is later matched ignoring case.
				if (mEdtTxtAnswer.getText().toString().trim().length() > 0) {
					Utility.setSharedPreStringData(getApplicationContext(),
							Constants.PREF_KEY_QUES, mSpinnerQues
									.getSelectedItem().toString());
					Utility.setSharedPreStringData(getApplicationContext(),
							Constants.PREF_KEY_ANS, mEdtTxtAnswer.getText()
									.toString());
					Utility.setSharedPrefBooleanData(getApplicationContext(),
							Constants.PREF_KEY_SET_PASWD, true);
					Log.e("@@@@@@",
							""
									+ Utility
											.getSharedPrefBooleanData(
													getApplicationContext(),
													Constants.PREF_KEY_SET_PASWD));
					// This lets the settings screen open without the password prompt right after
					// setup.
					Constants.isOpen = true;
					Intent intent = new Intent(SecurityQuestionActivity.this,
							AntiTheftSettingActivity.class);
					// NEW_TASK together with CLEAR_TASK removes this screen and the setup screens
					// behind it, so back from the settings cannot return to them.
					intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK);
					intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION);
					startActivity(intent);

				} else {
					Utility.showToastMessage(getApplicationContext(),
							"Please enter answer");
				}
			}
		});
	}
}
