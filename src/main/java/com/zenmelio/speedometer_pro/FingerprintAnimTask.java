package com.zenmelio.speedometer_pro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * Bounces the fingerprint hint every 30 ms while the speed alert is on and that adjustment has not
 * been done yet.
 */
class FingerprintAnimTask implements Runnable {
    final SpeedometerActivityClassic activity;

    FingerprintAnimTask(SpeedometerActivityClassic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // At 0.5 per frame and 30 ms per frame, one sweep across ±45 takes 180 frames (5.4 s); one
        // sweep across ±15 takes 60 frames (1.8 s).
        float gaugeStep = 0.5f;


        // Ranges 11 and 12 move the hint vertically, and ranges below 10 move it along the dial.
        // Range 10 matches neither, so nothing is shown or rescheduled.
        if ((activity.settings.getSpeedRange() == 11 || (activity.settings.getSpeedRange() == 12))) {
            if (!activity.settings.isFingerPrintAdjustDigit() && (activity.settings.isSpeedAlertOn())) {
                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.VISIBLE);

                // dirty holds the sweep direction; it flips once offset passes the limit.
                if (activity.gaugeModel.dirty) {
                    activity.gaugeModel.offset -= gaugeStep;
                    if (activity.gaugeModel.offset < -45) {
                        activity.gaugeModel.dirty = false;
                    }
                } else {
                    activity.gaugeModel.offset += gaugeStep;
                    if (activity.gaugeModel.offset > 45) {
                        activity.gaugeModel.dirty = true;
                    }
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                        adjust.getLayoutParams();

                // x stays 35 dp in from the right edge. y is the screen middle plus offset, which
                // is added without density scaling.
                lp.setMargins((int) (activity.width - 35 * activity.density),
                        (int) (activity.height / 2.0f + activity.gaugeModel.offset), 0, 0);


                adjust.setLayoutParams(lp);

                activity.handler.postDelayed(this, 30);
            } else {
                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.INVISIBLE);
            }
        }

        if (activity.settings.getSpeedRange() < 10) {
            if (!activity.settings.isFingerPrintAdjustHand() && activity.settings.isSpeedAlertOn()) {

                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.VISIBLE);


                float currentAngle = SpeedGeometry.getDialAngle(activity.settings.getSpeedAlertMs());

                if (activity.gaugeModel.dirty) {
                    activity.gaugeModel.offset -= gaugeStep;
                    if (activity.gaugeModel.offset < -15) {
                        activity.gaugeModel.dirty = false;
                    }
                } else {
                    activity.gaugeModel.offset += gaugeStep;
                    if (activity.gaugeModel.offset > 15) {
                        activity.gaugeModel.dirty = true;
                    }
                }

                // The hint swings ±15 around the dial angle of the current alert speed.
                activity.positionAdjustImage(currentAngle + activity.gaugeModel.offset);


                // Only the visible branch reposts; hiding the hint ends the animation.
                activity.handler.postDelayed(this, 30);
            } else {
                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.INVISIBLE);
            }
        }
    }
}
