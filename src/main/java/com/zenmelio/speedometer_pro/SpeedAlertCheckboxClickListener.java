/*
 * Handles clicks on the settings screen's two speed-alert checkboxes, keeping each box and its
 * stored flag in step. BaseActivity.onLocationChanged reads those flags to decide on the tone and
 * the flash.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.CheckedTextView;

class SpeedAlertCheckboxClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	SpeedAlertCheckboxClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    CheckedTextView check = (CheckedTextView) v;

	    // Two independent checkboxes share this listener. Each flips its own state by hand, since
	    // CheckedTextView does not toggle on click, and stores it in its own setting.
	    switch(check.getId()) {
	        case R.id.speed_alert_checkbox_audible:
	            // The new state goes to the box and the setting together, so they cannot disagree;
	            // clicks from views with other ids fall through the switch and change nothing.
	            if (check.isChecked()) {
	                check.setChecked(false);
	                activity.settings.setSpeedAlertAudibleOn(false);
	            } else {
	                check.setChecked(true);
	                activity.settings.setSpeedAlertAudibleOn(true);
	            }
	            break;
	        
	        case R.id.speed_alert_checkbox_flash:
	            if (check.isChecked()) {
	                check.setChecked(false);
	                activity.settings.setSpeedAlertFlashOn(false);
	            } else {
	                check.setChecked(true);
	                activity.settings.setSpeedAlertFlashOn(true);
	            }
	            break;
	    }	
	}

}
