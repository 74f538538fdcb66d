/*
 * Base screen logic for the speedometer activities. It fills text views for distance, speed,
 * altitude, clock and acceleration from the shared gaugeModel and settings. It also turns taps on
 * two frame layouts into readout switches. A single ViewToggleTask starts in onCreate, reposts
 * itself on handler every 15 s and is cancelled in onDestroy; the touch handlers share its
 * gaugeModel flags. An OrientationSensor exists only between onStart and onStop, and only while
 * the magnetic compass setting is on; its heading events lead back into refresh.
 */
package com.zenmelio.speedometer_pro;

import android.os.Bundle;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public abstract class AbstractSpeedometerActivity extends BaseActivity {

    /**
     * Null outside onStart..onStop or when the magnetic compass setting is off, which is why
     * refresh checks it before reading azimuth.
     */
    public OrientationSensor orientationSensor = null;

    /**
     * Kept so onTouch can tell by identity which layout was touched; onDestroy detaches the
     * listeners and clears both.
     */
    FrameLayout clockLayout = null;
    FrameLayout averageMaxLayout = null;


    /**
     * Does nothing at this level; updateCompassRose calls it once per rose letter, eight times,
     * with bearings 45 degrees apart.
     */
    public void placeCompassLabel(float bearing, float radius,
                                  float letterSize, float textScale, TextView view) {
    }


    /**
     * Writes TextRight only when isMaxAvgAltitude is on, and updateSpeedReadout writes the same
     * view only when it is off, so the two never compete; the int cast truncates, e.g. 123.9 shows
     * as 123.
     */
    public void showAltitude(double altitude) {

        if (settings.isMaxAvgAltitude()) {
            TextView altitudeReading = (TextView) findViewById(R.id.TextRight);
            altitudeReading.setText(String.valueOf((int) altitude));
        }
    }

    @Override
    public void onLocationChanged(double altitude, double longitude, double latitude) {
        // The altitude is converted with GaugeModel.altitudeInUnit for display only; the
        // superclass still receives the raw value.
        showAltitude(GaugeModel.altitudeInUnit(altitude));

        super.onLocationChanged(altitude, longitude, latitude);
    }

    @Override
    public void onHeadingChanged(float azimuth) {
        // Heading events lead to a full refresh only in compass mode.
        if (settings.isMagneticCompass()) {
            refresh();
        }
    }

    /**
     * One shared instance, so handler.removeCallbacks can cancel exactly the run that is pending.
     */
    private Runnable toggleTask = new ViewToggleTask(this);


    /**
     * On release, the pending toggle is cancelled and run at once, so the readout flips
     * immediately and the next 15 s run counts from this tap; returning true consumes the gesture
     * so the ACTION_UP that follows the down is still delivered.
     */
    public boolean onAverageMaxLayoutTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            handler.removeCallbacks(toggleTask);
            toggleTask.run();
        }
        return (true);
    }

    public boolean onClockLayoutTouch(View view, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP) {
            // Resetting startTime makes ViewToggleTask wait at least another 15 s before it forces
            // the best value back.
            gaugeModel.bestShown = !gaugeModel.bestShown;
            gaugeModel.startTime = System.nanoTime();
            updateBestSign();
        }
        return (true);
    }

    /**
     * Called on each data update and, in compass mode, on each heading change reported by the
     * sensor.
     */
    @Override
    public void refresh() {
        if (null != orientationSensor) {
            if (settings.isMagneticCompass()) {
                // targetHeading is only the goal; the displayed heading is moved toward it
                // elsewhere, by gaugeModel.moveHeading.
                gaugeModel.targetHeading = orientationSensor.azimuth;
            }
        }

        final TextView accelerationReadyView = (TextView) findViewById(R.id.TextAccelerationReadySignBackground);
        accelerationReadyView.setTextColor(gaugeModel.accelerationColor);

        // While acceleration is positive, every refresh switches to the live value and restarts
        // the 15 s timer, so the best value can return only after acceleration has stayed at zero
        // or below for 15 s.
        if (gaugeModel.acceleration > 0) { // acceleration ready
            gaugeModel.bestShown = false;
            gaugeModel.startTime = System.nanoTime();
            updateBestSign();
        }
        updateDistance();
        updateSpeedReadout();
    }

    /**
     * 24-hour hours and minutes, e.g. 14:05; ViewToggleTask calls this only in acceleration-clock
     * mode, so the time changes on that 15 s cadence.
     */
    public void updateClock() {
        final TextView leftTextView = (TextView) findViewById(R.id.TextLeft);
        leftTextView.setText((new SimpleDateFormat("HH:mm")).format(Calendar.getInstance().getTime()));
    }

    /**
     * Does nothing while the acceleration clock is on, because TextLeft then shows the time.
     * Otherwise it shows the stored best value when bestShown, or the current acceleration when
     * not.
     */
    public void updateBestSign() {
        if (!settings.isAccelerationClock()) {
            FrameLayout layout = (FrameLayout) findViewById(R.id.main_layout_active_childs_average_max__altitude);
            TextView bestSignView = (TextView) findViewById(R.id.TextBestSign);
            TextView leftTextView = (TextView) findViewById(R.id.TextLeft);

            // -1 means nothing to show, so the left text ends up empty.
            float best = -1;
            if (gaugeModel.bestShown) {
                bestSignView.setText(R.string.best_acceleration);
                best = settings.getTopAccelerationValue(0);
                // Written as !(best > 0) so a NaN from settings is rejected as well as zero and
                // negative values.
                if (!(best > 0))
                    best = -1;
            } else {
                bestSignView.setText("");
                if (gaugeModel.acceleration > 0) {
                    best = gaugeModel.acceleration;
                }
            }

            if (best > 0) {
                // Paces of 100 or more are blanked, e.g. 99.5 is shown but 100.0 leaves the view
                // empty.
                float text = GaugeModel.pacePerUnit(best);
                if (text < 100)
                    leftTextView.setText(String.valueOf(text));
                else {
                    leftTextView.setText(String.valueOf(("")));
                }
            } else {
                leftTextView.setText("");
            }
            layout.invalidate();
        }

    }


    /**
     * Shows the raw float result of distanceInUnit with no rounding.
     */
    public void updateDistance() {


        TextView distanceView = ((TextView) findViewById(R.id.TextRightDistance));

        distanceView.setText(String.valueOf(GaugeModel.distanceInUnit(gaugeModel.distance)));
        distanceView.invalidate();
    }

    /**
     * In altitude mode TextRight belongs to showAltitude, so this method leaves both views alone.
     */
    public void updateSpeedReadout() {
        if (!settings.isMaxAvgAltitude()) {
            TextView labelView = (TextView) findViewById(R.id.TextRightTopTitle);
            TextView speedView = (TextView) findViewById(R.id.TextRight);


            float text = 0;
            // maxSpeedShown is flipped every 15 s by ViewToggleTask, so the readout alternates
            // between max and average speed.
            if (gaugeModel.maxSpeedShown) { // maximum speed
                text = GaugeModel.speedInUnit(gaugeModel.maxSpeed);
                labelView.setText(R.string.max_speed);
            } else { // average speed
                // The average is shown only once distance is above 20 and movingTime above 10;
                // e.g. 300 and 60 give 5 before speedInUnit, while smaller totals show 0, which
                // also prevents a division by zero.
                if (gaugeModel.distance > 20 && gaugeModel.movingTime > 10) {
                    text = GaugeModel.speedInUnit((float) (gaugeModel.distance / gaugeModel.movingTime));
                } else {
                    text = 0;
                }
                labelView.setText(R.string.average_speed_on_move);
            }
            speedView.setText(String.valueOf(text));
            speedView.invalidate();
            labelView.invalidate();
        }

    }


    /**
     * Each letter sits at headingOpposite plus its compass bearing, on a radius of
     * dialRadius*dialScale; letter size is compassLetterSize scaled by
     * dialScale*dialRadius/dialSize; N, NE and E use text scale 1, SE and NW 0.75, and S, SW and W
     * 0.70.
     */
    public void updateCompassRose() {

        TextView northView = (TextView) findViewById(R.id.N);
        placeCompassLabel(gaugeModel.headingOpposite + 0, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 1f, northView);

        TextView northeastView = (TextView) findViewById(R.id.NE);
        placeCompassLabel(gaugeModel.headingOpposite + 45, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 1f, northeastView);

        TextView eastView = (TextView) findViewById(R.id.E);
        placeCompassLabel(gaugeModel.headingOpposite + 90, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 1f, eastView);

        TextView southeastView = (TextView) findViewById(R.id.SE);
        placeCompassLabel(gaugeModel.headingOpposite + 135, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 0.75f, southeastView);

        TextView southView = (TextView) findViewById(R.id.S);
        placeCompassLabel(gaugeModel.headingOpposite + 180, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 0.70f, southView);

        TextView southwestView = (TextView) findViewById(R.id.SW);
        placeCompassLabel(gaugeModel.headingOpposite + 225, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 0.70f, southwestView);

        TextView westView = (TextView) findViewById(R.id.W);
        placeCompassLabel(gaugeModel.headingOpposite + 270, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 0.70f, westView);

        TextView northwestView = (TextView) findViewById(R.id.NW);
        placeCompassLabel(gaugeModel.headingOpposite + 315, dialRadius * dialScale, gaugeModel.compassLetterSize * dialScale * dialRadius / dialSize, 0.75f, northwestView);

    }


    @Override
    public void onCreate(Bundle bundle) {
        // The findViewById calls below return null unless the superclass has already set the
        // content view, so super.onCreate must come first.
        super.onCreate(bundle);
        clockLayout = (FrameLayout) findViewById(R.id.main_layout_active_childs_acceleration_clock);
        clockLayout.setOnTouchListener(this);

        averageMaxLayout = (FrameLayout) findViewById(R.id.main_layout_active_childs_average_max__altitude);
        averageMaxLayout.setOnTouchListener(this);

        // The first run starts the 15 s cycle. It flips maxSpeedShown, so the first readout is the
        // opposite of the model's initial value.
        toggleTask.run();

    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuInflater mi = getMenuInflater();
        mi.inflate(R.menu.options_menu, menu);
        return true;
    }


    @Override
    protected void onDestroy() {
        // The pending toggle is removed before the field is nulled; otherwise the handler would
        // keep running it after the activity is gone.
        handler.removeCallbacks(toggleTask);
        toggleTask = null;
        clockLayout.setOnTouchListener(null);
        clockLayout = null;
        averageMaxLayout.setOnTouchListener(null);
        averageMaxLayout = null;
        super.onDestroy();
    }


    @Override
    protected void onStart() {
        super.onStart();

        // The sensor is created only once per start, and only in compass mode; a setting changed
        // later takes effect at the next onStart.
        if (settings.isMagneticCompass() && orientationSensor == null) {
            orientationSensor = new OrientationSensor();
            orientationSensor.start(this);
        }
    }


    @Override
    protected void onStop() {
        // Stopping the sensor unregisters it and drops its listener, so no heading events reach a
        // stopped activity.
        if (orientationSensor != null) {
            orientationSensor.stop();
            orientationSensor = null;
        }
        super.onStop();
    }

    @Override
    public boolean onTouch(View view, MotionEvent event) {
        // Only the last pointer is checked; the layouts react only when its id is 0, i.e. a
        // single-finger touch, and any other case returns false.
        int pointerIndex = event.getPointerCount() - 1;
        int pointerId = event.getPointerId(pointerIndex);
        if (pointerId == 0)
            if (clockLayout == view) {
                return onClockLayoutTouch(view, event);
            } else if (averageMaxLayout == view) {
                return onAverageMaxLayoutTouch(view, event);
            } else {
                // Other views go to the superclass, but its result is discarded and false is
                // returned.
                super.onTouch(view, event);
            }

        return (false);
    }
}
