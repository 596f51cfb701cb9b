// Stand-in for the location SDK: start() posts the device's last known location (gps, else
// network) to the listener; stop() drops a fix not yet delivered.
package com.baidu.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

public class LocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private BDLocationListener listener;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        this.listener = listener;
    }

    /**
     * Ignores the option in this stub, unlike the SDK's client, which applies it, including a scan
     * span for repeated fixes.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public void start() {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        try {
            Location last = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
            if (last == null) {
                last = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            }
            if (last != null) {
                final BDLocation location = new BDLocation(last);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onReceiveLocation(location);
                    }
                });
            }
        } catch (SecurityException e) {
            // no permission: no fix
        }
    }

    public void stop() {
        handler.removeCallbacksAndMessages(null);
    }
}
