/*
 * Seeds SpeedometerSettings with a known run and checks how the statistics screen formats it in
 * metric and imperial units and how its map and reset buttons act. It also checks how the
 * top-three acceleration list and the altitude extremes are kept, and how the info screen shares
 * and links. The position arguments of setMaxMpS, insertTopAcceleration and updateAltitudeExtremes
 * come longitude first, then latitude, as the geo URIs started by the map buttons show.
 */
package com.zenmelio.speedometer_pro;

import static com.zenmelio.speedometer_pro.Fixtures.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.text.Spannable;
import android.text.style.URLSpan;
import android.view.View;
import android.widget.TextView;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StatisticsInfoTest {
	SpeedometerSettings settings;

	@Before
	public void setUp() {
		settings = Fixtures.freshSettings();
	}

	@Test
	public void statisticsShowResetAndMapTheRecordedData() {
		// 12345 m, 3725 s moving and 100 s stopped: distance reads 12.3 km, and the 3825 s total
		// and the moving time read 1:3:45 and 1:2:5, h:m:s without padding.
		settings.saveDistance(12345);
		settings.setTimeS(3725);
		settings.setTimeOnStopPause(100);
		settings.setMaxMpS(40f, 11.5, 48.25);
		settings.insertTopAcceleration(5f, true, 11.1, 48.1);
		settings.insertTopAcceleration(4f, false, 11.2, 48.2);
		settings.updateAltitudeExtremes(520f, 11.3, 48.3);
		settings.updateAltitudeExtremes(480f, 11.4, 48.4);
		ResultActivity screen = Robolectric.buildActivity(ResultActivity.class).setup().get();
		assertEquals("12.3", text(screen, R.id.text_value_distance));
		assertEquals("1:3:45", text(screen, R.id.text_value_time_on_move_stop));
		assertEquals("1:2:5", text(screen, R.id.text_value_time_on_move));
		// The averages divide the same 12.345 km by 1.0625 h and by 1.0347 h, giving 11.6 and 11.9
		// km/h.
		assertEquals("11.6", text(screen, R.id.text_value_average_speed_on_move_stop));
		assertEquals("11.9", text(screen, R.id.text_value_average_speed_on_move));
		assertEquals("144.0", text(screen, R.id.text_value_max_speed));
		// 40 m/s reads as 144 km/h. Accelerations read as 0-100 km/h times: 27.78 m/s at 5 m/s²
		// takes 5.6 s, and the inexact 4 takes 6.9 s with a ≈ prefix. An empty third slot reads
		// --.- and hides its map button.
		assertEquals("5.6", text(screen, R.id.text_value_acceleration_1));
		assertEquals("\u2248 6.9", text(screen, R.id.text_value_acceleration_2));
		assertEquals("--.-", text(screen, R.id.text_value_acceleration_3));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button_acceleration_map_3).getVisibility());
		assertEquals("520", text(screen, R.id.text_value_max_altitude));
		assertEquals("480", text(screen, R.id.text_value_min_altitude));
		assertEquals("km/h", text(screen, R.id.text_unit_max_speed));

		screen.findViewById(R.id.button_max_speed_map).performClick();
		// The maximum-speed and acceleration maps zoom to 19, the altitude maps to 20.
		assertEquals("geo:48.25,11.5?z=19", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.button_acceleration_map_2).performClick();
		assertEquals("geo:48.2,11.2?z=19", shadowOf(screen).getNextStartedActivity().getDataString());
		screen.findViewById(R.id.button_min_altitude_map).performClick();
		assertEquals("geo:48.4,11.4?z=20", shadowOf(screen).getNextStartedActivity().getDataString());

		screen.findViewById(R.id.button_avg_dist_reset).performClick();
		// Resetting distance also clears both times.
		assertEquals("0.0", text(screen, R.id.text_value_distance));
		assertEquals("0:0:0", text(screen, R.id.text_value_time_on_move_stop));
		screen.findViewById(R.id.button_max_speed_reset).performClick();
		assertEquals("0.0", text(screen, R.id.text_value_max_speed));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button_max_speed_map).getVisibility());
		screen.findViewById(R.id.button_acceleration_reset_1).performClick();
		// Resetting slot one moves the second entry up and empties slot two.
		assertEquals("\u2248 6.9", text(screen, R.id.text_value_acceleration_1));
		assertEquals("--.-", text(screen, R.id.text_value_acceleration_2));
		screen.findViewById(R.id.button_max_altitude_reset).performClick();
		screen.findViewById(R.id.button_min_altitude_reset).performClick();
		assertEquals("--.-", text(screen, R.id.text_value_max_altitude));
		assertEquals("--.-", text(screen, R.id.text_value_min_altitude));
		assertEquals(View.INVISIBLE, screen.findViewById(R.id.button_min_altitude_map).getVisibility());
	}

	@Test
	public void imperialStatisticsUseMilesAndFeet() {
		// Unit 1 switches to miles and feet. 1609 m reads as 1.0 mi and 100 m as 328 ft. At 3
		// m/s², 0-60 mph (26.82 m/s) takes 8.9 s.
		settings.setSpeedUnit(1);
		settings.saveDistance(1609);
		settings.updateAltitudeExtremes(100f, 11.0, 48.0);
		settings.insertTopAcceleration(3f, true, 0, 0);
		ResultActivity screen = Robolectric.buildActivity(ResultActivity.class).setup().get();
		assertEquals("1.0", text(screen, R.id.text_value_distance));
		assertEquals("8.9", text(screen, R.id.text_value_acceleration_1));
		assertEquals("328", text(screen, R.id.text_value_max_altitude));
		assertEquals("ft", text(screen, R.id.text_unit_altitude_max));
		assertEquals("0-60", text(screen, R.id.textView_acceleration_title));
	}

	@Test
	public void topThreeKeepsTheBestAndOneExactValue() {
		// After 5, 4, 3 and 6 the list holds 6, 5, 4: once three are held, a lower inexact value
		// is dropped.
		settings.insertTopAcceleration(5f, false, 0, 0);
		settings.insertTopAcceleration(4f, false, 0, 0);
		settings.insertTopAcceleration(3f, false, 0, 0);
		settings.insertTopAcceleration(6f, false, 0, 0);
		assertEquals(6f, settings.getTopAccelerationValue(0), 0f);
		assertEquals(4f, settings.getTopAccelerationValue(2), 0f);
		// An exact value lower than all three still takes the last place.
		settings.insertTopAcceleration(2f, true, 0, 0);
		assertEquals(2f, settings.getTopAccelerationValue(2), 0f);
		assertTrue(settings.isTopAccelerationExact(2));
		// Resetting slot 0 removes 6 and moves the rest up, leaving 5, 2 and an empty 0.
		settings.resetTopAcceleration(0);
		assertEquals(5f, settings.getTopAccelerationValue(0), 0f);
		assertEquals(0f, settings.getTopAccelerationValue(2), 0f);
		// Stored, not only cached.
		settings.loadTopAccelerations();
		assertEquals(2f, settings.getTopAccelerationValue(1), 0f);
	}

	@Test
	public void aLegacySingleTopAccelerationSurvivesTheNextStart() {
		// Stores a value under the single key directly; the second load stands for the next start
		// and must still find it in first place.
		settings.editor.putFloat("TopAcceleration_ms2", 7f).commit();
		settings.loadTopAccelerations();
		settings.loadTopAccelerations();
		assertEquals(7f, settings.getTopAccelerationValue(0), 0f);
	}

	@Test
	public void altitudeExtremesTreatZeroAsUnset() {
		// After 120, 80 and 100 the extremes are 120 and 80, and the latitude 4 passed with 80 is
		// kept with it.
		settings.updateAltitudeExtremes(120f, 1, 2);
		settings.updateAltitudeExtremes(80f, 3, 4);
		settings.updateAltitudeExtremes(100f, 5, 6);
		assertEquals(120f, settings.getAltitudeMax(), 0f);
		assertEquals(80f, settings.getAltitudeMin(), 0f);
		assertEquals(4.0, settings.getAltitudeMinLatitude(), 0);
		settings.resetMaxAltitude();
		// With the maximum reset to zero, 90 becomes the maximum although it is below 120, while
		// the minimum 80 is untouched.
		settings.updateAltitudeExtremes(90f, 7, 8);
		assertEquals(90f, settings.getAltitudeMax(), 0f);
		assertEquals(80f, settings.getAltitudeMin(), 0f);
	}

	@Test
	public void infoSharesAndOpensPages() {
		InfoActivity screen = Robolectric.buildActivity(InfoActivity.class).setup().get();
		// Email sharing goes through a chooser that wraps a send intent, with the app's full name
		// as subject and its store page in the text.
		screen.findViewById(R.id.email_share).performClick();
		Intent chooser = shadowOf(screen).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, mail.getAction());
		assertEquals("message/rfc822", mail.getType());
		assertEquals(screen.getString(R.string.app_name_full), mail.getStringExtra(Intent.EXTRA_SUBJECT));
		assertTrue(mail.getCharSequenceExtra(Intent.EXTRA_TEXT).toString().contains("details?id=com.zenmelio.speedometer_pro"));

		// Each entry pairs a view id name with the start of the page that view must open; the ids
		// are looked up by name at run time.
		String[][] pages = {{"twitter_share", "http://twitter.com/share"}, {"facebook_share", "http://www.facebook.com/sharer.php"},
				{"review_animation", "market://details?id=com.zenmelio.speedometer_pro"}, {"icon_zenmelio", "market://search"}};
		for (String[] page : pages) {
			screen.findViewById(screen.getResources().getIdentifier(page[0], "id", screen.getPackageName())).performClick();
			Intent view = shadowOf(screen).getNextStartedActivity();
			assertEquals(Intent.ACTION_VIEW, view.getAction());
			assertTrue(view.getDataString(), view.getDataString().startsWith(page[1]));
		}
		CharSequence link = ((TextView) screen.findViewById(R.id.product_link)).getText();
		// The product link text must carry at least one URL span.
		assertFalse(((Spannable) link).getSpans(0, link.length(), URLSpan.class).length == 0);
	}
}
