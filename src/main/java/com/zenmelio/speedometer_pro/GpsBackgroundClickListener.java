/*
 * Turns background GPS tracking on or off from a checkbox. Each click flips the checkbox and the
 * stored setting, then starts or stops BackgroundGPSService and shows or hides a battery warning
 * icon to match.
 */
package com.zenmelio.speedometer_pro;

import android.content.Intent;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;

class GpsBackgroundClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	GpsBackgroundClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    CheckedTextView check = (CheckedTextView) v;

	    // CheckedTextView does not toggle itself on click, so both the check state and the setting
	    // are flipped by hand to the opposite of the current check state.
	    if (check.getId() == R.id.GPS_Background_checkbox) { 
            if (check.isChecked()) {
                check.setChecked(false);
                activity.settings.setGpsBackground(false);
            } else {
                check.setChecked(true);
                activity.settings.setGpsBackground(true);
           }

            // start or stop service
            if (activity.settings.isGpsBackground() == true) {
                // The branch reads the stored flag back rather than the checkbox, so the service
                // and the warning icon follow whatever settings now holds.
                Intent intent = new Intent(activity.getApplicationContext(), BackgroundGPSService.class);
                activity.getApplicationContext().startService(intent);
                
                ImageView warn = (ImageView) activity.findViewById(R.id.GPS_Background_battery_warning);
                warn.setVisibility(View.VISIBLE);
            } else {
                Intent intent = new Intent(activity.getApplicationContext(), BackgroundGPSService.class);
                activity.getApplicationContext().stopService(intent);
                
                ImageView warn = (ImageView) activity.findViewById(R.id.GPS_Background_battery_warning);
                // INVISIBLE hides the warning but keeps its layout space, so the surrounding views
                // do not shift when it toggles.
                warn.setVisibility(View.INVISIBLE);
            }
		}
	}
	
}
