/*
 * Listens to the proximity sensor between enable and disable and switches the audio routing on
 * each reading. Near sets communication mode with the speaker off; far restores normal mode with
 * the speaker on.
 */
package com.zendania.util;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;

/**
 * Routes playback to the earpiece while the phone is held near, and back to the speaker when not.
 */
public class ProximitySensorManager implements SensorEventListener {

	private final SensorManager sensorManager;
	private final AudioManager audioManager;
	private final Sensor sensor;

	public ProximitySensorManager(Context context) {
		sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
		audioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		sensor = sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
	}

	public void enable() {
		sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	public void disable(boolean backToSpeaker) {
		sensorManager.unregisterListener(this);
		if (backToSpeaker) {
			// Without backToSpeaker, the last routing stays in force after the listener is
			// removed.
			route(false);
		}
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		// A reading below the sensor's maximum range counts as near. For a sensor that reports
		// only 0 or its maximum, 0 means near.
		route(event.values[0] < sensor.getMaximumRange());
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {
	}

	private void route(boolean near) {
		audioManager.setMode(near ? AudioManager.MODE_IN_COMMUNICATION : AudioManager.MODE_NORMAL);
		audioManager.setSpeakerphoneOn(!near);
	}
}
