/*
 * Clears the shared gauge model's speed readings and asks whichever skin is shown at that moment,
 * if any, to redraw; the service is held only to reach the application context.
 */
package com.zenmelio.speedometer_pro;

/**
 * Runs 8 s after the last fix: the fix is lost, so the model shows no speed, as when the provider
 * is switched off, and the open skin is refreshed.
 */
class GpsTimeoutTask implements Runnable {
	final BackgroundGPSService service;

	GpsTimeoutTask(BackgroundGPSService service) {
		this.service = service;
	}

	@Override
	public void run() {
		GaugeModel model = GaugeModel.getInstance(service.getApplicationContext());
		model.hasSpeed = false;
		model.speed = 0f;
		model.accuracy = 200f;
		model.acceleration = 0.1f;
		if (model.skin != null) {
			model.skin.refresh();
		}
	}
}
