/*
 * Runs one compass rose animation step: it reposts itself every 30 ms while moveHeading reports
 * further motion and redraws the rose on every run, including the last.
 */
package com.zenmelio.speedometer_pro;

class CompassUpdateTask implements Runnable {
    final SpeedometerActivityBigDigital activity;

    CompassUpdateTask(SpeedometerActivityBigDigital activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        if (activity.gaugeModel.moveHeading()) {
            activity.handler.postDelayed(this, 30);
        }
        activity.updateCompassRose();
    }
}
