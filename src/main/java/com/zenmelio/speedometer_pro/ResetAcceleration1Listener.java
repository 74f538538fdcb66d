/*
 * On a tap, clears the best stored top acceleration, index 0, and redraws the owner's views so the
 * change shows.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetAcceleration1Listener implements View.OnClickListener {

	final ResultActivity owner;

	ResetAcceleration1Listener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		owner.settings.resetTopAcceleration(0);
		owner.updateViews();
	}
}
