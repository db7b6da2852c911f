package com.evdavel.android;

import android.os.Looper;
import android.os.Message;
import android.os.MessageQueue;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Runs before each test sets up its application. Screens of earlier tests leave java.util.Timer threads
 * (the 60 s SMS countdown posts every second) and late replies that post to the main looper. This stops
 * those timers, cancels the requests still in the older screens' Volley queue and waits until no more
 * posts arrive, so that Robolectric's looper reset drops them instead of running them while the next
 * test's application does not exist yet.
 */
public class QuietStart implements TestEnvironmentLifecyclePlugin {
    @Override
    public void onSetupApplicationState() {
        Looper main = Looper.getMainLooper();
        if (main == null) return;
        try {
            for (Thread thread : Thread.getAllStackTraces().keySet()) {
                if (thread.getClass().getName().equals("java.util.TimerThread")) stopTimer(thread);
            }
            // The older screens' requests share one Volley queue; a cancelled request delivers no late reply.
            com.android.volley.RequestQueue volley = org.robolectric.util.ReflectionHelpers.getStaticField(
                    com.evdavel.android.shopping.dao.takeout.VolleyJsonRequest.class, "queue");
            if (volley != null) volley.cancelAll(request -> true);
            int seen = queued(main), quiet = 0;
            for (int i = 0; i < 50 && quiet < 2; i++) {
                Thread.sleep(20);
                int now = queued(main);
                quiet = now == seen ? quiet + 1 : 0;
                seen = now;
            }
        } catch (ReflectiveOperationException | InterruptedException e) {
            throw new IllegalStateException(e);
        }
    }

    /** What Timer.cancel does, for a timer whose owner is gone. */
    private static void stopTimer(Thread thread) throws ReflectiveOperationException {
        Field queueField = thread.getClass().getDeclaredField("queue");
        queueField.setAccessible(true);
        Object queue = queueField.get(thread);
        Field open = thread.getClass().getDeclaredField("newTasksMayBeScheduled");
        open.setAccessible(true);
        Method clear = queue.getClass().getDeclaredMethod("clear");
        clear.setAccessible(true);
        synchronized (queue) {
            open.setBoolean(thread, false);
            clear.invoke(queue);
            queue.notify();
        }
    }

    private static int queued(Looper looper) throws ReflectiveOperationException {
        MessageQueue queue = looper.getQueue();
        Field head = MessageQueue.class.getDeclaredField("mMessages");
        head.setAccessible(true);
        Field next = Message.class.getDeclaredField("next");
        next.setAccessible(true);
        int count = 0;
        synchronized (queue) {
            for (Message m = (Message) head.get(queue); m != null; m = (Message) next.get(m)) count++;
        }
        return count;
    }
}
