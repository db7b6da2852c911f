/*
 * Routes registration and posting through the default EventBus instance.
 */
package com.solrito.commons.base.eventBus;

import org.greenrobot.eventbus.EventBus;

/**
 * Wraps the default EventBus; registering twice is ignored.
 */
public class EventBusUtil {

    public static void register(Object subscriber) {
        // EventBus throws when the same subscriber registers twice, so registration happens only
        // when the subscriber is not registered yet.
        if (!EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().register(subscriber);
        }
    }

    public static void unregister(Object subscriber) {
        // Unregistering an unknown subscriber is skipped, so calling this twice does no harm.
        if (EventBus.getDefault().isRegistered(subscriber)) {
            EventBus.getDefault().unregister(subscriber);
        }
    }

    public static void sendEvent(EventT event) {
        EventBus.getDefault().post(event);
    }

    public static void sendStickyEvent(EventT event) {
        // A sticky event is kept and also delivered to subscribers that register later.
        EventBus.getDefault().postSticky(event);
    }
}
