/*
 * On a tap, clears the third stored top acceleration, index 2, and redraws the owner's views so
 * the change shows.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetAcceleration3Listener implements View.OnClickListener {

	final ResultActivity owner;

	ResetAcceleration3Listener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		owner.settings.resetTopAcceleration(2);
		owner.updateViews();
	}
}
