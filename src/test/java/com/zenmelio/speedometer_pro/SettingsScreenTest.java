/*
 * Drives the settings screen by clicking its views and checks that each choice is written to
 * SpeedometerSettings and that a rebuilt screen shows the stored state again. It also covers
 * radio-like groups, skin-dependent enabling, the background GPS service, the colour bar and the
 * help buttons. Settings are fresh for each test, and unlike the skin tests first-init is left
 * unmarked. Assertions read views through checked and text, so they test what a user sees rather
 * than internal fields.
 */
package com.zenmelio.speedometer_pro;

import static com.zenmelio.speedometer_pro.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Checkable;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class SettingsScreenTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
	}

	/**
	 * Casts to Checkable, so it serves any checkbox, radio button or toggle id on the screen.
	 */
	static boolean checked(SettingsActivity screen, int id) {
		return ((Checkable) screen.findViewById(id)).isChecked();
	}

	@Test
	public void clicksAreStoredAndShownAgain() {
		ActivityController<SettingsActivity> controller = Robolectric.buildActivity(SettingsActivity.class).setup();
		SettingsActivity screen = controller.get();
		int[] clicks = {R.id.btn_mph, R.id.btn_skin_big_digital, R.id.btn_range_larg, R.id.hud_checkbox,
				R.id.GPS_Filter_Checkbox, R.id.speed_alert_checkbox_audible, R.id.share_checkbox,
				R.id.btn_show_clock, R.id.btn_show_degree, R.id.btn_show_altitude, R.id.btn_compass_magnetic};
		// Clicked in array order, so the skin is already big digital when the large range is
		// clicked.
		for (int id : clicks) {
			screen.findViewById(id).performClick();
		}
		// Most clicks turn an option on; the GPS filter and the audible alert start on, so their
		// clicks turn them off.
		assertEquals(1, settings.getSpeedUnit());
		assertEquals(1, settings.getSkinNr());
		assertTrue(settings.isHud());
		assertFalse(settings.isGpsFilter());
		assertFalse(settings.isSpeedAlertAudibleOn());
		assertTrue(settings.isSpeedAlertFlashOn());
		assertTrue(settings.isShareButtonsOn());
		assertTrue(settings.isAccelerationClock());
		assertTrue(settings.isNwCompass());
		assertTrue(settings.isMaxAvgAltitude());
		assertTrue(settings.isMagneticCompass());
		// Ranges belong to the classic skin: with skin 1 it reads the digital range.
		assertEquals(11, settings.getSpeedRange());
		// The large range was stored as classic range 3 even though skin 1 was active when it was
		// clicked.
		settings.setSkinNr(0);
		assertEquals(3, settings.getSpeedRange());
		settings.setSkinNr(1);
		// Closing the screen fully before rebuilding it means the checks below read state back
		// from settings, not from views kept alive.
		controller.pause().stop().destroy();

		SettingsActivity again = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		for (int id : clicks) {
			// The rebuilt screen shows the big digital skin's range, so the large-range button
			// stays unchecked, as do the two options switched off.
			boolean expected = id != R.id.GPS_Filter_Checkbox && id != R.id.speed_alert_checkbox_audible
					&& id != R.id.btn_range_larg;
			assertEquals(again.getResources().getResourceEntryName(id), expected, checked(again, id));
		}
		assertFalse(checked(again, R.id.btn_kmh));
		assertFalse(checked(again, R.id.btn_skin_classic));
		assertFalse(checked(again, R.id.btn_show_acceleration));
		// mph gives the 0-60 label.
		assertEquals("0-60", text(again, R.id.zero_hundred_text));
	}

	@Test
	public void singleChoiceGroupsKeepOneChecked() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		// Clicking twice still leaves knot checked: these buttons select a value rather than
		// toggle it.
		screen.findViewById(R.id.btn_knot).performClick();
		screen.findViewById(R.id.btn_knot).performClick();
		assertTrue(checked(screen, R.id.btn_knot));
		assertFalse(checked(screen, R.id.btn_kmh) || checked(screen, R.id.btn_mph));
		// In knots the four range buttons read 30 to 120 and the sprint label reads 0-30.
		assertEquals("30 60 90 120", text(screen, R.id.btn_range_smal) + " " + text(screen, R.id.btn_range_smal_plus) + " "
				+ text(screen, R.id.btn_range_larg) + " " + text(screen, R.id.btn_range_larg_plus));
		assertEquals("0-30", text(screen, R.id.zero_hundred_text));

		// Both range groups share one selection: picking range 2 clears the digital no-decimal
		// choice.
		screen.findViewById(R.id.btn_range_digit_no_decimal).performClick();
		screen.findViewById(R.id.btn_range_smal_plus).performClick();
		assertEquals(2, settings.getSpeedRange());
		assertTrue(checked(screen, R.id.btn_range_smal_plus));
		assertFalse(checked(screen, R.id.btn_range_digit_no_decimal));

		// Single digital (skin 2) disables the classic ranges, the GPS compass and the clock; big
		// digital (skin 1) keeps the ranges off but enables the GPS compass; classic enables the
		// ranges again.
		screen.findViewById(R.id.btn_skin_single_digital).performClick();
		assertEquals(2, settings.getSkinNr());
		assertFalse(checked(screen, R.id.btn_skin_classic));
		assertFalse(screen.findViewById(R.id.btn_range_smal).isEnabled());
		assertFalse(screen.findViewById(R.id.btn_compass_gps).isEnabled());
		assertFalse(screen.findViewById(R.id.btn_show_clock).isEnabled());
		screen.findViewById(R.id.btn_skin_big_digital).performClick();
		assertFalse(screen.findViewById(R.id.btn_range_smal).isEnabled());
		assertTrue(screen.findViewById(R.id.btn_compass_gps).isEnabled());
		screen.findViewById(R.id.btn_skin_classic).performClick();
		assertTrue(screen.findViewById(R.id.btn_range_smal).isEnabled());
		assertTrue(checked(screen, R.id.btn_skin_classic));
		assertFalse(checked(screen, R.id.btn_skin_big_digital) || checked(screen, R.id.btn_skin_single_digital));

		// Acceleration and clock form one choice: showing acceleration turns the clock off.
		screen.findViewById(R.id.btn_show_acceleration).performClick();
		assertTrue(checked(screen, R.id.btn_show_acceleration));
		assertFalse(settings.isAccelerationClock());
	}

	@Test
	public void backgroundGpsStartsAndStopsTheService() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View warning = screen.findViewById(R.id.GPS_Background_battery_warning);
		assertEquals(View.INVISIBLE, warning.getVisibility());
		// Checking shows the battery warning and starts BackgroundGPSService; the second click
		// hides the warning and stops the service.
		screen.findViewById(R.id.GPS_Background_checkbox).performClick();
		assertTrue(settings.isGpsBackground());
		assertEquals(View.VISIBLE, warning.getVisibility());
		assertEquals(BackgroundGPSService.class.getName(),
				shadowOf(screen.getApplication()).getNextStartedService().getComponent().getClassName());
		screen.findViewById(R.id.GPS_Background_checkbox).performClick();
		assertFalse(settings.isGpsBackground());
		assertEquals(View.INVISIBLE, warning.getVisibility());
		assertEquals(BackgroundGPSService.class.getName(),
				shadowOf(screen.getApplication()).getNextStoppedService().getComponent().getClassName());
	}

	@Test
	public void colourBarSamplesThePixelUnderTheFinger() {
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View bar = screen.findViewById(R.id.color_chooser_image);
		long now = SystemClock.uptimeMillis();
		// 60% across a bar 225 density-scaled units wide; the expected pixel is taken at 60% of
		// the bitmap's width too.
		float middle = 225 * screen.density * 0.6f;
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, middle, 10, 0));
		// After the down event the stored colour is the fixed value asserted here; only the moves
		// are checked against the bitmap.
		assertEquals(0xFFC4A169, settings.getColorLed());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, middle, 10, 0));
		int colour = screen.colorBitmap.getPixel((int) (screen.colorBitmap.getWidth() * 0.6f), 20);
		assertEquals(colour, settings.getColorLed());
		assertEquals(colour, ((TextView) screen.findViewById(R.id.color_chooser_color_text)).getCurrentTextColor());
		// Positions beyond either end clamp to pixels 1 and width − 1 of row 20.
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, -50, 10, 0));
		assertEquals(screen.colorBitmap.getPixel(1, 20), settings.getColorLed());
		bar.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_MOVE, 5000, 10, 0));
		assertEquals(screen.colorBitmap.getPixel(screen.colorBitmap.getWidth() - 1, 20), settings.getColorLed());
		// The two samples must differ, so the middle check cannot pass on a bar of one flat
		// colour.
		assertTrue(screen.colorBitmap.getPixel(1, 20) != colour);
	}

	@Test
	public void noCompassCollapsesItsTableAndHelpOpensPages() {
		settings.setHasCompass(false);
		SettingsActivity screen = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		View table = screen.findViewById(R.id.compass_table);
		// Without a compass the compass table is hidden and its height forced to 0, so it takes no
		// space.
		assertEquals(View.INVISIBLE, table.getVisibility());
		assertEquals(0, table.getLayoutParams().height);
		for (int id : new int[] {R.id.faq_button, R.id.feedback_button, R.id.user_guide_button}) {
			// Each help button opens a web page through a view intent.
			screen.findViewById(id).performClick();
			Intent page = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, page.getAction());
			assertTrue(page.getDataString().startsWith("http"));
		}
	}
}
