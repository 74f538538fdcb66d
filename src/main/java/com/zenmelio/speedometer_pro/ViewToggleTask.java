/*
 * Periodic tick for AbstractSpeedometerActivity: each run flips the max/average speed readout,
 * schedules the next run in 15 s, and may bring back the best-acceleration view or refresh the
 * clock.
 */
package com.zenmelio.speedometer_pro;

class ViewToggleTask implements Runnable {
    final AbstractSpeedometerActivity activity;

    ViewToggleTask(AbstractSpeedometerActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        activity.gaugeModel.maxSpeedShown = !activity.gaugeModel.maxSpeedShown;
        activity.updateSpeedReadout();
        // Reposting happens on every run, so anything that runs this task directly must first
        // remove the pending post, or two 15 s cycles would overlap.
        activity.handler.postDelayed(this, 15000);

        // show the best acceleration again 15 s after the last switch
        if (((System.nanoTime() - activity.gaugeModel.startTime) > 15000000000L) && !activity.gaugeModel.bestShown) {
            activity.gaugeModel.bestShown = true;
            activity.updateBestSign();
        }

        if (activity.settings.isAccelerationClock()) {
            activity.updateClock();
        }
    }
}
