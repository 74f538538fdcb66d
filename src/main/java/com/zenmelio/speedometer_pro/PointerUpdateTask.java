/*
 * Runs one animation frame of the classic dial. It steps the speed needle (except for ranges 11
 * and 12), the GPS accuracy pointer and the heading in gaugeModel. Each pointer is redrawn through
 * the activity's shared rotate and scale matrices, and the compass rose is repositioned. The task
 * reposts itself every 30 ms while any move call reports further motion.
 */
package com.zenmelio.speedometer_pro;

import android.widget.ImageView;

class PointerUpdateTask implements Runnable {
    final SpeedometerActivityClassic activity;

    PointerUpdateTask(SpeedometerActivityClassic activity) {
        this.activity = activity;
    }

    @Override
    public void run() {

        boolean animate = false;
        // Ranges 11 and 12 show no needle, so it is neither stepped nor drawn there.
        if (activity.settings.getSpeedRange() != 11 && (activity.settings.getSpeedRange() != 12)) {
            animate = activity.gaugeModel.moveNeedle();
            final ImageView pointerView = (ImageView) activity.findViewById(R.id.speed_pointer);
            final float side = 100 * activity.scaleFactor;
            activity.rotateMatrix.reset();
            activity.rotateMatrix.setRotate(activity.gaugeModel.currentAngle, side, side);
            activity.scaleMatrix.reset();
            activity.scaleMatrix.setScale(activity.pointerScale, activity.pointerScale);
            // setConcat(rotate, scale) applies the scale first and the rotation second, so the
            // pivot is given in scaled view coordinates.
            activity.scaleMatrix.setConcat(activity.rotateMatrix, activity.scaleMatrix);
            pointerView.setImageMatrix(activity.scaleMatrix);
            pointerView.invalidate();
        }

        // The |= operator, rather than ||, makes movePointer and moveHeading run every frame even
        // when the needle is still moving.
        animate |= activity.gaugeModel.movePointer();
        final ImageView gpsPointerView = (ImageView) activity.findViewById(R.id.gps_accuracy_pointer);
        // Both pointers pivot about the centre of their views (200 and 53.33 times scaleFactor).
        final float side = 53.33f * activity.scaleFactor / 2;
        activity.rotateMatrix.reset();
        activity.rotateMatrix.setRotate(activity.gaugeModel.currentPointer, side, side);
        activity.scaleMatrix.reset();
        activity.scaleMatrix.setScale(activity.imageScale, activity.imageScale);
        activity.scaleMatrix.setConcat(activity.rotateMatrix, activity.scaleMatrix);
        gpsPointerView.setImageMatrix(activity.scaleMatrix);
        gpsPointerView.invalidate();
        animate |= activity.gaugeModel.moveHeading();


        // compass rose correction for magnetic
        activity.updateCompassRose();

        if (animate) {
            activity.handler.postDelayed(this, 30);
        }
    }
}
