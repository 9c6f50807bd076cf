package com.mibelia.outlets;

import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.iid.FirebaseInstanceId;

import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/** Steps the outlet tests share: the device's location and push token. */
class Outlets {

    /**
     * The simulated fix goes to Robolectric's LocationManager, where the app's location requests
     * read it.
     */
    static void locateDevice(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The push token Firebase has for this device, put in Firebase's own store (one per JVM, found by type). */
    static void givePushToken(String token) throws Exception {
        // getInstance() runs first so the static store field is set before it is read below. The
        // token is written into every SharedPreferences member of that store.
        FirebaseInstanceId.getInstance();
        for (Field store : FirebaseInstanceId.class.getDeclaredFields()) {
            for (Field prefs : store.getType().getDeclaredFields()) {
                if (Modifier.isStatic(store.getModifiers()) && prefs.getType() == SharedPreferences.class) {
                    store.setAccessible(true);
                    prefs.setAccessible(true);
                    ((SharedPreferences) prefs.get(store.get(null))).edit().putString("|T|766000000000|*", token).commit();
                }
            }
        }
    }
}
