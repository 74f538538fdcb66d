package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class DirectionDisplayClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	DirectionDisplayClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_nswo = (ToggleButton) activity.findViewById(R.id.btn_show_nswo);
	    ToggleButton btn_degree = (ToggleButton) activity.findViewById(R.id.btn_show_degree);

	    // The pair is stored as a single flag, isNwCompass, where false means nswo. Rechecking the
	    // clicked button keeps exactly one of the two checked.
	    switch(v.getId()) {
	        case R.id.btn_show_nswo:
	            activity.settings.setNwCompass(false);
	            btn.setChecked(true);
				btn_degree.setChecked(false);
	            break;
	        
	        case R.id.btn_show_degree:
	            activity.settings.setNwCompass(true);
	            btn.setChecked(true);
				btn_nswo.setChecked(false);
	            break;
	            
	    }
	}
	
}
