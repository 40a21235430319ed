/*
 * Listens to the accelerometer only while a qualifying screen is resumed: a resume records the
 * screen and registers the listener, and a pause unregisters it and clears the screen. install
 * attaches one instance to the Application's lifecycle callbacks. A reading past the threshold
 * runs the pause steps and then opens the viewer from the recorded screen.
 */
package com.quanotor.partner.base.activity;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;

/**
 * Opens the network log viewer (ShakeLogActivity) when the phone is shaken over one of the app's
 * screens: the accelerometer is listened to while a screen is in front.
 */
public class ShakeLogTrigger implements Application.ActivityLifecycleCallbacks, SensorEventListener {
    /** A shake is an acceleration of more than this many g. */
    private static final float SHAKE_G = 2.5f;
    private final SensorManager sensorManager;
    /**
     * Screen being watched; null after any pause, so sensor events that arrive late do nothing.
     */
    private Activity front;

    private ShakeLogTrigger(Context context) {
        sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public static void install(Application application) {
        application.registerActivityLifecycleCallbacks(new ShakeLogTrigger(application));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        Sensor accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Devices with no accelerometer and the two log screens skip registration, so shaking
        // inside the viewer cannot stack another viewer on top.
        if (accelerometer != null && !(activity instanceof ShakeLogActivity) && !(activity instanceof LogDetailActivity)) {
            front = activity;
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_UI);
        }
    }

    @Override
    public void onActivityPaused(Activity activity) {
        sensorManager.unregisterListener(this);
        front = null;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        // Raw readings include gravity, so a phone lying at rest totals about 1 g.
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        // Example: axes of 2, 1.5 and 1 g give sqrt(7.25) ≈ 2.69, which is above 2.5, so the
        // viewer opens.
        if (front != null && Math.sqrt(x * x + y * y + z * z) > SHAKE_G) {
            Activity from = front;
            // Unregistering first stops the rest of the same shake from opening more viewers; the
            // local copy keeps the screen after front is cleared.
            onActivityPaused(from);
            ShakeLogActivity.start(from);
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityStarted(Activity activity) {
    }

    @Override
    public void onActivityStopped(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
