package com.mibelia.checkout;

import android.app.Dialog;
import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.ConfirmAddress;
import com.mibelia.activity.FinalCartItems;
import com.mibelia.activity.LoginRegister;
import com.mibelia.activity.ShowCartItems;
import com.mibelia.activity.SignIn;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.mibelia.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowCartItemsTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.startApp();
        StubBackend.signIn();
    }

    private ShowCartItems cart() {
        return Robolectric.buildActivity(ShowCartItems.class).setup().get();
    }

    @Test
    public void editsTheCartAndGoesOnByOrderType() {
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(101, "Paneer Tikka", "180.00", 1);
        Checkout.add(301, "Masala Chai", "40.00", 1);
        ShowCartItems activity = cart();

        Checkout.row(activity.findViewById(R.id.recyclerViewShowCartItems), 0).findViewById(R.id.imgIncrease_1).performClick();
        Checkout.row(activity.findViewById(R.id.recyclerViewShowCartItems), 1).findViewById(R.id.imgDecrease_1).performClick();
        ((EditText) Checkout.row(activity.findViewById(R.id.recyclerViewShowCartItems), 0).findViewById(R.id.etShefsInstruction)).setText("less spicy");
        assertEquals(1, Constants.cartItems.size());
        assertEquals(2, Constants.cartItems.get(0).getQty());
        assertEquals("less spicy", Constants.cartItems.get(0).getOrder_notes());
        assertEquals("₹360.00", ((Button) activity.findViewById(R.id.btnTotleItemsPrice)).getText().toString());

        activity.findViewById(R.id.btnShowCartItems).performClick();
        assertEquals(FinalCartItems.class.getName(), Checkout.nextName());
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE, "delivery");
        activity.findViewById(R.id.btnShowCartItems).performClick();
        assertEquals(ConfirmAddress.class.getName(), Checkout.nextName());
    }

    @Test
    public void belowTheOutletsMinimumItSaysSo() {
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(301, "Masala Chai", "40.00", 1);
        ShowCartItems activity = cart();
        activity.findViewById(R.id.btnShowCartItems).performClick();
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Minimum order is 200"));
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aGuestLogsInAndComesBackToTheCart() {
        Checkout.prefs().saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, false);
        Checkout.add(101, "Paneer Tikka", "180.00", 1);
        ShowCartItems activity = cart();
        activity.findViewById(R.id.btnShowCartItems).performClick();
        assertEquals(LoginRegister.class.getName(), Checkout.nextName());
        assertEquals("atShowCart", Checkout.prefs().getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT));

        SignIn signIn = Robolectric.buildActivity(SignIn.class, new Intent().putExtra("user_mobile", "9876543210")).setup().get();
        ((EditText) signIn.findViewById(R.id.etUserPass)).setText("secret123");
        signIn.SignIn(null);
        waitFor(signIn::isFinishing);
        assertNull(shadowOf(signIn).getNextStartedActivity());
        assertTrue(Checkout.prefs().isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }

    @Test
    public void dineInPlacesACashOrderAtOnceAndOffersToCloseTheTable() {
        StubBackend.orderNow("767", R.id.rbDineIn);
        Constants.TABLE_NUM_SELECTED = 4;
        Checkout.add(101, "Paneer Tikka", "180.00", 1);
        ShowCartItems activity = cart();
        activity.findViewById(R.id.btnShowCartItems).performClick();
        waitFor(() -> !Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_ID).isEmpty());
        assertEquals("5001", Checkout.prefs().getStringData(PreferenceStorage.KEY_ORDER_ID));

        Dialog closeTable = ShadowDialog.getLatestDialog();
        assertTrue(closeTable.isShowing());
        closeTable.findViewById(R.id.txtGoToMenu).performClick();
        assertTrue(Constants.cartItems.isEmpty());
        assertTrue(activity.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aChefsInstructionTypedInARecycledRowGoesToThatRowsItemAndCanBeCleared() {
        StubBackend.orderNow("768", R.id.rbPickup);
        Checkout.add(101, "Paneer Tikka", "180.00", 1);
        Checkout.add(301, "Masala Chai", "40.00", 1);
        RecyclerView list = cart().findViewById(R.id.recyclerViewShowCartItems);
        RecyclerView.ViewHolder row = list.getChildViewHolder(Checkout.row(list, 0));
        EditText instruction = row.itemView.findViewById(R.id.etShefsInstruction);
        instruction.setText("less spicy");
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(row, 1);
        instruction.setText("no sugar");
        assertEquals("less spicy", Constants.cartItems.get(0).getOrder_notes());
        assertEquals("no sugar", Constants.cartItems.get(1).getOrder_notes());
        instruction.setText("");
        assertEquals("", Constants.cartItems.get(1).getOrder_notes());
    }
}
