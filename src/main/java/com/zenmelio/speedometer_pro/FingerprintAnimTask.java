/*
 * Animates the fingerprint adjust image on the classic screen while the speed alert is on and the
 * matching fingerprint-adjust setting is off. For speed ranges 11 and 12 the image slides up and
 * down at the right edge. For ranges below 10 it swings around the dial at the alert speed's
 * angle. Both modes move the shared gaugeModel.sweepOffset by one step per run, reverse past their
 * limit and repost every 30 ms. When a condition fails, the image is hidden and the task does not
 * repost; ranges 10 and above 12 do nothing.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

class FingerprintAnimTask implements Runnable {
    final SpeedometerActivityClassic activity;

    FingerprintAnimTask(SpeedometerActivityClassic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // At 0.5 per 30 ms run, going from 0 to past 45 takes 91 runs, about 2.7 s.
        float gaugeStep = 0.5f;


        if ((activity.settings.getSpeedRange() == 11 || (activity.settings.getSpeedRange() == 12))) {
            if (!activity.settings.isFingerPrintAdjustDigit() && (activity.settings.isSpeedAlertOn())) {
                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.VISIBLE);

                // sweepBack holds the sweep direction; it flips once sweepOffset passes the limit.
                if (activity.gaugeModel.sweepBack) {
                    // sweepOffset is shared with the dial branch below, whose limit is only 15, so
                    // after a range change an offset left beyond that limit reverses on the next
                    // step.
                    activity.gaugeModel.sweepOffset -= gaugeStep;
                    if (activity.gaugeModel.sweepOffset < -45) {
                        activity.gaugeModel.sweepBack = false;
                    }
                } else {
                    activity.gaugeModel.sweepOffset += gaugeStep;
                    if (activity.gaugeModel.sweepOffset > 45) {
                        activity.gaugeModel.sweepBack = true;
                    }
                }
                ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams)
                        adjust.getLayoutParams();

                // The image is placed 35 times density in from the right edge, and its top is the
                // vertical centre moved by sweepOffset.
                lp.setMargins((int) (activity.width - 35 * activity.density),
                        (int) (activity.height / 2.0f + activity.gaugeModel.sweepOffset), 0, 0);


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


                // The swing is centred on the dial angle of the alert speed, and sweepOffset adds
                // up to about 15 degrees either way.
                float currentAngle = SpeedGeometry.getDialAngle(activity.settings.getSpeedAlertMs());

                if (activity.gaugeModel.sweepBack) {
                    activity.gaugeModel.sweepOffset -= gaugeStep;
                    if (activity.gaugeModel.sweepOffset < -15) {
                        activity.gaugeModel.sweepBack = false;
                    }
                } else {
                    activity.gaugeModel.sweepOffset += gaugeStep;
                    if (activity.gaugeModel.sweepOffset > 15) {
                        activity.gaugeModel.sweepBack = true;
                    }
                }

                activity.positionAdjustImage(currentAngle + activity.gaugeModel.sweepOffset);


                activity.handler.postDelayed(this, 30);
            } else {
                ImageView adjust = (ImageView) activity.findViewById(R.id.fingerprint_adyust_img);
                adjust.setVisibility(View.INVISIBLE);
            }
        }
    }
}
