// Stand-in for Google Play services' fused location provider (the Play services app, absent here): with
// @Config(shadows = FusedLocationStub.class, instrumentedPackages = "com.google.android.gms.location")
// the last location is the one the platform's LocationManager holds for the GPS.
package com.mibelia.stub;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

@Implements(FusedLocationProviderClient.class)
public class FusedLocationStub {

    @SuppressLint("MissingPermission")
    @Implementation
    public Task<Location> getLastLocation() {
        LocationManager locationManager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // GPS fix only; the real client fuses several location sources.
        return Tasks.forResult(locationManager.getLastKnownLocation(LocationManager.GPS_PROVIDER));
    }
}
