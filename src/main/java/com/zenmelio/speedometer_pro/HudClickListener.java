/*
 * Click handler for the HUD checkbox on the settings screen; it flips the box and stores the new
 * state in the HUD setting that skins read through isHud() in adjustViewScale.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.CheckedTextView;

class HudClickListener implements View.OnClickListener {

	final SettingsActivity activity;

	HudClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
		CheckedTextView check = (CheckedTextView) v;

		if (check.getId() == R.id.hud_checkbox) {
			// CheckedTextView does not toggle itself, so the box and the setting are flipped here.
			check.setChecked(!check.isChecked());
			activity.settings.setHud(check.isChecked());
		}
	}
}
