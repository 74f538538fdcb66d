/*
 * Handles the four alert adjust buttons on the big digital screen, and ignores taps while the
 * speed alert is off. A tap adds or subtracts 1 or 10 display units, converted by
 * unitToMetersPerSecond. The result is clamped, saved, and shown as a truncated whole number. Each
 * tap then restarts the 4 s delay before hideAdjustTask runs, so repeated taps keep pushing it
 * back.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SpeedAlertClickListener implements View.OnClickListener {
    final SpeedometerActivityBigDigital activity;

    SpeedAlertClickListener(SpeedometerActivityBigDigital activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.settings.isSpeedAlertOn()) {
            float newSpeed = activity.settings.getSpeedAlertMs();
            // An unrecognised view id changes nothing but still clamps, saves and redraws the
            // current value.
            switch (v.getId()) {
                case R.id.speed_alert_plus_ten_button:
                    newSpeed += GaugeModel.unitToMetersPerSecond(10);
                    break;
                case R.id.speed_alert_minus_ten_button:
                    newSpeed -= GaugeModel.unitToMetersPerSecond(10);
                    break;
                case R.id.speed_alert_plus_one_button:
                    newSpeed += GaugeModel.unitToMetersPerSecond(1);
                    break;
                case R.id.speed_alert_minus_one_button:
                    newSpeed -= GaugeModel.unitToMetersPerSecond(1);
                    break;
            }
            newSpeed = GaugeModel.clampToScale(newSpeed);
            activity.settings.setSpeedAlertMs(newSpeed);
            TextView speedreadout = (TextView) activity.findViewById(R.id.TextDigitalSpeedAlert);
            FrameLayout big_speedreadout = (FrameLayout) activity.findViewById(R.id.speed_alert_frame_layout_hud);
            speedreadout.setText(String.valueOf((int) GaugeModel.speedInUnit(activity.settings.getSpeedAlertMs())));
            speedreadout.invalidate();
            activity.speedAlertFrame.invalidate();
            big_speedreadout.invalidate();

            // Removing before posting keeps exactly one pending hideAdjustTask, timed from the
            // latest tap.
            activity.handler.removeCallbacks(activity.hideAdjustTask);
            activity.handler.postDelayed(activity.hideAdjustTask, 4000);

        }

    }
}
