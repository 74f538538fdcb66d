/*
 * Turns a tap on one of six map buttons into a "geo:" URI built from a stored latitude and
 * longitude, and starts an ACTION_VIEW intent with it so a map app can show that spot. One
 * listener serves all six buttons. The tapped view's id picks which pair of settings getters
 * supplies the coordinates.
 */
package com.zenmelio.speedometer_pro;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class MapOpenListener implements View.OnClickListener {

	final ResultActivity owner;

	MapOpenListener(ResultActivity resultActivity) {
		this.owner = resultActivity;
	}

	@Override
	public void onClick(View v) {
		// An id that no case matches falls through the switch, and nothing is started. Speed and
		// acceleration points use zoom 19; the altitude points use zoom 20.
		switch (v.getId()) {
		case R.id.button_max_speed_map:
			String uri = "geo:"+String.valueOf(owner.settings.getMaxMpSLatitude())+","+String.valueOf(owner.settings.getMaxMpSLongitude())+"?z=19";
			Intent intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);
			break;
		case R.id.button_acceleration_map_1:
			// Indices 0 to 2 pick the first, second and third stored top acceleration, and the
			// getter loads them from preferences on first use. Example: a stored point 48.1, 11.5
			// gives "geo:48.1,11.5?z=19".
			uri = "geo:"+String.valueOf(owner.settings.getTopAccelerationLatitude(0))+","+String.valueOf(owner.settings.getTopAccelerationLongitude(0))+"?z=19";
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);	
			break;
		case R.id.button_acceleration_map_2:
			uri = "geo:"+String.valueOf(owner.settings.getTopAccelerationLatitude(1))+","+String.valueOf(owner.settings.getTopAccelerationLongitude(1))+"?z=19";
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);
			break;
		case R.id.button_acceleration_map_3:
			uri = "geo:"+String.valueOf(owner.settings.getTopAccelerationLatitude(2))+","+String.valueOf(owner.settings.getTopAccelerationLongitude(2))+"?z=19";
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);
			break;
		case R.id.button_max_altitude_map:
			uri = "geo:"+String.valueOf(owner.settings.getAltitudeMaxLatitude())+","+String.valueOf(owner.settings.getAltitudeMaxLongitude())+"?z=20";
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);		
			break;
		case R.id.button_min_altitude_map:
			uri = "geo:"+String.valueOf(owner.settings.getAltitudeMinLatitude())+","+String.valueOf(owner.settings.getAltitudeMinLongitude())+"?z=20";
			intent = new Intent(android.content.Intent.ACTION_VIEW, Uri.parse(uri));
			owner.startActivity(intent);
			break;
		}
	}
}
