/*
 * Selects one of three display skins from toggle buttons and clears the other two. It stores the
 * skin number in the activity's settings (0 classic, 1 big digital, 2 single digital) and then
 * asks the activity to update its range labels.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class SkinClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SkinClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_classic = (ToggleButton) activity.findViewById(R.id.btn_skin_classic);
	    ToggleButton btn_big_digital = (ToggleButton) activity.findViewById(R.id.btn_skin_big_digital);
	    ToggleButton btn_single_digital = (ToggleButton) activity.findViewById(R.id.btn_skin_single_digital);

	    // Re-checking the clicked button offsets the ToggleButton's own flip, so clicking the
	    // current skin keeps it selected. The label update after the switch runs on every click,
	    // even for an id matching none of the cases.
	    switch(v.getId()) {
	        case R.id.btn_skin_classic:
	            activity.settings.setSkinNr(0);
	            btn.setChecked(true);
				btn_big_digital.setChecked(false);
				btn_single_digital.setChecked(false);
	            break;
	        
	        case R.id.btn_skin_big_digital:
	            activity.settings.setSkinNr(1);
	            btn.setChecked(true);
				btn_classic.setChecked(false);
				btn_single_digital.setChecked(false);
	            break;
	            
	        case R.id.btn_skin_single_digital:
	            activity.settings.setSkinNr(2);
	            btn.setChecked(true);
	            btn_big_digital.setChecked(false);
	            btn_classic.setChecked(false);
	            break;
	    }
	    
   		// update all range labels
   		activity.updateRangeLabels();
	}
	
}
