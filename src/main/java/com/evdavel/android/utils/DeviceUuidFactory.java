/*
 * Produces one device UUID per process. The constructor fills the static field, loading it from
 * device_id.xml or deriving and saving it on first use. getUUID returns "" until some constructor
 * call has run.
 */
package com.evdavel.android.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

/**
 * 设备唯一标识：首次由 ANDROID_ID 生成（取不到则随机），保存在 device_id.xml
 */
public class DeviceUuidFactory {

    protected static final String PREFS_FILE = "device_id.xml";
    protected static final String PREFS_DEVICE_ID = "device_id";

    public static UUID uuid;

    public DeviceUuidFactory(Context context) {
        if (uuid == null) {
            // The second null check inside the lock stops two threads from both creating and
            // saving an id.
            synchronized (DeviceUuidFactory.class) {
                if (uuid == null) {
                    SharedPreferences prefs = context.getSharedPreferences(PREFS_FILE, Context.MODE_PRIVATE);
                    String id = prefs.getString(PREFS_DEVICE_ID, null);
                    if (id != null) {
                        uuid = UUID.fromString(id);
                    } else {
                        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
                        // One listed ANDROID_ID value is treated like a missing one and gets a
                        // random UUID.
                        if (androidId != null && !"9774d56d682e549c".equals(androidId)) {
                            // Name-based, so the same ANDROID_ID always yields the same UUID, even
                            // after the prefs file is cleared.
                            uuid = UUID.nameUUIDFromBytes(androidId.getBytes(StandardCharsets.UTF_8));
                        } else {
                            uuid = UUID.randomUUID();
                        }
                        // Saving means that even a random UUID stays the same on later runs.
                        prefs.edit().putString(PREFS_DEVICE_ID, uuid.toString()).apply();
                    }
                }
            }
        }
    }

    public static String getUUID() {
        return uuid == null ? "" : uuid.toString();
    }
}
