/*
 * Turns the display size into the scale figures every skin layout is sized from, then lets the
 * subclass inflate its layout and routes touches on its active area to onTouch. Between onStart
 * and onStop the activity is registered as gaugeModel.skin, which is how the GPS service and
 * GpsTimeoutTask reach it through refresh, updateSpeed, updateGpsSignal, onHeadingChanged and
 * onLocationChanged. The base versions of these hooks do nothing except the speed alert. The
 * figures must be set before inflateLayout runs, because subclasses read them while building their
 * views.
 */
package com.zenmelio.speedometer_pro;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;

/**
 * Base of every skin: settings, the shared gauge model, the display figures the layouts are sized
 * from, the GPS service's lifetime, the speed alert, HUD mirroring and the options menu.
 */
public abstract class BaseActivity extends Activity implements View.OnTouchListener {

	SpeedometerSettings settings;
	GaugeModel gaugeModel;
	Handler handler = new Handler();
	View touchView;

	float density, scaledDensity;
	int width, height;
	float scaleFactor, widthScale, heightScale;
	float imageScale, pointerScale;
	float dialRadius, dialScale, dialSize;

	/**
	 * True from the moment the speed first exceeds the alert until it drops back, so the tone
	 * sounds once per crossing rather than on every location update.
	 */
	private boolean alertSounded = false;

	protected abstract void inflateLayout();

	/**
	 * Largest scale at which a 320 by 420 layout fits, whichever way round the window is: for 720
	 * by 1280 px, 720/320 = 2.25 and 1280/420 ≈ 3.05, so the result is 2.25.
	 */
	private static float fitWindow(float across, float down) {
		return Math.min(Math.min(across, down) / 320f, Math.max(across, down) / 420f);
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		settings = SpeedometerSettings.createInstance(getApplicationContext());
		gaugeModel = GaugeModel.getInstance(getApplicationContext());

		DisplayMetrics metrics = getResources().getDisplayMetrics();
		density = metrics.density;
		scaledDensity = metrics.scaledDensity;
		width = metrics.widthPixels;
		height = metrics.heightPixels;
		// The layouts are drawn for a window, below the action bar, 320 units across and 420 down
		// (turned in landscape). A skin that turns in place keeps these figures, so for it the
		// window turned must hold them too.
		Configuration config = getResources().getConfiguration();
		float across = config.screenWidthDp * density;
		float down = config.screenHeightDp * density;
		TypedValue bar = new TypedValue();
		float barHeight = 0;
		// Only a shown action bar takes room; its height comes from the theme's actionBarSize, and
		// without a bar the whole height is used.
		if (getActionBar() != null && getTheme().resolveAttribute(android.R.attr.actionBarSize, bar, true)) {
			barHeight = TypedValue.complexToDimensionPixelSize(bar.data, metrics);
		}
		scaleFactor = fitWindow(across, down - barHeight);
		try {
			// An activity that handles orientation changes itself is not recreated when the screen
			// turns, so the scale must also fit the window with width and height swapped; the
			// smaller of the two results wins.
			if ((getPackageManager().getActivityInfo(getComponentName(), 0).configChanges & ActivityInfo.CONFIG_ORIENTATION) != 0) {
				scaleFactor = Math.min(scaleFactor, fitWindow(down, across - barHeight));
			}
		} catch (PackageManager.NameNotFoundException e) {
			// The lookup is for this activity's own component; a miss is raised rather than
			// leaving a scale that skipped the orientation check.
			throw new IllegalStateException(e);
		}
		// 87.5 * widthScale fills the 280 * scaleFactor dial; widthScale * heightScale = scaleFactor.
		widthScale = 3.2f * scaleFactor;
		// This always reduces to 1 / 3.2 = 0.3125, because widthScale is 3.2 * scaleFactor.
		heightScale = scaleFactor / widthScale;
		// The pointer bitmaps are 450 and 300 px (the GPS needle 80 px) at density 1.
		pointerScale = 200 * scaleFactor / (450 * density);
		imageScale = 200 * scaleFactor / (300 * density);
		dialRadius = scaleFactor;
		dialScale = 1f;
		dialSize = scaledDensity;

		// Every skin's layout must contain main_layout_active_childs, because its touch listener
		// is set right after inflation.
		inflateLayout();
		touchView = findViewById(R.id.main_layout_active_childs);
		touchView.setOnTouchListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// skin is set here and cleared in onStop, so the service and the timeout task only call
		// into a started activity.
		gaugeModel.skin = this;
		startService(new Intent(this, BackgroundGPSService.class));
	}

	@Override
	protected void onStop() {
		gaugeModel.skin = null;
		// With background GPS on, the service keeps running after the skin stops.
		if (!settings.isGpsBackground()) {
			stopService(new Intent(this, BackgroundGPSService.class));
		}
		super.onStop();
	}

	public void refresh() {
		updateSpeed();
	}

	public void updateSpeed() {
	}

	public void updateGpsSignal(float accuracy) {
	}

	public void onHeadingChanged(float azimuth) {
	}

	/**
	 * Called by the GPS service after each plausible fix: shows the flash image and sounds one
	 * tone when the speed rises above the alert speed, and hides the flash again below it.
	 */
	public void onLocationChanged(double altitude, double longitude, double latitude) {
		View flash = findViewById(R.id.image_flash_alert_on);
		// Speeds are compared in m/s; a speed equal to the alert counts as below it and hides the
		// flash.
		if (settings.isSpeedAlertOn() && gaugeModel.speed > settings.getSpeedAlertMs()) {
			if (settings.isSpeedAlertFlashOn()) {
				flash.setVisibility(View.VISIBLE);
			}
			if (settings.isSpeedAlertAudibleOn() && !alertSounded) {
				new ToneGenerator(AudioManager.STREAM_ALARM, ToneGenerator.MAX_VOLUME)
						.startTone(ToneGenerator.TONE_PROP_BEEP);
			}
			// This is set even when sound is off, so switching sound on during an overspeed gives
			// no tone until the speed has dropped back.
			alertSounded = true;
		} else {
			flash.setVisibility(View.INVISIBLE);
			alertSounded = false;
		}
	}

	@Override
	public boolean onTouch(View view, MotionEvent event) {
		// Skins that react to touch override this; returning false leaves the event unconsumed.
		return false;
	}

	public void unbindDrawables(View view) {
		if (view.getBackground() != null) {
			view.getBackground().setCallback(null);
		}
		// Children are visited before removeAllViews, so each one is still reachable while its
		// background callback is cleared.
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				unbindDrawables(((ViewGroup) view).getChildAt(i));
			}
			((ViewGroup) view).removeAllViews();
		}
	}

	/**
	 * HUD mode: mirrors the view left to right about the middle of the given width, so it reads
	 * correctly in a windscreen.
	 */
	public void adjustViewScale(View view, float width) {
		if (settings.isHud()) {
			// X scales from -1 to -1 while Y stays 1, pivoting on the middle of the width at the
			// top; a duration of 0 with fillAfter keeps the mirror as a lasting transform. With
			// HUD off, nothing is applied or undone here.
			Animation mirror = new ScaleAnimation(-1, -1, 1, 1, width / 2, 0);
			mirror.setDuration(0);
			mirror.setFillAfter(true);
			view.startAnimation(mirror);
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.options_menu, menu);
		return true;
	}

	/**
	 * Ends the skin with the result the launcher turns into a tab: 11 settings, 12 statistics,
	 * 13 info.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int id = item.getItemId();
		if (id == R.id.menu_settings) {
			setResult(11);
		} else if (id == R.id.menu_statistics) {
			setResult(12);
		} else if (id == R.id.menu_info) {
			setResult(13);
		} else {
			// Other items get the default handling, and the skin stays open.
			return super.onOptionsItemSelected(item);
		}
		finish();
		return true;
	}

	@Override
	protected Dialog onCreateDialog(int id) {
		if (id == 1) {
			// Dialog 1 only informs; the OK button has no listener and just dismisses it.
			return new AlertDialog.Builder(this).setMessage(R.string.gps_off)
					.setPositiveButton(android.R.string.ok, null).create();
		}
		return super.onCreateDialog(id);
	}
}
