/*
 * Handles the four alert adjust buttons on the single digital screen, and does nothing while the
 * speed alert is off. A tap adds or subtracts 1 or 10 display units, converted to the stored speed
 * by unitToMetersPerSecond. The new value is clamped by clampToScale, saved, and shown in both the
 * large and small readouts. Each tap then restarts the 4 s delay before alertRunnable runs, so
 * repeated taps keep pushing it back.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

class SingleDigitalSpeedAlertClickListener implements View.OnClickListener {
    final SpeedometerActivitySingleDigital activity;

    SingleDigitalSpeedAlertClickListener(SpeedometerActivitySingleDigital activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.settings.isSpeedAlertOn()) {
            float newSpeed = activity.settings.getSpeedAlertMs();
            // Any other view id leaves the speed unchanged, but it is still clamped, saved and
            // redrawn.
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
            TextView small_speedreadout = (TextView) activity.findViewById(R.id.TextDigitalSpeedAlert_smal);
            FrameLayout big_speedreadout = (FrameLayout) activity.findViewById(R.id.speed_alert_frame_layout_hud);
            // The readouts read back the saved value, so they show what clampToScale produced; the
            // int cast truncates, e.g. 49.9 shows as 49.
            speedreadout.setText(String.valueOf((int) GaugeModel.speedInUnit(activity.settings.getSpeedAlertMs())));
            small_speedreadout.setText(String.valueOf((int) GaugeModel.speedInUnit(activity.settings.getSpeedAlertMs())));
            speedreadout.invalidate();
            small_speedreadout.invalidate();
            activity.alertFrame.invalidate();
            big_speedreadout.invalidate();

            // Removing first ensures only one pending alertRunnable, timed from the latest tap.
            activity.handler.removeCallbacks(activity.alertRunnable);
            activity.handler.postDelayed(activity.alertRunnable, 4000);

        }

    }
}
