/*
 * Checks the receipt screen end to end. The order id, payment type and payable amount are seeded
 * into preferences and one line into the stored table. ShowReceipt must then print them, post one
 * notification naming the order, and on the home button start FindRestaurant with both the table
 * and the stored order id cleared.
 */
package com.mibelia.checkout;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.mibelia.R;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.ShowReceipt;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static com.mibelia.StubBackend.waitFor;
import static com.mibelia.checkout.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowReceiptTest {

    @Test
    public void showsTheOrderNotifiesAndGoesHomeWithTheCartEmptied() {
        Context app = RuntimeEnvironment.getApplication();
        PreferenceStorage prefs = Checkout.prefs();
        prefs.saveStringData(PreferenceStorage.KEY_ORDER_ID, "5001");
        prefs.saveStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE, "cod");
        prefs.saveStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE, "588.00");
        // A stored line goes in first so that emptying it on the home click can be observed.
        ConstantMethods.AddItemToTable(app, "normal", false, "", "11", "Starters", "101", "Paneer Tikka", 1, "180", "180", "0", "", "1");
        ShowReceipt activity = Robolectric.buildActivity(ShowReceipt.class).setup().get();
        assertEquals("Order ID : 5001", text(activity, R.id.txtOrderId));
        assertEquals("Payment type : cod", text(activity, R.id.txtPaymentType));
        assertEquals("Total payable : ₹588.00", text(activity, R.id.txtAmoutPayable));
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The test waits for the notification rather than reading it at once, and expects exactly
        // one before checking its text.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);
        assertEquals("Your order id is 5001", shadowOf(notifications).getAllNotifications().get(0).extras.getString(Notification.EXTRA_TEXT));

        // Home both navigates and clears. The assertions below check the started FindRestaurant,
        // the emptied table and an order id reset to the empty string.
        activity.findViewById(R.id.cardViewHomeBtn).performClick();
        Intent home = shadowOf(activity).getNextStartedActivity();
        assertEquals(FindRestaurant.class.getName(), home.getComponent().getClassName());
        assertTrue(ConstantMethods.GetItemsFromTable(app, "").isEmpty());
        assertEquals("", prefs.getStringData(PreferenceStorage.KEY_ORDER_ID));
    }
}
