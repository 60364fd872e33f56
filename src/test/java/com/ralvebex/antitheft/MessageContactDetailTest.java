/*
 * Tests the emergency-number screen, which is reached from the settings' number row. A saved
 * number must appear in its field. Done must refuse "+9198765" and "919876543211", name the bad
 * field in a toast and keep the screen open. A valid set must be saved and close the screen.
 * Picking a contact must fill a field with the number's formatting stripped.
 */
package com.ralvebex.antitheft;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.ContactsContract;
import android.widget.EditText;

import com.ralvebex.AppTest;
import com.ralvebex.mobileDetect.R;
import com.ralvebex.stubs.ContactsStandIn;
import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

public class MessageContactDetailTest extends AppTest {

	private Activity contacts;

	@Before
	public void openFromTheSettings() {
		setUpDone("secret");
		// Anti-theft is switched on first because the settings rows are clickable only then, as
		// SettingsTest's assertRows checks.
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_ANTI_THEFT, true);
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_FIRST, "+919876543210");
		// launch returns the settings screen. Clicking the number row queues the contacts screen,
		// which startNext builds.
		launch().findViewById(R.id.lyt_number).performClick();
		contacts = startNext();
	}

	@Test
	public void numbersAreLoadedCheckedAndSaved() {
		assertEquals("+919876543210", field(R.id.editText1).getText().toString());
		field(R.id.editText2).setText("+9198765");
		contacts.findViewById(R.id.done).performClick();
		assertEquals("second number is invalid", ShadowToast.getTextOfLatestToast());
		// Once the second field is cleared, the toast moves on to the fifth field, so an empty
		// field passes while a malformed one does not.
		field(R.id.editText2).setText("");
		field(R.id.editText5).setText("919876543211");
		contacts.findViewById(R.id.done).performClick();
		assertEquals("fifth number is invalid", ShadowToast.getTextOfLatestToast());
		assertFalse(contacts.isFinishing());

		field(R.id.editText5).setText("+919876543211");
		contacts.findViewById(R.id.done).performClick();
		assertTrue(contacts.isFinishing());
		assertEquals("+919876543211", Utility.getSharedPrefStringData(app, Constants.PREF_KEY_FIFTH));
		// The same digits pass with a leading '+' and fail without it.
		assertTrue(Utility.isNumberValid("+919876543211"));
		assertFalse(Utility.isNumberValid("919876543211"));
	}

	@Test
	public void addPicksAContactAndFillsItsNumber() {
		// Registers ContactsStandIn under the contacts authority, so the screen's ContactsContract
		// queries reach it.
		Robolectric.setupContentProvider(ContactsStandIn.class, ContactsContract.AUTHORITY);
		// Id "7" matches the last segment of the picked URI below, which the screen uses to look
		// up the phone row.
		ContactsStandIn.addPhone("7", "Mum", "+44 (20) 7946-0018");
		contacts.findViewById(R.id.button3).performClick();
		ShadowActivity shadow = shadowOf(contacts);
		// The Add button must start a pick for a result; the result is then fed back through that
		// same intent.
		Intent pick = shadow.getNextStartedActivityForResult().intent;
		assertEquals(Intent.ACTION_PICK, pick.getAction());
		shadow.receiveResult(pick, Activity.RESULT_OK,
				new Intent().setData(Uri.withAppendedPath(ContactsContract.Contacts.CONTENT_URI, "7")));
		// "+44 (20) 7946-0018" arrives as "+442079460018": spaces, parentheses and hyphens are
		// removed and the '+' is kept.
		assertEquals("+442079460018", field(R.id.editText3).getText().toString());
	}

	private EditText field(int id) {
		return (EditText) contacts.findViewById(id);
	}
}
