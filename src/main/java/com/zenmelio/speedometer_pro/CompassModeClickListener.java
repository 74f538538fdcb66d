/*
 * Keeps the GPS and magnetic compass toggle buttons mutually exclusive and records the pick as a
 * single magnetic-compass flag in the activity's settings, false for GPS and true for magnetic.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class CompassModeClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	CompassModeClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_gps = (ToggleButton) activity.findViewById(R.id.btn_compass_gps);
	    ToggleButton btn_magnetic = (ToggleButton) activity.findViewById(R.id.btn_compass_magnetic);

	    // The clicked button is re-checked to cancel its own ToggleButton flip, so clicking the
	    // mode that is already active keeps it on. A click whose id matches neither case stores
	    // nothing.
	    switch(v.getId()) {
	        case R.id.btn_compass_gps:
	            activity.settings.setMagneticCompass(false);
	            btn.setChecked(true);
	            btn_magnetic.setChecked(false);
	            break;
	        
	        case R.id.btn_compass_magnetic:
	            activity.settings.setMagneticCompass(true);
	            btn.setChecked(true);
	            btn_gps.setChecked(false);
	            break;
	            
	    }
	}
	
}
