/*
 * Runs an Android bound service that keeps one shared SensorReading current from sensor callbacks
 * and, when asked, samples it on a timer into a buffer for each channel. Start and stop requests
 * are messages to a private worker HandlerThread, which runs scheduleSampling or stopSampling one
 * at a time. Each channel's runnable ticks on that channel's own handler: it snapshots
 * latestReading, passes it to SampleRecorder and posts itself again. At the end of each window it
 * hands the channel's whole buffer to the channel's analyzer on its analysis handler. onCreate
 * builds the worker handler, the sensor manager, latestReading and the channel map, so it has to
 * run before any message is sent.
 */
package com.caldenex.proximity.myna;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Binder;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.util.SparseArray;

import com.caldenex.proximity.myna.data.SensorReading;
import com.caldenex.proximity.myna.recorder.SampleRecorder;

public class MynaService extends Service implements SensorEventListener {

    private SensorManager sensorManager = null;
    private LocalBinder binder = new LocalBinder();
    private Handler workHandler = null;
    /**
     * Set by scheduleSampling and cleared by stopSampling on the worker thread. A channel's
     * runnable reads it after writing a tick and calls channel.stop() once it is false.
     */
    private boolean sampling = false;
    /**
     * onSensorChanged overwrites it one field at a time, and every sampling tick copies it into a
     * fresh SensorReading, so each sample holds whatever values arrived last.
     */
    private SensorReading latestReading;
    private SparseArray<SensorChannel> channels;

    /**
     * Message codes for workHandler. Because they are final ints with constant initializers, they
     * can serve as case labels in dispatchMessage.
     */
    private final int startMessage = 1;
    private final int stopMessage = 2;

    public MynaService() {
    }

    @Override
    public void onCreate() {
        super.onCreate();

        // This comes first because workHandler is created here, and nothing can post start or stop
        // until it exists.
        startWorkThread();

        sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
        latestReading = new SensorReading();
        channels = new SparseArray<>();
    }

    class LocalBinder extends Binder {

    }

    @Override
    public IBinder onBind(Intent intent) {
        return binder;
    }

    private void startWorkThread() {
        HandlerThread workThread
                = new HandlerThread("getDetectedActivityWorkThread");

        workThread.start();

        // Every message is forwarded to dispatchMessage on the worker thread, so start and stop
        // requests run strictly in the order they were sent.
        workHandler = new Handler(workThread.getLooper()) {
            @Override
            public void handleMessage(Message msg) {
                MynaService.this.dispatchMessage(msg);
            }
        };
    }

    private void dispatchMessage(Message msg) {
        // Codes other than start and stop fall through and are ignored.
        switch (msg.what) {
            case startMessage:
                scheduleSampling();
                break;
            case stopMessage:
                stopSampling();
                break;
        }
    }

    @Override
    public void onDestroy() {
        // Unregistering here stops updates to latestReading right away, without waiting for the
        // worker to process the stop message.
        unregisterSensors();
        // The stop message removes the sampling callbacks on the worker thread, after any pending
        // start, and quitSafely then ends that thread once it has run.
        workHandler.sendEmptyMessage(stopMessage);
        workHandler.getLooper().quitSafely();
    }

    // The first half of each channel's buffer holds the samples of the current window,
    // the second half the raw readings that are folded into them.
    private void scheduleSampling() {
        sampling = true;
        for (int i = 0; i < channels.size(); i++) {
            final SensorChannel channel = channels.valueAt(i);
            // Each channel gets its own runnable on its own samplingHandler, so channels tick
            // independently, each at its own sampleInterval().
            channel.samplingHandler.post(new Runnable() {
                @Override
                public void run() {
                    // A null slot means the first window is still filling. The snapshot goes
                    // straight into the first half, and index wraps to 0 at half the buffer size.
                    // This branch posts no analysis and never checks the stop flag.
                    if (channel.readings[channel.index] == null) {
                        channel.readings[channel.index] = new SensorReading();
                        channel.readings[channel.index].copyFrom(latestReading);
                        channel.readings[channel.index].timestamp = System.currentTimeMillis();
                        SampleRecorder.record(channel.readings[channel.index]);
                        channel.index++;
                        if (channel.index == channel.bufferSize() / 2) {
                            channel.index = 0;
                        }
                    } else {
                        // From the second window on, slot index receives the raw reading stored at
                        // half plus index one window earlier, and the new snapshot takes that
                        // second-half slot. With bufferSize 8, the tick at index 0 copies
                        // readings[4] into readings[0] and then replaces readings[4] with the
                        // current latestReading.
                        if (channel.readings[channel.bufferSize() / 2 + channel.index] != null) {
                            channel.readings[channel.index].copyFrom(
                                    channel.readings[channel.bufferSize() / 2 + channel.index]
                            );
                        }
                        channel.readings[channel.bufferSize() / 2 + channel.index] = new SensorReading();
                        channel.readings[channel.bufferSize() / 2 + channel.index].copyFrom(latestReading);
                        // The slot is stamped with the current time even though its values were
                        // captured one window earlier.
                        channel.readings[channel.index].timestamp = System.currentTimeMillis();
                        SampleRecorder.record(channel.readings[channel.index]);

                        // Index half minus 1 closes a window. With bufferSize 8 that is index 3,
                        // so analysis is posted once every four ticks.
                        if (channel.index == channel.bufferSize() / 2 - 1) {
                            try {
                                channel.analysisHandler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        // The analyzer receives the whole array, both halves. It
                                        // runs on the analysis handler while the sampling handler
                                        // keeps writing into the same array.
                                        channel.onResult(channel.analyzer.analyze(channel.readings));
                                    }
                                });
                            } catch (Throwable throwable) {
                                // A Throwable raised while posting is printed, and the tick
                                // continues.
                                throwable.printStackTrace();
                            }
                        }

                        // The index wraps within the first half: with bufferSize 8, index 3
                        // becomes 0.
                        channel.index = (channel.index + 1) % (channel.bufferSize() / 2);

                        if (!sampling) {
                            channel.stop();
                        }
                    }
                    // Posting itself again keeps the loop alive. stopSampling ends it by clearing
                    // the channel's pending callbacks.
                    channel.samplingHandler.postDelayed(this, channel.sampleInterval());
                }
            });
        }
    }

    private void stopSampling() {
        for (int i = 0; i < channels.size(); i++) {
            SensorChannel channel = channels.valueAt(i);
            // Passing null removes every pending callback and message on this handler, so no later
            // tick runs.
            channel.samplingHandler.removeCallbacksAndMessages(null);
        }
        unregisterSensors();
        // The flag is cleared last.
        sampling = false;
    }

    private void unregisterSensors() {
        sensorManager.unregisterListener(this);
    }

    @Override
    public void onSensorChanged(SensorEvent event) {
        if (event.sensor.getType() == Sensor.TYPE_ACCELEROMETER) {
            copyValues(latestReading.accelerometer, event);
        } else if (event.sensor.getType() == Sensor.TYPE_GYROSCOPE) {
            copyValues(latestReading.gyroscope, event);
        } else if (event.sensor.getType() == Sensor.TYPE_GRAVITY) {
            copyValues(latestReading.gravity, event);
        } else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
            // Scalar sensors contribute only values[0].
            latestReading.light = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_PRESSURE) {
            latestReading.pressure = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_AMBIENT_TEMPERATURE) {
            latestReading.temperature = event.values[0];
        } else if (event.sensor.getType() == Sensor.TYPE_MAGNETIC_FIELD) {
            // Magnetic field and rotation vector events both write into orientation, so the next
            // tick samples whichever of them arrived last.
            copyValues(latestReading.orientation, event);
        } else if (event.sensor.getType() == Sensor.TYPE_ROTATION_VECTOR) {
            copyValues(latestReading.orientation, event);
        }
    }

    /**
     * Copies the first three event values into the given array in place. event.values must hold at
     * least three entries, or arraycopy throws.
     */
    private void copyValues(float[] f, SensorEvent event) {
        if (f == null) {
            f = new float[3];
        }
        System.arraycopy(event.values, 0, f, 0, 3);
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy) {
    }
}
