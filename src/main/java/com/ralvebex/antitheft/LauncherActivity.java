/*
 * Picks the app's first screen: the settings once the set-up flag in shared preferences is true,
 * otherwise the password set-up. It then finishes, so Back from the chosen screen does not return
 * here.
 */
package com.ralvebex.antitheft;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.ralvebex.utils.Constants;
import com.ralvebex.utils.Utility;

/**
 * @Description opens the set-up until it is done, then the settings
 */
public class LauncherActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (Utility.getSharedPrefBooleanData(getApplicationContext(), Constants.PREF_KEY_SET_PASWD)) {
			startActivity(new Intent(this, AntiTheftSettingActivity.class));
		} else {
			startActivity(new Intent(this, SetUpPasswordActivity.class));
		}
		finish();
	}
}
