/*
 * Keeps the max/average and altitude toggle buttons mutually exclusive and stores the choice in
 * one flag in the activity's settings, false for max/average and true for altitude.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class MaxAvgAltitudeClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	MaxAvgAltitudeClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_max_avg = (ToggleButton) activity.findViewById(R.id.btn_show_max_avg);
	    ToggleButton btn_altitude = (ToggleButton) activity.findViewById(R.id.btn_show_altitude);

	    // The clicked button is re-checked because a ToggleButton flips itself on click. Without
	    // this, clicking the active option would leave neither button checked.
	    switch(v.getId()) {
	        case R.id.btn_show_max_avg:
	            activity.settings.setMaxAvgAltitude(false);
	            btn.setChecked(true);
				btn_altitude.setChecked(false);
	            break;
	        
	        case R.id.btn_show_altitude:
	            activity.settings.setMaxAvgAltitude(true);
	            btn.setChecked(true);
				btn_max_avg.setChecked(false);
	            break;
	            
	    }
	}
	
}
