/*
 * Opens one of three fixed help web pages (FAQ, feedback or user guide), chosen by the id of the
 * clicked button. It hands an ACTION_VIEW intent for that page's address to the system, which
 * normally shows it in a browser.
 */
package com.zenmelio.speedometer_pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class HelpClickListener implements View.OnClickListener {

    final SettingsActivity activity;
	
	HelpClickListener(SettingsActivity settingsActivity) {
		this.activity = settingsActivity;
	}

	@Override
	public void onClick(View v) {
	    // Ids matching none of the three buttons open nothing.
	    if (R.id.faq_button == v.getId()) {
	        // Each branch builds and starts the intent the same way; only the address differs.
	        Uri uri = Uri.parse("http://www.appmaker.example/android/speedometer-pro/faq");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        activity.startActivity(intent);        
	    } else if (R.id.feedback_button == v.getId()) {
	        Uri uri = Uri.parse("http://www.appmaker.example/android/speedometer-pro/feedback");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        activity.startActivity(intent);	            
	    } else if (R.id.user_guide_button == v.getId()) {
	        Uri uri = Uri.parse("http://www.appmaker.example/android/speedometer-pro/user-guide");
	        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
	        activity.startActivity(intent);	            
	    }
	}

}
