/*
 * On a tap, zeroes the persisted distance, moving time and stop time, and also the matching
 * GaugeModel fields, then refreshes the owner's views. The stored totals and the gauge both start
 * again from zero.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetStatsListener implements View.OnClickListener {

	final ResultActivity owner;

	ResetStatsListener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		
		owner.settings.saveDistance(0L);
		owner.settings.setTimeS(0L);
		owner.settings.setTimeOnStopPause(0L);
		GaugeModel.getInstance().distance = 0.0;
		GaugeModel.getInstance().movingTime = 0.0;
		GaugeModel.getInstance().stoppedTime = 0.0;
		owner.updateViews();
	}
}
