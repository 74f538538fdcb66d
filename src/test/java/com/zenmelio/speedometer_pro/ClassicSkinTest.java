/*
 * Robolectric tests for the classic dial skin. Location updates drive the needle, the accuracy
 * pointer, the distance and the max/average readouts. Other tests cover the manifest's portrait
 * lock, the digital range, the first-start unit choice, dragging the alert pointer and the alert
 * digits, and the compass following either the GPS bearing or the magnetic sensor.
 */
package com.zenmelio.speedometer_pro;

import static com.zenmelio.speedometer_pro.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.ActivityInfo;
import android.graphics.Rect;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class ClassicSkinTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
		// Marks the first start as done, so the first-start unit choice tested in
		// imperialLocaleSwitchesToMphOnlyOnTheFirstStart stays out of the other tests.
		settings.markFirstInitDone();
	}

	/** A pointer turns on its hub: the bitmap's centre stays at the centre of its view. */
	static void assertTurnsOnItsHub(ImageView pointer) {
		// The drawable's centre is mapped through the view's image matrix and must land within 1
		// px of the middle of the view's laid-out size.
		float[] hub = {pointer.getDrawable().getIntrinsicWidth() / 2f, pointer.getDrawable().getIntrinsicHeight() / 2f};
		pointer.getImageMatrix().mapPoints(hub);
		assertEquals(pointer.getLayoutParams().width / 2f, hub[0], 1f);
		assertEquals(pointer.getLayoutParams().height / 2f, hub[1], 1f);
	}

	@Test
	@Config(qualifiers = "w360dp-h640dp-port-xhdpi")
	public void fixesMoveTheNeedleAndReadouts() {
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.startedService();
		for (int i = 0; i < 6; i++) {
			// Six updates 0.0001° of latitude apart, about 11 m each, at 10 to 15 m/s; the last
			// one, at 15 m/s, sets the needle's target.
			Fixtures.fix(48.0 + i * 0.0001, 11.0, 10f + i, 5f, 500, 0f);
		}
		GaugeModel model = skin.gaugeModel;
		assertEquals(SpeedGeometry.getDialAngle(15f), model.targetAngle, 0.001f);
		assertEquals(SpeedGeometry.getAccuracyAngle(5f), model.targetPointer, 0.001f);
		// 20 s of idle time lets the easing reach both targets exactly.
		Fixtures.idle(20000);
		assertEquals(model.targetAngle, model.currentAngle, 0f);
		assertEquals(model.targetPointer, model.currentPointer, 0f);
		assertTurnsOnItsHub((ImageView) skin.findViewById(R.id.speed_pointer));
		assertTurnsOnItsHub((ImageView) skin.findViewById(R.id.gps_accuracy_pointer));
		// The filter needs a straight run first: three steps of about 11 m count.
		assertEquals("0.0", text(skin, R.id.TextRightDistance).substring(0, 3));
		// The readout is the model's distance converted to the unit, and 30 to 40 m is three steps
		// of about 11 m.
		assertEquals(GaugeModel.distanceInUnit(model.distance), Double.parseDouble(text(skin, R.id.TextRightDistance)), 0);
		assertTrue(model.distance > 30 && model.distance < 40);
		assertEquals(R.drawable.kmh_140, shadowOf(((ImageView) skin.findViewById(R.id.speed_unit)).getDrawable()).getCreatedFromResId());
		// Max speed 15 m/s is 54 km/h; the readout toggles to average after 15 s.
		String first = text(skin, R.id.TextRight);
		Fixtures.idle(15000);
		String second = text(skin, R.id.TextRight);
		// One of the two samples is the 54.0 maximum and the other differs; the test does not fix
		// which comes first.
		assertTrue(first + " / " + second, (first.equals("54.0") || second.equals("54.0")) && !first.equals(second));
		// 180 km/h on the 140 km/h dial stops the needle at the scale's end.
		Fixtures.fix(48.0007, 11.0, 35f, 5f, 500, 0f);
		Fixtures.fix(48.0011, 11.0, 50f, 5f, 500, 0f);
		assertEquals(SpeedGeometry.DIAL_RANGE, model.targetAngle, 0.01f);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void aPhoneHeldSidewaysKeepsTheClassicSkinUpright() throws Exception {
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		// Read from the package manager, so this checks the manifest's orientation rather than
		// what the activity requests at run time.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT,
				skin.getPackageManager().getActivityInfo(skin.getComponentName(), 0).screenOrientation);
	}

	@Test
	public void digitalRangesShowTheSpeedOrBlank() {
		// Speed range 12 shows a digital readout: empty before any location, 57 after the second
		// update, and range_digit as the unit image.
		settings.setSpeedRange(12);
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.startedService();
		assertEquals("", text(skin, R.id.TextDigitalSpeed));
		Fixtures.fix(48.0, 11.0, 10f, 5f, 500, 0f);
		Fixtures.fix(48.0001, 11.0, 15.9f, 5f, 500, 0f);
		assertEquals("57", text(skin, R.id.TextDigitalSpeed));
		assertEquals(R.drawable.range_digit, shadowOf(((ImageView) skin.findViewById(R.id.speed_unit)).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void imperialLocaleSwitchesToMphOnlyOnTheFirstStart() {
		// Clearing the stored settings makes this a first start, which chooses unit 1; the user's
		// change to 0 must survive the second start.
		settings.editor.clear().commit();
		ActivityController<SpeedometerActivityClassic> first = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup();
		assertEquals(1, first.get().settings.getSpeedUnit());
		first.get().settings.setSpeedUnit(0);
		first.pause().stop().destroy();
		Robolectric.buildActivity(SpeedometerActivityClassic.class).setup();
		assertEquals(0, SpeedometerSettings.getInstance().getSpeedUnit());
	}

	static MotionEvent touch(int action, float x, float y) {
		long now = SystemClock.uptimeMillis();
		return MotionEvent.obtain(now, now, action, x, y, 0);
	}

	@Test
	public void draggingTheAlertPointerSetsTheAlertAndEndsTheHint() {
		settings.setSpeedAlertMs(20f);
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		assertEquals(View.VISIBLE, skin.findViewById(R.id.fingerprint_adyust_img).getVisibility());
		View dial = skin.findViewById(R.id.main_layout_active_childs);
		// The touch points lie one pixel from the dial centre, at the angles for 20 and 30 m/s and
		// at 420°, past the scale's end.
		Vector2 grab = SpeedGeometry.getPointOnCircle(SpeedGeometry.getDialAngle(20f), skin.centerX, skin.centerY, 1f);
		Vector2 to = SpeedGeometry.getPointOnCircle(SpeedGeometry.getDialAngle(30f), skin.centerX, skin.centerY, 1f);
		Vector2 past = SpeedGeometry.getPointOnCircle(420f, skin.centerX, skin.centerY, 1f);
		skin.onTouch(dial, touch(MotionEvent.ACTION_DOWN, grab.offsetX, grab.offsetY));
		skin.onTouch(dial, touch(MotionEvent.ACTION_MOVE, to.offsetX, to.offsetY));
		assertEquals(30f, settings.getSpeedAlertMs(), 0.1f);
		skin.onTouch(dial, touch(MotionEvent.ACTION_MOVE, past.offsetX, past.offsetY));
		// Dragging past the end clamps to the top of the default scale, 38.89 m/s, the same top
		// GeometryTest finds for unit 0 and range 1.
		assertEquals(38.89f, settings.getSpeedAlertMs(), 0.01f);
		// The hint setting flips only on release; the hint image is gone after the next idle.
		assertFalse(settings.isFingerPrintAdjustHand());
		skin.onTouch(dial, touch(MotionEvent.ACTION_UP, past.offsetX, past.offsetY));
		assertTrue(settings.isFingerPrintAdjustHand());
		Fixtures.idle(100);
		assertEquals(View.INVISIBLE, skin.findViewById(R.id.fingerprint_adyust_img).getVisibility());
	}

	@Test
	public void draggingTheAlertDigitsIsClampedToTheScale() {
		settings.setSpeedRange(11);
		settings.setSpeedAlertMs(277f);
		// On range 11 the scale tops out at 277.75 m/s, so an alert of 277 can only rise by 0.75.
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.idle(0);
		// A vertical swipe that starts on the adjust wheel.
		Rect wheel = BigDigitalSkinTest.inWindow(skin.findViewById(R.id.alert_speed_adjustwheel));
		float x = wheel.centerX();
		float y = wheel.centerY();
		View window = skin.getWindow().getDecorView();
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_DOWN, x, y));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y - 40));
		// Moving up 40 px raises the alert and stops it at the 277.75 top; moving down to 60 px
		// below the start then gives 272.75, which is 5 under the top.
		assertEquals(277.75f, settings.getSpeedAlertMs(), 0.001f);
		assertEquals(String.valueOf(GaugeModel.speedInUnit(277.75f)), text(skin, R.id.TextDigitalSpeedAlert));
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_MOVE, x, y + 60));
		assertEquals(272.75f, settings.getSpeedAlertMs(), 0.001f);
		window.dispatchTouchEvent(touch(MotionEvent.ACTION_UP, x, y + 60));
		assertTrue(settings.isFingerPrintAdjustDigit());
	}

	@Test
	public void compassFollowsGpsBearingOrTheMagneticSensor() {
		SpeedometerActivityClassic skin = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.startedService();
		// Both updates carry bearing 90 and move east; 10 s of idle time lets the compass settle.
		Fixtures.fix(48.0, 11.0, 10f, 5f, 500, 90f);
		Fixtures.fix(48.0, 11.0001, 10f, 5f, 500, 90f);
		Fixtures.idle(10000);
		assertEquals(270f, skin.gaugeModel.headingOpposite, 0.01f);
		// East is straight ahead, so its label is full size and north is hidden at the edge.
		assertEquals(View.VISIBLE, skin.findViewById(R.id.E).getVisibility());
		assertEquals(View.INVISIBLE, skin.findViewById(R.id.W).getVisibility());

		// With the magnetic compass on, a new skin takes its target heading from the sensor's
		// azimuth, 200, not from the 90 bearing of the update sent just before.
		settings.setMagneticCompass(true);
		SpeedometerActivityClassic magnetic = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		Fixtures.fix(48.0, 11.0002, 10f, 5f, 500, 90f);
		magnetic.orientationSensor.azimuth = 200f;
		magnetic.onHeadingChanged(200f);
		assertEquals(200f, magnetic.gaugeModel.targetHeading, 0f);
	}
}
