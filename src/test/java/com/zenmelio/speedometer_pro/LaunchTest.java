package com.zenmelio.speedometer_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.DialogInterface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

	@Test
	public void launcherEndsAtRefusedLicenceDialog() {
		LaunchSpeedometerActivity launcher = Robolectric.buildActivity(LaunchSpeedometerActivity.class).setup().get();
		Intent welcomeIntent = shadowOf(launcher).getNextStartedActivity();
		assertEquals(WellcomeActivity.class.getName(), welcomeIntent.getComponent().getClassName());

		WellcomeActivity welcome = Robolectric.buildActivity(WellcomeActivity.class, welcomeIntent).setup().get();
		ShadowLooper.idleMainLooper();
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(dialog.isShowing());
		assertEquals(welcome.getString(R.string.licence_not_licensed), shadowOf(dialog).getMessage().toString());

		dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		ShadowLooper.idleMainLooper();
		assertTrue(welcome.isFinishing());
		assertNull(shadowOf(welcome).getNextStartedActivity());
		assertNull(shadowOf(launcher).getNextStartedActivity());
	}
}
