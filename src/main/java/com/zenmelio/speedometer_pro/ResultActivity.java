/*
 * Shows the stored trip statistics from SpeedometerSettings: distance, total and moving time,
 * average speeds over both times, max speed, three top acceleration times and the altitude
 * extremes. Unit labels follow the speed-unit setting. onCreate loads the layout and binds reset
 * buttons to their own listeners and all map buttons to one shared listener, each built with this
 * activity. onResume recomputes every value, so figures are refreshed each time the screen comes
 * back. onDestroy unbinds the listeners, drops the field references and strips drawables from the
 * scroll layout.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

public class ResultActivity extends Activity {

	SpeedometerSettings settings = null;

	/**
	 * Each listener holds this activity; the fields are cleared again in onDestroy.
	 */
	public View.OnClickListener avgDistResetListener = new ResetStatsListener(this);
	public View.OnClickListener maxSpeedResetListener = new ResetMaxSpeedListener(this);
	public View.OnClickListener accelerationResetListener1 = new ResetAcceleration1Listener(this);
	public View.OnClickListener accelerationResetListener2 = new ResetAcceleration2Listener(this);
	public View.OnClickListener accelerationResetListener3 = new ResetAcceleration3Listener(this);
	public View.OnClickListener maxAltitudeResetListener = new ResetMaxAltitudeListener(this);
	public View.OnClickListener minAltitudeResetListener = new ResetMinAltitudeListener(this);

	/**
	 * One listener serves all six map buttons.
	 */
	public View.OnClickListener mapClickListener = new MapOpenListener(this);


	/**
	 * Needs setContentView first, or findViewById finds none of these buttons.
	 */
	public void bindButtons() {
		((Button) this.findViewById(R.id.button_avg_dist_reset)).setOnClickListener(avgDistResetListener);
		((Button) this.findViewById(R.id.button_max_speed_reset)).setOnClickListener(maxSpeedResetListener);
		((Button) this.findViewById(R.id.button_acceleration_reset_1)).setOnClickListener(accelerationResetListener1);
		((Button) this.findViewById(R.id.button_acceleration_reset_2)).setOnClickListener(accelerationResetListener2);
		((Button) this.findViewById(R.id.button_acceleration_reset_3)).setOnClickListener(accelerationResetListener3);

		((Button) this.findViewById(R.id.button_acceleration_map_1)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_acceleration_map_2)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_acceleration_map_3)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_max_altitude_map)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_min_altitude_map)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_max_speed_map)).setOnClickListener(mapClickListener);
		((Button) this.findViewById(R.id.button_max_altitude_reset)).setOnClickListener(maxAltitudeResetListener);
		((Button) this.findViewById(R.id.button_min_altitude_reset)).setOnClickListener(minAltitudeResetListener);
		
	}

	/**
	 * Reads everything afresh from settings, so it also reflects values changed by the reset
	 * listeners.
	 */
	void updateViews() {
		TextView view;

		// GaugeModel converts the stored distance into the chosen display unit.
		double distance = GaugeModel.distanceInUnit(settings.takeDistance());
		view = (TextView) this.findViewById(R.id.text_value_distance);
		view.setText(String.valueOf(distance));

		// Total time is moving plus stopped seconds, split by 60 twice. Example: 3725 s gives
		// seconds 5, then 3720 / 60 = 62, minutes 2, hours 1, shown as "1:2:5" with no zero
		// padding.
		long timeS = settings.getTimeS() + settings.getTimeOnStopPause();
		long seconds = timeS % 60;
		timeS = (timeS - seconds) / 60;
		long minutes = timeS % 60;
		timeS = (timeS - minutes) / 60;
		String time = String.valueOf(timeS) + ":" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
		view = (TextView) this.findViewById(R.id.text_value_time_on_move_stop);
		view.setText(time);

		// Same split, using moving time only.
		timeS = settings.getTimeS();
		seconds = timeS % 60;
		timeS = (timeS - seconds) / 60;
		minutes = timeS % 60;
		timeS = (timeS - minutes) / 60;
		time = String.valueOf(timeS) + ":" + String.valueOf(minutes) + ":" + String.valueOf(seconds);
		view = (TextView) this.findViewById(R.id.text_value_time_on_move);
		view.setText(String.valueOf(time));

		// Stored distance divided by total time, but only once distance exceeds 20 and time
		// exceeds 10 s; otherwise 0, so early trips and zero time never divide. Example: 1000 over
		// 100 s gives 10 before unit conversion.
		float average = GaugeModel.speedInUnit((float) ((settings.takeDistance() > 20L && settings.getTimeS() + settings.getTimeOnStopPause() > 10L) ? (double)settings.takeDistance()/(settings.getTimeS() + settings.getTimeOnStopPause()) : 0.0));
		view = (TextView) this.findViewById(R.id.text_value_average_speed_on_move_stop);
		view.setText(String.valueOf(average));

		// Same rule, using moving time alone as the divisor.
		average = GaugeModel.speedInUnit((float) ((settings.takeDistance() > 20L && settings.getTimeS() > 10L) ? (double)settings.takeDistance()/settings.getTimeS() : 0.0));
		view = (TextView) this.findViewById(R.id.text_value_average_speed_on_move);
		view.setText(String.valueOf(average));

		// The map button is hidden when both stored coordinates are exactly 0.0, which counts as
		// no stored position.
		float max = GaugeModel.speedInUnit(settings.getMaxMpS());
		view = (TextView) this.findViewById(R.id.text_value_max_speed);
		view.setText(String.valueOf(max));
		((Button)this.findViewById(R.id.button_max_speed_map)).setVisibility( (settings.getMaxMpSLatitude()==0.0 && settings.getMaxMpSLongitude()==0.0) ? Button.INVISIBLE : Button.VISIBLE);

		// Slot 0 of three: a converted value above 99 shows a placeholder and hides the map
		// button; a value not marked exact gets an "≈" prefix.
		float acceleration = GaugeModel.pacePerUnit(settings.getTopAccelerationValue(0));
		view = (TextView) this.findViewById(R.id.text_value_acceleration_1);
		Button button1 = ((Button)this.findViewById(R.id.button_acceleration_map_1));
		if (acceleration > 99f) {
			view.setText("--.-");
			button1.setVisibility(Button.INVISIBLE);
		} else {
			if ( settings.isTopAccelerationExact(0)) {
				view.setText(String.valueOf(acceleration));
			} else {
				view.setText("\u2248 " + String.valueOf(acceleration));
			}
			button1.setVisibility((settings.getTopAccelerationLatitude(0)==0.0 && settings.getTopAccelerationLongitude(0)==0.0) ? Button.INVISIBLE : Button.VISIBLE);
		}

		// Slot 1, same rules as slot 0.
		acceleration = GaugeModel.pacePerUnit(settings.getTopAccelerationValue(1));
		view = (TextView) this.findViewById(R.id.text_value_acceleration_2);
		Button button2 = ((Button)this.findViewById(R.id.button_acceleration_map_2));
		if (acceleration > 99f) {
			view.setText("--.-");
			button2.setVisibility(Button.INVISIBLE);
		} else {
			if ( settings.isTopAccelerationExact(1)) {
				view.setText(String.valueOf(acceleration));
			} else {
				view.setText("\u2248 " + String.valueOf(acceleration));
			}
			button2.setVisibility((settings.getTopAccelerationLatitude(1)==0.0 && settings.getTopAccelerationLongitude(1)==0.0) ? Button.INVISIBLE : Button.VISIBLE);
		}

		// Slot 2, same rules as slot 0.
		acceleration = GaugeModel.pacePerUnit(settings.getTopAccelerationValue(2));
		view = (TextView) this.findViewById(R.id.text_value_acceleration_3);
		Button button3 = ((Button)this.findViewById(R.id.button_acceleration_map_3));
		if (acceleration > 99f) {
			view.setText("--.-");
			button3.setVisibility(Button.INVISIBLE);
		} else {
			if ( settings.isTopAccelerationExact(2)) {
				view.setText(String.valueOf(acceleration));
			} else {
				view.setText("\u2248 " + String.valueOf(acceleration));
			}
			button3.setVisibility((settings.getTopAccelerationLatitude(2)==0.0 && settings.getTopAccelerationLongitude(2)==0.0) ? Button.INVISIBLE : Button.VISIBLE);
		}

		// Unit labels are fetched here and filled at the end, according to the speed unit.
		TextView text_unit_distance = ((TextView)this.findViewById(R.id.text_unit_distance));
		TextView text_unit_average_speed = ((TextView)this.findViewById(R.id.text_unit_average_speed));
		TextView text_unit_average_speed_on_move = ((TextView)this.findViewById(R.id.text_unit_average_speed_on_move));
		TextView text_unit_max_speed = ((TextView)this.findViewById(R.id.text_unit_max_speed));

		TextView text_unit_acceleration_sec_1 = ((TextView)this.findViewById(R.id.text_unit_acceleration_sec_1));
		// Only the first acceleration unit label is set here.
		text_unit_acceleration_sec_1.setText(R.string.sec);


		// The typeface is loaded from assets again on every updateViews call.
		Typeface myTypeface = Typeface.createFromAsset(this.getAssets(), "SDigitIta.ttf");
		((TextView)this.findViewById(R.id.TextView_icon_max_altitude)).setTypeface(myTypeface);
		((TextView)this.findViewById(R.id.TextView_icon_min_altitude)).setTypeface(myTypeface);
		view = (TextView) this.findViewById(R.id.text_value_max_altitude);
		// An altitude of exactly 0 shows the placeholder; other values are converted and truncated
		// to whole units.
		if (settings.getAltitudeMax() == 0) {
			view.setText("--.-");
		} else {
			view.setText(String.valueOf((int)GaugeModel.altitudeInUnit(settings.getAltitudeMax())));
		}

		view = (TextView) this.findViewById(R.id.text_value_min_altitude);
		if (settings.getAltitudeMin() == 0) {
			view.setText("--.-");
		} else {
			view.setText(String.valueOf((int)GaugeModel.altitudeInUnit(settings.getAltitudeMin())));
		}
		
		TextView altitude_min_unit = ((TextView) this.findViewById(R.id.text_unit_altitude_min));
		TextView altitude_max_unit = ((TextView) this.findViewById(R.id.text_unit_altitude_max));
		((Button)this.findViewById(R.id.button_max_altitude_map)).setVisibility( 
				(settings.getAltitudeMaxLatitude()==0.0 && settings.getAltitudeMaxLongitude()==0.0) ? Button.INVISIBLE : Button.VISIBLE);
		((Button)this.findViewById(R.id.button_min_altitude_map)).setVisibility( 
				(settings.getAltitudeMinLatitude()==0.0 && settings.getAltitudeMinLongitude()==0.0) ? Button.INVISIBLE : Button.VISIBLE);
		
		TextView acc_title =  ((TextView)this.findViewById(R.id.textView_acceleration_title));
		// Units 0, 1 and 2 pick the label sets; any other value leaves the labels as the layout
		// set them. Unit 2 keeps metres for altitude.
		if (settings.getSpeedUnit() == 0) {
			text_unit_distance.setText(R.string.km);
			text_unit_average_speed.setText(R.string.kmh);
			text_unit_average_speed_on_move.setText(R.string.kmh);
			text_unit_max_speed.setText(R.string.kmh);
			acc_title.setText(R.string.zerro_hundred);
			altitude_min_unit.setText(R.string.meter);
			altitude_max_unit.setText(R.string.meter);
		} else if (settings.getSpeedUnit() == 1) {
			text_unit_distance.setText(R.string.mil);
			text_unit_average_speed.setText(R.string.mph);
			text_unit_average_speed_on_move.setText(R.string.mph);
			text_unit_max_speed.setText(R.string.mph);
			acc_title.setText(R.string.zerro_sixty);
			altitude_min_unit.setText(R.string.feet);
			altitude_max_unit.setText(R.string.feet);
		} else if (settings.getSpeedUnit() == 2) {
			text_unit_distance.setText(R.string.nmi);
			text_unit_average_speed.setText(R.string.knot);
			text_unit_average_speed_on_move.setText(R.string.knot);
			text_unit_max_speed.setText(R.string.knot);
			acc_title.setText(R.string.zerro_thirty);
			altitude_min_unit.setText(R.string.meter);
			altitude_max_unit.setText(R.string.meter);
		}


	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Settings must be loaded before onResume calls updateViews.
		settings = SpeedometerSettings.createInstance(getApplicationContext());

		this.setContentView(R.layout.result_view);

		// Runs after setContentView so the button lookups succeed.
		bindButtons();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// After this, updateViews would fail; it is only called from onResume.
		settings = null;
		((Button) this.findViewById(R.id.button_avg_dist_reset)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_max_speed_reset)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_acceleration_reset_1)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_acceleration_reset_2)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_acceleration_reset_3)).setOnClickListener(null);

		((Button) this.findViewById(R.id.button_acceleration_map_1)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_acceleration_map_2)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_acceleration_map_3)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_max_altitude_map)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_min_altitude_map)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_max_speed_map)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_max_altitude_reset)).setOnClickListener(null);
		((Button) this.findViewById(R.id.button_min_altitude_reset)).setOnClickListener(null);
		
		// Clears the activity's own references to listeners that each hold this activity.
		avgDistResetListener = null;		
		maxSpeedResetListener = null;		
		accelerationResetListener1 = null;		
		accelerationResetListener2 = null;		
		accelerationResetListener3 = null;		
		maxAltitudeResetListener = null;		
		minAltitudeResetListener = null;		

		mapClickListener = null;
		
		// Strips drawable callbacks and child views from the scroll layout downward.
		unbindDrawables(this.findViewById(R.id.result_layout_scroll));
		System.gc();
	}

	public void onResume() {
		super.onResume();
		// Recomputes every value each time the screen comes back into view.
		updateViews();
	}

	/**
	 * Same depth-first walk as in the info screen: callbacks cleared, children visited, then
	 * removed from each group.
	 */
	public void unbindDrawables(View view) {
        if (view.getBackground() != null) {
        	view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

}
