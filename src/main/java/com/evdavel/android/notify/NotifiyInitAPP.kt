/*
 * Holds fixed ids, display names and a high importance level for two notification channels: a main
 * channel and a keep-alive channel.
 */
package com.evdavel.android.notify

import android.app.NotificationManager

class NotifiyInitAPP {
        private val channelId = "com.evdavel.android"
        private val channelName = "示例会员"
        private val importance = NotificationManager.IMPORTANCE_HIGH

        private val keepAliveChannelId = "com.evdavel.android.keep.alive"
        private val keepAliveChannelName = "示例会员保活"
}
