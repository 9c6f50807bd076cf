/*
 * Reads a cached position once, in the constructor, without requesting a fresh fix. The GPS
 * provider is tried first and the network provider second. The first enabled provider with a
 * non-null last-known location fills latitude and longitude and sets canGetLocation.
 */
package com.mibelia.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

// the device's last known position, from the GPS or else the network provider
public class GPSTracker {
    /**
     * These stay 0.0 when no provider gives a position, so check canGetLocation before reading
     * them.
     */
    public double latitude, longitude;
    private boolean canGetLocation;

    @SuppressLint("MissingPermission")
    public GPSTracker(Context context) {
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            // A disabled provider is skipped rather than queried, so it counts the same as having
            // no location.
            Location location = locationManager.isProviderEnabled(provider) ? locationManager.getLastKnownLocation(provider) : null;
            if (location != null) {
                latitude = location.getLatitude();
                longitude = location.getLongitude();
                canGetLocation = true;
                break;
            }
        }
    }

    public boolean canGetLocation() {
        return canGetLocation;
    }
}
