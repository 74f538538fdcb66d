/*
 * Runs the classic speedometer screen, which shows either an analog dial with rotating pointers or
 * a large digital readout, chosen by the speed range setting. onCreate computes the gauge centre
 * and registers the activity as touch listener on two layouts. It then calls updateDisplay to
 * choose images, fonts, texts and visibility from the settings, and layoutElements to size and
 * place every view from the scale factors. refresh and updateGpsSignal write target angles into
 * gaugeModel and run the pointer task at once. onTouch sends drags on the main layout to
 * handleMainTouch, which rotates the alert pointer around the dial, and drags on the top-level
 * layout to handleAlertTouch, which changes the digital alert value by vertical movement.
 * gaugeModel's touch flags and touchY carry state from down through move to up.
 */
package com.zenmelio.speedometer_pro;

import android.graphics.Matrix;
import android.graphics.Typeface;
import android.os.Bundle;
import android.util.FloatMath;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Speed ranges 1 to 4 use the analog dial, and ranges 11 and 12 use the digital readout. Several
 * methods branch on this split, so a new range value must be added to each of those checks.
 */
public class SpeedometerActivityClassic extends AbstractSpeedometerActivity {

	// animation elements
	public float centerX;
	/**
	 * Set in onCreate to 175*scaleFactor minus 35.33*heightScale*widthScale, and used with centerX
	 * for all touch angle and distance checks.
	 */
	public float centerY;
	
	/*
	 * For rotation images of the analog Speedometer animation, a transformation matrix is needed
	 */
	Matrix rotateMatrix = new Matrix();
	/**
	 * After setConcat it holds the rotation applied after the scale, and it is then handed to an
	 * ImageView through setImageMatrix.
	 */
	Matrix scaleMatrix = new Matrix();
		
	/*
	 * required to handle touch events
	 */
	FrameLayout mainLayout = null;
	FrameLayout topLevelLayout = null;
	
	int touchState = -1;
	int touchMode =0;

	@Override
	protected void inflateLayout() {	
		// Every findViewById call in this class looks up ids from this layout, so a renamed or
		// removed id fails at run time, not at compile time.
		setContentView(R.layout.skin_classic);
	}
				
	/**
	 * Both tasks are built with this activity and are run directly, after any queued run is
	 * removed. onDestroy sets them to null.
	 */
	private Runnable refreshRunnable = new FingerprintAnimTask(this);
	private Runnable dialRunnable = new PointerUpdateTask(this);
	
	@Override
	public void placeCompassLabel(float actualHeading, float radius, float letterSize, float textScale, TextView digitalView)
	{
		// Brings headings above 360 down one turn at a time, so 725 becomes 365 and then 5.
		// Negative headings pass through unchanged, and 360 itself is kept.
		while(actualHeading > 360)
		{
			actualHeading -= 360;
		}
		// The label is shown only for headings below 90 or above 270; the range 90 to 270
		// inclusive is hidden. INVISIBLE keeps the label's layout space. A heading of exactly
		// 360 stays visible.
		if(!(actualHeading < 90) && !(actualHeading > 270)){
			digitalView.setVisibility(View.INVISIBLE);
		}
		else {
			digitalView.setVisibility(View.VISIBLE);
		
			// The helper's factor times radius gives the label's left margin in pixels, and the
			// int cast drops the fraction. The margin is changed on the existing params object
			// without a call to setLayoutParams.
			float wave_a=SpeedGeometry.getWaveA(actualHeading);			
			((ViewGroup.MarginLayoutParams) digitalView.getLayoutParams()).setMargins((int) (wave_a*radius),0,0,0);
			// The horizontal text scale is set only in this compass mode. In the other mode the
			// label keeps whatever scale it already had.
			if(settings.isNwCompass())
			{
				digitalView.setTextScaleX(textScale);

			}
			
			// The label size is letterSize multiplied by a heading-dependent factor from
			// SpeedGeometry, so the size changes as the heading moves through the visible range.
			digitalView.setTextSize(SpeedGeometry.getCosineSquared(actualHeading) * letterSize);
		
		}	
	}
	
	/*
	 *  @see com.zenmelio.speedometer_pro.BaseActivity#updateGpsSignal(float)
	 */
	@Override
	public void updateGpsSignal(float accuracy) {
		// Sets only the target angle that the pointer task reads. The accuracy needle image itself
		// is rotated by that task, not here.
		gaugeModel.targetPointer = SpeedGeometry.getAccuracyAngle(accuracy);
    	// Any queued run of the pointer task is cancelled before it is run directly on this
    	// thread. This keeps one accuracy change from drawing the pointer twice.
    	handler.removeCallbacks(dialRunnable);
		dialRunnable.run();
	}
	
	@Override
	public void refresh(){
		// The base refresh runs first, so the speed, accuracy and hasSpeed values read below are
		// the values it leaves behind.
		super.refresh();
		// The analog ranges (below 10) retarget the dial pointer from the clamped speed. Ranges 11
		// and 12 write the number into the digital text instead, so targetAngle is not changed in
		// digital mode.
		if (settings.getSpeedRange() < 10 ) {
	
			gaugeModel.targetAngle = SpeedGeometry.getDialAngle(GaugeModel.clampToScale(gaugeModel.speed));
			
		} else {
			updateDigitalSpeed();
		}

		// The accuracy target is recomputed from the stored accuracy on every refresh, in the same
		// way updateGpsSignal computes it from a new reading.
		gaugeModel.targetPointer = SpeedGeometry.getAccuracyAngle(gaugeModel.accuracy);
	
		// Same remove-then-run order as in updateGpsSignal, so a refresh draws the pointers once
		// and at once.
		handler.removeCallbacks(dialRunnable);
		dialRunnable.run();
	}
	
	/**
	 * Positions the fingerprint adjust image for the given angle.
	 * @param angleDegrees angle in degrees
	 */
	public void positionAdjustImage(float angleDegrees) {
		// Maps the angle to a point on a circle around the gauge centre. The radius or scale comes
		// from scaleFactor inside SpeedGeometry.
		Vector2 point = SpeedGeometry.getPointOnCircle(
										angleDegrees, 
										centerX, 
										centerY, 
										scaleFactor);
		
		// The id is spelled as it is in the layout resource and must match it exactly.
		ImageView iv = (ImageView) findViewById(R.id.fingerprint_adyust_img);
		ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
		//on non square screen adjust position with width/2
		params.setMargins( (int) point.offsetX, (int) (point.offsetY - 175*scaleFactor + width/2.0f), 0, 0);
		// setLayoutParams makes the view request a new layout, so the new margins take effect.
		iv.setLayoutParams(params);

	}
		
    /**
     * Handles touches on the top-level layout. A press grabs the digital alert value only when the
     * alert is on, the range is 11 or 12 and the press is inside a vertical band. Vertical
     * movement then changes the stored alert speed until the finger lifts.
     */
    public boolean handleAlertTouch(View v, MotionEvent event){
    	

		if (event.getAction() == MotionEvent.ACTION_DOWN)
		{


			if ((settings.isSpeedAlertOn()) && (settings.getSpeedRange() == 11 || settings.getSpeedRange() == 12))
			{
				// The band is scaleFactor*(35 - 40) to scaleFactor*(35 + 40), both ends excluded.
				// For example, with scaleFactor 2 a press must have y between -10 and 150.
				if(event.getY() > (scaleFactor*50 - scaleFactor*15 - scaleFactor*40) && 
								event.getY() < (scaleFactor*50 - scaleFactor*15 + scaleFactor*40))
				{
					gaugeModel.alertTouched = true;
				}
			}
			
			// touchY is recorded on every press, even one that does not grab, so the first move
			// measures from the press point.
			gaugeModel.touchY = event.getY();

		}
		else if (event.getAction() == MotionEvent.ACTION_MOVE) 
		{
            if (gaugeModel.alertTouched) {
				// delta is positive when the finger moves up, because screen y grows downward.
				// Moving up therefore raises the alert speed.
				float delta = (gaugeModel.touchY - event.getY());
				// Small moves under 7 px change the value in fine steps and larger moves in coarse
				// steps. For example, delta 5 gives 0.025, while delta 40 gives 2.
				float speedStep = (7 > Math.abs(delta)) ? 
								delta / 200 : 
								delta / 20;
				float speed = settings.getSpeedAlertMs() + speedStep;	
				// The new value is clamped to the gauge scale before it is stored, so dragging
				// past either end stops at the limit.
				settings.setSpeedAlertMs(GaugeModel.clampToScale(speed));
							
				TextView res = (TextView) findViewById(R.id.TextDigitalSpeedAlert);
				FrameLayout alertFram = (FrameLayout) findViewById(R.id.digital_speed_alert_frame_layout);
			
				// The readout is rewritten only when updateDisplay has made it visible, which
				// happens in digital mode with the alert on.
				if ( res.getVisibility() == View.VISIBLE	)
				{
	            	// The stored value is converted to the display unit before it becomes the
	            	// text.
	            	float result_alt = GaugeModel.speedInUnit(settings.getSpeedAlertMs());
	            	res.setText(String.valueOf(result_alt));	
					res.invalidate();
					alertFram.invalidate();	
					
			    }


				                  
				// touchY moves with the finger, so each move event adds only the change since the
				// previous event, not the distance from the press.
				gaugeModel.touchY = event.getY();    						
            }   
        }
        else if (event.getAction() == MotionEvent.ACTION_UP) 
        {
        	// The grab is released on every lift, and enableFingerPrintAdjustDigit is called even
        	// when no grab happened.
        	gaugeModel.alertTouched = false;
        	
			settings.enableFingerPrintAdjustDigit();
            

        }   
	
    	// Returning true for every action keeps this gesture's later move and up events coming to
    	// this listener.
    	return true;
    }
    
    /**
     * Handles touches on the main layout in analog mode. A press near the alert pointer grabs it,
     * moves rotate it to the finger's angle, and a lift releases it.
     */
    public boolean handleMainTouch(View v, MotionEvent event)
    {	
    	
    	float x0 = 0;
    	// In HUD mode the x coordinate is mirrored about centerX, so touches line up with the
    	// mirrored dial. For example, with centerX 280 a touch at x 300 becomes 260. The y
    	// coordinate is never mirrored.
    	if(settings.isHud()){
    		x0 = (2*centerX - event.getX(0)) ;
    	}
    	else{
    		x0 = event.getX(0);
    	}

    	if (event.getAction() == MotionEvent.ACTION_DOWN)
    	{
    		// Only analog ranges can grab the pointer here. In ranges 11 and 12 the alert value is
    		// changed through handleAlertTouch instead.
    		if ((settings.getSpeedRange() != 11) && (settings.getSpeedRange() != 12))
    		{
    			if (settings.isSpeedAlertOn())
    			{
    				// A press counts as aimed at the alert pointer when its angle from the centre
    				// is within 20 degrees of the pointer's current dial angle.
    				if ( Math.abs(SpeedGeometry.getAngleDegrees(x0,event.getY(0),centerX,centerY) -
		    							 SpeedGeometry.getDialAngle(settings.getSpeedAlertMs()) ) < 20)
    				{
    					float dx = (x0-centerX);
    					float dy = (event.getY(0)-centerY);
    					// The press must also lie within 160*scaleFactor of the centre, which is
    					// 320 px when scaleFactor is 2. Presses outside the dial are ignored even
    					// when their angle matches.
    					float m = FloatMath.sqrt(dx*dx+dy*dy);
    					if (m < (scaleFactor*160)) {
    					gaugeModel.mainTouched = true;
    					}
    				}
    					
    			}
    		}
    		
    	}
    	else if (event.getAction() == MotionEvent.ACTION_MOVE) 
    	{    		
    		if (gaugeModel.mainTouched) 
    		{
            	float angle = SpeedGeometry.getAngleDegrees(x0,event.getY(0),centerX,centerY);
            	// The touch angle becomes a clamped speed through getClampedSpeedAtAngle. The
            	// pointer below is redrawn from the stored speed, not the raw angle, so it stops
            	// at the clamp limit while the finger keeps moving.
            	settings.setSpeedAlertMs(SpeedGeometry.getClampedSpeedAtAngle(angle));
             	ImageView res = (ImageView) findViewById(R.id.alert_speed_pointer);
            	
            	// The pointer view is a 200*scaleFactor square, so its centre lies at half that
            	// size on both axes. That centre is the rotation pivot.
            	float	pivX =  scaleFactor* 200/2; 
	 			rotateMatrix.reset();
	 			rotateMatrix.setRotate(SpeedGeometry.getDialAngle(settings.getSpeedAlertMs()), pivX, pivX);
            	scaleMatrix.reset();
            	scaleMatrix.setScale(imageScale, imageScale);
            	// setConcat(rotate, scale) applies the scale first and then rotates about the
            	// pivot. The pivot is therefore given in scaled view pixels.
            	scaleMatrix.setConcat(rotateMatrix, scaleMatrix );
            	res.setImageMatrix(scaleMatrix);
            	res.invalidate();

            }
    	}
    	else if (event.getAction() == MotionEvent.ACTION_UP) 
    	{
     		// As in handleAlertTouch, every lift releases the grab and calls the hand adjust hook,
     		// whether or not a drag took place.
     		gaugeModel.mainTouched = false;
     		settings.enableFingerPrintAdjustHand();	
     	}
   
    	return true;	
     } 
   
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// centerX and centerY are computed below from heightScale, widthScale and scaleFactor.
		// That happens only after the base onCreate has run.
		super.onCreate(savedInstanceState);
		
        //gauge relative Center was at width=140 and height=175
		centerX = 140*heightScale*widthScale;
		centerY = 175*scaleFactor -  35.33f * heightScale *widthScale;
		
		//change to imperial on first start, if the device i set to a imperial locale.
		if(settings.isFirstInit() && GaugeModel.isImperialLocale() ){
			settings.setSpeedUnit(1);
		}
		settings.markFirstInitDone();
		
		mainLayout = (FrameLayout) findViewById(R.id.main_layout_active_childs);
		// The activity itself is the listener for both layouts, and onTouch tells them apart by
		// comparing the view it receives.
		mainLayout.setOnTouchListener(this);
				
		topLevelLayout = (FrameLayout) findViewById(R.id.main_layout_active_childs_top_level);
		topLevelLayout.setOnTouchListener(this);
				   
		// updateDisplay sets images, pointer sizes and texts. layoutElements then sizes the
		// containers and text views around them.
		updateDisplay(true);
	
		layoutElements();
	}
		
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
	} 
    
    @Override
	protected void onDestroy()
    {	
    	// Listeners are detached before the fields are cleared, so the layouts no longer point
    	// back at this activity.
    	mainLayout.setOnTouchListener(null);
		topLevelLayout.setOnTouchListener(null);
		mainLayout = topLevelLayout = null;
		// Pending callbacks are removed while the runnable references are still set. After they
		// are nulled, refresh() and updateGpsSignal() would fail, so neither may run after
		// onDestroy.
		handler.removeCallbacks(refreshRunnable);
		handler.removeCallbacks(dialRunnable);
		refreshRunnable = null;
		dialRunnable = null;
        // Each view named here is passed to the base unbindDrawables before the base onDestroy
        // runs.
        unbindDrawables(findViewById(R.id.main_layout_active_childs));
        unbindDrawables(findViewById(R.id.image_view_splash));
        unbindDrawables(findViewById(R.id.main_layout_active_childs_top_level));   
    	unbindDrawables(findViewById(R.id.fingerprint_adyust_img));
    	unbindDrawables(findViewById(R.id.image_flash_alert_off));   
    	unbindDrawables(findViewById(R.id.image_flash_alert_on)); 
        // System.gc only asks the runtime for a collection and may do nothing.
        System.gc();
		super.onDestroy();
    }

    @Override
	public void onLowMemory()
    {
      	super.onLowMemory();
   	
    }
	
	/**
	 * Applies the current settings to the views: visibility for the analog or digital mode, the
	 * scale image, fonts, unit texts, alert and readout states and colors. It ends by updating
	 * every readout and calling refresh.
	 */
	private void updateDisplay(boolean updateBackground) {
	
	    // A queued run of the task is removed, and the task then runs at once, so the display
	    // update starts from a fresh frame.
	    handler.removeCallbacks(refreshRunnable);
	 	refreshRunnable.run();
	
    	ImageView imageView = (ImageView) findViewById(R.id.image_view_analog_background);		
	  
    	// The digital ranges 11 and 12 hide the analog dial background. INVISIBLE keeps its space
    	// in the layout.
    	if((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12))
	    {
	    	imageView.setVisibility(View.INVISIBLE);
	    }
	    else{
	    	imageView.setVisibility(View.VISIBLE);	    	
	    	imageView.setImageResource(R.drawable.speedometer_pro_gps_analog_background_900);
	    }
	    

     	ImageView iv = (ImageView) findViewById(R.id.speed_unit);
    	// The scale image is chosen from unit (0, 1 or 2) and range (1 to 4). For example, unit 1
    	// with range 3 gives mph_220. Ranges 11 and 12 use range_digit, and any other combination
    	// keeps the image already shown.
    	if ((settings.getSpeedUnit() == 0)  && (settings.getSpeedRange() == 1))
    	{
         	iv.setImageResource(R.drawable.kmh_140);
    	}
    	else if ((settings.getSpeedUnit() == 0)  && (settings.getSpeedRange() == 2))
    	{
         	iv.setImageResource(R.drawable.kmh_220);
    	}
    	else if ((settings.getSpeedUnit() == 0 )  && (settings.getSpeedRange() == 3))
    	{
         	iv.setImageResource(R.drawable.kmh_280);
    	}
    	else if ((settings.getSpeedUnit() == 0 )  && (settings.getSpeedRange() == 4))
    	{
         	iv.setImageResource(R.drawable.kmh_440);
    	}
    	else if ((settings.getSpeedUnit() == 1)  && (settings.getSpeedRange() == 1))
    	{
         	iv.setImageResource(R.drawable.mph_100);
    	}
    	else if ((settings.getSpeedUnit() == 1)  && (settings.getSpeedRange() == 2))
    	{
         	iv.setImageResource(R.drawable.mph_180);
    	}
    	else if ((settings.getSpeedUnit() == 1)  && (settings.getSpeedRange() == 3))
    	{
         	iv.setImageResource(R.drawable.mph_220);
    	}
    	else if ((settings.getSpeedUnit() == 1 ) && (settings.getSpeedRange() == 4))
    	{
         	iv.setImageResource(R.drawable.mph_360);
    	}
    	else if ((settings.getSpeedUnit() == 2) && (settings.getSpeedRange() == 1))
    	{
         	iv.setImageResource(R.drawable.knot_30);
    	}
    	else if ((settings.getSpeedUnit() == 2) && (settings.getSpeedRange() == 2))
    	{
         	iv.setImageResource(R.drawable.knot_60);
    	}
    	else if ((settings.getSpeedUnit() == 2) && (settings.getSpeedRange() == 3))
    	{
         	iv.setImageResource(R.drawable.knot_90);
    	}
    	else if ((settings.getSpeedUnit() == 2) && (settings.getSpeedRange() == 4))
    	{
         	iv.setImageResource(R.drawable.knot_120);
    	}
	    else if((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12))
	    {
	     	iv.setImageResource(R.drawable.range_digit);
	    };
    	
		// The font is loaded from the app assets on every call of updateDisplay and applied to the
		// digital text views below.
		Typeface DigitalFont =Typeface.createFromAsset(getAssets(), "SDigitIta.ttf");

		TextView result = (TextView) findViewById(R.id.TextDigitalSpeedBackground);
		TextView res = (TextView) findViewById(R.id.TextDigitalSpeed);
		TextView units = (TextView) findViewById(R.id.text_digital_speed_unit);
 		TextView result_alt = (TextView) findViewById(R.id.TextDigitalSpeedAlert);
 		TextView result_alt_background = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground);
 		TextView distance_background = (TextView) findViewById(R.id.TextRightDistanceBackground);   	
 		TextView distance = (TextView) findViewById(R.id.TextRightDistance);   	
 		TextView distanceUnit = (TextView) findViewById(R.id.TextRightDistanceUnit);  
 		FrameLayout distanceLayout= (FrameLayout) findViewById(R.id.distance_frame_layout);
 		
 		TextView alert_speed_symb_unit = (TextView) findViewById(R.id.TextRightSpeedAlertUnit);    
		ImageView ivAdjustWheel = (ImageView) findViewById(R.id.alert_speed_adjustwheel);   
		ivAdjustWheel.setImageResource(R.drawable.adjustwheelflat_70);     		
 		TextView res_alert_symb = (TextView) findViewById(R.id.speed_alert_text_symb);
 		TextView res_alert_symb_back = (TextView) findViewById(R.id.speed_alert_text_symb_Background);
    	// Unit 0 gives km and kmh labels, unit 1 mil and mph, and unit 2 nmi and knot. Any other
    	// unit value leaves these three labels unchanged.
    	if (settings.getSpeedUnit() == 0)
    	{
    		distanceUnit.setText(R.string.km);  
    		alert_speed_symb_unit.setText(R.string.kmh);
    		units.setText(R.string.kmh);
    	}
    	else if (settings.getSpeedUnit() == 1)
    	{
    		distanceUnit.setText(R.string.mil); 
    		alert_speed_symb_unit.setText(R.string.mph);
    		units.setText(R.string.mph);
    	}
    	else if (settings.getSpeedUnit() == 2)
    	{
    		distanceUnit.setText(R.string.nmi);
    		alert_speed_symb_unit.setText(R.string.knot);
    		units.setText(R.string.knot);
    	}
	
		result.setTypeface(DigitalFont);
		res.setTypeface(DigitalFont);
		result_alt.setTypeface(DigitalFont);
		result_alt_background.setTypeface(DigitalFont);
		distance_background.setTypeface(DigitalFont);
		distance.setTypeface(DigitalFont);
		res_alert_symb.setTypeface(DigitalFont);
		res_alert_symb_back.setTypeface(DigitalFont);
	
	      ImageView pv = (ImageView) findViewById(R.id.alert_speed_pointer);
	      ImageView sp = (ImageView) findViewById(R.id.speed_pointer);
		  
	      // Digital branch: both pointers are hidden and the large speed text is shown and filled
	      // right away through updateDigitalSpeed.
	      if((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12))
	      {
	        pv.setVisibility(View.INVISIBLE);
	        sp.setVisibility(View.INVISIBLE);
	        result.setVisibility(View.VISIBLE);
			res.setVisibility(View.VISIBLE);
			updateDigitalSpeed();
			ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) distanceLayout.getLayoutParams();
			
			// The distance block's margins depend on range and alert. For example, range 11 with
			// the alert on and scaleFactor 2 gives a top margin of 344 px and a right margin of
			// 270 px.
			if (settings.getSpeedRange() == 11)
			{
				if (settings.isSpeedAlertOn())
				{
					params.setMargins( 0, (int) (172*scaleFactor),
							(int) (135*scaleFactor), 0);
				}
				else
				{
					params.setMargins( 0, (int) (172*scaleFactor),
							(int) (90*scaleFactor), 0);
					
				}
			}			
			else if (settings.getSpeedRange() == 12)
			{
				if (settings.isSpeedAlertOn())
				{
					params.setMargins( 0, (int) (177*scaleFactor),
							(int) (130*scaleFactor), 0);
				}
				else
				{
					params.setMargins( 0, (int) (177*scaleFactor),
							(int) (90*scaleFactor), 0);
					
				}
			}
			distanceUnit.setVisibility(View.VISIBLE);
		  	// With the alert on, the adjust wheel, alert value, alert unit and alert symbol are
		  	// shown. With it off, all six of these views are hidden.
		  	if (settings.isSpeedAlertOn()) 
		  	{	      
				ivAdjustWheel.setVisibility(View.VISIBLE);
				alert_speed_symb_unit.setVisibility(View.VISIBLE);
				result_alt.setVisibility(View.VISIBLE);
				result_alt_background.setVisibility(View.VISIBLE);
				res_alert_symb.setVisibility(View.VISIBLE);
				res_alert_symb_back.setVisibility(View.VISIBLE);
    	        // The symbol text depends on whether the audible alert is enabled.
    	        if (settings.isSpeedAlertAudibleOn())
    	        {            	 
        	  		res_alert_symb.setText("GN");
        	        
    	        }
    	        else
    	        {
    	        	res_alert_symb.setText("G");
    	        }
    	        
    		}
    		else
    		{ 
				ivAdjustWheel.setVisibility(View.INVISIBLE);
    			alert_speed_symb_unit.setVisibility(View.INVISIBLE);
                result_alt.setVisibility(View.INVISIBLE);
    			result_alt_background.setVisibility(View.INVISIBLE);
                res_alert_symb.setVisibility(View.INVISIBLE);
    			res_alert_symb_back.setVisibility(View.INVISIBLE);
    		}
	     }
	
	      else
	      {     

		    // Analog branch: the speed pointer is a 200*scaleFactor square with a top margin of
		    // 40.5*scaleFactor. For example, scaleFactor 2 gives 400 px and 81 px.
		    ViewGroup.LayoutParams params = sp.getLayoutParams();
			params.height = (int) (200*scaleFactor);	
			params.width = (int) (200*scaleFactor);

	   		// This is the same params object as above, cast so that its margins can be set.
	   		ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) sp.getLayoutParams();
    		m.setMargins(0,(int) (40.5f*scaleFactor),0,0); 
    		adjustViewScale(sp, (200*scaleFactor));
    		
			sp.setImageResource(R.drawable.speedometer_zeiger_450_450);
			sp.setVisibility(View.VISIBLE);
			
	  		// The alert pointer gets the same size and margin as the speed pointer, so both rotate
	  		// about the same centre.
	  		if (settings.isSpeedAlertOn()) 
	  		{
	            ViewGroup.LayoutParams paramsAlert = pv.getLayoutParams();
				paramsAlert.height = (int) (200*scaleFactor);	
				paramsAlert.width = (int) (200*scaleFactor);
				
				ViewGroup.MarginLayoutParams ma = (ViewGroup.MarginLayoutParams) pv.getLayoutParams();
				ma.setMargins(0,(int)(40.5f*scaleFactor),0,0);
	         	pv.setImageResource(R.drawable.speedometer_alert_zeiger_300_300);
	  			adjustViewScale(pv, (200*scaleFactor));
	  			pv.setVisibility(View.VISIBLE);

	  		}
	  		else {
				pv.setVisibility(View.INVISIBLE);
			}
		
			// Analog mode hides all digital speed and alert texts and moves the distance block to
			// the analog position.
			result.setVisibility(View.INVISIBLE);
			res.setVisibility(View.INVISIBLE);	
			result_alt.setVisibility(View.INVISIBLE);
			result_alt_background.setVisibility(View.INVISIBLE);
			res_alert_symb.setVisibility(View.INVISIBLE);
			res_alert_symb_back.setVisibility(View.INVISIBLE);
			// This cast needs the distance block's parent to be a FrameLayout.
			FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) distanceLayout.getLayoutParams();
			p.setMargins( 0, (int) (95*scaleFactor), (int) (92*scaleFactor), 0);
			alert_speed_symb_unit.setVisibility(View.INVISIBLE);
			ivAdjustWheel.setVisibility(View.INVISIBLE);
			
	      }
	      
	    // The stored alert speed is clamped on every display update. A value outside the current
	    // scale, such as one left after a range change, is corrected before the pointer and text
	    // use it.
	    settings.setSpeedAlertMs(GaugeModel.clampToScale(settings.getSpeedAlertMs()));
	
		// VISIBLE was set just above for the analog gauge with the alert enabled.
		if (pv.getVisibility() == View.VISIBLE)	
		{    
	 		float	pivX =  scaleFactor* 200/2; 
	 		rotateMatrix.reset();
	 		rotateMatrix.setRotate(SpeedGeometry.getDialAngle(settings.getSpeedAlertMs()), pivX, pivX);
	 		scaleMatrix.reset();
	 		scaleMatrix.setScale(imageScale, imageScale);
	 		scaleMatrix.setConcat(rotateMatrix, scaleMatrix );		
			pv.setImageMatrix(scaleMatrix);
			pv.invalidate();
		}
		
		// The speed pointer is rotated to the model's current angle and scaled with pointerScale,
		// not imageScale.
		if (sp.getVisibility() == View.VISIBLE)	
		{
			float	pivX =  scaleFactor* 200/2; 			   
	 		rotateMatrix.reset();
	 		rotateMatrix.setRotate(gaugeModel.currentAngle, pivX, pivX);
	 		scaleMatrix.reset();
	 		scaleMatrix.setScale(pointerScale, pointerScale);
	 		scaleMatrix.setConcat(rotateMatrix, scaleMatrix );		
			sp.setImageMatrix(scaleMatrix);
			sp.invalidate();
		
		}
		// The alert value text is visible only in digital mode with the alert on, and is then
		// filled in the display unit.
		if (result_alt.getVisibility() == View.VISIBLE)
		{
        	float result_alt_string = GaugeModel.speedInUnit(settings.getSpeedAlertMs());
        	result_alt.setText(String.valueOf(result_alt_string));
        	result_alt.invalidate();
        }
	    
		// The flash-on image always starts hidden here. The flash-off image is shown only when the
		// flash alert is enabled.
		ImageView iv1 = (ImageView) findViewById(R.id.image_flash_alert_off);
		ImageView iv2 = (ImageView) findViewById(R.id.image_flash_alert_on);	
		iv2.setVisibility(View.INVISIBLE);
	   	if (settings.isSpeedAlertFlashOn()) {
        	iv1.setVisibility(View.VISIBLE);	
    	} else {
    		iv1.setVisibility(View.INVISIBLE);	
    	}
    	
    	    	
        TextView result_acc = (TextView) findViewById(R.id.TextLeft);    	
		result_acc.setTypeface(DigitalFont);
		
	    TextView result_acc_background = (TextView) findViewById(R.id.TextLeftBackground);
		result_acc_background.setTypeface(DigitalFont);
		
	     
	    TextView result_dist = (TextView) findViewById(R.id.TextRight);
		result_dist.setTypeface(DigitalFont);
		
	    TextView result_dist_background = (TextView) findViewById(R.id.TextRightBackground);
		result_dist_background.setTypeface(DigitalFont);
		
		TextView dist = (TextView) findViewById(R.id.TextRightBottomTitle);
		TextView acct = (TextView) findViewById(R.id.TextLeftTopTitle);
		TextView res_bd = (TextView) findViewById(R.id.TextBestSign);
		TextView res_bdb = (TextView) findViewById(R.id.TextBestSignBackground);
       
	    TextView rac = (TextView) findViewById(R.id.TextAccelerationReadySignBackground);
		TextView acctext = (TextView) findViewById(R.id.TextLeftBottomTitle);

	    // Clock mode shows a clock icon and clock layout and hides the best-time marks. Otherwise
	    // the left block shows a timed speed run in seconds.
	    if (settings.isAccelerationClock()) {
			acct.setText(R.string.clock_icon);
			acct.setTypeface(DigitalFont);
			result_acc_background.setText(R.string.clock_led88_88);
			res_bd.setVisibility(View.INVISIBLE);
			res_bdb.setVisibility(View.INVISIBLE);
			rac.setVisibility(View.INVISIBLE);  
			acctext.setText(R.string.clock_24h);
            
		} else {               
			res_bd.setVisibility(View.VISIBLE);
			res_bdb.setVisibility(View.VISIBLE);
			result_acc_background.setText(R.string.speed_led888);
			rac.setVisibility(View.VISIBLE);       
			// The title takes the plain typeface of the best-time mark, which removes the digital
			// font that clock mode may have set earlier.
			acct.setTypeface(res_bd.getTypeface());
			// The speed-run label depends on the unit. Any unit value other than 0, 1 or 2 keeps
			// the earlier text.
			if (settings.getSpeedUnit() == 0) {
				acct.setText(R.string.zerro_hundred);
			} else if (settings.getSpeedUnit() == 1) {
				acct.setText(R.string.zerro_sixty);
			} 
			else if (settings.getSpeedUnit() == 2)
			{
				acct.setText(R.string.zerro_thirty);
			}
			acctext.setText(R.string.sec);
			          
		}
	    
	      
		// In altitude mode the right block shows "=" as its title, an empty value over an "88888"
		// background, and feet for unit 1 or metres otherwise. Otherwise its bottom title is the
		// speed unit.
		if (settings.isMaxAvgAltitude())
		{

			TextView distTop = (TextView) findViewById(R.id.TextRightTopTitle);
			distTop.setTypeface(DigitalFont);
			distTop.setText("=");
			result_dist.setText("");       
			result_dist_background.setText("88888");
			if (settings.getSpeedUnit() == 1)
			{
				dist.setText(R.string.feet);
			}
			else {
				dist.setText(R.string.meter);
			}
			
		} else {
			
			if (settings.getSpeedUnit() == 0) 
			{
				dist.setText(R.string.kmh);
			} else if (settings.getSpeedUnit() == 1) {
				dist.setText(R.string.mph);
			} else if ((settings.getSpeedUnit() == 2))	{  
				dist.setText(R.string.knot);
			
			}
		}
	
		// The LED color goes only to the foreground texts. The background texts keep the color set
		// in the layout.
		res_bd.setTextColor(settings.getColorLed());
    	result_dist.setTextColor(settings.getColorLed());
        result_acc.setTextColor(settings.getColorLed());
		res.setTextColor(settings.getColorLed());
		result_alt.setTextColor(settings.getColorLed());
		distance.setTextColor(settings.getColorLed());
	
	    TextView tview =(TextView) findViewById(R.id.title);
	
		if (settings.isSpeedAlertFlashOn())
		{
		    // Text sizes are divided by scaledDensity because setTextSize takes scaled pixels, so
		    // the result is about 20*scaleFactor real pixels.
		    tview.setTextSize(20*scaleFactor/scaledDensity);
	
		}
		else
		{
		    tview.setTextSize(30*scaleFactor/scaledDensity);
	
		}
	
	   // Each readout is updated before refresh runs last, so the pointer task draws over views
	   // that are already fully set up.
	   updateSpeedReadout();
	   updateBestSign();
	   updateDistance();	   
	   updateCompassRose();
	   refresh();

	}
	
	/**
	 * With no speed the text is cleared. Range 12 truncates to a whole number, so 57.8 shows as
	 * 57, while other ranges show the float as it is, so 57.8 shows as 57.8.
	 */
	public void updateDigitalSpeed()
	{
		FrameLayout fr = (FrameLayout) findViewById(R.id.digital_speed_frame_layout);
		TextView res = (TextView) findViewById(R.id.TextDigitalSpeed);
		
        if (gaugeModel.hasSpeed) 
        {
	    	if (settings.getSpeedRange() == 12)
	    	{
	    		int speed = (int) GaugeModel.speedInUnit(gaugeModel.speed);
		    	res.setText(String.valueOf(speed));	
	    	}
	    	else{
	        	float speed = GaugeModel.speedInUnit(gaugeModel.speed);
	        	res.setText(String.valueOf(speed));	   			
	    	}
        }
            	
        else {

        	res.setText("");         	
        }   
        // Both the text and its frame are invalidated, so the frame's background redraws as well.
        res.invalidate();      
        fr.invalidate();	
		
	}
	/**
	 * Sizes and places views from scaleFactor, widthScale and heightScale, mostly by editing
	 * layout params in place. It runs from onCreate before the first layout pass, so those edits
	 * are used when the views are first measured.
	 */
	private void layoutElements()
	{			
	
		FrameLayout flMainLay= (FrameLayout) findViewById(R.id.main_layout_active_childs);
		ViewGroup.LayoutParams params = flMainLay.getLayoutParams();

		// The main area is 280 by 350 units times scaleFactor. For example, scaleFactor 2 gives
		// 560 by 700 px.
		params.height = (int) (350*scaleFactor); 
		params.width = (int) (280*scaleFactor);

		FrameLayout fl= (FrameLayout) findViewById(R.id.main_layout_active_childs_directoin);
		
		params = fl.getLayoutParams();
				
		params.height = (int) (50*scaleFactor);
		params.width = (int) (110*scaleFactor);
		
		ViewGroup.MarginLayoutParams m1 = (ViewGroup.MarginLayoutParams) fl.getLayoutParams();
		// The compass strip's top margin is (272 + 24)*heightScale*widthScale, and its left margin
		// is 85*scaleFactor.
		m1.setMargins( (int) (85*scaleFactor), (int) ((272.0f+ 24)*heightScale*widthScale), 0, 0);
 		adjustViewScale(fl, (110*scaleFactor));
 		
		TextView res = (TextView) findViewById(R.id.N);
     	
		// In this compass mode the eight direction labels show degrees from 0 to 315 in steps of
		// 45. Every label gets a width of 50*scaleFactor in either mode.
		if (settings.isNwCompass())
 			res.setText("0");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.NE);
		if (settings.isNwCompass())
			res.setText("45");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.E);
		if (settings.isNwCompass())
			res.setText("90");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.SE);
		if (settings.isNwCompass())
			res.setText("135");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.S);
		if (settings.isNwCompass())
			res.setText("180");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.SW);
		if (settings.isNwCompass())
			res.setText("225");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.W);
		if (settings.isNwCompass())
			res.setText("270");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		res = (TextView) findViewById(R.id.NW);
		if (settings.isNwCompass())
			res.setText("315");
		res.getLayoutParams().width = (int) (50*scaleFactor);
		
		ImageView image1 = (ImageView) findViewById(R.id.image_view_analog_background);	
		params = image1.getLayoutParams();
		// These two dial images scale with widthScale only, unlike most views here, which use
		// scaleFactor.
		params.height = (int) (87.5f*widthScale);
		params.width = (int) (87.5f*widthScale);
		
 		adjustViewScale(image1, (87.5f*widthScale));

		ImageView image2 = (ImageView) findViewById(R.id.speed_unit);	
    	params = image2.getLayoutParams();
 		params.height = (int) (77.1f*widthScale);
 		params.width = (int) (77.1f*widthScale);

   		ViewGroup.MarginLayoutParams m = (ViewGroup.MarginLayoutParams) image2.getLayoutParams();
		m.setMargins(0,(int)(18*scaleFactor),0,0); 		
			
 		adjustViewScale(image2, (77.1f*widthScale));
	
		FrameLayout fr= (FrameLayout) findViewById(R.id.distance_frame_layout);
		params = fr.getLayoutParams();
		params.height = (int) (45*scaleFactor);
		params.width = (int) (100*scaleFactor);
   		adjustViewScale(fr, (105*scaleFactor));
    	

		res = (TextView) findViewById(R.id.TextRightDistanceBackground);
		res.setTextSize(25*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (25*scaleFactor);
		params.width = (int) (100*scaleFactor);
		
		res = (TextView) findViewById(R.id.TextRightDistance);
		res.setTextSize(25*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (25*scaleFactor);
		params.width = (int) (100*scaleFactor);
	
		res = (TextView) findViewById(R.id.TextRightDistanceUnit);

	    res.setTextSize(14*scaleFactor/scaledDensity);
	    
		params = res.getLayoutParams();
		params.height = (int) (22*scaleFactor);
		params.width = (int) (25*scaleFactor);
 		
		ViewGroup.MarginLayoutParams m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m2.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);

		FrameLayout.LayoutParams ll = (FrameLayout.LayoutParams) res.getLayoutParams();
	
		// The distance unit sits bottom-right in digital mode without the alert (with a
		// 4*scaleFactor top margin), in digital mode with the alert only under HUD, and in analog
		// ranges 1 to 4. Otherwise it keeps the gravity from the layout.
		if (!(settings.isSpeedAlertOn()) && ((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12)))
		{
			m2.setMargins(0,(int)(4*scaleFactor),(int)(0*scaleFactor),0);	
			ll.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		}
		else if (settings.isSpeedAlertOn() && ((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12)))
		{
		
			if (settings.isHud())
			{
				ll.gravity = Gravity.BOTTOM | Gravity.RIGHT;
			}
			
		}
		else if ((settings.getSpeedRange() >= 1) && (settings.getSpeedRange() <= 4))
		{
			ll.gravity = Gravity.BOTTOM | Gravity.RIGHT;
		}
		
	
		FrameLayout fr1= (FrameLayout) findViewById(R.id.digital_speed_alert_frame_layout);
		params = fr1.getLayoutParams();
		params.height = (int) (45*scaleFactor);
		params.width = (int) (60*scaleFactor);
		ViewGroup.MarginLayoutParams mtt= (ViewGroup.MarginLayoutParams) fr1.getLayoutParams();
		
		// The alert frame gets margins only in ranges 11 and 12. Analog ranges keep the layout's
		// margins because the frame is hidden there.
		if (settings.getSpeedRange() == 11)
		{
			mtt.setMargins(0,(int)(172*scaleFactor),(int)(45*scaleFactor),0);
			
		}
		else if (settings.getSpeedRange() == 12)
		{

				mtt.setMargins(0,(int)(177*scaleFactor),(int)(55*scaleFactor),0);
			
		}
			
		adjustViewScale(fr1, (67*scaleFactor));
		
		
		res = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground);
		res.setTextSize(25*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (25*scaleFactor);
		params.width = (int) (60*scaleFactor);
		ViewGroup.MarginLayoutParams m3 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m3.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
		
		res = (TextView) findViewById(R.id.TextDigitalSpeedAlert);
		res.setTextSize(25*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (25*scaleFactor);
		params.width = (int) (60*scaleFactor);
		ViewGroup.MarginLayoutParams m4 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m4.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
		
		res = (TextView) findViewById(R.id.TextRightSpeedAlertUnit);	     

	                   
	    res.setTextSize(14*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (22*scaleFactor);
		params.width = (int) (35*scaleFactor);
		ViewGroup.MarginLayoutParams m6 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m6.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
		
		res = (TextView) findViewById(R.id.speed_alert_text_symb_Background);
		
		res.setTextSize(13*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (22*scaleFactor);
		params.width = (int) (30*scaleFactor);
		ViewGroup.MarginLayoutParams m7 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m7.setMargins((int)(3*scaleFactor),(int)(3*scaleFactor),0,0);
		
		res =(TextView) findViewById(R.id.speed_alert_text_symb);
		res.setTextSize(13*scaleFactor/scaledDensity);									    
		params = res.getLayoutParams();
		params.height = (int) (22*scaleFactor);
		params.width = (int) (30*scaleFactor);
		
		ViewGroup.MarginLayoutParams m8 =(ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m8.setMargins((int)(3*scaleFactor),(int)(3*scaleFactor),0,0);
		
		// Range 11 gets a digital frame 205 by 90 with 85-unit text. Range 12 below gets a taller
		// frame of 113 with 110-unit text and its own background string.
		if (settings.getSpeedRange() == 11)
		{			
			fr= (FrameLayout) findViewById(R.id.digital_speed_frame_layout);
			fr.setVisibility(View.VISIBLE);
			params = fr.getLayoutParams();
			params.height = (int) (90*scaleFactor);
			params.width = (int) (205*scaleFactor);
			mtt= (ViewGroup.MarginLayoutParams) fr.getLayoutParams();
    		mtt.setMargins(0,(int)(71*scaleFactor),(int)(45*scaleFactor),0);
			adjustViewScale(fr, (225*scaleFactor));
			res = (TextView) findViewById(R.id.TextDigitalSpeedBackground);
			res.setTextSize(85*scaleFactor/scaledDensity);
			params = res.getLayoutParams();
			params.height = (int) (80*scaleFactor);
			params.width = (int) (205*scaleFactor);
			ViewGroup.MarginLayoutParams m9 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
			m9.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);

			res = (TextView) findViewById(R.id.TextDigitalSpeed);
			res.setTextSize(85*scaleFactor/scaledDensity);
			params = res.getLayoutParams();
			params.height = (int) (80*scaleFactor);
			params.width = (int) (205*scaleFactor);
			ViewGroup.MarginLayoutParams m10 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
			m10.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);

		}
		if (settings.getSpeedRange() == 12)
		{
			fr= (FrameLayout) findViewById(R.id.digital_speed_frame_layout);
			fr.setVisibility(View.VISIBLE);
			params = fr.getLayoutParams();
			params.height = (int) (113*scaleFactor);
			params.width = (int) (205*scaleFactor);
			mtt= (ViewGroup.MarginLayoutParams) fr.getLayoutParams();
    		mtt.setMargins(0,(int)(56*scaleFactor),(int)(55*scaleFactor),0);
			adjustViewScale(fr, (240*scaleFactor));
			
			res = (TextView) findViewById(R.id.TextDigitalSpeedBackground);
			res.setText(R.string.speed_led888_);	
			
			res.setTextSize(110*scaleFactor/scaledDensity);
			params = res.getLayoutParams();
			params.height = (int) (105*scaleFactor);
			params.width = (int) (205*scaleFactor);
			ViewGroup.MarginLayoutParams m11 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();		 
			m11.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
			res = (TextView) findViewById(R.id.TextDigitalSpeed);
			res.setTextSize(110*scaleFactor/scaledDensity);
			params = res.getLayoutParams();
			params.height = (int) (105*scaleFactor);
			params.width = (int) (205*scaleFactor);
			ViewGroup.MarginLayoutParams m12 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();	
			m12.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
		
		}
		
		res = (TextView) findViewById(R.id.text_digital_speed_unit);	     
 
	    res.setTextSize(14*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		params.height = (int) (22*scaleFactor);
		params.width = (int) (35*scaleFactor);
		ViewGroup.MarginLayoutParams mt13 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		mt13.setMargins(0,(int)(0*scaleFactor),(int)(0*scaleFactor),0);
		
		
		ImageView iv =  (ImageView) findViewById(R.id.gps_accuracy_pointer); 
 		params = iv.getLayoutParams();
		params.height = (int) ( 53.33f* scaleFactor);	
		params.width = (int) (53.33f* scaleFactor);
	
   		ViewGroup.MarginLayoutParams m30 = (ViewGroup.MarginLayoutParams) iv.getLayoutParams();
   	
   		// The accuracy needle sits lower in digital mode, at 216*scaleFactor against
   		// 182*scaleFactor in analog mode.
   		if ((settings.getSpeedRange() == 11) || (settings.getSpeedRange() == 12))
    	{
    		m30.setMargins(0,(int)(216*scaleFactor),0,0); 
	    }
    	else
    	{
    		m30.setMargins(0,(int)(182*scaleFactor),0,0); 
    	}
    
		iv.setImageResource(R.drawable.gps_accuracy_needle);  		
		// The pivot is half of the 53.33*scaleFactor square, so scaleFactor 3 gives about 80 px on
		// both axes.
		float	pivX =  53.33f* scaleFactor/2; 
	 	rotateMatrix.reset();
	 	// The needle starts at the model's current pointer angle. Later rotations come from the
	 	// pointer task.
	 	rotateMatrix.setRotate(gaugeModel.currentPointer, pivX, pivX);
	 	scaleMatrix.reset();	 
	 	scaleMatrix.setScale(imageScale, imageScale);
	 	scaleMatrix.setConcat(rotateMatrix, scaleMatrix);
		iv.setImageMatrix(scaleMatrix);
	 	iv.invalidate();  	 
 	
		adjustViewScale(iv, (53.33f* scaleFactor));
	    

		fr= (FrameLayout) findViewById(R.id.main_layout_active_childs_acceleration_clock);
		params = fr.getLayoutParams();
		params.height = (int) (70*scaleFactor);
		params.width = (int) (92*scaleFactor);
		
   		m1 = (ViewGroup.MarginLayoutParams) fr.getLayoutParams();
		m1.setMargins(0,(int)(260*scaleFactor),0,0);	
		
		adjustViewScale(fr, (92*scaleFactor));
		
		res = (TextView) findViewById(R.id.TextLeftTopTitle);	     
    
        res.setTextSize(12*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
	    params.width = (int) (40*scaleFactor);
	    
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m2.setMargins(0,(int)(1*scaleFactor),0,0);
		
		res = (TextView) findViewById(R.id.TextBestSignBackground);	
	
	     res.setTextSize(15*scaleFactor/scaledDensity);
		m = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m.setMargins((int)(4*scaleFactor),(int)(0),(int)(0),0);
		
		res = (TextView) findViewById(R.id.TextBestSign);	 
		res.setTextSize(15*scaleFactor/scaledDensity);
		m = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m.setMargins((int)(4*scaleFactor),(int)(0),(int)(0),0);	

		res = (TextView) findViewById(R.id.TextLeftBackground);
	
		res.setTextSize(28*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		// Clock mode widens the left readout to 67*scaleFactor from 60. The text and its
		// background get the same size so that they stay stacked exactly.
		if (settings.isAccelerationClock()) {
			params.height = (int) (24*scaleFactor);
		    params.width = (int) (67*scaleFactor);
		}
		else
		{
			params.height = (int) (24*scaleFactor);
		    params.width = (int) (60*scaleFactor);
			
		}
		    
		m = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m.setMargins((int)(10*scaleFactor),(int)(23*scaleFactor),(int)(0),0);		
			
		res = (TextView) findViewById(R.id.TextLeft);
		res.setTextSize(28*scaleFactor/scaledDensity);
			
		params = res.getLayoutParams();
		if (settings.isAccelerationClock()) {
			params.height = (int) (24*scaleFactor);
		    params.width = (int) (67*scaleFactor);
		}
		else
		{
			params.height = (int) (24*scaleFactor);
		    params.width = (int) (60*scaleFactor);
			
		}
		m = (ViewGroup.MarginLayoutParams) res.getLayoutParams();

		m.setMargins((int)(10*scaleFactor),(int)(23*scaleFactor),(int)(0),0);

		res = (TextView) findViewById(R.id.TextAccelerationReadySignBackground);
		res.setTextSize(18*scaleFactor/scaledDensity);
		m = (ViewGroup.MarginLayoutParams) res.getLayoutParams();		 
		m.setMargins((int)(0*scaleFactor),(int)(0),(int)(6*scaleFactor),0);

		res = (TextView) findViewById(R.id.TextLeftBottomTitle);
		res.setTextSize(12*scaleFactor/scaledDensity);
		
		params = res.getLayoutParams();
	    params.width = (int) (40*scaleFactor);	    
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m2.setMargins((int)(0),(int)(0),(int)(0),(int)(1*scaleFactor));
		
		fr= (FrameLayout) findViewById(R.id.main_layout_active_childs_average_max__altitude);
		params = fr.getLayoutParams();
		params.height = (int) (70*scaleFactor);
		params.width = (int) (92*scaleFactor);
		m1 = (ViewGroup.MarginLayoutParams) fr.getLayoutParams();
		m1.setMargins(0,(int)(260*scaleFactor),0,0);
		
		adjustViewScale(fr, (92*scaleFactor));
		
		res = (TextView) findViewById(R.id.TextRightTopTitle);    
	
        res.setTextSize(12*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
	    params.width = (int) (40*scaleFactor);
	    res = (TextView) findViewById(R.id.TextRightBackground); 
	    res.setTextSize(28*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		
		params.height = (int) (24*scaleFactor);
		// Altitude mode widens the right readout to 80*scaleFactor and pulls it to 10*scaleFactor
		// from the right edge. Otherwise it is 70 wide and 15 from the edge.
		if (settings.isMaxAvgAltitude()) {
	    	params.width = (int) (80*scaleFactor);
		    m2.setMargins(0,(int)(23*scaleFactor),(int)(10*scaleFactor),0);
	
		}
    	else {
			params.width = (int) (70*scaleFactor);
			m2.setMargins(0,(int)(23*scaleFactor),(int)(15*scaleFactor),0);
	
    	}		
	    res = (TextView) findViewById(R.id.TextRight); 
	    res.setTextSize(28*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		
		params.height = (int) (24*scaleFactor);
		if (settings.isMaxAvgAltitude()) { 
	    	params.width = (int) (80*scaleFactor);
		    m2.setMargins(0,(int)(23*scaleFactor),(int)(10*scaleFactor),0);
		
		}
    	else{
			params.width = (int) (70*scaleFactor);
		    m2.setMargins(0,(int)(23*scaleFactor),(int)(15*scaleFactor),0);
	
    	}
		res = (TextView) findViewById(R.id.TextRightBottomTitle);		     

        res.setTextSize(12*scaleFactor/scaledDensity);
		params = res.getLayoutParams();
	    params.width = (int) (40*scaleFactor);	    
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
		m2.setMargins((int)(0),(int)(0),(int)(0),(int)(1*scaleFactor));	
		
		res = (TextView) findViewById(R.id.title);
	
	    if (settings.isSpeedAlertFlashOn())
		{
			res.setTextSize(20*scaleFactor/scaledDensity);
		}
		else
		{
			res.setTextSize(30*scaleFactor/scaledDensity);			
		}  
	  
		params = res.getLayoutParams();
		// The title is 320*scaleFactor wide, and adjustViewScale below is given the same width.
		params.width =  (int) (320*scaleFactor);
		
		
		m2 = (ViewGroup.MarginLayoutParams) res.getLayoutParams();
  
		// On screens up to 320 px wide the title has no top margin. On wider screens with the
		// flash alert, the margin is (width - 350*sf)/4; for example, 720 px and sf 2 give 5
		// px.
		if (width > 320) {     
		    if (settings.isSpeedAlertFlashOn())
							m2.setMargins(0,(int) ((width-(int) (350*scaleFactor))/4),0,0);
			else
			{
				m2.setMargins(0,(int)((20*scaleFactor)),0,0);
			}
		}
     	else 
		{
			m2.setMargins(0,(0),0,0);
		}	
			
		adjustViewScale(res, (320*scaleFactor));  
		
		fl= (FrameLayout) findViewById(R.id.main_layout_active_childs_top_level);
		params = fl.getLayoutParams();
		// This 34 by 100 area is the touch target for handleAlertTouch. Its press band of -5 to 75
		// times scaleFactor fits inside the 100 height.
		params.height = (int) (100*scaleFactor);	
		params.width = (int) (34*scaleFactor);

		ImageView iv1 =  (ImageView) findViewById(R.id.alert_speed_adjustwheel); 
 		params = iv1.getLayoutParams();
		// The adjust wheel is sized from widthScale, but its margins come from scaleFactor.
		params.height = (int) ( 8.4f* widthScale);	
		params.width = (int) (5.0f* widthScale);
	
   		m30 = (ViewGroup.MarginLayoutParams) iv1.getLayoutParams();
    		m30.setMargins(0,(int)(35*scaleFactor),(int)(11*scaleFactor),0); 
	    
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// The base onTouch always runs first, and its return value is ignored.
		super.onTouch(v, event);
		// only the first pointer is handled
		if (event.getPointerId(event.getPointerCount() - 1) != 0) {
			return true;
		}
		// Routing is by identity with the two stored layouts. Any other view gets true with no
		// action.
		if (mainLayout == v) {
			return handleMainTouch(v, event);
		} else if (topLevelLayout == v) {
			return handleAlertTouch(v, event);
		}

		return true;
	}
    
}
