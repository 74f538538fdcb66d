/*
 * On a tap, zeroes the stored top speed and its coordinates, and also the shared GaugeModel's
 * maxSpeed, then refreshes the owner's views.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetMaxSpeedListener implements View.OnClickListener {

	final ResultActivity owner;

	ResetMaxSpeedListener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		
		owner.settings.setMaxMpS(0f, 0, 0);
		GaugeModel.getInstance().maxSpeed = 0f;
		owner.updateViews();
	}
}
