/*
 * Flips a checkbox and the stored share-buttons setting together. CheckedTextView does not toggle
 * on its own, so the new state is the opposite of its current check state.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.CheckedTextView;

class ShareClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	ShareClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    CheckedTextView check = (CheckedTextView) v;

	    // Clicks from other views are ignored.
	    if (check.getId() == R.id.share_checkbox) { 
		  if (check.isChecked()) {
		      check.setChecked(false);
		      activity.settings.setShareButtonsOn(false);
		  }else {
		      check.setChecked(true);
		      activity.settings.setShareButtonsOn(true);	            
		  }	            
		} 
	}
		
}
