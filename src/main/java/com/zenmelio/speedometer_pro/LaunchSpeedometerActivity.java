/*
 * Entry activity without a layout of its own that chains other screens through request codes.
 * onCreate opens WellcomeActivity with code 30; a result of 3 opens the speedometer screen
 * matching the skin setting with code 1. A result code above 10 from the speedometer opens
 * ISCTabActivity with code 10, and coming back from it reopens the speedometer. onActivityResult
 * dispatches on these codes and closes or exits for any other result.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

public class LaunchSpeedometerActivity extends Activity {

	SpeedometerSettings settings;

	/**
	 * Skin zero opens the classic screen, skin one opens the big digital screen, and any other
	 * skin opens the single digital screen.
	 */
	public void startSpeedometer() {
		Intent intent = null;

		 if (settings.isSkinZero()) intent = new Intent().setClass(this, SpeedometerActivityClassic.class);
		 else if (settings.isSkinOne()) intent = new Intent().setClass(this, SpeedometerActivityBigDigital.class);
		 else intent = new Intent().setClass(this, SpeedometerActivitySingleDigital.class);

		
		this.startActivityForResult(intent, 1);
	}


	/**
	 * Items 13, 12 and 11 select tabs 2, 1 and 0 before opening the tabs; any other item only sets
	 * tab 0 and opens nothing. Always returns true.
	 */
	public boolean startTabActivity(int item) {
		Intent intent = new Intent().setClass(this, ISCTabActivity.class);
		if (item == 13) {
			ISCTabActivity.tabIndex = 2;
			this.startActivityForResult(intent, 10);
		} else if (item == 12) {
			ISCTabActivity.tabIndex = 1;
			this.startActivityForResult(intent, 10);
		} else if (item == 11) {
			ISCTabActivity.tabIndex = 0;
			this.startActivityForResult(intent, 10);
		} else {
			ISCTabActivity.tabIndex = 0;
		}
		return true;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == 20) {
			// Ends the whole process, not just this activity.
			System.exit(0);
		} else if (requestCode == 30) {
			// Only result 3 from the welcome screen continues; any other result ends the process.
			if (resultCode == 3 ) {
				this.startSpeedometer();
				// Opens are counted until the user has shared. Share buttons switch on after more
				// than 6 speed-over-10 events and more than 4 opens.
				if (!settings.hasUserShared() ) {
					settings.incrementAppOpenCount();
					if (settings.getSpeedOver10MsCount() > 6 && settings.getAppOpenCount() > 4) {
						settings.setShareButtonsOn(true);
					}
					finishActivity(30);
					System.gc();

				}
			} else {
				System.exit(0);
			}
		} else if (requestCode == 10) {
			this.startSpeedometer();
		} else 	if (requestCode == 1 && resultCode > 10 ) {
			this.startTabActivity(resultCode);
		} else {
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Settings are loaded before the welcome screen starts, since onActivityResult relies on
		// them.
		settings = SpeedometerSettings.createInstance(getApplicationContext());

		super.onCreate(savedInstanceState);

		Intent intent = new Intent().setClass(this, WellcomeActivity.class);
		this.startActivityForResult(intent, 30);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

}
