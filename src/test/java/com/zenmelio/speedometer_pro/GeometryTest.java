/*
 * Unit tests of the shared geometry: SpeedGeometry's angle and speed mappings across units and
 * ranges, GaugeModel's clamping and easing, and placeCompassLabel on the classic and big digital
 * skins. The dial methods read unit and range from the current settings, so each test sets those
 * first on freshly reset settings.
 */
package com.zenmelio.speedometer_pro;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The rules the skins rest on: dial angles, clamping, easing, compass labels. */
@RunWith(RobolectricTestRunner.class)
public class GeometryTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
	}

	@Test
	public void dialAngleReachesTheEndAtTheTopOfEachUnitAndRange() {
		// Scale tops in m/s, with one row per unit 0 to 2 and one column per range 1 to 4.
		float[][] tops = {{38.88889f, 61.11111f, 77.77778f, 122.22222f}, {44.694443f, 80.45f, 98.327774f, 160.9f},
				{15.433333f, 30.866667f, 46.3f, 61.733334f}};
		for (int unit = 0; unit < 3; unit++) {
			settings.setSpeedUnit(unit);
			for (int range = 1; range <= 4; range++) {
				settings.setSpeedRange(range);
				float top = tops[unit][range - 1];
				// Every scale starts at 134.8835°, and each top maps to DIAL_RANGE.
				assertEquals(134.8835f, SpeedGeometry.getDialAngle(0f), 0.001f);
				assertEquals(SpeedGeometry.DIAL_RANGE, SpeedGeometry.getDialAngle(top), 0.01f);
				// Half the top maps to an angle and back within 0.05, and twice the top clamps
				// down to the top.
				assertEquals(top / 2, SpeedGeometry.getClampedSpeedAtAngle(SpeedGeometry.getDialAngle(top / 2)), 0.05f);
				assertEquals(top, GaugeModel.clampToScale(top * 2), 0.05f);
			}
		}
		// Negative speeds stay at the start angle.
		assertEquals(134.8835f, SpeedGeometry.getDialAngle(-3f), 0f);
		settings.setSpeedRange(11);
		settings.setSpeedUnit(0);
		// Range 11 with unit 0 clamps at 277.75, and negative speeds clamp to 0.
		assertEquals(277.75f, GaugeModel.clampToScale(400f), 0f);
		assertEquals(0f, GaugeModel.clampToScale(-1f), 0f);
	}

	@Test
	public void clampedAngleStopsAtTheEndAndFallsBackPastTheGap() {
		settings.setSpeedUnit(0);
		settings.setSpeedRange(1);
		// At 430° a drag is past the end and holds the top, 38.89; at 460° it lies in the gap
		// beyond and falls back to 0.
		assertEquals(38.89f, SpeedGeometry.getClampedSpeedAtAngle(430f), 0.01f);
		assertEquals(0f, SpeedGeometry.getClampedSpeedAtAngle(460f), 0.001f);
	}

	@Test
	public void easingApproachesWithoutOvershootAndSnaps() {
		GaugeModel model = GaugeModel.getInstance();
		model.currentAngle = 134.8835f;
		model.targetAngle = 300f;
		float last = model.currentAngle;
		int steps = 0;
		// The needle rises strictly at every step without passing 300, takes more than 55 steps,
		// and sits exactly at 300 when moveNeedle returns false.
		while (model.moveNeedle()) {
			assertTrue(model.currentAngle > last && model.currentAngle <= 300f);
			last = model.currentAngle;
			steps++;
		}
		assertEquals(300f, model.currentAngle, 0f);
		assertTrue(steps > 55);

		// Moving down from 360 to 181, the pointer never goes below its target.
		model.currentPointer = 360f;
		model.targetPointer = 181f;
		while (model.movePointer()) {
			assertTrue(model.currentPointer >= 181f);
		}
		assertEquals(181f, model.currentPointer, 0f);

		// From 350 to 10 the heading goes up through 360, taking the 20° way rather than 340°
		// back, stays within 0 to 360 and ends at 10. headingOpposite is 350 here and 270 for 90
		// in ClassicSkinTest; both fit 360 minus the heading.
		model.currentHeading = 350f;
		model.targetHeading = 10f;
		assertTrue(model.moveHeading());
		assertTrue("short way round", model.currentHeading > 350f);
		for (int i = 0; i < 100 && model.moveHeading(); i++) {
			assertTrue(model.currentHeading >= 0f && model.currentHeading <= 360f);
		}
		assertEquals(10f, model.currentHeading, 0f);
		assertEquals(350f, model.headingOpposite, 0f);
	}

	@Test
	public void compassLabelsShowOnlyOnTheFrontHalfAndStayInTheFrame() {
		SpeedometerActivityClassic classic = Robolectric.buildActivity(SpeedometerActivityClassic.class).setup().get();
		TextView label = classic.findViewById(R.id.N);
		// spacing = dialRadius * dialScale = scaleFactor, so the size passed, 30 * spacing /
		// dialSize, is 30 * scaleFactor / scaledDensity, and the label's text size comes out as 30
		// * scaleFactor px.
		float spacing = classic.dialRadius * classic.dialScale;
		float frame = 110 * classic.scaleFactor - label.getLayoutParams().width;
		classic.placeCompassLabel(0f, spacing, 30 * spacing / classic.dialSize, 1f, label);
		int centre = ((ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin;
		assertEquals(View.VISIBLE, label.getVisibility());
		// The left margin must keep the label inside a 110 * scaleFactor frame. 405° acts as 45°
		// and moves the label right, and at 180° the label is behind and hidden.
		assertTrue(centre >= 0 && centre <= frame);
		assertEquals(30 * classic.scaleFactor, label.getTextSize(), 0.5f);
		classic.placeCompassLabel(360f + 45f, spacing, 30 * spacing / classic.dialSize, 1f, label);
		assertTrue(((ViewGroup.MarginLayoutParams) label.getLayoutParams()).leftMargin > centre);
		classic.placeCompassLabel(180f, spacing, 30 * spacing / classic.dialSize, 1f, label);
		assertEquals(View.INVISIBLE, label.getVisibility());

		SpeedometerActivityBigDigital big = Robolectric.buildActivity(SpeedometerActivityBigDigital.class).setup().get();
		TextView bigLabel = big.findViewById(R.id.N);
		big.placeCompassLabel(0f, big.dialRadius * big.dialScale, 0f, 1f, bigLabel);
		int bigCentre = ((ViewGroup.MarginLayoutParams) bigLabel.getLayoutParams()).leftMargin;
		assertTrue(bigCentre >= 0 && bigCentre <= 130 * big.scaleFactor - bigLabel.getLayoutParams().width);
		// On the big skin the frame is 130 * scaleFactor wide, and the visible front half ends
		// between 271° and 271.5°.
		big.placeCompassLabel(271.5f, big.dialRadius * big.dialScale, 0f, 1f, bigLabel);
		assertEquals(View.VISIBLE, bigLabel.getVisibility());
		big.placeCompassLabel(271f, big.dialRadius * big.dialScale, 0f, 1f, bigLabel);
		assertFalse(bigLabel.getVisibility() == View.VISIBLE);
	}
}
