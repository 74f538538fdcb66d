/*
 * Runs the single-digital skin (skin 2) and checks the speed text, the speed-alert frames and
 * their adjust buttons, the layout in landscape, and the rotate button. setUp stores portrait as
 * the big-digital screen direction, which this skin also reads, so each activity starts in a known
 * orientation. The alert frames follow a timed cycle: after a quiet spell the small frame shows, a
 * tap swaps in the big frame with its buttons, and another quiet spell brings the small frame
 * back.
 */
package com.zenmelio.speedometer_pro;

import static com.zenmelio.speedometer_pro.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.view.View;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SingleDigitalSkinTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
		settings.setSkinNr(2);
		settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
	}

	@Test
	public void showsSpeedAndSwapsAlertFramesOnTouch() {
		SpeedometerActivitySingleDigital skin = Robolectric.buildActivity(SpeedometerActivitySingleDigital.class).setup().get();
		Fixtures.startedService();
		// Until a fix arrives the value text is blank.
		assertEquals("", skin.activeValueView.getText().toString());
		Fixtures.fix(48.0, 11.0, 10f, 5f, 500, 0f);
		Fixtures.fix(48.0001, 11.0, 15.9f, 120f, 500, 0f);
		// 15.9 m/s is 57.24 km/h, shown as 57 with no decimals; the earlier 10 m/s fix is
		// replaced.
		assertEquals("57", skin.activeValueView.getText().toString());
		assertEquals("abc", text(skin, R.id.TextGpsSignal));

		View small = skin.findViewById(R.id.speed_alert_frame_layout_smal);
		View big = skin.findViewById(R.id.speed_alert_frame_layout);
		View buttons = skin.findViewById(R.id.speed_alert_adjust_buttons_frame_layout);
		// 4100 without input brings up the small alert frame.
		Fixtures.idle(4100);
		assertEquals(View.VISIBLE, small.getVisibility());
		assertEquals(View.INVISIBLE, big.getVisibility());
		BigDigitalSkinTest.tap(skin);
		assertEquals(View.INVISIBLE, small.getVisibility());
		assertEquals(View.VISIBLE, big.getVisibility());
		assertEquals(View.VISIBLE, buttons.getVisibility());

		// Alert at 50 in the display unit; minus ten then plus one gives 41, shown in both frames.
		settings.setSpeedAlertMs(GaugeModel.unitToMetersPerSecond(50));
		Fixtures.idle(3000);
		skin.findViewById(R.id.speed_alert_minus_ten_button).performClick();
		skin.findViewById(R.id.speed_alert_plus_one_button).performClick();
		assertEquals(GaugeModel.unitToMetersPerSecond(41), settings.getSpeedAlertMs(), 0.001f);
		assertEquals("41", text(skin, R.id.TextDigitalSpeedAlert));
		assertEquals("41", text(skin, R.id.TextDigitalSpeedAlert_smal));
		// The buttons stay through 3900 after the last click and are gone by 4100, the same quiet
		// spell that first showed the small frame.
		Fixtures.idle(3900);
		assertEquals(View.VISIBLE, buttons.getVisibility());
		Fixtures.idle(200);
		assertEquals(View.VISIBLE, small.getVisibility());
		assertTrue(BigDigitalSkinTest.inWindow(skin.findViewById(android.R.id.content)).contains(BigDigitalSkinTest.inWindow(small)));
		assertEquals(View.INVISIBLE, buttons.getVisibility());
		BigDigitalSkinTest.everyButtonAnswersATap(skin);
	}

	@Test
	@Config(qualifiers = "w640dp-h360dp-land-xhdpi")
	public void landscapeButtonsAndAlertLieInTheWindow() {
		// Landscape is stored before the build, so the skin opens rotated in the landscape
		// configuration given above.
		settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
		SpeedometerActivitySingleDigital skin = Robolectric.buildActivity(SpeedometerActivitySingleDigital.class).setup().get();
		BigDigitalSkinTest.everyButtonAnswersATap(skin);
		Fixtures.idle(4100);
		View small = skin.findViewById(R.id.speed_alert_frame_layout_smal);
		assertEquals(View.VISIBLE, small.getVisibility());
		assertTrue(BigDigitalSkinTest.inWindow(skin.findViewById(android.R.id.content)).contains(BigDigitalSkinTest.inWindow(small)));
	}

	@Test
	public void rotationIsStoredAndRebuildsTheSpeedView() {
		ActivityController<SpeedometerActivitySingleDigital> controller = Robolectric.buildActivity(SpeedometerActivitySingleDigital.class).setup();
		SpeedometerActivitySingleDigital skin = controller.get();
		// The rotate button switches from the stored portrait to landscape and stores the new
		// direction.
		skin.findViewById(R.id.screen_rotate_button).performClick();
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, skin.getRequestedOrientation());
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, settings.getSkinBigDigitalScreenDirection());
		TextView portrait = skin.activeValueView;
		assertSame(portrait, skin.portraitValueView);
		Configuration landscape = new Configuration(skin.getResources().getConfiguration());
		landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
		// The configuration change makes the landscape view, placed in speed_frame_layout, the
		// active value view instead of the portrait one.
		controller.configurationChange(landscape);
		assertNotSame(portrait, skin.activeValueView);
		assertSame(skin.landscapeValueView, skin.activeValueView);
		assertSame(skin.findViewById(R.id.speed_frame_layout), skin.activeValueView.getParent());
		controller.pause().stop().destroy();
		// A new activity reads the stored direction, so the rotation outlasts the screen.
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE,
				Robolectric.buildActivity(SpeedometerActivitySingleDigital.class).setup().get().getRequestedOrientation());
	}
}
