/*
 * Takes a one-time snapshot of the last known location in the constructor, trying GPS first and
 * the network provider second; the getters return only that snapshot and never request updates. If
 * neither provider is on, neither has a cached fix, or permission is missing, canGetLocation stays
 * false and both coordinates stay 0.0.
 */
package com.evtevio.chaikitli.model;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Reads the device's last known location from the first location provider that is on.
 */
public class GPSTracker {

    boolean canGetLocation = false;
    double latitude, longitude;

    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // Checking the flag first stops the network provider from overwriting a fix already
            // taken from GPS.
            if (!canGetLocation && locationManager.isProviderEnabled(provider)) {
                try {
                    Location location = locationManager.getLastKnownLocation(provider);
                    if (location != null) {
                        latitude = location.getLatitude();
                        longitude = location.getLongitude();
                        canGetLocation = true;
                    }
                } catch (SecurityException e) {
                    // location permission not granted: no location
                }
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
