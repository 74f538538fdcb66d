/*
 * Derives a compass azimuth in degrees from accelerometer and magnetometer readings. start binds a
 * BaseActivity listener and registers both sensors at the normal rate. Each event stores a copy of
 * its sensor's values; once both kinds have arrived, every later event recomputes the orientation.
 * The listener hears onHeadingChanged only when the azimuth moves more than 5 degrees from the
 * last reported value. stop unregisters and drops the listener, and it expects start to have run
 * first, because it uses sensorManager directly.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

import java.util.List;

public class OrientationSensor implements SensorEventListener {

    private SensorManager sensorManager = null;

    private Sensor accelSensor = null;

    private Sensor magneticSensor = null;

    /**
     * Last reported heading in degrees, in -180..180 because getOrientation returns -pi..pi
     * radians; it starts at 0.
     */
    public float azimuth = 0.0f;

    public BaseActivity listener = null;

    /**
     * Both arrays stay null until the first event of their kind; the values are copied because the
     * framework may reuse an event's array.
     */
    private float[] accelValues;

    private float[] magneticValues;

    /**
     * Preallocated so that no arrays are created on each sensor event.
     */
    private float[] rotationMatrix = new float[9];

    private float[] remappedMatrix = new float[9];

    private float[] orientationAngles = new float[3];

    private float kPi = (float) Math.PI;

    /**
     * True only when at least one magnetic field sensor and one accelerometer are listed; false if
     * there is no sensor manager.
     */
    public static boolean isSupported(Activity activity) {
        boolean supported = false;
        SensorManager sensorManager = (SensorManager) activity.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            List<Sensor> magneticSensors = sensorManager.getSensorList(Sensor.TYPE_MAGNETIC_FIELD);
            List<Sensor> acceleratorSensors = sensorManager.getSensorList(Sensor.TYPE_ACCELEROMETER);
            final int foundMagneticSensors = magneticSensors.size();
            final int foundAcceleratorSensors = acceleratorSensors.size();
            supported = (foundMagneticSensors > 0) && (foundAcceleratorSensors > 0);
        }
        return supported;
    }

    private void updateOrientation() {

        SensorManager.getRotationMatrix(rotationMatrix, null, accelValues, magneticValues);

        // Swapping Y for Z makes the azimuth refer to a device held upright rather than lying
        // flat.
        SensorManager.remapCoordinateSystem(rotationMatrix, SensorManager.AXIS_X, SensorManager.AXIS_Z, remappedMatrix);

        SensorManager.getOrientation(remappedMatrix, orientationAngles);

        for (int i = 0; i < orientationAngles.length; i++) {
            // convert to degrees
            orientationAngles[i] = (orientationAngles[i] * 180) / kPi;
        }

        if (null != listener) {
            // Changes of 5 degrees or less are dropped, e.g. 10 to 14 is ignored but 10 to 16 is
            // reported; because there is no wrap handling, 178 to -178 counts as a 356-degree
            // change.
            if (Math.abs(azimuth - orientationAngles[0]) > 5) {
                azimuth = orientationAngles[0];
                listener.onHeadingChanged(azimuth);
            }
        }

    }


    public void stop() {
        sensorManager.unregisterListener(this);
        sensorManager = null;
        accelSensor = null;
        magneticSensor = null;
        listener = null;
    }

    /**
     * The manager and both sensors are fetched only once; later calls reuse them and register
     * again.
     */
    public void start(BaseActivity activity) {
        listener = activity;
        if (null == sensorManager) {
            sensorManager = (SensorManager) listener.getSystemService(BaseActivity.SENSOR_SERVICE);
        }
        if (null == accelSensor) {
            accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (null == magneticSensor) {
            magneticSensor = sensorManager.getDefaultSensor(Sensor.TYPE_MAGNETIC_FIELD);
        }

        sensorManager.registerListener(this, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
        sensorManager.registerListener(this, magneticSensor, SensorManager.SENSOR_DELAY_NORMAL);

    }


    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onSensorChanged(SensorEvent event) {

        switch (event.sensor.getType()) {
            case Sensor.TYPE_ACCELEROMETER:
                accelValues = event.values.clone();
                break;

            case Sensor.TYPE_MAGNETIC_FIELD:
                magneticValues = event.values.clone();
                break;
            default:
                // Events from any other sensor type leave the stored values untouched and skip the
                // recomputation.
                return;
        }

        if (accelValues != null && magneticValues != null) {
            updateOrientation();
        }

    }
}
