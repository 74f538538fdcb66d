/*
 * Shows one large digital speed readout with a speed alert panel, a mini alert strip, a GPS
 * accuracy bar and a rotate button. onCreate binds the three alert frames, then runs three steps
 * in order: updateDisplay sets fonts, colors and alert text; applyScaledLayout sizes every fixed
 * element by scaleFactor; applyOrientation builds the speed readout for the current orientation,
 * and onConfigurationChanged repeats that step on each rotation. Each orientation has its own
 * background and value TextViews, created once and cached, and activeValueView points at the value
 * view in use, which updateSpeed writes to. The alert and rotate tasks run on the inherited
 * handler, are restarted by touch release and are cancelled in onDestroy.
 */
package com.zenmelio.speedometer_pro;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SpeedometerActivitySingleDigital extends BaseActivity {

    // Layout base sizes
    int baseHeight = 260;
    /**
     * Full speed alert panel. It must be bound in onCreate before any layout method runs, because
     * they all dereference it; the hideFrameWithout methods hide it when the alert setting is off.
     */
    FrameLayout alertFrame;
    /**
     * Holds the +1/+10/-1/-10 buttons; each orientation layout sets its top margin to place it
     * relative to the speed frame.
     */
    FrameLayout adjustButtonsFrame;
    /**
     * Mini alert strip that showSmallFrame makes visible in place of alertFrame and the adjust
     * buttons.
     */
    FrameLayout smallAlertFrame;
    ViewGroup.MarginLayoutParams layoutParams = null;
    /** Active background view (displays "888" color preview). */
    TextView activeBackgroundView;

    /** Active view showing the current speed. */
    TextView activeValueView;

    /** Cached speed view for portrait mode. Reused across rotations. */
    TextView portraitValueView;

    /** Cached background view (displays "888" color preview) for portrait mode. Reused across rotations. */
    TextView portraitBackgroundView;

    /** Cached speed view for landscape mode. Reused across rotations. */
    TextView landscapeValueView;

    /** Click listeners for the speed alert adjust buttons and the rotate button. */
    public View.OnClickListener buttonClickListener = new SingleDigitalSpeedAlertClickListener(this);
    public View.OnClickListener rotateClickListener = new SingleDigitalOrientationClickListener(this);

    /** Task run when the speed alert is restarted. */
    Runnable alertRunnable = new SingleDigitalBlinkTask(this);

    /** Cached background view (displays "888" color preview) for landscape mode. Reused across rotations. */
    TextView landscapeBackgroundView;

    /**
     * Supplies the skin layout; every view this class looks up with findViewById comes from it.
     */
    @Override
    protected void inflateLayout() {
        setContentView(R.layout.skin_single_digital);
    }

    /**
     * Uses cfg, or the current resource configuration when cfg is null, as on first creation. Only
     * ORIENTATION_LANDSCAPE picks the landscape layout; portrait, square and undefined all fall
     * through to the portrait layout.
     */
    public void applyOrientation(Configuration cfg){
        Configuration config = cfg != null ? cfg : getBaseContext().getResources().getConfiguration();

        if (config.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            showLandscapeLayout();
        } else {
            showPortraitLayout();
        }
    }

    /**
     * Acts only on ACTION_UP: the rotate button cycle restarts every time, and the alert task
     * restarts only when the speed alert is on. Returning true for every action, ACTION_DOWN
     * included, keeps the gesture's later events, and so the ACTION_UP, coming to this view.
     */
    public boolean handleTouch(View v, MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_UP){

            resetRotateButton();

            if(settings.isSpeedAlertOn()) {
                restartAlert();
            }
        }
        return true;
    }

    /**
     * Maps GPS accuracy to a bar string that loses one trailing character per 33.33 step: under
     * 33.33 gives six characters, and 200 or more clears the bar. For example, accuracy 70 fails
     * the first two tests and passes accuracy < 100, which gives the four-character string. A NaN
     * accuracy fails every comparison and also clears the bar.
     */
    @Override
    public void updateGpsSignal(float accuracy) {
        TextView textGpsSignal = (TextView) findViewById(R.id.TextGpsSignal);

        if (accuracy < 33.33) {
            textGpsSignal.setText("abcdef");
        } else if (accuracy < 66.66) {
            textGpsSignal.setText("abcde");
        } else if (accuracy < 100) {
            textGpsSignal.setText("abcd");
        } else if (accuracy < 133.33) {
            textGpsSignal.setText("abc");
        } else if (accuracy < 166.66) {
            textGpsSignal.setText("ab");
        } else if (accuracy < 200) {
            textGpsSignal.setText("a");

        } else {
            textGpsSignal.setText("");
        }

        textGpsSignal.invalidate();
    }

    /**
     * Shows GaugeModel.speedInUnit of the current speed, truncated toward zero by the int cast, so
     * 57.9 displays as 57; without a speed the readout is blanked. Nothing is written while
     * activeValueView is null, which is the case before the first orientation layout and after
     * onDestroy. The GPS bar is updated in either case.
     */
    @Override
    public void updateSpeed() {
        int speedUnit = (int) GaugeModel.speedInUnit(gaugeModel.speed);

        if (activeValueView != null) {
            if (gaugeModel.hasSpeed) {
                activeValueView.setText(String.valueOf(speedUnit));
            } else {
                activeValueView.setText("");
            }
        }
        updateGpsSignal(gaugeModel.accuracy);
    }



    /**
     * Sizes every element outside the speed readout as a fixed base dimension times scaleFactor.
     * Each product is truncated by the int cast, so with scale 1.5 a 45-unit button width becomes
     * 67 px. The casts to MarginLayoutParams need each parent to supply margin-capable params and
     * throw ClassCastException otherwise. Text sizes are passed as base * scale / density because
     * setTextSize(float) takes scaled pixels, so at a font scale of 1 the text size comes out at
     * base * scale pixels.
     */
    public void applyScaledLayout(){

        /**
         * Set size of all elements
         */

        ViewGroup.LayoutParams layoutParams;

        float scale = scaleFactor;

        // Container of the +1/+10/-1/-10 speed alert adjust buttons
        layoutParams = adjustButtonsFrame.getLayoutParams();
        // With scale 2 this container is 140 by 340 px, and each of the four buttons below is 60
        // by 90 px.
        layoutParams.height = (int) (70 * scale);
        layoutParams.width = (int) (170 * scale);

        // Speed alert frame image
        ImageView imageFlashAlertOn = (ImageView) findViewById(R.id.speed_alert_frame_img);
        layoutParams = imageFlashAlertOn.getLayoutParams();
        layoutParams.height = (int) (70 * scale);
        layoutParams.width = (int) (92 * scale);

        Button ButtonMinusOne = (Button) findViewById(R.id.speed_alert_minus_one_button);
        layoutParams = ButtonMinusOne.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (45 * scale);

        ViewGroup.MarginLayoutParams MarginParams = (ViewGroup.MarginLayoutParams) ButtonMinusOne.getLayoutParams();
        // The minus-one and plus-one buttons get a 5-unit top margin and the minus-ten and
        // plus-ten buttons a 5-unit bottom margin; the zero terms are 0 at any scale.
        MarginParams.setMargins((int) (0 * scale), (int) (5 * scale), (int) (0 * scale), (int) (0 * scale));

        Button ButtonMinusTen = (Button) findViewById(R.id.speed_alert_minus_ten_button);
        layoutParams = ButtonMinusTen.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (45 * scale);

        MarginParams = (ViewGroup.MarginLayoutParams) ButtonMinusTen.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (0 * scale), (int) (5 * scale));

        Button ButtonPlusOne = (Button) findViewById(R.id.speed_alert_plus_one_button);
        layoutParams = ButtonPlusOne.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (45 * scale);

        MarginParams = (ViewGroup.MarginLayoutParams) ButtonPlusOne.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (5 * scale), (int) (0 * scale), (int) (0 * scale));

        Button ButtonPlusTen = (Button) findViewById(R.id.speed_alert_plus_ten_button);
        layoutParams = ButtonPlusTen.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (45 * scale);

        MarginParams = (ViewGroup.MarginLayoutParams) ButtonPlusTen.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (0 * scale), (int) (5 * scale));

        // Adjust Alert frame
        layoutParams = alertFrame.getLayoutParams();
        layoutParams.height = (int) (70 * scale);
        layoutParams.width = (int) (90 * scale);

        MarginParams = (ViewGroup.MarginLayoutParams) alertFrame.getLayoutParams();
        // A 47-unit right margin sets the alert frame off from the end edge of its parent.
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (47 * scale), (int) (0 * scale));

        FrameLayout alertFrameLayoutHUD = (FrameLayout) findViewById(R.id.speed_alert_frame_layout_hud);
        layoutParams = alertFrameLayoutHUD.getLayoutParams();
        layoutParams.height = (int) (70 * scale);
        layoutParams.width = (int) (90 * scale);

        // adjustViewScale gets the HUD frame with a width of 100 units, 10 more than the frame's
        // own 90-unit box.
        adjustViewScale(alertFrameLayoutHUD, 100 * scale);

        TextView textDigitalSpeedAlertBackground = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground);
        // The background and the live alert text get the same text size, box and margins so they
        // overlap exactly; only the background gets its text set here.
        textDigitalSpeedAlertBackground.setTextSize(50 * scale / density);
        textDigitalSpeedAlertBackground.setText(R.string.speed_led888_);
        layoutParams = textDigitalSpeedAlertBackground.getLayoutParams();
        layoutParams.height = (int) (50 * scale);
        layoutParams.width = (int) (80 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textDigitalSpeedAlertBackground.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (20 * scale), (int) (0 * scale), (int) (0 * scale));

        TextView textDigitalSpeedAlert = (TextView) findViewById(R.id.TextDigitalSpeedAlert);
        textDigitalSpeedAlert.setTextSize(50 * scale / density);
        layoutParams = textDigitalSpeedAlert.getLayoutParams();
        layoutParams.height = (int) (50 * scale);
        layoutParams.width = (int) (80 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textDigitalSpeedAlert.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (20 * scale), (int) (0 * scale), (int) (0 * scale));

        TextView TextRightSpeedAlertUnit = (TextView) findViewById(R.id.TextRightSpeedAlertUnit);
        TextRightSpeedAlertUnit.setTextSize(15 * scale / density);
        layoutParams = TextRightSpeedAlertUnit.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (37 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) TextRightSpeedAlertUnit.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (0 * scale), (int) (0 * scale));

        // textSpeedSym holds the Background view id and textSpeedSymBackground holds the plain
        // one. Both get identical size and margins, so the crossed names make no difference here.
        TextView textSpeedSym = (TextView) findViewById(R.id.speed_alert_text_symb_Background);
        textSpeedSym.setTextSize(15 * scale / density);
        layoutParams = textSpeedSym.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (40 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textSpeedSym.getLayoutParams();
        MarginParams.setMargins((int) (10 * scale), (int) (5 * scale), (int) (0 * scale), (int) (0 * scale));

        TextView textSpeedSymBackground = (TextView) findViewById(R.id.speed_alert_text_symb);
        textSpeedSymBackground.setTextSize(15 * scale / density);
        layoutParams = textSpeedSymBackground.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (40 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textSpeedSymBackground.getLayoutParams();
        MarginParams.setMargins((int) (10 * scale), (int) (5 * scale), (int) (0 * scale), (int) (0 * scale));

        // Mini alert

        layoutParams = smallAlertFrame.getLayoutParams();
        layoutParams.height = (int) (25 * scale);
        layoutParams.width = (int) (110 * scale);

        //------ MINI
        FrameLayout alertFrameLayoutHUDsmal = (FrameLayout) findViewById(R.id.speed_alert_frame_layout_smal_hud);

        layoutParams = alertFrameLayoutHUDsmal.getLayoutParams();
        layoutParams.height = (int) (25 * scale);
        layoutParams.width = (int) (110 * scale);

        adjustViewScale(alertFrameLayoutHUDsmal, 110 * scale);

        // The mini background and mini alert text share size and a 45-unit right margin so they
        // overlap.
        TextView textDigitalSpeedAlertBackgroundsmall = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground_smal);
        textDigitalSpeedAlertBackgroundsmall.setTextSize(16 * scale / density);
        textDigitalSpeedAlertBackgroundsmall.setText(R.string.speed_led888_);
        layoutParams = textDigitalSpeedAlertBackgroundsmall.getLayoutParams();
        layoutParams.height = (int) (22 * scale);
        layoutParams.width = (int) (80 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textDigitalSpeedAlertBackgroundsmall.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (45 * scale), (int) (0 * scale));

        TextView textDigitalSpeedAlertsmall = (TextView) findViewById(R.id.TextDigitalSpeedAlert_smal);
        textDigitalSpeedAlertsmall.setTextSize(16 * scale / density);
        layoutParams = textDigitalSpeedAlertsmall.getLayoutParams();
        layoutParams.height = (int) (22 * scale);
        layoutParams.width = (int) (80 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textDigitalSpeedAlertsmall.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (45 * scale), (int) (0 * scale));

        // Unlike the full-size unit label, this label keeps the margins the layout gave it; only
        // its size and box are set.
        TextView TextRightSpeedAlertUnitsmall = (TextView) findViewById(R.id.TextRightSpeedAlertUnit_smal);
        TextRightSpeedAlertUnitsmall.setTextSize(15 * scale / density);
        layoutParams = TextRightSpeedAlertUnitsmall.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (37 * scale);

        // The names are crossed here as in the full-size pair; both views get the same 13-unit
        // text and a 2-unit bottom margin.
        TextView textSpeedSymsmall = (TextView) findViewById(R.id.speed_alert_text_symb_Background_smal);
        textSpeedSymsmall.setTextSize(13 * scale / density);
        layoutParams = textSpeedSymsmall.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (40 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textSpeedSymsmall.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (0 * scale), (int) (2 * scale));

        TextView textSpeedSymBackgroundsmall = (TextView) findViewById(R.id.speed_alert_text_symb_smal);
        textSpeedSymBackgroundsmall.setTextSize(13 * scale / density);
        layoutParams = textSpeedSymBackgroundsmall.getLayoutParams();
        layoutParams.height = (int) (20 * scale);
        layoutParams.width = (int) (40 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textSpeedSymBackgroundsmall.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (0 * scale), (int) (2 * scale));

        //---- MINI

        FrameLayout gpsSignalFrame = (FrameLayout) findViewById(R.id.gps_signal_frame_layout);

        // The GPS frame is 75 units wide, but adjustViewScale is given 72 * scale.
        layoutParams = gpsSignalFrame.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (75 * scale);

        float gpsSignalWidth = 72 * scale;
        adjustViewScale(gpsSignalFrame, gpsSignalWidth);

        TextView textGpsSignalBackground = (TextView) findViewById(R.id.TextGpsSignalBackground);
        textGpsSignalBackground.setTextSize(20 * scale / density);
        layoutParams = textGpsSignalBackground.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (65 * scale);

        TextView textGpsSignal = (TextView) findViewById(R.id.TextGpsSignal);
        textGpsSignal.setTextSize(20 * scale / density);
        layoutParams = textGpsSignal.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (65 * scale);

        TextView textGps = (TextView) findViewById(R.id.TextGps);
        textGps.setTextSize(17 * scale / density);
        layoutParams = textGps.getLayoutParams();
        layoutParams.height = (int) (30 * scale);
        layoutParams.width = (int) (35 * scale);
        MarginParams = (ViewGroup.MarginLayoutParams) textGps.getLayoutParams();
        MarginParams.setMargins((int) (0 * scale), (int) (0 * scale), (int) (5 * scale), (int) (0 * scale));

    }

    /**
     * Applies the LED font, LED color, unit label and alert readouts to the fixed views; onCreate
     * calls it before applyScaledLayout. The background views get the font but not the LED color,
     * so they keep the color the layout gives them. A speed unit setting other than 0, 1 or 2
     * leaves both unit labels unchanged.
     */
    public void updateDisplay(){
        // The font asset is loaded again on each call, here and in each orientation layout method.
        Typeface type_led = Typeface.createFromAsset(getAssets(), "SDigitIta.ttf");

        TextView textDigitalSpeedAlert = (TextView) findViewById(R.id.TextDigitalSpeedAlert);
        TextView textDigitalSpeedAlertBackground = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground);
        TextView TextRightSpeedAlertUnit = (TextView) findViewById(R.id.TextRightSpeedAlertUnit);
        TextView textSpeedSym = (TextView) findViewById(R.id.speed_alert_text_symb);
        TextView textSpeedSymBackground = (TextView) findViewById(R.id.speed_alert_text_symb_Background);
        TextView textGpsSignalBackground = (TextView) findViewById(R.id.TextGpsSignalBackground);
        TextView textGpsSignal = (TextView) findViewById(R.id.TextGpsSignal);

        //--- 888888 small view
        TextView smallAlertText = (TextView) findViewById(R.id.TextDigitalSpeedAlert_smal);
        TextView smallAlertBackground = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground_smal);
        TextView smallAlertUnitText = (TextView) findViewById(R.id.TextRightSpeedAlertUnit_smal);
        TextView smallSymText = (TextView) findViewById(R.id.speed_alert_text_symb_smal);
        TextView smallSymBackground = (TextView) findViewById(R.id.speed_alert_text_symb_Background_smal);

        //--- 888888 small view end

        if (settings.getSpeedUnit()==0) {
            TextRightSpeedAlertUnit.setText(R.string.kmh);
            smallAlertUnitText.setText(R.string.kmh);
        } else if (settings.getSpeedUnit()==1){
            TextRightSpeedAlertUnit.setText(R.string.mph);
            smallAlertUnitText.setText(R.string.mph);
        } else if (settings.getSpeedUnit()==2){
            TextRightSpeedAlertUnit.setText(R.string.knot);
            smallAlertUnitText.setText(R.string.knot);
        }

        textDigitalSpeedAlert.setTypeface(type_led);
        textDigitalSpeedAlertBackground.setTypeface(type_led);
        textSpeedSym.setTypeface(type_led);
        textSpeedSymBackground.setTypeface(type_led);
        textGpsSignalBackground.setTypeface(type_led);
        textGpsSignal.setTypeface(type_led);

        //----- Small Speed Alert
        smallAlertText.setTypeface(type_led);
        smallAlertBackground.setTypeface(type_led);
        smallSymText.setTypeface(type_led);
        smallSymBackground.setTypeface(type_led);
        //----- END Small Speed Alert

        TextView textGps = (TextView) findViewById(R.id.TextGps);

        textDigitalSpeedAlert.setTextColor(settings.getColorLed());
        textGpsSignal.setTextColor(settings.getColorLed());
        textSpeedSym.setTextColor(settings.getColorLed());
        textGps.setTextColor(settings.getColorLed());
        TextRightSpeedAlertUnit.setTextColor(settings.getColorLed());

        //-----
        smallAlertText.setTextColor(settings.getColorLed());
        smallSymText.setTextColor(settings.getColorLed());
        smallAlertUnitText.setTextColor(settings.getColorLed());



        // With the alert on, the full and mini readouts both show the alert threshold passed
        // through speedInUnit and truncated. The symbol string follows two flags: audible alone
        // gives GN, audible with flash gives GNF, and flash alone gives G F; with neither flag
        // set, no symbol text is set here. With the alert off, the four mini views are hidden, and
        // this method has no branch that shows them again.
        if (settings.isSpeedAlertOn()) {

            textDigitalSpeedAlert.setText(String.valueOf((int) GaugeModel.speedInUnit(settings.getSpeedAlertMs())));

            //-- small speed alert
            smallAlertText.setText(String.valueOf((int) GaugeModel.speedInUnit(settings.getSpeedAlertMs())));

            //-- small speed alert

            if (settings.isSpeedAlertAudibleOn()) {
                textSpeedSym.setText("GN");

                smallSymText.setText("GN");

                if (settings.isSpeedAlertFlashOn()) {
                    textSpeedSym.setText("GNF");
                    smallSymText.setText("GNF");
                }
            } else if (settings.isSpeedAlertFlashOn()) {
                textSpeedSym.setText("G F");
                smallSymText.setText("G F");
            }
        }else{
            smallAlertText.setVisibility(View.INVISIBLE);
            smallAlertBackground.setVisibility(View.INVISIBLE);
            smallSymText.setVisibility(View.INVISIBLE);
            smallSymBackground.setVisibility(View.INVISIBLE);
        }

        refresh();
    }

    /**
     * Hides the full alert frame only when the speed alert setting is off; with the alert on, its
     * visibility is left unchanged. hideFrameWithoutSignal below has the same body; the landscape
     * layout calls this method and the portrait layout calls that one.
     */
    public void hideFrameWithoutFix() {
        if(settings.isSpeedAlertOn() == false) {
            alertFrame.setVisibility(View.INVISIBLE);
        }
    }
    public void hideFrameWithoutSignal() {
        if(settings.isSpeedAlertOn() == false) {
            alertFrame.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Re-runs the orientation layout with the new configuration; the other orientation's cached
     * views are reattached, not rebuilt.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        applyOrientation(newConfig);
    }


    /**
     * Lays out the portrait readout: a container 420 units tall and 300 wide, holding a 200 by 300
     * speed frame at a 50-unit top offset. The local baseHeight of 200 hides the 260 field, which
     * only the landscape layout reads. The adjust buttons start at 50 + 200 + 100 = 350 units, 100
     * units below the speed frame's bottom edge at 250.
     */
    public void showPortraitLayout(){

        /**
         * Set size of all elements
         */

        float scale = scaleFactor;
        float baseWidth = 300;
        float baseHeight = 200;
        float listingOffset = 50;

        FrameLayout frame = (FrameLayout) findViewById(R.id.main_layout_active_childs);

        ViewGroup.LayoutParams layoutParams;

        layoutParams = frame.getLayoutParams();
        layoutParams.height = (int) (420 * scale);
        layoutParams.width = (int) (baseWidth * scale);

        frame.forceLayout();

        FrameLayout speedFrameLayout = (FrameLayout) findViewById(R.id.speed_frame_layout);

        layoutParams = speedFrameLayout.getLayoutParams();
        layoutParams.height = (int) (baseHeight * scale);
        layoutParams.width = (int) (baseWidth * scale);

        ViewGroup.MarginLayoutParams marginParams;

        marginParams = (ViewGroup.MarginLayoutParams) speedFrameLayout.getLayoutParams();
        marginParams.setMargins((int) (0 * scale), (int) (listingOffset * scale), (int) (0 * scale), (int) (0 * scale));

        // Speed View
        speedFrameLayout.removeAllViews();

        Typeface type = Typeface.createFromAsset(getAssets(), "SDigitIta.ttf");

        // The frame was emptied just above because the cached views may still be attached from an
        // earlier call, and a view that already has a parent cannot be added again. The background
        // is built once, with a fixed color instead of the LED color, and its text is set only at
        // that point.
        if (portraitBackgroundView == null) {
            portraitBackgroundView = new TextView(this);
            portraitBackgroundView.setGravity(Gravity.RIGHT | Gravity.TOP);
            portraitBackgroundView.setTypeface(type);
            portraitBackgroundView.setTextColor(0xFF333333);
            portraitBackgroundView.setTextSize(185 * scale / density);
            portraitBackgroundView.setText(R.string.speed_led888_);
            portraitBackgroundView.setHeight((int) (baseHeight * scale));
            portraitBackgroundView.setWidth((int) (baseWidth * scale));
        }
        // The background is added before the value view so that the FrameLayout draws the speed
        // digits on top of it.
        activeBackgroundView = portraitBackgroundView;
        activeBackgroundView.clearAnimation();
        speedFrameLayout.addView(activeBackgroundView);
        adjustViewScale(activeBackgroundView, baseWidth * scale);

        // The value view takes the LED color only when it is created; this method does not pass
        // later color changes on to the cached view.
        if (portraitValueView==null) {
            portraitValueView = new TextView(this);
            portraitValueView.setGravity(Gravity.RIGHT | Gravity.TOP);
            portraitValueView.setTypeface(type);
            portraitValueView.setTextColor(settings.getColorLed());
            portraitValueView.setTextSize(185 * scale / density);
            portraitValueView.setHeight((int) (baseHeight * scale));
            portraitValueView.setWidth((int) (baseWidth * scale));
        }
        activeValueView = portraitValueView;
        // The current speed is written at once so the readout is not blank until the next
        // updateSpeed; without a speed it is cleared.
        if (gaugeModel.hasSpeed) {
            int speedUnit = (int) GaugeModel.speedInUnit(gaugeModel.speed);
            activeValueView.setText(String.valueOf(speedUnit));
        }else {
            activeValueView.setText("");
        }
        // clearAnimation cancels any animation still attached to the reused view from its earlier
        // display.
        activeValueView.clearAnimation();
        speedFrameLayout.addView(activeValueView);
        adjustViewScale(activeValueView, baseWidth * scale);

        marginParams = (ViewGroup.MarginLayoutParams) adjustButtonsFrame.getLayoutParams();
        marginParams.setMargins((int) (0 * scale), (int) ((listingOffset + baseHeight + 100) * scale), (int) (0 * scale), (int) (0 * scale));

        hideFrameWithoutSignal();

        frame.invalidate();
    }

    /**
     * Lays out the landscape readout: a container 300 units tall and 420 wide, with the speed
     * frame at the top. Here baseHeight is the 260 field, so the speed frame is 260 units tall and
     * the text size is 260 * scale / density. The adjust buttons' top margin of 0 + 260 - 30 = 230
     * units puts them 30 units above the speed frame's bottom edge.
     */
    public void showLandscapeLayout(){

        /**
         * Set size of all elements
         */

        float scale = scaleFactor;
        float baseWidth = 420;
        float listingOffset = 0;

        FrameLayout frame = (FrameLayout) findViewById(R.id.main_layout_active_childs);

        ViewGroup.LayoutParams layoutParams;

        layoutParams = frame.getLayoutParams();
        layoutParams.height = (int) (300 * scale);
        layoutParams.width = (int) (baseWidth * scale);

        FrameLayout speedFrameLayout = (FrameLayout) findViewById(R.id.speed_frame_layout);

        layoutParams = speedFrameLayout.getLayoutParams();
        layoutParams.height = (int) (baseHeight * scale);
        layoutParams.width = (int) (baseWidth * scale);

        ViewGroup.MarginLayoutParams marginParams;

        marginParams = (ViewGroup.MarginLayoutParams) speedFrameLayout.getLayoutParams();
        marginParams.setMargins((int) (0 * scale), (int) (listingOffset * scale), (int) (0 * scale), (int) (0 * scale));

        // Speed View
        speedFrameLayout.removeAllViews();

        Typeface type = Typeface.createFromAsset(getAssets(), "SDigitIta.ttf");

        // Built once and cached like the portrait pair, but the background text is set again on
        // every call. Both landscape views are 40 units wider than the frame, while
        // adjustViewScale is given a width only 5 units wider.
        if (landscapeBackgroundView == null) {
            landscapeBackgroundView = new TextView(this);
            landscapeBackgroundView.setGravity(Gravity.RIGHT | Gravity.TOP);
            landscapeBackgroundView.setTypeface(type);
            landscapeBackgroundView.setTextColor(0xFF333333);
            landscapeBackgroundView.setHeight((int) (baseHeight * scale));
            landscapeBackgroundView.setWidth((int) ((baseWidth + 40) * scale));
            landscapeBackgroundView.setTextSize(baseHeight * scale / density);
        }
        activeBackgroundView = landscapeBackgroundView;
        activeBackgroundView.clearAnimation();
        activeBackgroundView.setText(R.string.speed_led888_);
        speedFrameLayout.addView(activeBackgroundView);
        adjustViewScale(activeBackgroundView, (baseWidth + 5) * scale);

        if (landscapeValueView == null) {
            landscapeValueView = new TextView(this);
            landscapeValueView.setGravity(Gravity.RIGHT | Gravity.TOP);
            landscapeValueView.setTypeface(type);
            landscapeValueView.setTextColor(settings.getColorLed());
            landscapeValueView.setHeight((int) (baseHeight * scale));
            landscapeValueView.setWidth((int) ((baseWidth + 40) * scale));
            landscapeValueView.setTextSize(baseHeight * scale / density);
        }
        // The same speed-or-blank rule as the portrait value view, applied to the landscape view.
        activeValueView = landscapeValueView;
        if (gaugeModel.hasSpeed) {
            int speedUnit = (int) GaugeModel.speedInUnit(gaugeModel.speed);
            activeValueView.setText(String.valueOf(speedUnit));
        }else {
            activeValueView.setText("");
        }
        activeValueView.clearAnimation();
        speedFrameLayout.addView(activeValueView);
        adjustViewScale(activeValueView, (baseWidth + 5) * scale);

        marginParams = (ViewGroup.MarginLayoutParams) adjustButtonsFrame.getLayoutParams();
        marginParams.setMargins((int) (0 * scale), (int) ((listingOffset + baseHeight - 30) * scale), (int) (0 * scale), (int) (0 * scale));

        // The landscape path hides the alert frame through hideFrameWithoutFix; the two hide
        // methods behave identically.
        hideFrameWithoutFix();
    }

    /**
     * Shows the mini strip in place of the full panel, which also drops any queued run of
     * alertRunnable, then runs the task once, synchronously, on the calling thread.
     */
    public void restartAlert(){
        showSmallFrame();
        alertRunnable.run();
    }

    /**
     * Walks the view tree depth first and detaches each background drawable's callback, so the
     * drawable no longer refers back to its view. Children are handled before removeAllViews;
     * removing them first would leave getChildCount at 0 and skip them.
     */
    @Override
    public void unbindDrawables(View view){
        if (view.getBackground()!=null) {
            view.getBackground().setCallback(null);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                unbindDrawables(((ViewGroup) view).getChildAt(i));
            }
            ((ViewGroup) view).removeAllViews();
        }
    }

    /**
     * Order matters: the three frames must be bound before updateDisplay, applyScaledLayout and
     * applyOrientation, which all dereference them, and before restartAlert, whose showSmallFrame
     * shows one frame and hides the other two.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        alertFrame = (FrameLayout) findViewById(R.id.speed_alert_frame_layout);
        adjustButtonsFrame = (FrameLayout) findViewById(R.id.speed_alert_adjust_buttons_frame_layout);
        smallAlertFrame = (FrameLayout) findViewById(R.id.speed_alert_frame_layout_smal);

        updateDisplay();
        applyScaledLayout();
        applyOrientation(null);

        Button ButtonMinusOne = (Button) findViewById(R.id.speed_alert_minus_one_button);
        Button ButtonMinusTen = (Button) findViewById(R.id.speed_alert_minus_ten_button);
        Button ButtonPlusOne = (Button) findViewById(R.id.speed_alert_plus_one_button);
        Button ButtonPlusTen = (Button) findViewById(R.id.speed_alert_plus_ten_button);
        Button buttonRotate = (Button) findViewById(R.id.screen_rotate_button);

        // The four adjust buttons share one listener; the rotate button has its own.
        ButtonMinusOne.setOnClickListener(buttonClickListener);
        ButtonMinusTen.setOnClickListener(buttonClickListener);
        ButtonPlusOne.setOnClickListener(buttonClickListener);
        ButtonPlusTen.setOnClickListener(buttonClickListener);
        buttonRotate.setOnClickListener(rotateClickListener);

        // Starts both cycles at launch: restartAlert leaves the mini strip showing and runs the
        // alert task, and resetRotateButton hides the rotate button and runs its task.
        restartAlert();

        resetRotateButton();

        setRequestedOrientation(settings.getSkinBigDigitalScreenDirection());
    }

    /**
     * Both tasks are removed from handler before their fields are nulled, because removeCallbacks
     * matches the Runnable by reference. The method then releases the listeners, cached views and
     * fonts and calls super.onDestroy. Last, it detaches drawable callbacks under the flash image
     * and the main container and requests a garbage collection.
     */
    @Override
    protected void onDestroy(){

        handler.removeCallbacks(alertRunnable);
        handler.removeCallbacks(rotateRunnable);

        /**
         * Clear Buttons
         */

        Button ButtonMinusOne = (Button) findViewById(R.id.speed_alert_minus_one_button);
        Button ButtonMinusTen = (Button) findViewById(R.id.speed_alert_minus_ten_button);
        Button ButtonPlusOne = (Button) findViewById(R.id.speed_alert_plus_one_button);
        Button ButtonPlusTen = (Button) findViewById(R.id.speed_alert_plus_ten_button);
        Button buttonRotate = (Button) findViewById(R.id.screen_rotate_button);

        ButtonMinusOne.setOnClickListener(null);
        ButtonMinusTen.setOnClickListener(null);
        ButtonPlusOne.setOnClickListener(null);
        ButtonPlusTen.setOnClickListener(null);
        buttonRotate.setOnClickListener(null);

        /**
         * Clear views
         */

        alertFrame = null;
        adjustButtonsFrame = null;
        layoutParams = null;
        smallAlertFrame = null;

        // Typefaces are cleared on each cached view that exists; the null checks skip views of an
        // orientation never shown.
        if (portraitBackgroundView != null) {
            portraitBackgroundView.setTypeface(null);
        }
        if (portraitValueView != null) {
            portraitValueView.setTypeface(null);
        }
        if (landscapeBackgroundView != null) {
            landscapeBackgroundView.setTypeface(null);
        }
        if (landscapeValueView != null) {
            landscapeValueView.setTypeface(null);
        }

        portraitBackgroundView = null;
        portraitValueView = null;
        landscapeBackgroundView = null;
        landscapeValueView = null;
        activeBackgroundView = null;
        activeValueView = null;

        buttonClickListener = null;
        rotateClickListener = null;
        alertRunnable = null;
        rotateRunnable = null;

        super.onDestroy();

        /**
         *  Clear Drawable Views
         */

        unbindDrawables(findViewById(R.id.image_flash_alert_on));
        unbindDrawables(findViewById(R.id.main_layout_active_childs));

        System.gc();
    }


    /**
     * Called on touch of the active view.
     */
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // The base class handles the event first; if it consumes it, this class does nothing more.
        if (super.onTouch(v,event)) return true;

        // Only events whose last pointer has id 0, and only on touchView, reach handleTouch.
        // Other pointers and other views return false and are left unconsumed.
        if (event.getPointerId(event.getPointerCount() - 1) == 0) {
            if (touchView == v) {
                return handleTouch(v, event);
            } else {
                return false;
            }
        } else {
            return false;
        }
    }


    /**
     * This will hide alert frame and show mini frame
     */
    public void showSmallFrame(){
        smallAlertFrame.setVisibility(View.VISIBLE);
        adjustButtonsFrame.setVisibility(View.INVISIBLE);
        alertFrame.setVisibility(View.INVISIBLE);

        // Cancelling here keeps a queued alertRunnable from running after the frames have been
        // switched; restartAlert relies on this before it runs the task again.
        handler.removeCallbacks(alertRunnable);
    }

    ////// Rotate screen

    /** Task run when the rotate button is reset. */
    private Runnable rotateRunnable = new SingleDigitalRotateButtonBlinkTask(this);

    /**
     * Hides the rotate button, which also removes any queued rotateRunnable, then runs the task
     * once right away. handleTouch calls this on every touch release, and onCreate calls it once
     * at start.
     */
    public void resetRotateButton(){
        hideRotateButton();
        rotateRunnable.run();
    }

    public void hideRotateButton(){
        /**
         * Hide rotate button
         */
        Button rotateButton = (Button) findViewById(R.id.screen_rotate_button);
        rotateButton.setVisibility(View.INVISIBLE);

        // removeCallbacks drops every pending post of rotateRunnable on handler, not only the next
        // one.
        handler.removeCallbacks(rotateRunnable);
    }

}
