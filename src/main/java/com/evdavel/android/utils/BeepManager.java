/*
 * Gives scan feedback: a short beep when the ringer is in normal mode, then a 200 ms vibration.
 * The tone generator is created on first use and reused. close releases it, and both methods share
 * the object lock.
 */
package com.evdavel.android.utils;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.media.ToneGenerator;
import android.os.Vibrator;

/**
 * 扫码成功的提示音和振动（静音/振动模式下不响铃）
 */
public class BeepManager {

    private static final long VIBRATE_DURATION = 200L;

    private final Activity activity;
    private ToneGenerator toneGenerator;

    public BeepManager(Activity activity) {
        this.activity = activity;
    }

    public synchronized void playBeepSoundAndVibrate() {
        AudioManager audioService = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
        // If the audio service is missing, the beep plays anyway. Silent and vibrate modes skip
        // the beep but still vibrate.
        boolean playBeep = audioService == null || audioService.getRingerMode() == AudioManager.RINGER_MODE_NORMAL;
        if (playBeep) {
            try {
                if (toneGenerator == null) {
                    // Plays on the music stream at a tenth of maximum volume.
                    toneGenerator = new ToneGenerator(AudioManager.STREAM_MUSIC, ToneGenerator.MAX_VOLUME / 10);
                }
                toneGenerator.startTone(ToneGenerator.TONE_PROP_BEEP, 150);
            } catch (RuntimeException e) {
                // After a failure the generator is dropped, so the next call tries to create it
                // again.
                toneGenerator = null;
            }
        }
        Vibrator vibrator = (Vibrator) activity.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(VIBRATE_DURATION);
        }
    }

    public synchronized void close() {
        if (toneGenerator != null) {
            toneGenerator.release();
            toneGenerator = null;
        }
    }
}
