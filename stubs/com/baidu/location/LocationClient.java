// Stand-in for Baidu location's LocationClient, the device's side: the last known position of
// Android's LocationManager (GPS, network or passive provider) and its city from Geocoder,
// handed to each listener on the main looper after start(); null when there is no position.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {
    private final Context context;
    private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
    private final Handler main = new Handler(Looper.getMainLooper());
    private LocationClientOption option;
    private boolean started;

    public LocationClient(Context context) {
        this.context = context;
    }

    public void registerLocationListener(BDLocationListener listener) {
        listeners.add(listener);
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void start() {
        started = true;
        main.post(new Runnable() {
            @Override
            public void run() {
                if (!started) {
                    return;
                }
                BDLocation location = locate();
                for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
                    listener.onReceiveLocation(location);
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

    private BDLocation locate() {
        Location last = null;
        try {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            String[] providers = {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER, LocationManager.PASSIVE_PROVIDER};
            for (int i = 0; i < providers.length && last == null; i++) {
                last = manager.getLastKnownLocation(providers[i]);
            }
        } catch (SecurityException e) {
            return null;
        }
        if (last == null) {
            return null;
        }
        String city = null;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(last.getLatitude(), last.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                city = found.get(0).getLocality() != null ? found.get(0).getLocality() : found.get(0).getAdminArea();
            }
        } catch (Exception e) {
            // No geocoder answer: the position comes without a city.
        }
        // The coordinates come from Android without conversion, whatever coordinate type the
        // option names, whereas Baidu's client reports them in that type.
        return new BDLocation(last.getLatitude(), last.getLongitude(), city);
    }
}
