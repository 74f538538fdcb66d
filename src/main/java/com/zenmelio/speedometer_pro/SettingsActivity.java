/*
 * Builds and runs the speedometer's settings screen. onCreate gets a SpeedometerSettings object,
 * loads a digit typeface and inflates the layout, then calls initControls. initControls attaches a
 * listener field to each control, checks each control from the current settings, and ends with
 * updateRangeLabels, which relabels speed-unit-dependent buttons and enables or disables control
 * groups by which skin button is checked. Finger drags on a color bar image sample a pixel from a
 * decoded bitmap and store it as the LED color. onDestroy detaches typefaces, listeners, the
 * bitmap and drawable callbacks.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

/**
 * The activity is its own touch listener for the color bar, and every click listener below is
 * constructed with a reference to it.
 */
@SuppressWarnings("deprecation")
public class SettingsActivity extends Activity implements View.OnTouchListener  {

	ImageView colorImage;
	/**
	 * Decoded in onCreate, sampled pixel by pixel in onTouch, then recycled and set to null in
	 * onDestroy; onTouch checks it for null before reading.
	 */
	Bitmap colorBitmap;
	TextView colorText;
	/**
	 * Null until onCreate assigns it; initControls and updateRangeLabels read it without a check,
	 * so they must only run after that assignment.
	 */
	SpeedometerSettings settings = null;
	/**
	 * Cleared in onDestroy; it has no other use in this class.
	 */
	SettingsActivity activity=this;
	/**
	 * Loaded from an asset in onCreate and applied to the digital-style labels; onDestroy sets
	 * each of those views' typeface back to null.
	 */
	Typeface digitTypeface=null;
	/**
	 * Display scale factor, used in onTouch to turn the color bar's 225dp width into pixels.
	 */
	float density;
	/**
	 * Field initializers run before onCreate, so every listener already exists when initControls
	 * attaches it; onDestroy sets all of them to null.
	 */
	public View.OnClickListener skinListener = new SkinClickListener(this);
	public View.OnClickListener compassListener =  new CompassModeClickListener(this);
	public View.OnClickListener maxAvgListener =  new MaxAvgAltitudeClickListener(this);
	public View.OnClickListener accelerationListener =  new AccelerationClockClickListener(this);
	public View.OnClickListener directionListener = new DirectionDisplayClickListener(this);
	public View.OnClickListener unitListener = new UnitClickListener(this);
	public View.OnClickListener rangeListener = new RangeClickListener(this);
	public View.OnClickListener speedAlertListener = new SpeedAlertCheckboxClickListener(this);
	public View.OnClickListener hudListener = new HudClickListener(this);
	public View.OnClickListener gpsFilterListener =	new GpsFilterClickListener(this);
	public View.OnClickListener gpsBackgroundListener =	new GpsBackgroundClickListener(this);
	public View.OnClickListener shareListener =	new ShareClickListener(this);
	public View.OnClickListener feedbackListener = new HelpClickListener(this);
	
	
	/**
	 * Requires setContentView to have run and settings to be assigned, since every view lookup and
	 * settings getter here is dereferenced directly.
	 */
	public void initControls(){
	ToggleButton btnkmh = (ToggleButton) findViewById(R.id.btn_kmh);
	ToggleButton btnmph = (ToggleButton) findViewById(R.id.btn_mph);
	ToggleButton btnknt = (ToggleButton) findViewById(R.id.btn_knot);
	
	
	btnkmh.setOnClickListener(unitListener);
	btnmph.setOnClickListener(unitListener);
	btnknt.setOnClickListener(unitListener);
	
	// Unit codes 0, 1 and 2 check the km/h, mph and knot buttons; any other code leaves all three
	// unchecked.
	if(settings.getSpeedUnit() == 0){btnkmh.setChecked(true);}
	else if(settings.getSpeedUnit() == 1){btnmph.setChecked(true);}
	else if(settings.getSpeedUnit() == 2){btnknt.setChecked(true);}
	
	ToggleButton btnSkin0 = (ToggleButton) findViewById(R.id.btn_skin_classic);
	ToggleButton btnSkin1 = (ToggleButton) findViewById(R.id.btn_skin_big_digital);
	ToggleButton btnSkin2 = (ToggleButton) findViewById(R.id.btn_skin_single_digital);
	
	btnSkin0.setOnClickListener(skinListener);
	btnSkin1.setOnClickListener(skinListener);
	btnSkin2.setOnClickListener(skinListener);
	
	// Exactly one skin button ends up checked: the third one whenever neither of the first two
	// skin tests is true.
	if(settings.isSkinZero()){btnSkin0.setChecked(true);}
	else if(settings.isSkinOne()){btnSkin1.setChecked(true);}
	else{btnSkin2.setChecked(true);}
	
	// These buttons get only listeners and typefaces here; their labels, enabled state and checked
	// state come from updateRangeLabels at the end.
	ToggleButton btnRange1 = (ToggleButton) findViewById(R.id.btn_range_smal);
	ToggleButton btnRange1plus = (ToggleButton) findViewById(R.id.btn_range_smal_plus);
	ToggleButton btnRange2 = (ToggleButton) findViewById(R.id.btn_range_larg);
	ToggleButton btnRange2plus = (ToggleButton) findViewById(R.id.btn_range_larg_plus);
	ToggleButton btnRange3 = (ToggleButton) findViewById(R.id.btn_range_digit);
	ToggleButton btnRange3NoDecimal = (ToggleButton) findViewById(R.id.btn_range_digit_no_decimal);
	
	btnRange3.setTypeface(digitTypeface);
	btnRange3NoDecimal.setTypeface(digitTypeface);
	
	btnRange1.setOnClickListener(rangeListener);
	btnRange1plus.setOnClickListener(rangeListener);
	btnRange2.setOnClickListener(rangeListener);
	btnRange2plus.setOnClickListener(rangeListener);
	btnRange3.setOnClickListener(rangeListener);
	btnRange3NoDecimal.setOnClickListener(rangeListener);
	
	CheckedTextView chkHud = (CheckedTextView) findViewById(R.id.hud_checkbox);
	chkHud.setOnClickListener(hudListener);
	chkHud.setChecked(settings.isHud());
	
	CheckedTextView chkGPSFilter = (CheckedTextView) findViewById(R.id.GPS_Filter_Checkbox);
	chkGPSFilter.setOnClickListener(gpsFilterListener);
	chkGPSFilter.setChecked(settings.isGpsFilter());
	
	CheckedTextView chkGPSBackground = (CheckedTextView) findViewById(R.id.GPS_Background_checkbox);
	chkGPSBackground.setOnClickListener(gpsBackgroundListener);
	chkGPSBackground.setChecked(settings.isGpsBackground());

	// INVISIBLE rather than GONE, so the warning keeps its space in the layout whether background
	// GPS is on or off.
	ImageView imgBatteryWarning = (ImageView) findViewById(R.id.GPS_Background_battery_warning);
	imgBatteryWarning.setVisibility(settings.isGpsBackground() ? View.VISIBLE : View.INVISIBLE);
	

	// Both speed alert checkboxes share speedAlertListener, which therefore receives either view.
	CheckedTextView chkSpeedAlertAudible = (CheckedTextView) findViewById(R.id.speed_alert_checkbox_audible);
	chkSpeedAlertAudible.setOnClickListener(speedAlertListener);
	chkSpeedAlertAudible.setChecked(settings.isSpeedAlertAudibleOn());

	CheckedTextView chkSpeedAlertFlash = (CheckedTextView) findViewById(R.id.speed_alert_checkbox_flash);
	chkSpeedAlertFlash.setOnClickListener(speedAlertListener);
	chkSpeedAlertFlash.setChecked(settings.isSpeedAlertFlashOn());
	chkSpeedAlertFlash.setTypeface(digitTypeface);

	CheckedTextView chksShare = (CheckedTextView) findViewById(R.id.share_checkbox);
	chksShare.setOnClickListener(shareListener);
	chksShare.setChecked(settings.isShareButtonsOn());


	ToggleButton btnT1 = (ToggleButton) findViewById(R.id.btn_show_acceleration);
	ToggleButton btnT2 = (ToggleButton) findViewById(R.id.btn_show_clock);
	btnT2.setTypeface(digitTypeface);
	
	// Each of these button pairs shows one boolean setting: the first button is checked when it is
	// false, the second when it is true.
	btnT1.setChecked(!settings.isAccelerationClock());
	btnT2.setChecked(settings.isAccelerationClock());
	btnT1.setOnClickListener(accelerationListener);
	btnT2.setOnClickListener(accelerationListener);
	
	ToggleButton btnN1 = (ToggleButton) findViewById(R.id.btn_show_nswo);
	ToggleButton btnN2 = (ToggleButton) findViewById(R.id.btn_show_degree);
	// Text, textOff and textOn all get the same label because a ToggleButton swaps its text to
	// textOn or textOff whenever its checked state changes.
	String NSEW = getString(R.string.dirction_nw) + " - " + getString(R.string.dirction_n) +  " - " + getString(R.string.dirction_ne) ;
	btnN1.setText(NSEW);
	btnN1.setTextOff(NSEW);
	btnN1.setTextOn(NSEW);
	btnN1.setChecked(!settings.isNwCompass());
	btnN2.setChecked(settings.isNwCompass());
	btnN1.setOnClickListener(directionListener);
	btnN2.setOnClickListener(directionListener);

	ToggleButton btnS1 = (ToggleButton) findViewById(R.id.btn_show_max_avg);
	ToggleButton btnS2 = (ToggleButton) findViewById(R.id.btn_show_altitude);
	btnS2.setTypeface(digitTypeface);
	String statistic = getString(R.string.max_speed)+ " / " + getString(R.string.average_speed);
	btnS1.setText(statistic);
	btnS1.setTextOff(statistic);
	btnS1.setTextOn(statistic);
	btnS1.setChecked(!settings.isMaxAvgAltitude());
	btnS2.setChecked(settings.isMaxAvgAltitude());
	btnS1.setOnClickListener(maxAvgListener);
	btnS2.setOnClickListener(maxAvgListener);
	
	// Without a compass the table is made invisible and its layout size set to 0 by 0, because
	// INVISIBLE alone would still reserve its space.
	if(settings.hasCompass()){
	ToggleButton btnCompass1 = (ToggleButton) findViewById(R.id.btn_compass_gps);
	ToggleButton btnCompass2 = (ToggleButton) findViewById(R.id.btn_compass_magnetic);
	btnCompass1.setOnClickListener(compassListener);
	btnCompass2.setOnClickListener(compassListener);
	if(this.settings.isMagneticCompass()){btnCompass2.setChecked(true);}
	else{btnCompass1.setChecked(true);}
	}
	else{
	// no compass: hide and collapse the compass table
	TableLayout compassTable = (TableLayout) findViewById(R.id.compass_table);
	compassTable.setVisibility(View.INVISIBLE);
	ViewGroup.LayoutParams cParams = compassTable.getLayoutParams();
	cParams.height = 0;
	cParams.width = 0;
	}

	Button btnFeedback = (Button) findViewById(R.id.feedback_button);
	Button btnFaq = (Button) findViewById(R.id.faq_button);
	Button btnUG  = (Button) findViewById(R.id.user_guide_button);

	// The same color filter is multiplied over each help button's background drawable.
	btnFaq.getBackground().setColorFilter(0xFF6666FF, PorterDuff.Mode.MULTIPLY);
	btnFeedback.getBackground().setColorFilter(0xFF6666FF, PorterDuff.Mode.MULTIPLY);
	btnUG.getBackground().setColorFilter(0xFF6666FF, PorterDuff.Mode.MULTIPLY);
	btnFaq.setOnClickListener(feedbackListener);
	btnFeedback.setOnClickListener(feedbackListener);
	btnUG.setOnClickListener(feedbackListener);
	
	// Runs last, so labels, enabled states and range selection reflect the settings just applied
	// to the buttons.
	updateRangeLabels();
}
	/**
	 * Looks up its views again on every call instead of caching them. Its results depend on the
	 * current speed unit, the range setting and the checked state of the skin buttons.
	 */
	void updateRangeLabels(){
	    ToggleButton btnRange1 = (ToggleButton) findViewById(R.id.btn_range_smal);
	    ToggleButton btnRange1plus = (ToggleButton) findViewById(R.id.btn_range_smal_plus);
	    ToggleButton btnRange2 = (ToggleButton) findViewById(R.id.btn_range_larg);
	    ToggleButton btnRange2plus = (ToggleButton) findViewById(R.id.btn_range_larg_plus);
	    ToggleButton btnRange3 = (ToggleButton) findViewById(R.id.btn_range_digit);
	    ToggleButton btnRange3NoDecimal = (ToggleButton) findViewById(R.id.btn_range_digit_no_decimal);
	    TextView zeroHundredText= (TextView)findViewById(R.id.zero_hundred_text);

	    // Range labels per unit: code 0 gives 140, 220, 280, 440; code 1 gives 100, 180, 220, 360;
	    // code 2 gives 30, 60, 90, 120. Any other code leaves the layout's labels unchanged.
	    if(settings.getSpeedUnit() == 0){
	        btnRange1.setText("140");
	        btnRange1.setTextOn("140");
	        btnRange1.setTextOff("140");
	        btnRange1plus.setText("220");
	        btnRange1plus.setTextOn("220");
	        btnRange1plus.setTextOff("220");
	        btnRange2.setText("280");
	        btnRange2.setTextOn("280");
	        btnRange2.setTextOff("280");
	        btnRange2plus.setText("440");
	        btnRange2plus.setTextOn("440");
	        btnRange2plus.setTextOff("440");
	        zeroHundredText.setText(R.string.zerro_hundred);
	    }
	    else if(settings.getSpeedUnit() == 1){
	        btnRange1.setText("100");
	        btnRange1.setTextOn("100");
	        btnRange1.setTextOff("100");
	        btnRange1plus.setText("180");
	        btnRange1plus.setTextOn("180");
	        btnRange1plus.setTextOff("180");
	        btnRange2.setText("220");
	        btnRange2.setTextOn("220");
	        btnRange2.setTextOff("220");
	        btnRange2plus.setText("360");
	        btnRange2plus.setTextOn("360");
	        btnRange2plus.setTextOff("360");
	        zeroHundredText.setText(R.string.zerro_sixty);
	    }
	    else if(settings.getSpeedUnit() == 2){
	        btnRange1.setText("30");
	        btnRange1.setTextOn("30");
	        btnRange1.setTextOff("30");
	        btnRange1plus.setText("60");
	        btnRange1plus.setTextOn("60");
	        btnRange1plus.setTextOff("60");
	        btnRange2.setText("90");
	        btnRange2.setTextOn("90");
	        btnRange2.setTextOff("90");
	        btnRange2plus.setText("120");
	        btnRange2plus.setTextOn("120");
	        btnRange2plus.setTextOff("120");
	        zeroHundredText.setText(R.string.zerro_thirty);
	    }

	    ToggleButton btnSkin1 = (ToggleButton) findViewById(R.id.btn_skin_big_digital);
	    ToggleButton btnSkin2 = (ToggleButton) findViewById(R.id.btn_skin_single_digital);
	    ImageView imgFlashExplain = (ImageView) findViewById(R.id.flash_explain_image);

	    // Reads the skin buttons' checked state, not the settings, so any caller that changes the
	    // skin must update those buttons first. Either digital skin disables all six range buttons
	    // and hides the flash explanation image.
	    if(btnSkin1.isChecked() ||btnSkin2.isChecked() ){
	        btnRange1.setEnabled(false);
	        btnRange1plus.setEnabled(false);
	        btnRange2.setEnabled(false);
	        btnRange2plus.setEnabled(false);
	        btnRange3.setEnabled(false);
	        btnRange3NoDecimal.setEnabled(false);
	        imgFlashExplain.setVisibility(View.INVISIBLE);
	    }
	    else{
	        btnRange1.setEnabled(true);
	        btnRange1plus.setEnabled(true);
	        btnRange2.setEnabled(true);
	        btnRange2plus.setEnabled(true);
	        btnRange3.setEnabled(true);
	        btnRange3NoDecimal.setEnabled(true);
	        imgFlashExplain.setVisibility(View.VISIBLE);
	    }

	    ToggleButton btnT1 = (ToggleButton) findViewById(R.id.btn_show_acceleration);
	    // Unit 0 picks the 0–100 label and unit 1 the 0–60 label; every other unit falls through
	    // to 0–30. The resulting text is then copied into textOff and textOn.
	    btnT1.setText(settings.getSpeedUnit() == 0 ? R.string.zerro_hundred : settings.getSpeedUnit() == 1 ? R.string.zerro_sixty : R.string.zerro_thirty);
	    btnT1.setTextOff(btnT1.getText());
	    btnT1.setTextOn(btnT1.getText());
	    ToggleButton btnT2 = (ToggleButton) findViewById(R.id.btn_show_clock);
	    ToggleButton btnN1 = (ToggleButton) findViewById(R.id.btn_show_nswo);
	    ToggleButton btnN2 = (ToggleButton) findViewById(R.id.btn_show_degree);
	    ToggleButton btnS1 = (ToggleButton) findViewById(R.id.btn_show_max_avg);
	    ToggleButton btnS2 = (ToggleButton) findViewById(R.id.btn_show_altitude);

	    ToggleButton btnCompass1 = (ToggleButton) findViewById(R.id.btn_compass_gps);
	    ToggleButton btnCompass2 = (ToggleButton) findViewById(R.id.btn_compass_magnetic);
	    // The single-digital skin disables the acceleration, direction, statistics and compass
	    // toggles together; any other skin enables them all.
	    if(btnSkin2.isChecked()){
	        btnT1.setEnabled(false);
	        btnT2.setEnabled(false);
	        btnN1.setEnabled(false);
	        btnN2.setEnabled(false);
	        btnS1.setEnabled(false);
	        btnS2.setEnabled(false);
	        btnCompass1.setEnabled(false);
	        btnCompass2.setEnabled(false);
	    }
	    else{
	        btnT1.setEnabled(true);
	        btnT2.setEnabled(true);
	        btnN1.setEnabled(true);
	        btnN2.setEnabled(true);
	        btnS1.setEnabled(true);
	        btnS2.setEnabled(true);
	        btnCompass1.setEnabled(true);
	        btnCompass2.setEnabled(true);
	    }
	    // All range buttons are cleared first, so only the branch below decides which are checked.
	    btnRange2.setChecked(false);
	    btnRange2plus.setChecked(false);
	    btnRange1.setChecked(false);
	    btnRange1plus.setChecked(false);
	    btnRange3.setChecked(false);
	    btnRange3NoDecimal.setChecked(false);
	    // On skin 0, range codes 1, 2, 3, 4, 11 and 12 check the matching button, and any other
	    // code leaves none checked. On other skins both digital range buttons are checked, and the
	    // block above has already disabled them.
	    if(settings.getSkinNr()==0){
	        if(settings.getSpeedRange() == 1){btnRange1.setChecked(true);}
	        else if(settings.getSpeedRange() == 2){btnRange1plus.setChecked(true);}
	        else if(settings.getSpeedRange() == 3){btnRange2.setChecked(true);}
	        else if(settings.getSpeedRange() == 4){btnRange2plus.setChecked(true);}
	        else if(settings.getSpeedRange() == 11){ btnRange3.setChecked(true); }
	        else if(settings.getSpeedRange() == 12){btnRange3NoDecimal.setChecked(true); }
	    }
	    else{
	        btnRange3.setChecked(true);
	        btnRange3NoDecimal.setChecked(true);
	    }

	    // Forces a redraw of each range button after its text and state changes.
	    btnRange1plus.invalidate();
	    btnRange2plus.invalidate();
	    btnRange1.invalidate();
	    btnRange2.invalidate();
	    btnRange3.invalidate();
	    btnRange3NoDecimal.invalidate();


	    // Builds a bracketed summary of the units used. For example, unit 0 gives "[km] [<average>
	    // <max> km/h] [0-100] [<altitude>]", and unit 1 gives "[mi] [... mph] [ 0-60] [...]" with
	    // a leading space before 0-60. Every unit other than 0 and 1 yields nmi, kn and " 0-30".
	    TextView tv5 = (TextView) findViewById(R.id.text_info_GPS_Background);
	    String s = "[";

	    if(settings.getSpeedUnit() == 0){s += "km";} else if(settings.getSpeedUnit() == 1){s += "mi";}
	    else{s += "nmi";}
	    s += "] [" + getResources().getString(R.string.average_speed) + " " + getResources().getString(R.string.max_speed) ;
	    if(settings.getSpeedUnit() == 0){s += " km/h";} else if(settings.getSpeedUnit() == 1){s += " mph";}
	    else{s += " kn";}

	    s += "] [";
	    s += settings.getSpeedUnit() == 0 ?  "0-100" : settings.getSpeedUnit() == 1 ?  " 0-60" : " 0-30";
	    s += "] [" + getResources().getString(R.string.altitude) + "]";
	    tv5.setText(s);

	}
	 
  /**
   * Settings and the typeface are prepared before setContentView and initControls because
   * initControls reads both. The bitmap is decoded last, and onTouch ignores moves until it
   * exists.
   */
  @Override 
  public void onCreate(Bundle savedInstanceState) { 
    super.onCreate(savedInstanceState);
    settings = SpeedometerSettings.createInstance(getApplicationContext());
    density = getBaseContext().getResources().getDisplayMetrics().density;
    digitTypeface = Typeface.createFromAsset(getAssets(), "SDigitIta.ttf");
    setContentView(R.layout.settings_view); 
    initControls();

    TextView bellText = (TextView) findViewById(R.id.text_speed_alert_bell);
    bellText.setTypeface(digitTypeface);

	this.colorText = (TextView) findViewById(R.id.color_chooser_color_text);
	this.colorText.setTypeface(digitTypeface);
	this.colorText.setTextColor(this.settings.getColorLed());
	
	this.colorImage = (ImageView) findViewById(R.id.color_chooser_image);
	this.colorImage.setOnTouchListener(this);
	
	// decodeResource scales the image for the screen density, so its pixel width need not match
	// the image's file width; onTouch reads the width at run time.
	this.colorBitmap = BitmapFactory.decodeResource(this.getResources(), R.drawable.color_balken);


    
  } // end onCreate 
	
	/**
	 * Views are still looked up after super.onDestroy. Every view that received digitTypeface has
	 * its typeface reset to null before the whole view tree is unbound.
	 */
	@Override
	protected void onDestroy()
	{
		super.onDestroy();
		settings = null;
		digitTypeface = null;
		activity = null;

        TextView bellText = (TextView) findViewById(R.id.text_speed_alert_bell);
        bellText.setTypeface(null);

        this.colorText = (TextView) findViewById(R.id.color_chooser_color_text);
		this.colorText.setTypeface(null);

        ToggleButton btnRange3 = (ToggleButton) findViewById(R.id.btn_range_digit);
        ToggleButton btnRange3NoDecimal = (ToggleButton) findViewById(R.id.btn_range_digit_no_decimal);
        btnRange3.setTypeface(null);
        btnRange3NoDecimal.setTypeface(null);

        CheckedTextView chkSpeedAlertFlash = (CheckedTextView) findViewById(R.id.speed_alert_checkbox_flash);
        chkSpeedAlertFlash.setTypeface(null);


		ToggleButton btnT2 = (ToggleButton) findViewById(R.id.btn_show_clock);
		ToggleButton btnS2 = (ToggleButton) findViewById(R.id.btn_show_altitude);
		btnT2.setTypeface(null);
		btnS2.setTypeface(null);

		// The color image is unbound and its touch listener removed before the bitmap is recycled.
		// After recycle() the bitmap can no longer be read, so the field is also set to null,
		// which onTouch checks.
		unbindDrawables(this.colorImage);
		this.colorImage.setOnTouchListener(null);	
		this.colorImage = null;
		this.colorBitmap.recycle();
		this.colorBitmap = null;
		this.colorText = null;
		

    	// The views hold their own references to these listeners until the view tree is removed
    	// below.
    	this.skinListener = null;
    	this.compassListener = null;
    	this.maxAvgListener = null; 
    	this.accelerationListener = null; 
    	this.directionListener = null;
    	this.unitListener = null;
    	this.rangeListener = null;
    	this.speedAlertListener = null;
    	this.hudListener = null;
    	this.gpsFilterListener = null;
    	this.gpsBackgroundListener = null;
    	this.shareListener = null;
    	this.feedbackListener = null;

		// Detaches every background callback and removes all children under the scroll root.
		unbindDrawables(findViewById(R.id.settings_layout_scroll));

        // Only a request; the VM may or may not run a collection.
        System.gc();

	}

	
	 /**
	  * Acts only when the pointer at the highest index has id 0, as in a single-finger drag, and
	  * only on ACTION_MOVE over the color image. It returns true for every event, which consumes
	  * ACTION_DOWN so that the following MOVE events keep arriving.
	  */
	 @Override
	  public boolean onTouch(View v,MotionEvent event)
	  {
		  final int action = event.getAction();
		    int pointerCount = event.getPointerCount();
		    int pointerIndex = pointerCount - 1;
		    int pointerId = event.getPointerId(pointerIndex);
		    if(pointerId == 0){
			    if(this.colorImage == v){
					if(action == MotionEvent.ACTION_MOVE && this.colorBitmap != null)
					{
						// map the touch position on the 225dp wide color bar to a bitmap column
						int x = (int)event.getX();
						// Worked example: density 2 gives a 450px bar; with a 300px-wide bitmap,
						// x=225 maps to 225/450*300 = 150. Negative or small x clamps to 1, and x
						// past the bar clamps to 299 (width minus 1). The pixel is always read
						// from row 20, so the bitmap must be at least 21px tall.
						float bildbreit = this.colorBitmap.getWidth();
						float fehlerDurch = 1.0f;
						float x1 = (x/(225.0f * this.density) * bildbreit);
						if(x1 < fehlerDurch) x1 = fehlerDurch;
						x1 = x1 > bildbreit - 1 ? bildbreit - 1 : x1;
						int mpx = (int) x1;
						int color = this.colorBitmap.getPixel(mpx, 20);
						// The sampled color updates the preview text and is written to settings in
						// the same step.
						this.colorText.setTextColor(color);
						this.settings.setColorLed(color);
				    }
			   }

		   }
		    
		    return true;
	  }

		/**
		 * Walks the tree depth first, clearing each view's background drawable callback. Children
		 * are removed only after the loop, so the child count stays stable while iterating. The
		 * argument must not be null.
		 */
		public void unbindDrawables(View view)
		{

		  if (view.getBackground() != null)
		  {
			view.getBackground().setCallback(null);
		  }
		  if (view instanceof ViewGroup)
		  {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
			{
			  unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		  }

		}


}
