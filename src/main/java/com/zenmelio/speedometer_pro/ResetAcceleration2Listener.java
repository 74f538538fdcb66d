/*
 * On a tap, clears the second stored top acceleration, index 1, and redraws the owner's views so
 * the change shows.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class ResetAcceleration2Listener implements View.OnClickListener {

	final ResultActivity owner;

	ResetAcceleration2Listener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		owner.settings.resetTopAcceleration(1);
		owner.updateViews();
	}
}
