/*
 * Walks the first-run flow. The launcher shows the password set-up until the set-up flag is
 * stored. The password form answers bad input with a toast and starts nothing. A matching pair is
 * saved and opens the security question. Answering it stores the question text, the answer and the
 * flag, then opens the settings already unlocked.
 */
package com.ralvebex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.widget.EditText;
import android.widget.Spinner;

import com.ralvebex.AppTest;
import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SetUpTest extends AppTest {

	@Test
	public void launcherOpensSetUpUntilItIsDoneThenTheSettings() {
		// Fresh preferences: no flag yet, so the set-up opens.
		assertTrue(launch() instanceof SetUpPasswordActivity);
		setUpDone("secret");
		// The same application is launched again after setUpDone stored the flag.
		assertTrue(launch() instanceof AntiTheftSettingActivity);
	}

	@Test
	public void passwordIsCheckedThenSavedAndTheQuestionOpens() {
		Activity setUp = launch();
		// Each pair fails one check, in this order: empty password, empty confirmation, the
		// password rule, then a mismatch.
		assertToast(setUp, "", "", "Please enter password");
		assertToast(setUp, "secret", "", "Please enter password again");
		assertToast(setUp, "abc", "abc", setUp.getString(R.string.paswrd_valid_msg));
		assertToast(setUp, "secret", "secrets", setUp.getString(R.string.cnfrm_valid_msg));
		// None of the failed attempts started an activity; an empty queue gives null.
		assertNull(shadowOf(app).getNextStartedActivity());

		// The same activity is reused: enter overwrites both fields, so only the last attempt
		// counts.
		enter(setUp, "secret", "secret");
		assertEquals("secret", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_PASWD));
		assertTrue(startNext() instanceof SecurityQuestionActivity);
	}

	@Test
	public void helpIconOpensTheHelpDialog() {
		Activity setUp = launch();
		setUp.findViewById(R.id.img_help).performClick();
		// getLatestDialog gives the most recently shown dialog.
		Dialog help = ShadowDialog.getLatestDialog();
		assertTrue(help.isShowing());
		help.findViewById(R.id.button1).performClick();
		assertFalse(help.isShowing());
	}

	@Test
	public void answerSavesTheQuestionAndOpensTheSettingsUnlocked() {
		Activity setUp = launch();
		enter(setUp, "secret", "secret");
		Activity question = startNext();
		question.findViewById(R.id.btn_next).performClick();
		// With no answer typed, Next is refused whatever question is selected.
		assertEquals("Please enter answer", ShadowToast.getTextOfLatestToast());
		Spinner spinner = question.findViewById(R.id.spn_qus);
		// Four questions; index 2 is the one whose text is checked as saved below.
		assertEquals(4, spinner.getAdapter().getCount());
		spinner.setSelection(2);
		((EditText) question.findViewById(R.id.edtTxt_answer)).setText("Smith");
		question.findViewById(R.id.btn_next).performClick();

		assertEquals("What is your mother's maiden name ?", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_QUES));
		assertEquals("Smith", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_ANS));
		// The flag is set only after the answer, which is what makes the launcher choose the
		// settings from then on.
		assertTrue(Utility.getSharedPrefBooleanData(app, Constants.PREF_KEY_SET_PASWD));
		Activity settings = startNext();
		assertTrue(settings instanceof AntiTheftSettingActivity);
		// Alpha 1 means the main layout is shown. SettingsTest shows it stays 0 while the password
		// dialog is up, but coming from the question the settings are unlocked at once.
		assertEquals(1.0F, settings.findViewById(R.id.lyt_main).getAlpha(), 0);
	}

	/**
	 * Fills both fields and presses Next, so each toast reflects only this attempt.
	 */
	private void enter(Activity setUp, String password, String confirm) {
		((EditText) setUp.findViewById(R.id.edtTxt_password)).setText(password);
		((EditText) setUp.findViewById(R.id.edtTxt_cnFirm_password)).setText(confirm);
		setUp.findViewById(R.id.btn_next).performClick();
	}

	private void assertToast(Activity setUp, String password, String confirm, String toast) {
		enter(setUp, password, confirm);
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}
}
