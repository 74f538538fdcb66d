/*
 * Feeds synthetic GPS fixes through Fixtures into a running skin and checks both what
 * SpeedometerSettings records (distance, moving and stopped time, top speed, acceleration,
 * altitude) and what the skin shows or plays. Every test starts from fresh settings with
 * first-init already marked and the Fixtures clock at zero, so fix positions and times repeat from
 * test to test. openSkin builds the skin before calling Fixtures.startedService, and every test
 * that feeds fixes uses it. The HUD test feeds no fixes and builds its activities without the
 * service.
 */
package com.zenmelio.speedometer_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.LocationManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToneGenerator;

@RunWith(RobolectricTestRunner.class)
public class GpsServiceTest {
	/**
	 * Replaced before each test; tests set options on it before opening a skin and read the
	 * recorded run from it afterwards.
	 */
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
		settings.markFirstInitDone();
		// Resetting the clock makes run() start at latitude 48.0 in every test, which asserted
		// positions such as 48.0005 rely on.
		Fixtures.time = 0;
	}

	SpeedometerActivityClassic openSkin() {
		// setup() creates and resumes the skin, and only then is the service started, so the skin
		// is on screen when the first fix arrives.
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.startedService();
		return skin;
	}

	/** Fixes one a second, heading north about 11 m apart, at the given speeds. */
	static void run(float... speeds) {
		for (float speed : speeds) {
			// Latitude follows the Fixtures clock, so each fix lies 0.0001 degrees north of the
			// one before and the sixth lands at 48.0005; altitude is 500 plus the speed, so speed
			// extremes double as altitude extremes.
			Fixtures.fix(48.0 + Fixtures.time / 1e7, 11.0, speed, 5f, 500 + speed, 0f);
		}
	}

	@Test
	public void aRunIsRecorded() {
		openSkin();
		// Altitudes run from 505 to 530, yet the asserted minimum is 510, and only three of the
		// five 0.0001-degree gaps (about 33 m) count as distance, split into 3 s moving and 2 s
		// stopped.
		run(5, 10, 15, 20, 25, 30);
		assertEquals(33, settings.takeDistance(), 1);
		assertEquals(3, settings.getTimeS());
		assertEquals(2, settings.getTimeOnStopPause());
		assertEquals(30f, settings.getMaxMpS(), 0f);
		assertEquals(48.0005, settings.getMaxMpSLatitude(), 1e-9);
		assertEquals(11.0, settings.getMaxMpSLongitude(), 1e-9);
		// 10 to 30 m/s in 4 s.
		assertEquals(5f, settings.getTopAccelerationValue(0), 0.001f);
		assertTrue(settings.isTopAccelerationExact(0));
		assertEquals(530f, settings.getAltitudeMax(), 0f);
		assertEquals(510f, settings.getAltitudeMin(), 0f);
	}

	@Test
	public void theFiveFixPathRecordsAnInexactPeak() {
		openSkin();
		// Speeds climb 1 m/s per fix, then 5 per fix up to 30, then fall; the peak stored for this
		// sequence is 3 and flagged inexact, where the run in aRunIsRecorded yields an exact 5.
		run(15, 16, 17, 18, 19, 20, 25, 30, 29, 28);
		assertEquals(3f, settings.getTopAccelerationValue(0), 0.001f);
		assertFalse(settings.isTopAccelerationExact(0));
	}

	@Test
	public void implausibleFixesAreDropped() {
		// With the filter off every plausible fix counts at once, so the plausibility check is
		// tested on its own.
		settings.setGpsFilter(false);
		SpeedometerActivityClassic skin = openSkin();
		run(10, 20);
		long before = settings.takeDistance();
		// A glitch 5.5 km off, then 440 m/s: both are judged against the 20 m/s fix.
		Fixtures.fix(48.05, 11.0, 447f, 5f, 500, 0f);
		run(440);
		assertEquals(20f, skin.gaugeModel.speed, 0f);
		// The 20 m/s fix is kept but 42.5 after it is dropped, a rise of 22.5 in one step, while
		// 30 to 52 below, a rise of 22, is kept. Kept fixes sit at 48.0 and 48.0001; the glitch
		// and the 440 fix use clock steps 2 and 3, so this 20 m/s fix lands at 48.0004, three
		// steps on.
		run(20, 42.5f);
		assertEquals(20f, skin.gaugeModel.speed, 0f);
		// Measured from the last kept fix, not from the glitch.
		assertEquals(before + 33, settings.takeDistance(), 1);
		run(30, 52);
		assertEquals(52f, skin.gaugeModel.speed, 0f);
		// The top speed follows only kept fixes: 52 is recorded, not the rejected 440 or 447.
		assertEquals(52f, settings.getMaxMpS(), 0f);
	}

	@Test
	public void theFilterWaitsForAStraightRunUnlessItIsOff() {
		openSkin();
		// A zig-zag never counts with the filter on.
		for (int i = 0; i < 6; i++) {
			// Longitude alternates by 0.0002 degrees while latitude steps by 0.0001, so every step
			// turns sharply.
			Fixtures.fix(48.0 + i * 0.0001, 11.0 + (i % 2) * 0.0002, 10f, 5f, 500, 0f);
		}
		assertEquals(0, settings.takeDistance());
		// Straight on: the third fix counts; a stop keeps the streak only at one, so the next
		// straight step counts again.
		run(10, 10);
		assertEquals(0, settings.takeDistance());
		run(0, 10, 10);
		long beforeFilterOff = settings.takeDistance();
		assertEquals(33, beforeFilterOff, 1);
		settings.setGpsFilter(false);
		// A jump of 0.1 degrees north and 0.3 east is kilometres away, yet with the filter off it
		// counts immediately.
		Fixtures.fix(48.1, 11.3, 10f, 5f, 500, 0f);
		assertTrue(settings.takeDistance() > beforeFilterOff + 1000);
	}

	@Test
	public void losingTheFixBlanksTheSkin() {
		settings.setSpeedRange(11);
		SpeedometerActivityClassic skin = openSkin();
		run(10, 12);
		TextView speed = skin.findViewById(R.id.TextDigitalSpeed);
		// 12 m/s shows as 43.2, that is 12 × 3.6 km/h with one decimal.
		assertEquals("43.2", speed.getText().toString());
		// 7900 after the last fix the text still shows it; 200 more, 8100 in all, blank it and set
		// accuracy to 200 with no dialog, so the fix-lost timeout lies between the two.
		Fixtures.idle(7900);
		assertEquals("43.2", speed.getText().toString());
		Fixtures.idle(200);
		assertEquals("", speed.getText().toString());
		assertEquals(200f, skin.gaugeModel.accuracy, 0f);
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());

		run(10, 12);
		LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
		// Turning the provider off, unlike a silent loss of fix, raises the gps_off dialog once
		// the looper has run.
		shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		Fixtures.idle(10);
		assertEquals("", speed.getText().toString());
		assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
		assertEquals(skin.getString(R.string.gps_off), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void speedAlertFlashesAndSoundsOncePerCrossing() {
		settings.setSpeedAlertMs(20f);
		SpeedometerActivityClassic skin = openSkin();
		View flash = skin.findViewById(R.id.image_flash_alert_on);
		// 21 and 22 both lie above the 20 m/s alert, yet only one tone plays: the tone marks the
		// crossing, not each fix above it.
		run(15, 21, 22);
		assertEquals(View.VISIBLE, flash.getVisibility());
		assertEquals(1, ShadowToneGenerator.getPlayedTones().size());
		// Dropping to 19 hides the flash and rearms the alert, so the next 21 plays a second tone.
		run(19);
		assertEquals(View.INVISIBLE, flash.getVisibility());
		run(21);
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());

		// Sound and flash are switched separately; each 15-then-21 crossing below checks one of
		// them with the other off.
		settings.setSpeedAlertAudibleOn(false);
		run(15, 21);
		assertEquals(View.VISIBLE, flash.getVisibility());
		assertEquals(2, ShadowToneGenerator.getPlayedTones().size());
		settings.setSpeedAlertAudibleOn(true);
		settings.setSpeedAlertFlashOn(false);
		run(15, 21);
		assertEquals(View.INVISIBLE, flash.getVisibility());
		assertEquals(3, ShadowToneGenerator.getPlayedTones().size());
	}

	@Test
	public void hudMirrorsTheViewsAndTheAlertDrag() {
		settings.setHud(true);
		settings.setSpeedAlertMs(20f);
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		View pointer = skin.findViewById(R.id.speed_pointer);
		Animation mirror = pointer.getAnimation();
		float w = 200 * skin.scaleFactor;
		mirror.initialize(pointer.getWidth(), pointer.getHeight(), (int) w, (int) w);
		Transformation t = new Transformation();
		// A negative start time means the animation is set to start on its first frame; 0 is used
		// then so the matrix is read at its start.
		mirror.getTransformation(mirror.getStartTime() < 0 ? 0 : mirror.getStartTime(), t);
		float[] point = {10, 5};
		t.getMatrix().mapPoints(point);
		// The matrix mirrors x across the w-wide view: (10, 5) maps to (w - 10, 5), and y is
		// unchanged.
		assertEquals(w - 10, point[0], 0.01f);
		assertEquals(5, point[1], 0.01f);

		View dial = skin.findViewById(R.id.main_layout_active_childs);
		Vector2 grab = SpeedGeometry.getPointOnCircle(SpeedGeometry.getDialAngle(20f), skin.centerX, skin.centerY, 1f);
		Vector2 to = SpeedGeometry.getPointOnCircle(SpeedGeometry.getDialAngle(30f), skin.centerX, skin.centerY, 1f);
		// Touch x values are mirrored about centerX (2·centerX − x) to match the mirrored dial, so
		// grabbing the mirrored 20 mark and dragging to the mirrored 30 mark sets the alert to 30.
		skin.onTouch(dial, ClassicSkinTest.touch(MotionEvent.ACTION_DOWN, 2 * skin.centerX - grab.offsetX, grab.offsetY));
		skin.onTouch(dial, ClassicSkinTest.touch(MotionEvent.ACTION_MOVE, 2 * skin.centerX - to.offsetX, to.offsetY));
		assertEquals(30f, settings.getSpeedAlertMs(), 0.1f);

		settings.setSkinNr(1);
		SpeedometerActivityBigDigital big = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		// Skin 1 is the big digital skin; its speed text carries the mirror only while HUD is on.
		assertTrue(big.findViewById(R.id.TextDigitalSpeed).getAnimation() != null);
		settings.setHud(false);
		SpeedometerActivityBigDigital plain = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		assertEquals(null, plain.findViewById(R.id.TextDigitalSpeed).getAnimation());
	}
}
