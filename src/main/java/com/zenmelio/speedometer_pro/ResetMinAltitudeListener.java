/*
 * On a tap, zeroes the stored minimum altitude and its coordinates, then refreshes the owner's
 * views.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetMinAltitudeListener implements View.OnClickListener {

	final ResultActivity owner;

	ResetMinAltitudeListener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		owner.settings.resetMinAltitude();
		owner.updateViews();
	}
}
