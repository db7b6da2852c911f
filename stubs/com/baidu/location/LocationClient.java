// Stand-in for the Baidu location SDK (com.baidu.location), which is not served.
// There is no positioning service here: the position comes from the system property
// "baidu.location" = "lat,lng". Each start() reports one result to the listeners, on the main
// thread: TypeNetWorkLocation (161) with that position, or TypeServerError (167, no position)
// when the setting is absent or not two numbers.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final List<BDLocationListener> listeners = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        listeners.remove(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) return;
                BDLocation location = new BDLocation();
                location.setLocType(BDLocation.TypeServerError);
                String[] parts = System.getProperty("baidu.location", "").split(",");
                if (parts.length == 2) {
                    try {
                        location.setLatitude(Double.parseDouble(parts[0].trim()));
                        location.setLongitude(Double.parseDouble(parts[1].trim()));
                        location.setLocType(BDLocation.TypeNetWorkLocation);
                    } catch (NumberFormatException ignored) {
                    }
                }
                for (BDLocationListener l : new ArrayList<>(listeners)) {
                    l.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }

    public boolean isStarted() {
        return started;
    }
}
