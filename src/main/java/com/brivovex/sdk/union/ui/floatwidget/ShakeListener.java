/*
 * Turns sensor events into onShake callbacks for the listener set through setOnShakeListener. The
 * object does not register itself with SensorManager, so the caller must register it.
 */
package com.brivovex.sdk.union.ui.floatwidget;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.SystemClock;

/**
 * 摇一摇：加速度超过重力的SHAKE_G倍算一次摇动，前后两次至少相隔SHAKE_INTERVAL毫秒（对所有监听共用，
 * 一次摇动只算一次）
 */
public class ShakeListener implements SensorEventListener {

    public static final float SHAKE_G = 2.0f;
    public static final long SHAKE_INTERVAL = 1000;
    private static long lastShakeTime = -SHAKE_INTERVAL;

    private OnShakeListener onShakeListener;

    public interface OnShakeListener {
        void onShake();
    }

    public static ShakeListener newInstance(Context context) {
        return new ShakeListener();
    }

    public void setOnShakeListener(OnShakeListener listener) {
        onShakeListener = listener;
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        float x = event.values[0] / SensorManager.GRAVITY_EARTH;
        float y = event.values[1] / SensorManager.GRAVITY_EARTH;
        float z = event.values[2] / SensorManager.GRAVITY_EARTH;
        long now = SystemClock.elapsedRealtime();
        // Axis values are divided by gravity, so readings of (15, 15, 10) m/s² become about (1.53,
        // 1.53, 1.02) g with a magnitude near 2.39, above 2.0; a phone lying still reads about 1
        // g. lastShakeTime starts at -1000, so the first shake always passes.
        if (Math.sqrt(x * x + y * y + z * z) > SHAKE_G && now - lastShakeTime >= SHAKE_INTERVAL) {
            lastShakeTime = now;
            if (onShakeListener != null) {
                onShakeListener.onShake();
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
