package com.evdavel.android;

import com.evdavel.backend.BackendServer;

import org.robolectric.shadows.ShadowLooper;

import java.util.function.BooleanSupplier;

/** Starts the backend stand-in and runs the main looper while replies arrive from other threads. */
public final class AppTestSupport {
    private AppTestSupport() {
    }

    /** Must run before any app class reads the host setting. */
    public static String startBackend() {
        return BackendServer.start();
    }

    public static void idle() {
        ShadowLooper.idleMainLooper();
    }

    /** Runs the main looper until done holds or ms of real time pass. */
    public static boolean idleUntil(BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (true) {
            idle();
            if (done.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            Thread.sleep(20);
        }
    }
}
