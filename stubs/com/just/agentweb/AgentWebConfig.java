// Stand-in for AgentWeb (com.just.agentweb), which is not served: AgentWebConfig.clearDiskCache.
package com.just.agentweb;

import android.content.Context;

import java.io.File;

public final class AgentWebConfig {

    private AgentWebConfig() {
    }

    /** Deletes the web cache folders kept under the app's cache dir. */
    public static void clearDiskCache(Context context) {
        if (context == null) {
            return;
        }
        delete(new File(context.getCacheDir(), "agentweb-cache"));
        delete(new File(context.getCacheDir(), "WebView"));
    }

    private static void delete(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                delete(child);
            }
        }
        file.delete();
    }
}
