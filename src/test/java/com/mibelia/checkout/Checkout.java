package com.mibelia.checkout;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.MyInterface;
import com.mibelia.ShowCustomisationNew;
import com.mibelia.StubBackend;
import com.mibelia.utils.PreferenceStorage;

import org.robolectric.RuntimeEnvironment;

/** Steps the checkout tests share: a cart filled as the menu fills it, and reading the screens. */
class Checkout {

    /**
     * A no-op listener: addNormalItemById takes one, and these tests read the cart from later
     * screens, not the menu.
     */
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

    /** Adds a menu item to the cart the way the menu's "+" does. */
    static void add(int itemId, String name, String price, int qty) {
        ShowCustomisationNew.addNormalItemById(itemId, qty, name, price, "1", MENU);
    }

    /** The class of the next screen the app starts, once the server has answered. */
    static String nextName() {
        return StubBackend.next().getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static View row(RecyclerView list, int position) {
        // A RecyclerView binds rows only after measure and layout; rows below 5000 px come back
        // null.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 5000);
        return list.getChildAt(position);
    }
}
