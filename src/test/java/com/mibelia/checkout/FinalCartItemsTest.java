/*
 * Drives the order summary screen end to end against the stub backend. A cart is filled the way
 * the menu fills it, the screen asks the server to price it, and the confirm button opens a
 * payment dialog whose chosen option places the order. The tests cover delivery, dine-in and
 * pickup at outlets with different payment options, as well as vouchers, loyalty redemption,
 * online payment through a web page and its redirect, and unit prices with paise. The next screen
 * started is read back from the stub.
 */
package com.mibelia.checkout;

import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.ConfirmAddress;
import com.mibelia.activity.FinalCartItems;
import com.mibelia.activity.PaymentWebActivity;
import com.mibelia.activity.ShowReceipt;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.HttpURLConnection;
import java.net.URL;

import static com.mibelia.StubBackend.waitFor;
import static com.mibelia.checkout.Checkout.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FinalCartItemsTest {

    /**
     * Holds the running stub; one test edits its menu data before ordering.
     */
    private BackendServer server;

    @Before
    public void setUp() throws Exception {
        server = StubBackend.startApp();
        StubBackend.signIn();
    }

    /** The order summary once the server has priced the cart. */
    private static FinalCartItems summary(Intent intent) {
        FinalCartItems activity = Robolectric.buildActivity(FinalCartItems.class, intent).setup().get();
        // The confirm button turning enabled is taken as the sign that the priced cart is on
        // screen.
        waitFor(() -> activity.findViewById(R.id.btnCardViewConfirmOrder).isEnabled());
        return activity;
    }

    /** Opens the payment choice and picks the option at this position; the options' labels. */
    private static String pay(FinalCartItems activity, int position) {
        activity.findViewById(R.id.btnCardViewConfirmOrder).performClick();
        RecyclerView options = ShadowDialog.getLatestDialog().findViewById(R.id.recyclerViewPaymentOptions);
        StringBuilder labels = new StringBuilder();
        // Each label gets a trailing semicolon, so a single option reads "Cash On Delivery;". Each
        // row is laid out before it is read.
        for (int i = 0; i < options.getAdapter().getItemCount(); i++) {
            labels.append(((TextView) Checkout.row(options, i).findViewById(R.id.txtNamePayOption)).getText()).append(";");
        }
        // Tapping the label picks that option and places the order with it.
        Checkout.row(options, position).findViewById(R.id.txtNamePayOption).performClick();
        return labels.toString();
    }

    @Test
    public void aDeliveryIsPricedByTheServerAndPlacedCashOnDelivery() {
        // Outlet 768 offers only cash on delivery, as the returned label list shows.
        StubBackend.orderNow("768", R.id.rbDelivery);
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, "12 CMH Road, Indiranagar");
        Checkout.add(101, "Paneer Tikka", "180.00", 2);
        Checkout.add(102, "Chicken Wings", "200.00", 1);
        ConfirmAddress address = Robolectric.buildActivity(ConfirmAddress.class).setup().get();
        ((EditText) address.findViewById(R.id.txtApartment)).setText("Flat 3");
        address.findViewById(R.id.btnConfirmAddress).performClick();
        FinalCartItems activity = summary(StubBackend.next());
        // The summary joins the apartment, an empty landmark and the map address with commas.
        assertEquals("Flat 3, , 12 CMH Road, Indiranagar", text(activity, R.id.txtorderAddress));
        assertEquals("2 items", text(activity, R.id.txtTotalItemCount));
        // 560.00 is 2 × 180.00 + 200.00. The extras rows hold tax 28.00 (5% of 560) and delivery
        // 20.00, which makes 608.00.
        assertEquals("₹560.00", text(activity, R.id.txtItemTotal));
        RecyclerView extras = activity.findViewById(R.id.recyclerViewShowTaxes);
        assertEquals("₹28.00", ((TextView) Checkout.row(extras, 0).findViewById(R.id.txtTaxLablePrice)).getText().toString());
        assertEquals("₹20.00", ((TextView) Checkout.row(extras, 1).findViewById(R.id.txtTaxLablePrice)).getText().toString());
        assertEquals("₹608.00", text(activity, R.id.txtTotalAmount));

        assertEquals("Cash On Delivery;", pay(activity, 0));
        assertEquals(ShowReceipt.class.getName(), Checkout.nextName());
        // The first order placed with the fresh stub gets 5001; the second order in the next test
        // gets 5002.
        assertEquals("5001", Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_ID));
        assertEquals("cod", Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE));
        assertEquals("608.00", Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE));
    }

    @Test
    public void atADineInOutletADeliveryGoesToItsAddressAndDineInToTheTable() {
        NotificationManager notifications = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        StubBackend.orderNow("767", R.id.rbDelivery);
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, "80 Feet Road, Koramangala");
        Checkout.add(101, "Paneer Tikka", "180.00", 1);
        // With no intent the summary opens directly and no apartment has been entered, hence the
        // two empty parts in the address.
        FinalCartItems activity = summary(null);
        assertEquals(", , 80 Feet Road, Koramangala", text(activity, R.id.txtorderAddress));
        pay(activity, 0);
        ShowReceipt receipt = Robolectric.buildActivity(ShowReceipt.class, StubBackend.next()).setup().get();
        assertEquals("", text(receipt, R.id.txtThankyouMsg));
        // A delivery order leaves the thank-you line empty and posts one notification. The
        // notification may come after the receipt is set up, so the count is awaited.
        waitFor(() -> shadowOf(notifications).getAllNotifications().size() == 1);

        StubBackend.orderNow("767", R.id.rbDineIn);
        // Dine-in takes its table from this static, which is set before the summary opens.
        Constants.TABLE_NUM_SELECTED = 7;
        activity = summary(null);
        assertTrue(text(activity, R.id.txtorderAddress).endsWith("Table Number : 7"));
        pay(activity, 0);
        receipt = Robolectric.buildActivity(ShowReceipt.class, StubBackend.next()).setup().get();
        assertEquals("Thank you for dining with us..", text(receipt, R.id.txtThankyouMsg));
        assertEquals("5002", Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_ID));
        // The count is still one, so no notification was added for the dine-in order by this
        // point.
        assertEquals(1, shadowOf(notifications).getAllNotifications().size());
    }

    @Test
    public void anInvalidVoucherShowsTheServersMessageAndAValidOneIsAppliedAndRemoved() {
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(101, "Paneer Tikka", "180.00", 2);
        FinalCartItems activity = summary(null);
        EditText code = activity.findViewById(R.id.etCouponCodeText);
        code.setText("NOPE");
        activity.findViewById(R.id.btnCardViewVoucherCheck).performClick();
        // The server's refusal text is shown under the voucher field.
        waitFor(() -> !text(activity, R.id.txtErrTxtVoucher).isEmpty());
        assertEquals("Voucher NOPE is not valid", text(activity, R.id.txtErrTxtVoucher));
        pay(activity, 0);
        // Paying with the refused code still in the field repeats the server's message as a toast
        // and starts nothing.
        waitFor(() -> "Voucher NOPE is not valid".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(activity).getNextStartedActivity());

        code.setText("WELCOME50");
        activity.findViewById(R.id.btnCardViewVoucherCheck).performClick();
        waitFor(() -> text(activity, R.id.txtVocherButtonText).equals("Remove"));
        assertEquals(activity.getString(R.string.couponAppliedMsg), text(activity, R.id.txtErrTxtVoucher));
        // 325.50 matches (360.00 − 50.00) plus 5% tax on 310.00, which is 15.50.
        assertEquals("₹325.50", text(activity, R.id.txtTotalAmount));

        // The same button now removes the voucher. The total returns to 378.00 (360.00 + 18.00
        // tax), and the code field becomes editable again.
        activity.findViewById(R.id.btnCardViewVoucherCheck).performClick();
        waitFor(() -> text(activity, R.id.txtTotalAmount).equals("₹378.00"));
        assertTrue(code.isEnabled());
    }

    @Test
    public void loyaltyPointsAreRedeemed() {
        // Loyalty is switched on in preferences before the screen opens.
        Checkout.prefs().saveBooleanData(PreferenceStorage.KEY_LOYALTY, true);
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(101, "Paneer Tikka", "180.00", 2);
        FinalCartItems activity = summary(null);
        assertEquals("120", text(activity, R.id.txtLoyaltyPointsAvailable));
        activity.findViewById(R.id.radioBtnLoyalty).performClick();
        ((CheckBox) activity.findViewById(R.id.checkboxLoyaltyPoints)).setChecked(true);
        waitFor(() -> text(activity, R.id.txtErrTxtLoyalty).equals(activity.getString(R.string.loyaltyPointsAppliedsuccessfully)));
        // 315.00 matches 300.00 plus 5% tax, so the redemption takes 60.00 off the 360.00
        // subtotal.
        assertEquals("₹315.00", text(activity, R.id.txtTotalAmount));
    }

    @Test
    public void withoutCashOnDeliveryTheOrderIsPaidOnlineAndTheReceiptShows() throws Exception {
        // Outlet 769 offers no cash on delivery, only online payment.
        StubBackend.orderNow("769", R.id.rbPickup);
        Checkout.add(403, "Garlic Bread", "120.00", 1);
        FinalCartItems activity = summary(null);
        assertEquals("Pay Online;", pay(activity, 0));
        Intent web = StubBackend.next();
        assertEquals(PaymentWebActivity.class.getName(), web.getComponent().getClassName());

        PaymentWebActivity page = Robolectric.buildActivity(PaymentWebActivity.class, web).setup().get();
        WebView view = page.findViewById(R.id.webViewPayment);
        String url = web.getStringExtra(activity.getString(R.string.url_));
        assertEquals(url, shadowOf(view).getLastLoadedUrl());
        // The payment URL is fetched directly without following redirects, so the test can read
        // where the stub sends the payer.
        HttpURLConnection payment = (HttpURLConnection) new URL(url).openConnection();
        payment.setInstanceFollowRedirects(false);
        String landed = payment.getHeaderField("Location");
        assertEquals(web.getStringExtra("success_url"), landed);
        // Calling onPageStarted with the success URL is how the web view would report landing
        // there, and the client responds by opening the receipt.
        shadowOf(view).getWebViewClient().onPageStarted(view, landed, null);
        assertEquals(ShowReceipt.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void withoutCashOnDeliveryAndNoPaymentListItSaysSo() {
        StubBackend.orderNow("769", R.id.rbPickup);
        // Cleared after the outlet is chosen, so the summary has no payment list when confirm is
        // tapped.
        Constants.paymentOptionsAvailable = null;
        Checkout.add(403, "Garlic Bread", "120.00", 1);
        summary(null).findViewById(R.id.btnCardViewConfirmOrder).performClick();
        assertEquals("No payment option available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void anItemsUnitPriceKeepsItsPaise() {
        // Sets the first kitchen item's first price to 180.5 in the stub's data before the outlet
        // is loaded, so the server prices the cart with paise.
        server.data().getAsJsonObject("menus").getAsJsonArray("kitchen").get(0).getAsJsonObject().getAsJsonArray("items").get(0)
                .getAsJsonObject().getAsJsonArray("prices").get(0).getAsJsonObject().addProperty("price", 180.5);
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(101, "Paneer Tikka", "180.50", 2);
        FinalCartItems activity = summary(null);
        View line = Checkout.row(activity.findViewById(R.id.recyclerViewLoadCart), 0);
        assertEquals("180.50", ((TextView) line.findViewById(R.id.txtItemPrice_1)).getText().toString());
        // 361.00 is 2 × 180.50, so the line keeps the 0.50 rather than rounding to whole rupees.
        assertEquals("361.00", ((TextView) line.findViewById(R.id.txtItemTotalPrice)).getText().toString());
    }
}
