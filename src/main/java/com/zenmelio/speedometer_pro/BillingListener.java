/*
 * Passes three callbacks on to the welcome activity and ignores them once the activity is
 * finishing: a starts the app straight away, while b either starts it or resets the open count and
 * shows a dialog.
 */
package com.zenmelio.speedometer_pro;

class BillingListener implements com.a.a.a.a.m {
	final WellcomeActivity activity;

	BillingListener(WellcomeActivity inputActivity) {
		activity = inputActivity;
	}

	@Override
	public void a(int errorCode) {
		if (!activity.isFinishing()) {
			activity.startApp();
		}
	}

	@Override
	public void b(int errorCode) {
		if (!activity.isFinishing()) {

			// Error code 291 starts the app only if the app has been opened at least once.
			// Otherwise the open count is reset, and the dialog id is 1 for code 291 or 0 for any
			// other code.
			if (errorCode == 291 && SpeedometerSettings.createInstance(activity.getApplicationContext()).getAppOpenCount() > 0) {
				// the app has been opened before: show the app
				activity.startApp();
			} else {
				// reset states
				SpeedometerSettings.createInstance(activity.getApplicationContext()).resetAppOpenCount();
				activity.showDialog(errorCode == 291 ? 1 : 0);
			}
		}
	}

	@Override
	public void c(int errorCode) {
		if (activity.isFinishing()) {
		}
	}

}
