/*
 * Builds and drives one speedometer screen: a large digital speed readout plus compass, distance,
 * GPS-signal, acceleration-or-clock, average-or-altitude and speed-alert panels, all sized and
 * placed in code from scaleFactor. onCreate caches the speed-alert and adjust-button frames, then
 * runs applyTextStyles (fonts, unit labels, colours, ending in refresh), scaleLayouts (box and
 * text sizes) and applyOrientationLayout (portrait or landscape margins). refresh rewrites the
 * speed and GPS texts and reruns speedUpdater. Touch releases and onStart restart the
 * adjust-button and rotate-button runnables on the inherited handler. onDestroy cancels those
 * runnables and detaches listeners before nulling the fields.
 */
package com.zenmelio.speedometer_pro;

import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.MarginLayoutParams;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

public class SpeedometerActivityBigDigital extends AbstractSpeedometerActivity {

	/**
	 * Both frames are looked up once in onCreate. scaleLayouts, the layout methods and
	 * show/hideAdjustButtons dereference them without null checks, so onCreate must assign them
	 * before calling any of those.
	 */
	FrameLayout speedAlertFrame;
	FrameLayout adjustButtonsFrame;

	/**
	 * Holds the speed-alert frame's own LayoutParams object, not a copy. setMargins on it
	 * therefore moves the frame directly. layoutAdjustPortrait relies on onCreate having filled
	 * it, and layoutAdjustLandscape re-reads it.
	 */
	ViewGroup.MarginLayoutParams speedAlertMargins = null;

	/**
	 * A single listener instance is attached to all four adjust buttons, so it must tell the
	 * buttons apart by the View it receives. onDestroy detaches it and sets it to null.
	 */
	public View.OnClickListener adjustButtonListener = new SpeedAlertClickListener(this);
	public View.OnClickListener rotateButtonListener = new OrientationClickListener(this);

	/**
	 * refresh and onCreate run this directly rather than posting it. onDestroy removes any pending
	 * post from handler before setting the field to null.
	 */
	private Runnable speedUpdater = new CompassUpdateTask(this);
	
	/**
	 * showAdjustButtons runs this after hideAdjustButtons has cancelled its pending posts, and
	 * onDestroy cancels it again. Its package visibility lets other classes in the package reach
	 * it.
	 */
	Runnable hideAdjustTask = new SpeedAlertBlinkTask(this);
	private Runnable hideRotateTask = new RotateButtonBlinkTask(this);


	/**
	 * Every findViewById in this class looks up ids that this layout must contain, or the casts
	 * and setters fail with a null view.
	 */
	@Override
	protected void inflateLayout() {
		setContentView(R.layout.skin_big_digital);
	}

	/**
	 * Places one compass label in its frame and shows it only when its azimuth falls in the front
	 * arc. radius sets the left margin, and scale applies only in the numeric compass mode.
	 */
	@Override
	public void placeCompassLabel( float azimuth_abs, float radius, float letterSize, float scale, TextView label ){
		while( azimuth_abs > 360f ) azimuth_abs = azimuth_abs - 360f;
		// The loop only brings values above 360 down into range: 450 becomes 90, but 360 itself
		// and negative angles pass through unchanged. Labels with an angle below 89 or above 271
		// are shown. 370 wraps to 10 and is visible, while 90, 180 and 271 are hidden.
		if( azimuth_abs < 89f || azimuth_abs > 271f ){
			label.setVisibility(View.VISIBLE);

			float c = SpeedGeometry.getWaveB( azimuth_abs );
			ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) label.getLayoutParams();
			// The left margin is radius times getWaveB of the azimuth, truncated to whole
			// pixels.
			lp.setMargins((int) ( radius*c), 0, 0, 0);

			// In numeric-compass mode the horizontal squeeze is getCosineSquared times scale;
			// otherwise scale is ignored and the cosine-squared value alone is used.
			if( settings.isNwCompass() ) label.setTextScaleX( SpeedGeometry.getCosineSquared( azimuth_abs )*scale );
			else  label.setTextScaleX( SpeedGeometry.getCosineSquared( azimuth_abs ) );

		}else
			label.setVisibility(View.INVISIBLE);
	}

	/**
	 * A null cfg falls back to the current resource configuration, which is how onCreate calls it.
	 * Any orientation other than landscape, including undefined, takes the portrait layout.
	 */
	public void applyOrientationLayout( Configuration cfg ) {
		if( cfg == null ) cfg = this.getBaseContext().getResources().getConfiguration();

		if ( cfg.orientation == Configuration.ORIENTATION_LANDSCAPE ) {
			layoutLandscape();
		} else {
			layoutPortrait();
		}
	}

	/**
	 * Writes a string to TextGpsSignal whose length shrinks as gpsSignal grows, in steps of about
	 * 33.33. It is called from refresh with gaugeModel.accuracy.
	 */
	@Override
	public void updateGpsSignal( float gpsSignal ){
		TextView text = (TextView) this.findViewById(R.id.TextGpsSignal);
		// Example: 50 fails the first test and passes the second, giving the five-character
		// string. 120 gives three characters, and 200 or more gives an empty string. NaN fails
		// every comparison and also ends in the empty string.
		if (gpsSignal < 33.33)	text.setText("abcdef");
		else if (gpsSignal < 66.66) text.setText("abcde");
		else if (gpsSignal < 100f) text.setText("abcd");
		else if (gpsSignal < 133.33) text.setText("abc");
		else if (gpsSignal < 166.66) text.setText("ab");
		else if (gpsSignal < 200f) text.setText("a");
		else	text.setText("");
		text.invalidate();
	}

	/**
	 * Same null fallback and landscape test as applyOrientationLayout, but it repositions only the
	 * speed-alert frame, through layoutAdjustLandscape or layoutAdjustPortrait.
	 */
	public void applyOrientationAdjust( Configuration cfg ) {
		if( cfg == null ) cfg = this.getBaseContext().getResources().getConfiguration();

		if( cfg.orientation == Configuration.ORIENTATION_LANDSCAPE  ) {
			layoutAdjustLandscape();
		} else {
			layoutAdjustPortrait();
		}
	}

	/**
	 * Runs the superclass refresh first, then fills the big speed text from gaugeModel. When
	 * hasSpeed is false the text is cleared rather than showing a stale value.
	 */
	@Override
	public void refresh() {
		super.refresh();
		TextView tv;
		tv = (TextView)this.findViewById(R.id.TextDigitalSpeed);
		if( gaugeModel.hasSpeed) {
			// Orientation is read from the live configuration on every call. Landscape passes the
			// converted speed straight to String.valueOf, keeping any fraction. Portrait casts it
			// to int, so 57.8 shows as 57, matching the narrower portrait box set in
			// layoutPortrait.
			if(  this.getBaseContext().getResources().getConfiguration().orientation  == Configuration.ORIENTATION_LANDSCAPE )
				tv.setText( String.valueOf( GaugeModel.speedInUnit( gaugeModel.speed )  ) );
			else
				tv.setText( String.valueOf( (int)GaugeModel.speedInUnit( gaugeModel.speed ) )  );
		}else  tv.setText("");

		// The accuracy value from gaugeModel is passed on as the gpsSignal level, so a larger
		// accuracy value gives a shorter string.
		updateGpsSignal( gaugeModel.accuracy );

		// Removing pending posts first means that after this synchronous run, any copy of
		// speedUpdater already queued on handler will not also run.
		handler.removeCallbacks(speedUpdater);
		speedUpdater.run();
	}

	/**
	 * Acts only on ACTION_UP. It restarts the rotate-button runnable and, when the speed alert is
	 * enabled, the adjust-button runnable. It returns true for every action, so the touch is
	 * always reported as handled.
	 */
	public boolean handleTouchRelease(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_UP) {
			this.resetRotateButton();
			if( settings.isSpeedAlertOn() ) this.showAdjustButtons();
		}
		return true;
	}

	/**
	 * Sets every panel's box, text size and margins from base values multiplied by scaleFactor and
	 * truncated to whole pixels. It edits the existing LayoutParams objects in place.
	 */
	public void scaleLayouts(){
		FrameLayout fl ;
		ViewGroup.LayoutParams layoutParams  ;
		TextView tv;

		///////////////////     COMPASS    ///////////////////
		fl = (FrameLayout)this.findViewById(R.id.main_layout_active_childs_directoin);
		layoutParams = fl.getLayoutParams();
		// Example: with scaleFactor 1.5, the compass frame becomes 105 px high and 195 px wide,
		// and adjustViewScale gets 184.5.
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (130f * scaleFactor);
		adjustViewScale( fl, 123f *scaleFactor);

		//compass top, mid( rose )
		tv = (TextView)this.findViewById(R.id.text_needle);
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (20f * scaleFactor);
		// setTextSize(float) takes sp units, so each scaled size is divided by density before it
		// is passed. Every text size in this method follows that pattern.
		tv.setTextSize(	( 20f * scaleFactor ) / density);
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
		// The needle margin uses getWaveB at azimuth 0 times dialRadius and dialScale, not
		// the text width that placeCompassLabel uses.
		lp.setMargins((int) ( SpeedGeometry.getWaveB(0f)*dialRadius*dialScale), 0, 0, 0);

		tv = (TextView)this.findViewById(R.id.N);
		// In numeric-compass mode the eight labels are replaced with degrees in 45° steps. In the
		// other mode each label keeps the text from the layout.
		if( settings.isNwCompass() ) tv.setText("0");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (60f * scaleFactor);
		tv.setTextSize( ( 50f * scaleFactor ) / density);

		tv = (TextView)this.findViewById(R.id.NE);
		if( settings.isNwCompass() ) tv.setText("45");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (45f * scaleFactor);
		tv.setTextSize( (  35f * scaleFactor ) / density );

		tv = (TextView)this.findViewById(R.id.E);
		if( settings.isNwCompass() ) tv.setText("90");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (60f * scaleFactor);
		tv.setTextSize( ( 50f * scaleFactor ) / density );

		tv = (TextView)this.findViewById(R.id.SE);
		if( settings.isNwCompass() ) tv.setText("135");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (45f * scaleFactor);
		tv.setTextSize( (35f * scaleFactor) / density );

		tv = (TextView)this.findViewById(R.id.S);
		if( settings.isNwCompass() ) tv.setText("180");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (60f * scaleFactor);
		tv.setTextSize( ( 50f * scaleFactor ) / density );

		tv = (TextView)this.findViewById(R.id.SW);
		if( settings.isNwCompass() ) tv.setText("225");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (45f * scaleFactor);
		tv.setTextSize( (35f * scaleFactor) / density );

		tv = (TextView)this.findViewById(R.id.W);
		if( settings.isNwCompass() ) tv.setText("270");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (60f * scaleFactor);
		tv.setTextSize( (50f * scaleFactor) / density );

		tv = (TextView)this.findViewById(R.id.NW);
		if( settings.isNwCompass() ) tv.setText("315");
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (70f * scaleFactor);
		layoutParams.height = (int) (45f * scaleFactor);
		tv.setTextSize( (35f * scaleFactor) / density );


		//////////////////// DISTANCE /////////////////////////////
		fl = (FrameLayout)this.findViewById(R.id.distance_frame_layout);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (200f * scaleFactor);
		adjustViewScale( fl, 207f * scaleFactor );

		// The distance background and foreground texts get identical text size, box and top
		// margin. Change them as a pair, or the two texts will no longer line up.
		tv = (TextView)this.findViewById(R.id.TextRightDistanceBackground );
		tv.setTextSize(	(50f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (200f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextRightDistance);
		tv.setTextSize(	(50f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (200f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextRightDistanceUnit);
		tv.setTextSize(	(15f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (20f * scaleFactor);
		layoutParams.width  = (int) (40f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (0f * scaleFactor), 0, 0);


		///////////// Adjust buttons /////////////////////
		layoutParams = adjustButtonsFrame.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (170f * scaleFactor);

		layoutParams = ( (ImageView)findViewById(R.id.speed_alert_frame_img) ).getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (92f * scaleFactor);

		Button but;
		but = (Button) this.findViewById(R.id.speed_alert_plus_one_button );
		layoutParams = but.getLayoutParams();
		layoutParams.height = (int) (30f * scaleFactor);
		layoutParams.width  = (int) (45f * scaleFactor);
		lp = (MarginLayoutParams) but.getLayoutParams();
		// Each of the four buttons is 30×45 units, and each gets 5 units of either top or bottom
		// margin: top for plus-one and minus-one, bottom for plus-ten and minus-ten.
		lp.setMargins( (int) ( 0f ), (int) ( 5f * scaleFactor ), 0, (int) ( 0 ) );

		but = (Button) this.findViewById(R.id.speed_alert_plus_ten_button );
		layoutParams = but.getLayoutParams();
		layoutParams.height = (int) (30f * scaleFactor);
		layoutParams.width  = (int) (45f * scaleFactor);
		lp = (MarginLayoutParams) but.getLayoutParams();
		lp.setMargins( (int) ( 0f ), 0, 0, (int) ( 5f * scaleFactor ) );

		but = (Button) this.findViewById(R.id.speed_alert_minus_one_button );
		layoutParams = but.getLayoutParams();
		layoutParams.height = (int) (30f * scaleFactor);
		layoutParams.width  = (int) (45f * scaleFactor);
		lp = (MarginLayoutParams) but.getLayoutParams();
		lp.setMargins( 0, (int) ( 5f * scaleFactor ), 0, 0 );

		but = (Button) this.findViewById(R.id.speed_alert_minus_ten_button );
		layoutParams = but.getLayoutParams();
		layoutParams.height = (int) (30f * scaleFactor);
		layoutParams.width  = (int) (45f * scaleFactor);
		lp = (MarginLayoutParams) but.getLayoutParams();
		lp.setMargins( (int) ( 0f ), 0, 0, (int) ( 5f * scaleFactor ) );

		///////////////////// Speed ALERT //////////////////////////
		layoutParams  = speedAlertFrame.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (90f * scaleFactor);

		fl = (FrameLayout)this.findViewById(R.id.speed_alert_frame_layout_hud );
		layoutParams  = fl.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (90f * scaleFactor);
		adjustViewScale( fl, 100f *scaleFactor );

		tv = (TextView)this.findViewById(R.id.TextDigitalSpeedAlertBackground );
		tv.setTextSize( (50f * scaleFactor)/density);
		// The alert background text is set here, and applyTextStyles gives the same view its
		// typeface, so both methods affect how it looks.
		tv.setText( R.string.speed_led888_ );
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (80f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins( 0, (int)( 20f * scaleFactor ), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextDigitalSpeedAlert);
		tv.setTextSize( (50f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (80f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins( 0, (int)( 20f * scaleFactor ), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextRightSpeedAlertUnit);
		tv.setTextSize(	(15f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (20f * scaleFactor);
		layoutParams.width  = (int) (37f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (0f * scaleFactor), 0, 0);


		tv = (TextView) findViewById(R.id.speed_alert_text_symb_Background ) ;
		tv.setTextSize( (15f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (20f * scaleFactor);
		layoutParams.width  = (int) (40f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (10f * scaleFactor), (int) (5f * scaleFactor), 0, 0);

		tv = (TextView) findViewById(R.id.speed_alert_text_symb ) ;
		tv.setTextSize( (15f * scaleFactor)/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (20f * scaleFactor);
		layoutParams.width  = (int) (40f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (10f * scaleFactor), (int) (5f * scaleFactor), 0, 0);


		//////////////// //////////////// GPS Signal ///////////////
		fl = (FrameLayout)this.findViewById(R.id.gps_signal_frame_layout);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		layoutParams.width  = (int) (90f * scaleFactor);
		adjustViewScale( fl, 87f * scaleFactor );

		tv = (TextView)this.findViewById(R.id.TextGpsSignalBackground );
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (60f * scaleFactor);
		layoutParams.width  = (int) (90f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (17f * scaleFactor), 0, 0);


		tv = (TextView)this.findViewById(R.id.TextGpsSignal);
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (60f * scaleFactor);
		layoutParams.width  = (int) (90f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (17f * scaleFactor), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextGps);
		tv.setTextSize( ( 15f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (20f * scaleFactor);
		layoutParams.width  = (int) (35f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, 0, (int) (5f * scaleFactor), 0);

		////////////// ACCELERATION ////////////////////
		fl = (FrameLayout)this.findViewById(R.id.main_layout_active_childs_acceleration_clock);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		// Clock mode needs 120 units of width instead of 110, both for the frame and for adjustViewScale.
		layoutParams.width  = (int) ( ( settings.isAccelerationClock() ? 120 : 110 ) * scaleFactor);
		adjustViewScale( fl, ( settings.isAccelerationClock() ? 120 : 110 ) *scaleFactor );

		tv = (TextView)this.findViewById(R.id.TextLeftTopTitle);
		tv.setTextSize( ( 15f * scaleFactor )/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (50f * scaleFactor);
		layoutParams.height = (int) (20f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (0f * scaleFactor), 0, 0);


		tv = (TextView)this.findViewById(R.id.TextBestSignBackground);
		tv.setTextSize( ( 15f * scaleFactor ) /density);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), 0, 0, (int) (5f * scaleFactor));

		tv = (TextView)this.findViewById(R.id.TextBestSign);
		tv.setTextSize( ( 15f * scaleFactor ) /density);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), 0, 0, (int) (5f * scaleFactor));


		tv = (TextView)this.findViewById(R.id.TextLeftBackground);
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (120f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextLeft);
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		layoutParams.width  = (int) (120f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);


		tv = (TextView)this.findViewById(R.id.TextAccelerationReadySignBackground);
		tv.setTextSize( (18f * scaleFactor)/density);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (15f * scaleFactor), 0, 0);


		tv = (TextView)this.findViewById(R.id.TextLeftBottomTitle);
		tv.setTextSize( ( 15f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (40f * scaleFactor);
		layoutParams.height = (int) (20f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);



		///////////// AVERAGE / ALTITUDE ////////////////////////
		fl = (FrameLayout)this.findViewById(R.id.main_layout_active_childs_average_max__altitude);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (70f * scaleFactor);
		// Altitude mode widens the frame and both value texts to 140 units, and the adjustViewScale
		// target to 150 instead of 130.
		if( settings.isMaxAvgAltitude() )	layoutParams.width  = (int) (140f * scaleFactor);
		else		layoutParams.width  = (int) (120f * scaleFactor);
		adjustViewScale( fl, ( settings.isMaxAvgAltitude() ? 150 : 130 ) *scaleFactor  );

		tv = (TextView)this.findViewById(R.id.TextRightTopTitle);
		tv.setTextSize( ( 15f * scaleFactor )/density);
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (40f * scaleFactor);
		layoutParams.height = (int) (20f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (10f * scaleFactor), 0, 0, 0);


		tv = (TextView)this.findViewById(R.id.TextRightBackground);
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		if( settings.isMaxAvgAltitude() )	layoutParams.width  = (int) (140f * scaleFactor);
		else		layoutParams.width  = (int) (120f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);

		tv = (TextView)this.findViewById(R.id.TextRight);
		tv.setTextSize( ( 50f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (50f * scaleFactor);
		if( settings.isMaxAvgAltitude() )	layoutParams.width  = (int) (140f * scaleFactor);
		else		layoutParams.width  = (int) (120f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, (int) (20f * scaleFactor), 0, 0);


		tv = (TextView)this.findViewById(R.id.TextRightBottomTitle);
		tv.setTextSize( ( 15f * scaleFactor ) /density);
		layoutParams = tv.getLayoutParams();
		layoutParams.width  = (int) (40f * scaleFactor);
		layoutParams.height = (int) (20f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins(0, 0, 0, 0);

	}

	/**
	 * Applies the asset font, the unit labels, the clock-or-acceleration and altitude-or-average
	 * modes, the LED colour and the speed-alert texts. It then pushes fresh values through the
	 * update methods and refresh.
	 */
	public void applyTextStyles(){

		// A new Typeface is loaded from assets on each call and applied only to the views named
		// below. Views not listed keep the typeface from the layout.
		Typeface fontFace = Typeface.createFromAsset(this.getAssets(), "SDigitIta.ttf");
		TextView speedBackground = (TextView) findViewById(R.id.TextDigitalSpeedBackground) ;
		TextView speedText = (TextView) findViewById(R.id.TextDigitalSpeed) ;
		TextView speedAlertText = (TextView) findViewById(R.id.TextDigitalSpeedAlert) ;
		TextView speedAlertBackground = (TextView) findViewById(R.id.TextDigitalSpeedAlertBackground) ;
		TextView distanceBackground = (TextView) findViewById(R.id.TextRightDistanceBackground) ;
		TextView distance = (TextView) findViewById(R.id.TextRightDistance) ;
		TextView distanceUnit = (TextView) findViewById( R.id.TextRightDistanceUnit) ;
		TextView speedAlertUnit = (TextView) findViewById( R.id.TextRightSpeedAlertUnit) ;
		TextView speedAlertSymb = (TextView) findViewById( R.id.speed_alert_text_symb ) ;
		TextView speedAlertSymbBackground = (TextView) findViewById( R.id.speed_alert_text_symb_Background ) ;


		TextView gpsSignalBackground = (TextView) findViewById(R.id.TextGpsSignalBackground) ;
		TextView gpsSignal = (TextView) findViewById(R.id.TextGpsSignal) ;

		TextView needle = (TextView) findViewById(R.id.text_needle) ;

		// Speed unit 0, 1 and 2 select the km, mile and nautical-mile label sets. Any other value
		// leaves both labels with their layout text.
		if( settings.getSpeedUnit() == 0 ){ //KM H
			distanceUnit.setText(R.string.km);
			speedAlertUnit.setText(R.string.kmh);
		}else if( settings.getSpeedUnit() == 1 ){ //M H
			distanceUnit.setText(R.string.mil);
			speedAlertUnit.setText(R.string.mph);
		}else if( settings.getSpeedUnit() == 2 ){
			distanceUnit.setText(R.string.nmi);
			speedAlertUnit.setText(R.string.knot);
		}

		speedBackground.setTypeface( fontFace );
		speedText.setTypeface( fontFace );
		speedAlertText.setTypeface( fontFace );
		speedAlertBackground.setTypeface( fontFace );
		distanceBackground.setTypeface( fontFace );
		distance.setTypeface( fontFace );

		speedAlertSymb.setTypeface( fontFace );
		speedAlertSymbBackground.setTypeface( fontFace );

		gpsSignalBackground.setTypeface( fontFace );
		gpsSignal.setTypeface( fontFace );


		TextView accelerationText = (TextView) findViewById(R.id.TextLeft) ;
		accelerationText.setTypeface( fontFace );
		TextView accelerationBackground = (TextView) findViewById(R.id.TextLeftBackground) ;
		accelerationBackground.setTypeface( fontFace );
		TextView averageText = (TextView) findViewById(R.id.TextRight) ;
		averageText.setTypeface( fontFace );
		TextView averageBackGround = (TextView) findViewById(R.id.TextRightBackground) ;
		averageBackGround.setTypeface( fontFace );
		TextView averageSymbText = (TextView) findViewById(R.id.TextRightBottomTitle) ;
		TextView accelerationTextTop = (TextView) findViewById(R.id.TextLeftTopTitle) ; // "0-100/60/30"
		TextView accelerationProgressText = (TextView) findViewById(R.id.TextBestSign) ; // "acceleration progressbar
		TextView accelerationProgressTextBackground = (TextView) findViewById(R.id.TextBestSignBackground) ; // "acceleration progressbar
		TextView accelerationSignText = (TextView) findViewById(R.id.TextAccelerationReadySignBackground) ;
		TextView accelerationTextBottom = (TextView) findViewById(R.id.TextLeftBottomTitle) ; // "seconds"

		// Clock mode hides the progress and ready-sign texts and swaps the background and caption
		// strings. The else branch restores visibility, so switching modes and calling this again
		// works both ways.
		if( settings.isAccelerationClock() ){
			accelerationTextTop.setText( R.string.clock_icon   );
			accelerationTextTop.setTypeface( fontFace  );

			accelerationProgressText.setVisibility(View.INVISIBLE) ;
			accelerationProgressTextBackground.setVisibility(View.INVISIBLE) ;

			accelerationBackground.setText(R.string.clock_led88_88);
			accelerationSignText.setVisibility(View.INVISIBLE) ;

			accelerationTextBottom.setText( R.string.clock_24h );
		}else{
			accelerationProgressText.setVisibility(View.VISIBLE) ;
			accelerationProgressTextBackground.setVisibility(View.VISIBLE) ;

			accelerationBackground.setText(R.string.speed_led888);
			accelerationSignText.setVisibility(View.VISIBLE) ;

			// TextBestSign never receives fontFace in this method, so copying its typeface undoes
			// the digital font that clock mode puts on the top title.
			accelerationTextTop.setTypeface( accelerationProgressText.getTypeface() );
			if( settings.getSpeedUnit() == 0 ){
				accelerationTextTop.setText( R.string.zerro_hundred  );
			}else if( settings.getSpeedUnit() == 1 ){
				accelerationTextTop.setText( R.string.zerro_sixty  );
			}else if( settings.getSpeedUnit() == 2 ){
				accelerationTextTop.setText( R.string.zerro_thirty  );
			}
			accelerationTextBottom.setText( R.string.sec );
		}

		// Altitude mode clears the value text and sets a fixed background string and a symbol
		// title. Unit 1 shows feet, and every other unit, including 2, shows meters.
		if( settings.isMaxAvgAltitude()){
			TextView averageSymbTextTop = (TextView) findViewById(R.id.TextRightTopTitle) ; // "altitude"

			averageSymbTextTop.setTypeface( fontFace );
			averageSymbTextTop.setText( "=" );
			averageText.setText("");
			averageBackGround.setText( "88888" );
			if( settings.getSpeedUnit() == 1 ){
				averageSymbText.setText( R.string.feet );
			}else{
				averageSymbText.setText( R.string.meter );
			}
		}else{
			if( settings.getSpeedUnit() == 0 ){
				averageSymbText.setText( R.string.kmh  );
			}else if( settings.getSpeedUnit() == 1 ){
				averageSymbText.setText( R.string.mph  );
			}else if( settings.getSpeedUnit() == 2 ){
				averageSymbText.setText( R.string.knot  );
			}
		}

		TextView gpsTextBackground = (TextView)this.findViewById(R.id.TextGps);

		TextView leftTopTextBackground = (TextView) findViewById(R.id.TextRightTopTitle) ;

		// Only foreground texts take the LED colour. The background texts keep their layout
		// colour, which lets them sit behind the lit digits.
		accelerationProgressText.setTextColor( settings.getColorLed() );
		averageText.setTextColor( settings.getColorLed()  );
		accelerationText.setTextColor( settings.getColorLed()  );
		speedText.setTextColor( settings.getColorLed()  );
		speedAlertText.setTextColor( settings.getColorLed()  );
		distance.setTextColor( settings.getColorLed()  );
		gpsSignal.setTextColor( settings.getColorLed()  );
		speedAlertSymb.setTextColor( settings.getColorLed()  );
		gpsTextBackground.setTextColor( settings.getColorLed()  );
		leftTopTextBackground.setTextColor( settings.getColorLed()  );
		accelerationTextBottom.setTextColor( settings.getColorLed()  );
		needle.setTextColor( settings.getColorLed()  );
		distanceUnit.setTextColor( settings.getColorLed()  );
		speedAlertUnit.setTextColor( settings.getColorLed()  );
		averageSymbText.setTextColor( settings.getColorLed()  );
		accelerationTextTop.setTextColor( settings.getColorLed()  );

		// NE through NW are coloured here. N keeps its layout colour.
		TextView ne = (TextView) findViewById(R.id.NE) ;
		ne.setTextColor( settings.getColorLed()  );
		TextView e = (TextView) findViewById(R.id.E) ;
		e.setTextColor( settings.getColorLed()  );
		TextView se = (TextView) findViewById(R.id.SE) ;
		se.setTextColor( settings.getColorLed()  );
		TextView s = (TextView) findViewById(R.id.S) ;
		s.setTextColor( settings.getColorLed()  );
		TextView sw = (TextView) findViewById(R.id.SW) ;
		sw.setTextColor( settings.getColorLed()  );
		TextView w = (TextView) findViewById(R.id.W) ;
		w.setTextColor( settings.getColorLed()  );
		TextView nw = (TextView) findViewById(R.id.NW)  ;
		nw.setTextColor( settings.getColorLed()  );

		// The alert speed is converted to the current unit and truncated. With the alert off, the
		// alert text and symbol keep whatever they held.
		if( settings.isSpeedAlertOn() ){
			TextView v = (TextView)this.findViewById(R.id.TextDigitalSpeedAlert);
			v.setText( String.valueOf( (int)GaugeModel.speedInUnit( settings.getSpeedAlertMs() )  ) );
			// Audible alone gives "GN", audible with flash gives "GNF", and flash alone gives "G
			// F". With neither option the symbol text is left unchanged.
			if( settings.isSpeedAlertAudibleOn() ){
				speedAlertSymb.setText("GN");
				if( settings.isSpeedAlertFlashOn() )	speedAlertSymb.setText("GNF");
			}else if( settings.isSpeedAlertFlashOn() ){
				speedAlertSymb.setText("G F");
			}
		}
		// refresh runs last, so its speed text and the speedUpdater run reflect the styles and
		// units set above.
		updateSpeedReadout();
		updateBestSign();
		updateDistance();
		updateCompassRose();
		refresh();
	}

	/**
	 * Only positions are redone on rotation. Sizes from scaleLayouts and styles from
	 * applyTextStyles stay as they were.
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		this.applyOrientationLayout(newConfig);
	}

	/**
	 * Runs the superclass setup, caches the alert frames, styles and sizes the panels, lays them
	 * out for the current orientation, wires the buttons, then applies the saved screen direction.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// These lookups come after super.onCreate, so the content view must already be in place
		// when it returns.
		speedAlertFrame = (FrameLayout)this.findViewById(R.id.speed_alert_frame_layout);
		adjustButtonsFrame = (FrameLayout)this.findViewById(R.id.speed_alert_adjust_buttons_frame_layout);
		// Captured here because layoutAdjustPortrait uses this field without re-reading it, and
		// applyOrientationLayout can reach that method on its first call.
		speedAlertMargins = (MarginLayoutParams) speedAlertFrame.getLayoutParams();

		// The order matters. applyTextStyles sets the content, scaleLayouts sets the sizes, and
		// applyOrientationLayout then places the sized views. Both of the later steps use the
		// frame fields assigned above.
		this.applyTextStyles();
		this.scaleLayouts();
		this.applyOrientationLayout(null);

		// speedUpdater is run once more after layout, even though applyTextStyles already ran it
		// through refresh.
		speedUpdater.run();

		Button minusOne = (Button)this.findViewById(R.id.speed_alert_minus_one_button) ;
		Button minusTen = (Button)this.findViewById(R.id.speed_alert_minus_ten_button) ;
		Button plusOne = (Button)this.findViewById(R.id.speed_alert_plus_one_button) ;
		Button plusTen = (Button)this.findViewById(R.id.speed_alert_plus_ten_button) ;
		Button rotateButton = (Button)this.findViewById( R.id.screen_rotate_button );


		minusOne.setOnClickListener( adjustButtonListener );
		minusTen.setOnClickListener( adjustButtonListener );
		plusOne.setOnClickListener( adjustButtonListener );
		plusTen.setOnClickListener( adjustButtonListener );
		rotateButton.setOnClickListener( rotateButtonListener );

		// Starts the rotate-button runnable for the first time, from a state with no pending post
		// of it.
		this.resetRotateButton();

		this.setRequestedOrientation( settings.getSkinBigDigitalScreenDirection() );
	}

	/**
	 * Cancels the three runnables on handler first, so none of them can run after their fields are
	 * nulled below.
	 */
	@Override
	protected void onDestroy() {
		handler.removeCallbacks( speedUpdater );
		handler.removeCallbacks( hideAdjustTask );
		handler.removeCallbacks( hideRotateTask );

		Button minusOne = (Button)this.findViewById( R.id.speed_alert_minus_one_button) ;
		Button minusTen = (Button)this.findViewById( R.id.speed_alert_minus_ten_button) ;
		Button plusOne = (Button)this.findViewById( R.id.speed_alert_plus_one_button) ;
		Button plusTen = (Button)this.findViewById( R.id.speed_alert_plus_ten_button) ;
		Button rotateButton = (Button)this.findViewById( R.id.screen_rotate_button );

		minusOne.setOnClickListener( null );
		minusTen.setOnClickListener( null );
		plusOne.setOnClickListener( null );
		plusTen.setOnClickListener( null );
		rotateButton.setOnClickListener( null );

		// The listener and runnable fields are nulled only after every button is detached and
		// every post removed. Any later call to refresh or the show/hide methods would hit these
		// nulls.
		this.adjustButtonListener = null;
		this.rotateButtonListener = null;
		this.speedUpdater = null;
		this.hideAdjustTask = null;
		this.hideRotateTask = null;

		// The superclass is destroyed before unbindDrawables walks the two view trees. The
		// explicit System.gc follows that cleanup.
		super.onDestroy();
		this.unbindDrawables( this.findViewById( R.id.main_layout_active_childs ) );
		this.unbindDrawables( this.findViewById( R.id.image_flash_alert_on  ) );
		System.gc();
	}

	/**
	 * Restarts the adjust-button runnable before the superclass onStart runs. onStop mirrors this
	 * by hiding the buttons and cancelling the runnable.
	 */
	@Override
	protected void onStart(){
		this.showAdjustButtons();
		super.onStart();
	}

	@Override
	protected void onStop(){
		this.hideAdjustButtons();
		super.onStop();
	}

	/**
	 * The superclass handler gets first claim on the event. Only the last pointer is checked: when
	 * its id is 0 and the event came from touchView, the release handling runs. Anything else
	 * returns false.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if( super.onTouch( v, event ) ) return true;
		final int index = event.getPointerCount() - 1;
		if ( event.getPointerId(index) == 0 && touchView == v ) {
			return this.handleTouchRelease(v, event);
		}
		return false;
	}

	/**
	 * Landscape position for the speed-alert frame when the alert is enabled: 230 units down and
	 * 170 in from the right. Example: scaleFactor 1.5 gives a 345 px top margin and a 255 px right
	 * margin.
	 */
	public void layoutAdjustLandscape() {
		if( settings.isSpeedAlertOn() ){
			// Clears any translate that layoutAdjustPortrait left applied with fill-after, which
			// would otherwise keep the frame offset in landscape.
			speedAlertFrame.clearAnimation();
			speedAlertFrame.setVisibility(View.VISIBLE);

			// Re-reads the params so speedAlertMargins again refers to the frame's current
			// LayoutParams object.
			speedAlertMargins = (MarginLayoutParams) speedAlertFrame.getLayoutParams();
			speedAlertMargins.setMargins(0,  (int) (230f * scaleFactor ), (int) (170f * scaleFactor),0);
		}else{
			speedAlertFrame.setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * Portrait position for the speed-alert frame: 350 units down and 10 in from the right. While
	 * the adjust buttons are visible, the frame is shifted left by 36 units with an animation.
	 */
	public void layoutAdjustPortrait(){
		if( settings.isSpeedAlertOn() ){
			speedAlertFrame.setVisibility(View.VISIBLE);

			speedAlertMargins.setMargins(0,  (int) (350f * scaleFactor ), (int) (10f * scaleFactor),0);

			speedAlertFrame.invalidate();

			// Example: with scaleFactor 2, the shift is -72 px on the X axis.
			if( adjustButtonsFrame.getVisibility() == View.VISIBLE ){
				Animation a = speedAlertFrame.getAnimation();
				// The shift starts when there is no animation or when the current one has a
				// non-zero duration, such as the 1000 ms slide-back. A 0-duration shift that is
				// already applied is not restarted.
				boolean noAnimation = (a == null);
				noAnimation |= (!(noAnimation) && a.getDuration() > 0);
				if(  noAnimation  ){
					Animation animation = new TranslateAnimation(
							0, -36*scaleFactor, 0,  0);
					// Zero duration with fill-after keeps the frame at the shifted spot until
					// another animation replaces it or it is cleared.
					animation.setDuration(0);
					animation.setFillAfter( true );
					speedAlertFrame.startAnimation(animation);
				}

			}else{
				// With the buttons hidden and some animation still attached, the frame slides from
				// -36 units back to 0 over one second. Fill-after is false, so it ends at its
				// layout position.
				if( speedAlertFrame.getAnimation() != null ){
					Animation hide = new TranslateAnimation( -36*scaleFactor, 0, 0, 0 );
					hide.setDuration(1000);
					hide.setFillAfter( false );
					speedAlertFrame.startAnimation(hide);
				}
			}

		}else speedAlertFrame.setVisibility(View.INVISIBLE);
	}

	/**
	 * Sets the 300×420-unit portrait root, the big speed texts and the margins of every panel.
	 * layoutAdjustPortrait runs after the adjust-button frame is placed.
	 */
	public void layoutPortrait() {
		FrameLayout fl ;
		ViewGroup.LayoutParams layoutParams  ;

		fl = (FrameLayout)this.findViewById(R.id.main_layout_active_childs);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (420f * scaleFactor);
		layoutParams.width  = (int) (300f * scaleFactor);

		TextView tv;
		tv = (TextView)this.findViewById(R.id.TextDigitalSpeedBackground) ;
		tv.setTextSize( ( 185f * scaleFactor ) /density);
		tv.setText( R.string.speed_led888_ );
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (200f * scaleFactor);
		layoutParams.width  = (int) (300f * scaleFactor);
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), (int)(0f * scaleFactor), 0, 0);
		// Background and live speed texts share text size, a 200×300 box, zero margins and the
		// same adjustViewScale width, so keep the two blocks in step.
		adjustViewScale( tv, ( 300f * scaleFactor)  );

		tv = (TextView)this.findViewById(R.id.TextDigitalSpeed);
		tv.setTextSize( ( 185f * scaleFactor ) /density);
		// The speed is written as a truncated int, as refresh does in portrait, so the text is
		// right before the next refresh.
		tv.setText( String.valueOf( (int)GaugeModel.speedInUnit( gaugeModel.speed )  ) );
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (200f * scaleFactor);
		layoutParams.width  = (int) (300f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), (int)(0f * scaleFactor), 0, 0);
		adjustViewScale( tv, ( 300f * scaleFactor)  );

		//compass
		FrameLayout compass = (FrameLayout)this.findViewById(R.id.main_layout_active_childs_directoin);
		lp = (MarginLayoutParams) compass.getLayoutParams();

		// With the speed alert on, the compass moves from 90 to 10 units from the left. The alert
		// frame is placed at the same 350-unit height.
		if(settings.isSpeedAlertOn())	lp.setMargins( (int) (10f * scaleFactor ), (int) (350f * scaleFactor ), 0, 0);
		else		lp.setMargins( (int) (90f * scaleFactor ), (int) (350f * scaleFactor ), 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.distance_frame_layout)).getLayoutParams();
		lp.setMargins( 0, (int) (190f * scaleFactor ), (int) (5f * scaleFactor ), 0);

		lp = (MarginLayoutParams) adjustButtonsFrame.getLayoutParams();
		lp.setMargins(0, (int) (350f * scaleFactor ), (int) (0f * scaleFactor), 0);

		// The adjust-button margins above are set first, and this call reads that frame's
		// visibility to decide on the shift animation.
		this.layoutAdjustPortrait();

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.gps_signal_frame_layout)).getLayoutParams();
		lp.setMargins( (int) (10f * scaleFactor ), (int) (190f * scaleFactor ), 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.main_layout_active_childs_acceleration_clock)).getLayoutParams();
		lp.setMargins( (int) (10f * scaleFactor ), (int) (270f * scaleFactor) , 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.main_layout_active_childs_average_max__altitude)).getLayoutParams();
		lp.setMargins(0, (int) (270f * scaleFactor ), (int) (10f * scaleFactor ), 0);
	}

	/**
	 * Sets the 420×300-unit landscape root, the wider speed texts and the margins for landscape,
	 * then places the speed-alert frame through layoutAdjustLandscape.
	 */
	public void layoutLandscape() {
		FrameLayout fl ;
		ViewGroup.LayoutParams layoutParams  ;

		fl  = (FrameLayout)this.findViewById(R.id.main_layout_active_childs);
		layoutParams = fl.getLayoutParams();
		layoutParams.height = (int) (300f * scaleFactor);
		layoutParams.width  = (int) (420f * scaleFactor);

		TextView tv;

		tv = (TextView)this.findViewById(R.id.TextDigitalSpeedBackground) ;
		tv.setTextSize( ( 190f * scaleFactor) /density);
		// Landscape uses its own background string. The adjustViewScale width of 500 units is wider
		// than the 460-unit text box.
		tv.setText( R.string.speed_led8888 );
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (160f * scaleFactor);
		layoutParams.width  = (int) (460f * scaleFactor);
		ViewGroup.MarginLayoutParams lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), (int)(0f * scaleFactor), 0, 0);
		adjustViewScale( tv, ( 500f * scaleFactor) );

		tv = (TextView)this.findViewById(R.id.TextDigitalSpeed);
		tv.setTextSize( ( 190f * scaleFactor ) /density);
		// Unlike portrait, the full String.valueOf of the converted speed is shown, matching
		// refresh's landscape branch.
		tv.setText( String.valueOf( GaugeModel.speedInUnit( gaugeModel.speed )  ) );
		layoutParams = tv.getLayoutParams();
		layoutParams.height = (int) (160f * scaleFactor);
		layoutParams.width  = (int) (460f * scaleFactor);
		lp = (MarginLayoutParams) tv.getLayoutParams();
		lp.setMargins((int) (0f * scaleFactor), (int)(0f * scaleFactor), 0, 0);
		adjustViewScale( tv, ( 500f * scaleFactor ) );

		//compass
		FrameLayout fl2 = (FrameLayout)this.findViewById(R.id.main_layout_active_childs_directoin);
		lp = (MarginLayoutParams) fl2.getLayoutParams();
		lp.setMargins(0, (int) (160f * scaleFactor ), 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.distance_frame_layout)).getLayoutParams();
		lp.setMargins( 0, (int) (160f * scaleFactor ), (int) (100f * scaleFactor ), 0);

		lp = (MarginLayoutParams) adjustButtonsFrame.getLayoutParams();
		lp.setMargins(0, (int) (230f * scaleFactor ), (int) (125f * scaleFactor), 0);

		// This call both positions the speed-alert frame and clears any portrait animation on it.
		this.layoutAdjustLandscape();

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.gps_signal_frame_layout)).getLayoutParams();
		lp.setMargins( (int) (330f * scaleFactor ), (int) (160f * scaleFactor ), 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.main_layout_active_childs_acceleration_clock)).getLayoutParams();
		// The side panels sit 10 units from the edges when the alert is on and 50 when it is off,
		// for both the acceleration and the average panels.
		if( settings.isSpeedAlertOn() )	lp.setMargins( (int) (10f * scaleFactor ) , (int) (230f * scaleFactor ), 0, 0);
		else		lp.setMargins( (int) (50f * scaleFactor ) , (int) (230f * scaleFactor ), 0, 0);

		lp = (MarginLayoutParams) ((FrameLayout)this.findViewById(R.id.main_layout_active_childs_average_max__altitude)).getLayoutParams();
		if( settings.isSpeedAlertOn() )	lp.setMargins(0, (int) (230f * scaleFactor ), (int) (10f * scaleFactor ), 0);
		else		lp.setMargins(0, (int) (230f * scaleFactor ), (int) (50f * scaleFactor ), 0);
	}

	/**
	 * Hides the frame and cancels pending posts first, then runs hideAdjustTask once
	 * synchronously. Repeated calls therefore restart from the same state instead of stacking
	 * posts.
	 */
	public void showAdjustButtons(){
		this.hideAdjustButtons();
		hideAdjustTask.run();
	}

	/**
	 * Makes the adjust-button frame invisible and removes any queued hideAdjustTask from handler.
	 * onStop and showAdjustButtons both depend on this.
	 */
	public void hideAdjustButtons(){
		adjustButtonsFrame.setVisibility( View.INVISIBLE );
		handler.removeCallbacks(hideAdjustTask);
	}

	/**
	 * Same restart pattern as showAdjustButtons, applied to the rotate button and hideRotateTask.
	 */
	public void resetRotateButton(){
		this.hideRotateButton();
		hideRotateTask.run();
	}

	/**
	 * The rotate button is looked up by id on each call rather than cached. It is made invisible
	 * and its pending task is cancelled.
	 */
	public void hideRotateButton(){
		Button rotateButton = (Button)this.findViewById( R.id.screen_rotate_button );
		rotateButton.setVisibility( View.INVISIBLE );
		handler.removeCallbacks(hideRotateTask);
	}
}
