/*
 * Base for the app's Robolectric tests. Screens start the way the system starts them: launch
 * resolves the manifest's launcher intent, and each later screen comes from the next intent an
 * activity asked to start. setUpDone writes the preferences that mark first-run set-up as
 * complete, so a test can begin at the settings.
 */
package com.ralvebex;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Looper;

import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Starts the app's screens as Android does: from the manifest's launcher, then from the intents they start. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	protected Application app;

	@Before
	public void resetOpen() {
		app = RuntimeEnvironment.getApplication();
		// Constants.isOpen is static, so without this reset a value set in one test could carry
		// into the next.
		Constants.isOpen = false;
	}

	protected Activity launch() {
		Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		assertNotNull(intent);
		start(intent);
		// Returns the screen the launcher activity started, not the launcher itself.
		return startNext();
	}

	/** Starts the activity that the app asked for next. */
	protected Activity startNext() {
		// getNextStartedActivity removes the intent from Robolectric's queue. If nothing was
		// started it gives null, and start then fails with a NullPointerException.
		return start(shadowOf(app).getNextStartedActivity());
	}

	@SuppressWarnings("unchecked")
	protected Activity start(Intent intent) {
		try {
			// The intent must name an explicit component; an implicit intent has no component and
			// fails here.
			Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// setup() runs create, start, resume and makes the window visible, so redirects and
			// dialogs shown on opening are already in place when this returns.
			return Robolectric.buildActivity(type, intent).setup().get();
		} catch (ClassNotFoundException e) {
			// A missing class fails the test as an assertion, so callers need not declare the
			// checked exception.
			throw new AssertionError(e);
		}
	}

	/** Runs what the main looper holds, such as a dialog's show listener. */
	protected static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * SettingsTest expects this question and the answer "Rex"; the password is left to the caller.
	 */
	protected void setUpDone(String password) {
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_PASWD, password);
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_QUES, "What is your pet name ?");
		Utility.setSharedPreStringData(app, Constants.PREF_KEY_ANS, "Rex");
		Utility.setSharedPrefBooleanData(app, Constants.PREF_KEY_SET_PASWD, true);
	}
}
