/*
 * On a tap, zeroes the stored maximum altitude and its coordinates, then refreshes the owner's
 * views.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetMaxAltitudeListener implements View.OnClickListener {

	final ResultActivity owner;

	ResetMaxAltitudeListener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		owner.settings.resetMaxAltitude();
		owner.updateViews();
	}
}
