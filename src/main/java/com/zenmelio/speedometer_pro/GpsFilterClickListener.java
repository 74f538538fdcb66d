/*
 * Flips a checkbox and the stored GPS filter setting together on each click. CheckedTextView does
 * not toggle itself, so both are set by hand to the opposite of the current check state.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.CheckedTextView;

class GpsFilterClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	GpsFilterClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    CheckedTextView check = (CheckedTextView) v;

	    // Clicks from any other view are ignored.
	    if (check.getId() == R.id.GPS_Filter_Checkbox) { 
            if (check.isChecked()) {
                check.setChecked(false);
                activity.settings.setGpsFilter(false);
            } else {
                check.setChecked(true);
                activity.settings.setGpsFilter(true);
           }
		}
	}
}
