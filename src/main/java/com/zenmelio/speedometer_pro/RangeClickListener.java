/*
 * Treats six range toggle buttons as a radio group. Every click clears all six, then re-checks
 * only the clicked one and stores its numeric range code in the activity's settings. The four dial
 * ranges use codes 1 to 4, and the two digit modes use 11 and 12.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.ToggleButton;

class RangeClickListener implements View.OnClickListener {

	final SettingsActivity activity;
	
	RangeClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    // The clicked view is always one of the six looked up below, so the deselect pass also
	    // clears it before it is checked again.
	    ToggleButton btn = (ToggleButton) v;
	    ToggleButton btn_smal = (ToggleButton) activity.findViewById(R.id.btn_range_smal);
	    ToggleButton btn_smal_plus = (ToggleButton) activity.findViewById(R.id.btn_range_smal_plus);
	    ToggleButton btn_larg = (ToggleButton) activity.findViewById(R.id.btn_range_larg);
	    ToggleButton btn_larg_plus = (ToggleButton) activity.findViewById(R.id.btn_range_larg_plus);
	    ToggleButton btn_digit = (ToggleButton) activity.findViewById(R.id.btn_range_digit);
	    ToggleButton btn_digit_no_decimal = (ToggleButton) activity.findViewById(R.id.btn_range_digit_no_decimal);

	    // deselect all
        btn_smal.setChecked(false);
        btn_smal_plus.setChecked(false);
        btn_larg.setChecked(false);
        btn_larg_plus.setChecked(false);
        btn_digit.setChecked(false);
        btn_digit_no_decimal.setChecked(false);

	    // Clearing first and checking afterwards is what leaves exactly one button on. For
	    // example, clicking the large-plus button clears all six, stores 4 and checks only that
	    // button. An id matching no case leaves all six cleared and the stored range unchanged.
	    switch(v.getId()) {
	        case R.id.btn_range_smal:
	            activity.settings.setSpeedRange(1);
	            btn.setChecked(true);
	            break;
	        
	        case R.id.btn_range_smal_plus:
	            activity.settings.setSpeedRange(2);
	            btn.setChecked(true);
	            break;
	            
	        case R.id.btn_range_larg:
	            activity.settings.setSpeedRange(3);
	            btn.setChecked(true);
	            break;
	            
	        case R.id.btn_range_larg_plus:
	            activity.settings.setSpeedRange(4);
	            btn.setChecked(true);
	            break;
	            
	        case R.id.btn_range_digit:
	            activity.settings.setSpeedRange(11);
	            btn.setChecked(true);
	            break;

	        case R.id.btn_range_digit_no_decimal:
	            activity.settings.setSpeedRange(12);
	            btn.setChecked(true);
	            break;
	    }
	    
	}

}
