/*
 * Stand-in for the Tongdun device-fingerprint SDK (a risk service that can't be had): init reports
 * a blackbox made on this device, a random token.
 */
package cn.tongdun.android.shell;

import android.content.Context;

import java.util.UUID;

public class FMAgent {

    public interface FMCallback {
        void onEvent(String blackBox);
    }

    public static void init(Context context, Options options) {
        if (options.callback != null) {
            options.callback.onEvent(UUID.randomUUID().toString());
        }
    }

    public static class Options {
        FMCallback callback;
    }

    public static class Builder {
        private final Options options = new Options();

        public Builder production(boolean production) {
            return this;
        }

        public Builder partner(String partner) {
            return this;
        }

        public Builder disableInstallPackageList() {
            return this;
        }

        public Builder callback(FMCallback callback) {
            options.callback = callback;
            return this;
        }

        public Options build() {
            return options;
        }
    }
}
