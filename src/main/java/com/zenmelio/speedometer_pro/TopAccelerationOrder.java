/*
 * Ranks records by acceleration, largest first, so sorting the four-entry cache leaves the three
 * best at indices 0 to 2.
 */
package com.zenmelio.speedometer_pro;

import java.util.Comparator;

public class TopAccelerationOrder implements Comparator<TopAcceleration> {

	// sorts descending by acceleration
	public int compareAcceleration(TopAcceleration o1, TopAcceleration o2) {
		if (o1.acceleration>o2.acceleration){
			return -1;
        }else if(o1.acceleration==o2.acceleration){
            return 0;
        }else{
            return 1;
        }
    }

	@Override
	public int compare(TopAcceleration obj1, TopAcceleration obj2) {
	   return compareAcceleration(obj1, obj2);
	}
}
