/*
 * While the speed alert is on, each run toggles the adjust buttons frame and then calls
 * applyOrientationAdjust with null. A run that shows the frame schedules another run 4 s later,
 * which hides it; a run that hides it schedules nothing.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class SpeedAlertBlinkTask implements Runnable {

    final SpeedometerActivityBigDigital activity;

    SpeedAlertBlinkTask(SpeedometerActivityBigDigital activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.settings.isSpeedAlertOn()) {
            if ((activity.adjustButtonsFrame.getVisibility() == View.INVISIBLE)) {
                activity.adjustButtonsFrame.setVisibility(View.VISIBLE);
            } else {
                activity.adjustButtonsFrame.setVisibility(View.INVISIBLE);
            }

            if (activity.adjustButtonsFrame.getVisibility() == View.VISIBLE) {
                activity.handler.postDelayed(this, 4000);
            }

            activity.applyOrientationAdjust(null);
        }
    }
}
