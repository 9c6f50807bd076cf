package com.mibelia.checkout;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.provider.FirebaseInitProvider;
import com.mibelia.MyInterface;
import com.mibelia.R;
import com.mibelia.ShowCustomisationNew;
import com.mibelia.StubBackend;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.MainActivity;
import com.mibelia.rest_client.RestClient;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;

import static org.robolectric.Shadows.shadowOf;

/** Steps the checkout tests share: a signed-in customer in an outlet, ordering now, with a cart filled as the menu fills it. */
class Checkout {

    private static final MyInterface.MenuSelectionListner MENU = new MyInterface.MenuSelectionListner() {
        public void updatecartAmount() {
        }

        public void loyaltyFullDetailWebView(String url) {
        }

        public void offerChecked(int position) {
        }

        public void offerRemoved(int position) {
        }
    };

    static PreferenceStorage prefs() {
        return new PreferenceStorage(RuntimeEnvironment.getApplication());
    }

    /** The stub backend with Asha (120 loyalty points) signed in; what earlier orders left in the session is cleared. */
    static BackendServer signIn() throws IOException {
        BackendServer server = StubBackend.start();
        Constants.cartItems = new ArrayList<>();
        Constants.copiedVoucherCode = Constants.apartment = Constants.landmark = Constants.mapAddress = "";
        Constants.mapApartment = Constants.mapLandmark = Constants.mapStreet = Constants.mapCity = Constants.mapState = "";
        Constants.mapPincode = Constants.yyyyMMDD = Constants.hhMM = Constants.hhMM_ = "";
        Constants.TABLE_NUM_SELECTED = 0;
        prefs().saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, RestClient.getApiClient(Constants.baseUrl)
                .signIn("9876543210", "secret123").execute().body().getDetails().getToken());
        prefs().saveStringData(PreferenceStorage.KEY_CLIENT_MOBILE, "9876543210");
        prefs().saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, true);
        return server;
    }

    /** Enters the outlet (FindRestaurant) and orders now for pickup or delivery (MainActivity). */
    static void enter(String merchantId, boolean pickup) {
        Robolectric.setupContentProvider(FirebaseInitProvider.class, "com.mibelia.firebaseinitprovider");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        Constants.MERCHANT_ID = merchantId;
        Constants.IS_BRAND_WISE = Constants.IS_DIGITAL_MENU = false;
        Intent main = next(Robolectric.buildActivity(FindRestaurant.class).setup().get());
        Constants.MERCHANT_ID = "766"; // the build's own value again, for the tests that follow
        MainActivity activity = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        ((RadioButton) activity.findViewById(pickup ? R.id.rbPickup : R.id.rbDelivery)).setChecked(true);
        activity.findViewById(R.id.btnOrderNow).performClick();
        shadowOf(activity).getNextStartedActivity(); // the menu, which the tests fill the cart in place of
    }

    /** Adds a menu item to the cart the way the menu's "+" does. */
    static void add(int itemId, String name, String price, int qty) {
        ShowCustomisationNew.addNormalItem___(itemId, qty, name, price, "1", MENU);
    }

    /** The next screen the activity starts, once the server has answered. */
    static Intent next(Activity activity) {
        final Intent[] next = new Intent[1];
        StubBackend.waitFor(() -> (next[0] = shadowOf(activity).getNextStartedActivity()) != null);
        return next[0];
    }

    static String nextName(Activity activity) {
        return next(activity).getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(position);
    }
}
