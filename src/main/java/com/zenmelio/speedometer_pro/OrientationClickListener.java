/*
 * Cycles the big digital screen's requested orientation on each click, from portrait to landscape
 * to reverse landscape and back to portrait. Each choice is saved through settings before it is
 * requested, so the same direction can be restored later. Any other requested orientation, such as
 * unspecified, is left as it is, but resetRotateButton still runs.
 */
package com.zenmelio.speedometer_pro;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.view.View;

class OrientationClickListener implements View.OnClickListener {
    final SpeedometerActivityBigDigital activity;

    OrientationClickListener(SpeedometerActivityBigDigital activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (ActivityInfo.SCREEN_ORIENTATION_PORTRAIT == activity.getRequestedOrientation()) {
            activity.settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

        } else if (ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE == activity.getRequestedOrientation()) {

            // The reverse-landscape constant exists only from API level 9, so on older devices
            // landscape returns straight to portrait, a two-step cycle.
            if (Build.VERSION.SDK_INT > 8) {
                activity.settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE);
            } else {
                activity.settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            }

        } else if (ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE == activity.getRequestedOrientation()) {

            activity.settings.setSkinBigDigitalScreenDirection(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

        }
        activity.resetRotateButton();
    }
}
