// Stand-in for the Baidu location SDK's LocationClient: after start() it reports one fix, posted on
// the main looper, to each registered listener; the option is taken, not used. The position comes from the system properties
// etc.lat and etc.lng (default 43.88, 125.32, near Changchun).
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private List<BDLocationListener> listeners = new ArrayList<>();
    private boolean started;
    private Handler handler = new Handler(Looper.getMainLooper());

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void start() {
        started = true;
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = new BDLocation(
                        Double.parseDouble(System.getProperty("etc.lat", "43.88")),
                        Double.parseDouble(System.getProperty("etc.lng", "125.32")));
                for (BDLocationListener listener : new ArrayList<>(listeners)) {
                    listener.onReceiveLocation(location);
                }
            }
        });
    }

    public void stop() {
        started = false;
    }
}
