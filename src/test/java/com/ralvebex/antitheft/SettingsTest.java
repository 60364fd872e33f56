/*
 * Tests the settings screen after set-up. It covers the password dialog that keeps the main layout
 * at alpha 0 until the password or security answer is given, and the anti-theft switch that is
 * saved and enables or greys out the number and PIN rows. It also covers the PIN dialog and the
 * links to change the password, edit numbers and read the help. assertRows pins the colours and
 * clickability of both rows and their four labels.
 */
package com.ralvebex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.telephony.TelephonyManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.ralvebex.AppTest;
import com.ralvebex.mobileDetect.R;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class SettingsTest extends AppTest {

	@Before
	public void setUpIsDone() {
		// Every test starts with password "secret" and the pet-name question answered "Rex".
		setUpDone("secret");
	}

	@Test
	public void passwordDialogKeepsTheSettingsHiddenUntilTheRightPassword() {
		Activity settings = launch();
		// The password dialog is already showing when launch returns.
		Dialog dialog = ShadowDialog.getLatestDialog();
		((EditText) dialog.findViewById(R.id.edt_txt_password)).setText("wrong");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertEquals("Wrong Password, Please try again", ShadowToast.getTextOfLatestToast());
		// A wrong password leaves the dialog open and the layout hidden.
		assertEquals(0.0F, settings.findViewById(R.id.lyt_main).getAlpha(), 0);

		((EditText) dialog.findViewById(R.id.edt_txt_password)).setText("secret");
		dialog.findViewById(R.id.btn_ok).performClick();
		assertFalse(dialog.isShowing());
		assertEquals(1.0F, settings.findViewById(R.id.lyt_main).getAlpha(), 0);
	}

	@Test
	public void forgotPasswordAsksTheSecurityQuestion() {
		Activity settings = launch();
		ShadowDialog.getLatestDialog().findViewById(R.id.txt_forget_paswrd).performClick();
		// idle runs the queued main-looper work so the question dialog is fully shown before it is
		// read.
		idle();
		AlertDialog question = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("What is your pet name ?", shadowOf(question).getMessage().toString());
		// Cancelling the question goes back to a dialog with the password field.
		question.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.edt_txt_password) != null);

		ShadowDialog.getLatestDialog().findViewById(R.id.txt_forget_paswrd).performClick();
		idle();
		question = ShadowAlertDialog.getLatestAlertDialog();
		// The answer field is the dialog's custom view.
		EditText answer = (EditText) shadowOf(question).getView();
		answer.setText("Cat");
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("Invalid Answer! Please try again.", ShadowToast.getTextOfLatestToast());
		// A wrong answer leaves the settings hidden, as a wrong password does.
		assertEquals(0.0F, settings.findViewById(R.id.lyt_main).getAlpha(), 0);
		// "rEX" unlocks for the saved "Rex", so the answer is compared without regard to case.
		answer.setText("rEX");
		question.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals(1.0F, settings.findViewById(R.id.lyt_main).getAlpha(), 0);
	}

	@Test
	public void antiTheftSwitchIsSavedAndGreysOutTheRows() {
		// The SIM serial is set before launch so the settings can record it.
		shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimSerialNumber("8991000");
		Activity settings = launch();
		// Opening the settings stores the current serial. AlertTest shows that a boot with this
		// same serial sends nothing.
		assertEquals("8991000", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_PREV_SERIAL));
		ToggleButton toggle = settings.findViewById(R.id.toggle_anti_theft);
		assertFalse(toggle.isChecked());
		// With the flag never set, the switch starts off and both rows are dull and not clickable.
		assertRows(settings, R.color.White_Dull, R.color.gray, false);

		toggle.performClick();
		assertTrue(Utility.getSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT));
		assertRows(settings, R.color.White, R.color.black, true);

		// A second launch reads the saved flag back into the switch and the row colours.
		Activity again = launch();
		assertTrue(((ToggleButton) again.findViewById(R.id.toggle_anti_theft)).isChecked());
		assertRows(again, R.color.White, R.color.black, true);
		((ToggleButton) again.findViewById(R.id.toggle_anti_theft)).performClick();
		assertFalse(Utility.getSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT));
		assertRows(again, R.color.White_Dull, R.color.gray, false);
	}

	@Test
	public void pinRowSavesAndShowsThePin() {
		// Anti-theft is on so the PIN row accepts the click.
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT, true);
		Activity settings = launch();
		settings.findViewById(R.id.lyt_pin).performClick();
		idle();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		((EditText) shadowOf(dialog).getView()).setText("1234");
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		assertEquals("1234", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_PIN));
		// The new PIN is saved and shown in the row at once.
		assertEquals("1234", ((TextView) settings.findViewById(R.id.txt_pin_value)).getText().toString());
		// recreate tears this instance down and builds a new one. After idle, the old instance
		// only has to end up destroyed without the test failing.
		settings.recreate(); // as a rotation does
		idle();
		assertTrue(settings.isDestroyed());
	}

	@Test
	public void linksOpenTheirScreensAndTheHelp() {
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT, true);
		Activity settings = launch();
		settings.findViewById(R.id.txt_change_paswd).performClick();
		// Each click queues one intent, and startNext builds it to check its type.
		assertTrue(startNext() instanceof SetUpPasswordActivity);
		settings.findViewById(R.id.lyt_number).performClick();
		assertTrue(startNext() instanceof MessageContactDetail);
		settings.findViewById(R.id.img_help).performClick();
		Dialog help = ShadowDialog.getLatestDialog();
		// The help dialog must carry non-empty text.
		assertTrue(((TextView) help.findViewById(R.id.textView1)).getText().length() > 0);
		help.findViewById(R.id.button1).performClick();
		assertFalse(help.isShowing());
	}

	/**
	 * The background cast assumes each row's background is a ColorDrawable; any other drawable
	 * fails with ClassCastException. Colours are compared as resolved ARGB values, not as resource
	 * ids.
	 */
	private void assertRows(Activity settings, int background, int text, boolean clickable) {
		for (int row : new int[] { R.id.lyt_number, R.id.lyt_pin }) {
			assertEquals(settings.getColor(background),
					((ColorDrawable) settings.findViewById(row).getBackground()).getColor());
			assertEquals(clickable, settings.findViewById(row).isClickable());
		}
		for (int label : new int[] { R.id.txt_mobile_head, R.id.txt_mobile_value, R.id.txt_pin_head, R.id.txt_pin_value }) {
			assertEquals(settings.getColor(text), ((TextView) settings.findViewById(label)).getCurrentTextColor());
		}
	}
}
