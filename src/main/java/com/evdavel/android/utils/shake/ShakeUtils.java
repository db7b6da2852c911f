/*
 * Detects a phone shake from accelerometer readings and notifies one OnShakeListener. onResume
 * registers this object for accelerometer events and onPause unregisters it. After a shake fires,
 * later readings are ignored until onResume runs again.
 */
package com.evdavel.android.utils.shake;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;

public class ShakeUtils implements SensorEventListener {
    /**
     * Compared per axis with accelerometer values in m/s²; gravity alone is about 9.8, so a device
     * at rest stays below it.
     */
    private static final int SENSOR_VALUE= 20;
    public interface OnShakeListener {
        void onShake();
    }
    private SensorManager mSensorManager= null;
    private OnShakeListener mOnShakeListener= null;
    /**
     * A latch that lets one shake through; onSensorChanged clears it and only onResume sets it
     * again.
     */
    private boolean isShake =true;
    public ShakeUtils(Context context) {
        // The null checks in onResume and onPause cover a missing sensor service.
        mSensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
    }

    public void setOnShakeListener(OnShakeListener listener) {
        mOnShakeListener = listener;
    }

    public void onResume() {
        isShake =true;
        if (mSensorManager != null) {
            mSensorManager.registerListener(this, mSensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
                    SensorManager.SENSOR_DELAY_NORMAL);
        }
    }

    public void onPause() {
        if (mSensorManager != null) {
            mSensorManager.unregisterListener(this);
        }
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if(!isShake){
            return;
        }
        int sensorType= event.sensor.getType();
        float[] values = event.values;
        if (sensorType == Sensor.TYPE_ACCELEROMETER) {
            // 任一方向的加速度超过SENSOR_VALUE即视为摇晃手机。
            if (Math.abs(values[0]) > SENSOR_VALUE || Math.abs(values[1]) > SENSOR_VALUE
                    || Math.abs(values[2]) > SENSOR_VALUE) {
                System.out.println("sensor value ==  "+values[0]+" "+values[1]+" "+values[2]);
                // Cleared before notifying, so later readings above the threshold do not call
                // onShake again.
                isShake =false;
                if (mOnShakeListener != null) {
                    mOnShakeListener.onShake();
                }
            }
        }
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
