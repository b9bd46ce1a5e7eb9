/*
 * Watches the default accelerometer and, when the change in acceleration per elapsed millisecond
 * crosses a fixed ratio, calls the shake listener and vibrates. The constructor registers the
 * sensor listener at once, so events can arrive right after construction. Readings closer together
 * than 50 ms are dropped. Each accepted reading stores its x, y, z values and timestamp in fields,
 * and the next reading is compared against them.
 */
package com.tencent.ysdk.framework.web;

import android.annotation.SuppressLint;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Vibrator;

public class ShakeDetector implements SensorEventListener {
    /**
     * Compared with shakeRatio = length of the change vector / elapsed ms * 10000; for example, a
     * change of length 30 over 60 ms gives 30 / 60 * 10000 = 5000, which just triggers.
     */
    private final int threshold = 5000; // 震动识别比值
    /**
     * An event arriving less than this many milliseconds after the last accepted one is ignored,
     * and the stored readings and timestamp stay unchanged.
     */
    private final int minInterval = 50;
    private Context context;
    private Vibrator vibrator;
    private Sensor accelerometer;
    private SensorManager sensorManager;
    private float lastX;
    private float lastY;
    private float lastZ;
    private long lastTime;
    private ShakeListener listener;

    public ShakeDetector(Context context) {
        this.context = context;
        this.vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        register();
    }

    /**
     * Uses the SENSOR_DELAY_GAME rate; when there is no sensor service or no accelerometer,
     * nothing is registered and onSensorChanged never runs.
     */
    public void register() {
        this.sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        if (sensorManager != null) {
            this.accelerometer = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        }
        if (accelerometer != null) {
            sensorManager.registerListener(this, accelerometer, SensorManager.SENSOR_DELAY_GAME);
        }
    }

    public void setListener(ShakeListener listener) {
        this.listener = listener;
    }

    /**
     * Removes this listener from every sensor on the manager obtained in register.
     */
    public void unregister() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {

    }

    @SuppressLint("MissingPermission")
    @Override
    public void onSensorChanged(SensorEvent event) {
        long currentTime = System.currentTimeMillis();
        // lastTime starts at 0, so the first event sees an enormous passTime and a ratio near
        // zero; that event only seeds lastX, lastY and lastZ.
        long passTime = currentTime - lastTime;
        if (passTime < minInterval) {
            return;
        }
        lastTime = currentTime;
        float currentX = event.values[0];
        float currentY = event.values[1];
        float currentZ = event.values[2];

        float deltaX = currentX - lastX;
        float deltaY = currentY - lastY;
        float deltaZ = currentZ - lastZ;

        lastX = currentX;
        lastY = currentY;
        lastZ = currentZ;

        float deltaSquare = deltaX * deltaX + deltaY * deltaY + deltaZ * deltaZ;

        // Math.sqrt yields a double, so the division by the long passTime is done in floating
        // point rather than being truncated.
        double shakeRatio = Math.sqrt(deltaSquare) / passTime * 10000;

        if (shakeRatio >= threshold) {
            this.listener.onShake();
            try {
                // Any exception from the vibrator is ignored, so a vibration failure never undoes
                // the onShake call already made.
                vibrator.vibrate(500); // 震动500毫秒
            } catch (Exception e) {
            }
        }
    }

    public interface ShakeListener {
        void onShake();
    }
}
