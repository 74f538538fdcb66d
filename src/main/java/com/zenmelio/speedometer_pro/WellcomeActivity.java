/*
 * On creation it stores compass support in the settings and starts the licence check, whose
 * listener then either ends the screen through startApp() or shows one of the two dialogs.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;

/**
 * Welcome screen (request 30 of the launcher). It records whether the device has a compass and
 * asks the licence server; BillingListener answers with startApp() or dialog 0 or 1.
 */
public class WellcomeActivity extends Activity {

	SpeedometerSettings settings;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SpeedometerSettings.createInstance(getApplicationContext());
		settings.setHasCompass(OrientationSensor.isSupported(this));
		new com.a.a.a.a.LicenceServer().check(new BillingListener(this));
	}

	/**
	 * Result 3 tells the launcher to open the speedometer.
	 */
	public void startApp() {
		setResult(3);
		finish();
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		// Any id other than 1 gets the not-licensed message; setCancelable(false) stops Back from
		// dismissing it, so the exit button's listener is the only way on.
		int message = id == 1 ? R.string.licence_server_not_reached : R.string.licence_not_licensed;
		return new AlertDialog.Builder(this).setMessage(message).setCancelable(false)
				.setPositiveButton(R.string.exit, new ExitDialogListener(this)).create();
	}
}
