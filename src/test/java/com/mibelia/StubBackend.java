package com.mibelia;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.MainActivity;
import com.mibelia.rest_client.RestClient;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.IOException;
import java.net.ServerSocket;
import java.time.Duration;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/** One stand-in backend per test JVM, on a free port, with the app's base URLs pointed at it; the steps the tests share. */
public class StubBackend {

    private static BackendServer server;

    /** Starts the server once, points Constants at it, resets its state to the data file and the session's Constants to the build's. */
    public static synchronized BackendServer start() {
        try {
            // The server lives for the whole JVM, and later calls only reset it.
            if (server == null) {
                int port;
                // Port 0 lets the OS pick a free port. The socket is closed before the server
                // binds it, so the port is only very likely still free.
                try (ServerSocket s = new ServerSocket(0)) {
                    port = s.getLocalPort();
                }
                server = new BackendServer(port).start();
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        // Reset on every call, so each test starts from the data file whatever earlier tests
        // changed.
        server.reset();
        Constants.baseUrl = "http://localhost:" + server.getPort() + "/api/";
        // Built from baseUrl so both URLs point at the same port.
        Constants.baseUrlNewV1 = Constants.baseUrl + "v1/";
        // Constants are static and outlive activities, so resetting them stops one test's cart,
        // address or table leaking into the next.
        Constants.IS_BRAND_WISE = Constants.IS_DIGITAL_MENU = false;
        Constants.MERCHANT_ID = Constants.MERCHANT_ID_Major = "766";
        Constants.lat = Constants.lng = null;
        Constants.cartItems = new ArrayList<>();
        Constants.copiedVoucherCode = Constants.apartment = Constants.landmark = Constants.mapAddress = "";
        Constants.mapApartment = Constants.mapLandmark = Constants.mapStreet = Constants.mapCity = Constants.mapState = "";
        Constants.mapPincode = Constants.yyyyMMDD = Constants.hhMM = Constants.hhMM_ = "";
        Constants.TABLE_NUM_SELECTED = 0;
        return server;
    }

    /** start(), with Firebase set up and the device's location allowed, as the outlet screens need. */
    public static BackendServer startApp() {
        start();
        // Firebase is set up through its init provider, as it would be at app start, before
        // screens that use it are built.
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mibelia.firebaseinitprovider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return server;
    }

    /** The token the server gives the stub's client Asha (120 points, referral code ASHA120) for 9876543210/secret123. */
    public static String token() throws IOException {
        return RestClient.getApiClient(Constants.baseUrl).signIn("9876543210", "secret123").execute().body().getDetails().getToken();
    }

    /** Asha signed in and her login stored, as the login screens leave it; gives her token. */
    public static String signIn() throws IOException {
        String token = token();
        PreferenceStorage prefs = new PreferenceStorage(RuntimeEnvironment.getApplication());
        prefs.saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, token);
        prefs.saveStringData(PreferenceStorage.KEY_CLIENT_MOBILE, "9876543210");
        prefs.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, true);
        return token;
    }

    /** FindRestaurant for the merchant list of one outlet: the screen it opens for that outlet. */
    public static Intent enter(String merchantId) {
        // This must be set before FindRestaurant is built, since the screen is entered for this
        // merchant.
        Constants.MERCHANT_ID = merchantId;
        Robolectric.buildActivity(FindRestaurant.class).setup();
        return next();
    }

    /** Enters the outlet (FindRestaurant) and orders now (MainActivity) for the choice R.id.rbDelivery, rbPickup or rbDineIn: the menu's intent. */
    public static Intent orderNow(String merchantId, int choice) {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, enter(merchantId)).setup().get();
        ((RadioButton) home.findViewById(choice)).setChecked(true);
        home.findViewById(R.id.btnOrderNow).performClick();
        // getNextStartedActivity removes the intent it returns, so a second call gives the next
        // one or null.
        return shadowOf(home).getNextStartedActivity();
    }

    /** The next screen the app starts, once the server has answered. */
    public static Intent next() {
        return next(0);
    }

    /** As next(), moving the app's timers on by this many ms at each look. */
    public static Intent next(long ms) {
        final Intent[] next = new Intent[1];
        waitFor(() -> {
            // idleFor moves the looper clock on, so posts delayed by that much can run.
            if (ms > 0) shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
            // This also removes the intent from the queue, so the caller gets it only once.
            return (next[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null;
        });
        return next[0];
    }

    /** Waits for the server's answer to show as a dialog; gives its message. */
    public static String dialogMessage() {
        // A dialog already showing before the call satisfies the wait at once.
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(android.R.id.message)).getText().toString();
    }

    /** Runs the main looper until the condition holds (server answers arrive there); fails after ~5 s. */
    public static void waitFor(BooleanSupplier condition) {
        // Wall-clock time, not the looper's clock, because the answers come from a real server on
        // other threads.
        for (long end = System.currentTimeMillis() + 5000; !condition.getAsBoolean(); ) {
            if (System.currentTimeMillis() > end) throw new AssertionError("timed out waiting for the server's answer");
            // idle() runs what has arrived on the main looper, and the short sleep gives the
            // network threads time to deliver more.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }
}
