/*
 * Checks the two ways a delivery address is chosen before checkout, against the stub backend with
 * a signed-in client. The confirm screen completes a map address with an apartment and can save
 * it. The address book lists saved addresses, deletes them and has the server accept or refuse the
 * chosen one. Saved addresses live as one JSON document in preferences, which the tests both seed
 * and read back through Gson.
 */
package com.mibelia.checkout;

import android.widget.CheckedTextView;
import android.widget.EditText;

import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SaveAddressModel;
import com.mibelia.activity.AddressBook;
import com.mibelia.activity.ConfirmAddress;
import com.mibelia.activity.FinalCartItems;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static com.mibelia.StubBackend.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddressTest {

    @Before
    public void setUp() throws Exception {
        StubBackend.startApp();
        StubBackend.signIn();
    }

    /**
     * Parses the saved-address JSON on each call, so it always reflects the latest write.
     */
    private static List<SaveAddressModel.AddressList> saved() {
        return new Gson().fromJson(Checkout.prefs().getStringData(PreferenceStorage.KEY_SAVED_ADDRESS), SaveAddressModel.class).getAddressLists();
    }

    @Test
    public void theApartmentIsNeededAndTheAddressCanBeSaved() {
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, "5 Church Street, Koramangala");
        ConfirmAddress activity = Robolectric.buildActivity(ConfirmAddress.class).setup().get();
        // With the apartment left empty the screen refuses to continue: it shows a toast and
        // starts no next screen.
        activity.findViewById(R.id.btnConfirmAddress).performClick();
        assertEquals(activity.getString(R.string.enterApartmentNum), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        ((EditText) activity.findViewById(R.id.txtApartment)).setText("Flat 3");
        ((SwitchCompat) activity.findViewById(R.id.switchSaveAddress)).setChecked(true);
        // Once the apartment is filled and saving is switched on, confirming moves to the order
        // summary. It also sets the apartment in Constants and stores the address as the first
        // saved entry.
        activity.findViewById(R.id.btnConfirmAddress).performClick();
        assertEquals(FinalCartItems.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Flat 3", Constants.mapApartment);
        assertEquals("Flat 3", saved().get(0).getAppartment());
        assertEquals("5 Church Street, Koramangala", saved().get(0).getAddress());
    }

    @Test
    public void theAddressBookChoosesDeletesAndValidatesWithTheServer() {
        // The server checks the chosen address against this outlet.
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, "767");
        List<SaveAddressModel.AddressList> list = new ArrayList<>();
        for (String address : new String[]{"Hebbal", "2 ITPL Road, Whitefield", "5 Church Street, Koramangala"}) {
            SaveAddressModel.AddressList one = new SaveAddressModel.AddressList();
            one.setAppartment("Flat 3");
            one.setAddress(address);
            list.add(one);
        }
        SaveAddressModel model = new SaveAddressModel();
        model.setAddressLists(list);
        Checkout.prefs().saveStringData(PreferenceStorage.KEY_SAVED_ADDRESS, new Gson().toJson(model));
        AddressBook activity = Robolectric.buildActivity(AddressBook.class).setup().get();
        RecyclerView rows = activity.findViewById(R.id.recyclerViewSavedAddressBook);

        // Deleting row 0 removes the first address, so rows 0 and 1 now hold the second and third
        // of the three written.
        Checkout.row(rows, 0).findViewById(R.id.imgDeleteAddress).performClick();
        assertEquals(2, saved().size());
        Checkout.row(rows, 0).findViewById(R.id.txtCheckedAddressView).performClick();
        assertTrue(((CheckedTextView) Checkout.row(rows, 0).findViewById(R.id.txtCheckedAddressView)).isChecked());
        activity.findViewById(R.id.btnSetDeliveryAddress).performClick();
        // Validation is a server call, so the test waits for its toast. This address is refused as
        // out of range, and the screen stays open.
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Mibelia Koramangala delivers up to 6 km; Whitefield is"));

        Checkout.row(rows, 1).findViewById(R.id.txtCheckedAddressView).performClick();
        activity.findViewById(R.id.btnSetDeliveryAddress).performClick();
        // The third address is accepted. The screen finishes and stores the address, the value
        // under the map minimum-order key and the apartment.
        waitFor(activity::isFinishing);
        assertEquals("5 Church Street, Koramangala", Checkout.prefs().getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS));
        assertEquals("150.00", Checkout.prefs().getStringData(PreferenceStorage.KEY_MAP_ADD_MINORDER));
        assertEquals("Flat 3", Constants.apartment);
    }
}
