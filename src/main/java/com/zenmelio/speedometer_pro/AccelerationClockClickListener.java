/*
 * Keeps the acceleration and clock toggle buttons mutually exclusive on the settings screen, and
 * stores the choice as one boolean in the activity's settings: false means acceleration and true
 * means clock.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class AccelerationClockClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	AccelerationClockClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_acc= (ToggleButton) activity.findViewById(R.id.btn_show_acceleration);
	    ToggleButton btn_clock = (ToggleButton) activity.findViewById(R.id.btn_show_clock);

	    // A ToggleButton flips itself when clicked, so the clicked one is set checked again here.
	    // Without that, clicking the active choice a second time would leave neither button
	    // checked.
	    switch(v.getId()) {
	        case R.id.btn_show_acceleration:
	            activity.settings.setAccelerationClock(false);
	            btn.setChecked(true);
	            btn_clock.setChecked(false);
	            break;
	        
	        case R.id.btn_show_clock:
	            activity.settings.setAccelerationClock(true);
	            btn.setChecked(true);
	            btn_acc.setChecked(false);
	            break;
	            
	    }
	}
	
}
