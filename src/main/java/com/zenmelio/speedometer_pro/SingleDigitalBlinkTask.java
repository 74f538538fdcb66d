/*
 * While the speed alert is on, each run switches between two states: the full alert frame with the
 * adjust buttons, or the small alert frame alone. Showing the buttons schedules another run 4 s
 * later that switches back, so they hide on their own. Hiding schedules nothing.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;

class SingleDigitalBlinkTask implements Runnable {
    final SpeedometerActivitySingleDigital activity;

    SingleDigitalBlinkTask(SpeedometerActivitySingleDigital activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.settings.isSpeedAlertOn()) {
            if ((activity.adjustButtonsFrame.getVisibility() == View.INVISIBLE)) {
                activity.smallAlertFrame.setVisibility(View.INVISIBLE);
                activity.alertFrame.setVisibility(View.VISIBLE);
                activity.adjustButtonsFrame.setVisibility(View.VISIBLE);
            } else {
                activity.smallAlertFrame.setVisibility(View.VISIBLE);
                activity.alertFrame.setVisibility(View.INVISIBLE);
                activity.adjustButtonsFrame.setVisibility(View.INVISIBLE);
            }
            // The button frame's visibility decides the next step: only a run that has just shown
            // the buttons schedules the run that hides them.
            if (activity.adjustButtonsFrame.getVisibility() == View.VISIBLE) {
                activity.handler.postDelayed(this, 4000);
            }
        }
    }
}
