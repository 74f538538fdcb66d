/*
 * Walks one launch by hand and prints each step instead of asserting. The launcher's first started
 * intent is used to build the welcome screen, and the looper is run so that a pending dialog can
 * appear. If a dialog shows, its positive button is pressed and the outcome is printed; the test
 * fails only if a step throws.
 */
package com.zenmelio.speedometer_pro;

import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/**
 * Starts the app in its host (Robolectric): launches LaunchSpeedometerActivity, follows the
 * activities it starts and prints what the user sees. Run with: mvn -q test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

	@Test
	public void start() {
		LaunchSpeedometerActivity launcher = Robolectric.buildActivity(LaunchSpeedometerActivity.class).setup().get();
		System.out.println("Started " + launcher.getClass().getSimpleName());
		Intent next = shadowOf(launcher).getNextStartedActivity();
		System.out.println("It opens " + next.getComponent().getShortClassName());
		WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class, next).setup().get();
		// Runs queued main-thread work, so a dialog posted during setup is shown before it is
		// looked up.
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		// A missing or hidden dialog ends the walk early, reporting whether the welcome screen is
		// already finishing.
		if (dialog == null || !dialog.isShowing()) {
			System.out.println("No dialog is shown; finishing: " + welcome.isFinishing());
			return;
		}
		System.out.println("Dialog: " + shadowOf(dialog).getMessage());
		CharSequence button = dialog.getButton(DialogInterface.BUTTON_POSITIVE).getText();
		System.out.println("Button: [" + button + "]");
		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// Idling again lets the click's work finish before isFinishing is read.
		ShadowLooper.idleMainLooper();
		System.out.println("Pressed [" + button + "]: the welcome screen "
				+ (welcome.isFinishing() ? "finishes, and the launcher ends the app." : "stays open."));
	}
}
