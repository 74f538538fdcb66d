/*
 * Makes the rotate button visible and schedules a run 4 s later that hides it again; if the button
 * is not invisible when a run starts, that run hides it and schedules nothing.
 */
package com.zenmelio.speedometer_pro;

import android.view.View;
import android.widget.Button;

class RotateButtonBlinkTask implements Runnable {
    final SpeedometerActivityBigDigital activity;

    RotateButtonBlinkTask(SpeedometerActivityBigDigital activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        final Button v = (Button) activity.findViewById(R.id.screen_rotate_button);
        if ((v.getVisibility() == View.INVISIBLE)) {
            v.setVisibility(View.VISIBLE);
            activity.handler.postDelayed(this, 4000);
        } else {
            v.setVisibility(View.INVISIBLE);
        }


    }
}
