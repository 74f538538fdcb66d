/*
 * Robolectric tests for the big digital skin (skin 1). They cover the speed and signal readouts
 * and their timeout, the tap that reveals the rotate and alert-adjust buttons and how long they
 * stay, the alert symbol, the rotate cycle and its persistence, and the landscape readout. The
 * helpers tap in two ways: by calling onTouch directly, or by dispatching through the window so
 * real hit testing decides which view gets the event.
 */
package com.zenmelio.speedometer_pro;

import static com.zenmelio.speedometer_pro.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class BigDigitalSkinTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		// Each test starts from new singletons, skin 1 and portrait; a test changes these before
		// it builds the activity.
		settings = Fixtures.freshSettings();
		settings.setSkinNr(1);
		settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	static void tap(BaseActivity skin) {
		long now = SystemClock.uptimeMillis();
		// This goes straight into onTouch with no hit testing, so it counts whatever is drawn at
		// (100, 100).
		skin.onTouch(skin.touchView, MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		skin.onTouch(skin.touchView, MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 100, 100, 0));
	}

	/** A view's rectangle in window coordinates. */
	static Rect inWindow(View view) {
		int[] at = new int[2];
		view.getLocationInWindow(at);
		return new Rect(at[0], at[1], at[0] + view.getWidth(), at[1] + view.getHeight());
	}

	/** A finger's tap on the middle of a view, through the window; it must lie below the action bar. */
	static void tapOn(Activity skin, int id) {
		Rect target = inWindow(skin.findViewById(id));
		// The centre must lie in the content view, which starts below the action bar; otherwise
		// the dispatched touch could land on the bar instead of the button.
		assertTrue(inWindow(skin.findViewById(android.R.id.content)).contains(target.centerX(), target.centerY()));
		View window = skin.getWindow().getDecorView();
		long now = SystemClock.uptimeMillis();
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, target.centerX(), target.centerY(), 0));
		window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, target.centerX(), target.centerY(), 0));
		// Runs the work the click posted before the caller checks the result.
		Fixtures.idle(0);
	}

	/** After a tap with the alert on, a tap on each adjust button steps the alert and one on Rotate turns the screen. */
	static void everyButtonAnswersATap(BaseActivity skin) {
		// The tap first reveals the buttons. The four steps add up to 1 + 10 - 1 - 10 = 0, so the
		// alert ends at 50 again, which showsSpeedSignalAndAdjustsTheAlert then reads.
		skin.settings.setSpeedAlertMs(GaugeModel.unitToMetersPerSecond(50));
		tap(skin);
		Fixtures.idle(0);
		int[][] steps = {{R.id.speed_alert_plus_one_button, 1}, {R.id.speed_alert_plus_ten_button, 10},
				{R.id.speed_alert_minus_one_button, -1}, {R.id.speed_alert_minus_ten_button, -10}};
		for (int[] step : steps) {
			float before = GaugeModel.speedInUnit(skin.settings.getSpeedAlertMs());
			tapOn(skin, step[0]);
			// Compared in the display unit with 0.01 of slack, because the alert is stored in m/s
			// and converted both ways.
			assertEquals(before + step[1], GaugeModel.speedInUnit(skin.settings.getSpeedAlertMs()), 0.01f);
		}
		int orientation = skin.getRequestedOrientation();
		tapOn(skin, R.id.screen_rotate_button);
		// Only a change is required here; the exact order is checked in
		// rotateButtonCyclesAndTheNextStartKeepsIt.
		assertNotEquals(orientation, skin.getRequestedOrientation());
	}

	@Test
	public void showsSpeedSignalAndAdjustsTheAlert() {
		SpeedometerActivityBigDigital skin = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		View screen = skin.getWindow().getDecorView();
		Fixtures.startedService();
		Fixtures.fix(48.0, 11.0, 10f, 5f, 500, 0f);
		// Two location updates one second apart; the second one's 15.9 m/s is the speed that shows
		// as 57.
		Fixtures.fix(48.0001, 11.0, 15.9f, 50f, 500, 0f);
		assertEquals("57", text(screen, R.id.TextDigitalSpeed));
		assertEquals("abcde", text(screen, R.id.TextGpsSignal));
		// 8.1 s passes the 8 s timeout, after which the speed and signal texts are empty.
		Fixtures.idle(8100);
		assertEquals("", text(screen, R.id.TextDigitalSpeed));
		assertEquals("", text(screen, R.id.TextGpsSignal));

		everyButtonAnswersATap(skin);
		assertEquals("50", text(screen, R.id.TextDigitalSpeedAlert));
	}

	/**
	 * A 640 by 360 dp landscape window at xhdpi; here tapOn's check that each button lies below
	 * the action bar is the point of the test.
	 */
	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void landscapeButtonsLieInTheWindow() {
		settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		everyButtonAnswersATap(Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get());
	}

	@Test
	public void touchShowsRotateAndAdjustButtonsForFourSeconds() {
		SpeedometerActivityBigDigital skin = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		View buttons = skin.findViewById(R.id.speed_alert_adjust_buttons_frame_layout);
		View rotate = skin.findViewById(R.id.screen_rotate_button);
		// Runs the clock past 4 s first, so whatever the skin shows at start has gone.
		Fixtures.idle(4100);
		assertEquals(View.INVISIBLE, rotate.getVisibility());
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		tap(skin);
		assertEquals(View.VISIBLE, rotate.getVisibility());
		assertEquals(View.VISIBLE, buttons.getVisibility());
		// Timeline from the tap: the click at 3 s restarts only the adjust buttons' 4 s. At 4.5 s
		// the rotate button is hidden but the buttons stay, and at 7.1 s, 4.1 s after the click,
		// they are hidden too.
		Fixtures.idle(3000);
		skin.findViewById(R.id.speed_alert_plus_one_button).performClick();
		Fixtures.idle(1500);
		assertEquals(View.INVISIBLE, rotate.getVisibility());
		assertEquals(View.VISIBLE, buttons.getVisibility());
		Fixtures.idle(2600);
		assertEquals(View.INVISIBLE, buttons.getVisibility());

		// With both audible and flash off, a tap reveals the rotate button but not the alert
		// controls.
		settings.setSpeedAlertAudibleOn(false);
		settings.setSpeedAlertFlashOn(false);
		tap(skin);
		assertEquals(View.VISIBLE, rotate.getVisibility());
		assertEquals(View.INVISIBLE, buttons.getVisibility());
	}

	@Test
	public void alertSymbolTellsAudibleAndFlash() {
		String[] expected = {"GNF", "GN", "G F"};
		boolean[][] modes = {{true, true}, {true, false}, {false, true}};
		for (int i = 0; i < 3; i++) {
			settings.setSpeedAlertAudibleOn(modes[i][0]);
			settings.setSpeedAlertFlashOn(modes[i][1]);
			// A new skin is built for each pair of settings, so the symbol read is the one set up
			// when the skin is created.
			SpeedometerActivityBigDigital skin = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
			assertEquals(expected[i], text(skin, R.id.speed_alert_text_symb));
		}
	}

	@Test
	public void rotateButtonCyclesAndTheNextStartKeepsIt() {
		ActivityController<SpeedometerActivityBigDigital> controller = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup();
		SpeedometerActivityBigDigital skin = controller.get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, skin.getRequestedOrientation());
		// Each click moves one step round landscape, reverse landscape, portrait and back to
		// landscape, and the stored setting follows every step.
		int[] cycle = {ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE,
				ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE};
		for (int orientation : cycle) {
			skin.findViewById(R.id.screen_rotate_button).performClick();
			assertEquals(orientation, skin.getRequestedOrientation());
			assertEquals(orientation, settings.getSkinBigDigitalScreenDirection());
		}
		// The next skin starts in the last stored orientation, landscape.
		controller.pause().stop().destroy();
		SpeedometerActivityBigDigital next = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, next.getRequestedOrientation());
	}

	@Test
	public void landscapeShowsOneDecimal() {
		ActivityController<SpeedometerActivityBigDigital> controller = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup();
		Fixtures.startedService();
		Fixtures.fix(48.0, 11.0, 10f, 5f, 500, 0f);
		Fixtures.fix(48.0001, 11.0, 15.9f, 5f, 500, 0f);
		Configuration landscape = new Configuration(controller.get().getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// Both the copy passed to configurationChange and the live resources configuration are
		// set, so the activity sees landscape whichever one it reads.
		controller.get().getResources().getConfiguration().orientation = Configuration.ORIENTATION_LANDSCAPE;
		controller.configurationChange(landscape);
		View screen = controller.get().getWindow().getDecorView();
		// In landscape the readout is the full String.valueOf of the unit speed rather than a
		// whole number, over the speed_led8888 string as background.
		assertEquals(String.valueOf(GaugeModel.speedInUnit(15.9f)), text(screen, R.id.TextDigitalSpeed));
		assertEquals(controller.get().getString(R.string.speed_led8888), text(screen, R.id.TextDigitalSpeedBackground));
	}
}
