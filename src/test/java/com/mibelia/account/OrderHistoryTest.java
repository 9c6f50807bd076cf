/*
 * Checks the order history screen against the stub backend. With one order placed, the row shows
 * the outlet and order id, and tapping it opens a dialog with the order's customer, address, item
 * lines and totals. With no orders, a no-orders view replaces the list. Its two helpers, one
 * reading a view's text and one forcing a list to lay out its rows, are also used by the
 * notification tests.
 */
package com.mibelia.account;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.OrderHistory;
import com.mibelia.utils.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class OrderHistoryTest {

    /**
     * Throws ClassCastException if the view is not a TextView, and NullPointerException if the
     * root holds no view with this id.
     */
    static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The list's rows, laid out. */
    static RecyclerView laidOut(View root, int id) {
        RecyclerView list = root.findViewById(id);
        // Robolectric runs no real layout pass here, so the list is measured and laid out in a
        // 1000 by 3000 box by hand. Without this the RecyclerView has no child views and
        // getChildAt returns null. Rows below that height would still be missing.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void listsTheOrdersAndShowsAnOrdersFullInfo() throws Exception {
        String orderId = Account.placeOrder(Account.signIn());
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        StubBackend.waitFor(() -> ((RecyclerView) activity.findViewById(R.id.recyclerViewOrderHistory)).getAdapter() != null);
        View row = laidOut(activity.findViewById(android.R.id.content), R.id.recyclerViewOrderHistory).getChildAt(0);
        assertEquals("Mibelia Koramangala", text(row, R.id.txtRestName));
        assertEquals("Order id : " + orderId, text(row, R.id.txt_1));

        row.findViewById(R.id.layoutOrderHistory).performClick();
        View info = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        assertEquals(": " + orderId, text(info, R.id.txtOrderId));
        assertEquals(": Asha Rao", text(info, R.id.txtOrderNAme));
        // After the colon come the landmark, the apartment and the address, each followed by a
        // space.
        assertEquals(": Near the park 12B Koramangala ", text(info, R.id.txtOrderAddress));
        View line = laidOut(info, R.id.recyclerViewHistoryFullInfo).getChildAt(0);
        assertEquals("2 X 150.00 Veg Biryani 300.00", text(line, R.id.txtItemQuantity) + " " + text(line, R.id.txtItemName_1) + " " + text(line, R.id.txtItemPrize));
        assertEquals("Raita [30.00] 30.00", text(line, R.id.txtSubItemNames) + " " + text(line, R.id.txtSubItemPrize));
        RecyclerView sums = laidOut(info, R.id.recyclerHistoryCalculations);
        StringBuilder all = new StringBuilder();
        for (int i = 0; i < sums.getChildCount(); i++) {
            all.append(text(sums.getChildAt(i), R.id.txtLable_0)).append(' ').append(text(sums.getChildAt(i), R.id.txtLable_1_Value)).append('\n');
        }
        String c = Constants._CURRENCY;
        // Sub total 360.00 is 2 × (150.00 + 30.00 for the raita). Tax 18.00 is 5% of that, and 360
        // + 18 + 30 delivery gives 408.00.
        assertEquals("Sub Total " + c + "360.00\nTax (5%) " + c + "18.00\nDelivery fee " + c + "30.00\nTotal " + c + "408.00\n", all.toString());
    }

    @Test
    public void noOrdersShowsTheNoOrdersView() throws Exception {
        Account.signIn();
        OrderHistory activity = Robolectric.buildActivity(OrderHistory.class).setup().get();
        // Only a sign-in happened, so the order list comes back empty and the no-orders layout
        // turns visible.
        StubBackend.waitFor(() -> activity.findViewById(R.id.layoutNoOrderHistoryFound).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, activity.findViewById(R.id.layoutOrderHistoryFound).getVisibility());
        assertEquals("You have no orders here yet", text(activity.findViewById(android.R.id.content), R.id.txtNoOrdersFound));
    }
}
