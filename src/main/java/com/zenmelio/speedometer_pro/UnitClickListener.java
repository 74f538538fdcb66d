/*
 * Selects the speed unit from three toggle buttons, storing km/h as 0, mph as 1 and knots as 2,
 * and keeps exactly one button checked. It then has the activity update its range labels.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class UnitClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	UnitClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_mph = (ToggleButton) activity.findViewById(R.id.btn_mph);
	    ToggleButton btn_kmh = (ToggleButton) activity.findViewById(R.id.btn_kmh);
	    ToggleButton btn_knot = (ToggleButton) activity.findViewById(R.id.btn_knot);

	    // Each case re-checks the clicked button to undo its own ToggleButton flip and clears the
	    // other two. For example, clicking mph stores 1 and unchecks km/h and knots. The label
	    // update at the end runs for every click, matched or not.
	    switch(v.getId()) {
	        case R.id.btn_kmh:
	            activity.settings.setSpeedUnit(0);
	            btn.setChecked(true);
	            btn_mph.setChecked(false);
	            btn_knot.setChecked(false);
	            break;
	        
	        case R.id.btn_mph:
	            activity.settings.setSpeedUnit(1);
	            btn.setChecked(true);
	            btn_kmh.setChecked(false);
	            btn_knot.setChecked(false);
	            break;
	            
	        case R.id.btn_knot:
	            activity.settings.setSpeedUnit(2);
	            btn.setChecked(true);
	            btn_kmh.setChecked(false);
	            btn_mph.setChecked(false);
	            break;
	    }
	    
		// update all range labels
		activity.updateRangeLabels();		
	}
	
}
