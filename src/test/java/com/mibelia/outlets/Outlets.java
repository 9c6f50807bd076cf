package com.mibelia.outlets;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationManager;

import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.provider.FirebaseInitProvider;
import com.mibelia.StubBackend;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

import static org.robolectric.Shadows.shadowOf;

/** Steps the outlet tests share: the stub backend, the device's location and push token, entering an outlet. */
class Outlets {

    static BackendServer start() {
        BackendServer server = StubBackend.start();
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mibelia.firebaseinitprovider");
        Constants.MERCHANT_ID = Constants.MERCHANT_ID_Major = "766";
        Constants.IS_BRAND_WISE = Constants.IS_DIGITAL_MENU = false;
        Constants.lat = Constants.lng = null;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    static void locateDevice(double lat, double lng) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(lat);
        location.setLongitude(lng);
        shadowOf(RuntimeEnvironment.getApplication().getSystemService(LocationManager.class)).simulateLocation(location);
    }

    /** The push token Firebase has for this device, put in Firebase's own store (one per JVM, found by type). */
    static void givePushToken(String token) throws Exception {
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

    /** FindRestaurant for the merchant list of one outlet: the screen it opens for that outlet. */
    static Intent enterOutlet(String merchantId) {
        Constants.MERCHANT_ID = merchantId;
        return nextActivity(Robolectric.buildActivity(FindRestaurant.class).setup().get());
    }

    static Intent nextActivity(Activity activity) {
        final Intent[] next = new Intent[1];
        StubBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }
}
