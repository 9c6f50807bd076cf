/*
 * Tests the outlet list built from the ids in Constants.MERCHANT_ID, against the stub backend.
 * Each test that builds FindRestaurant first sets MERCHANT_ID, either to three comma-separated ids
 * or to an id the backend has no outlet for, which brings the contact-admin dialog. Other tests
 * enter an outlet through StubBackend.enter and inspect what is stored. The list is read after
 * waiting for the RecyclerView and laying it out at a fixed size, because rows exist only after
 * layout. Further tests check the distance sort under a locale that uses a decimal comma, outlets
 * missing data, and rows rebound to other outlets.
 */
package com.mibelia.outlets;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.activity.AreaWiseDeliveryLocations;
import com.mibelia.activity.FindRestaurant;
import com.mibelia.activity.MainActivity;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FindRestaurantTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = StubBackend.startApp();
    }

    @Test
    public void listsOutletsNearestFirstAndEntersTheChosenOne() throws Exception {
        String token = StubBackend.token();
        // A push token is given first; the end of the test waits for the backend to record it and
        // then resets it to null.
        Outlets.givePushToken("push-token-1");
        // The device location is set so that the nearest outlet lists first at "0 KM".
        Outlets.locateDevice(12.9698, 77.75);
        Constants.MERCHANT_ID = "767,768,769";
        FindRestaurant activity = Robolectric.buildActivity(FindRestaurant.class).setup().get();
        // The stub's client token is stored in the preferences the activity reads.
        new PreferenceStorage(activity).saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, token);
        StubBackend.waitFor(() -> activity.findViewById(R.id.recyclerViewFindRastaurant) != null);
        RecyclerView list = activity.findViewById(R.id.recyclerViewFindRastaurant);
        list.measure(0, 0);
        // A height of 3000 pixels leaves room for all three rows.
        list.layout(0, 0, 1000, 3000);

        String[] names = new String[3];
        for (int i = 0; i < 3; i++) {
            names[i] = ((TextView) list.getChildAt(i).findViewById(R.id.txtRestName)).getText().toString();
        }
        // Outlets are listed nearest first.
        assertEquals("Mibelia Pizza Whitefield, Mibelia Indiranagar, Mibelia Koramangala", String.join(", ", names));
        assertEquals("0 KM", ((TextView) list.getChildAt(0).findViewById(R.id.txtRestDistance)).getText().toString());
        // The second outlet's pay-type text breaks over two lines, "COD" and "Available".
        assertEquals("COD\nAvailable", ((TextView) list.getChildAt(1).findViewById(R.id.txtRestPayType)).getText().toString());

        // Entering the second outlet starts MainActivity and stores its id "768" and the area-wise
        // flag 1 in preferences.
        list.getChildAt(1).findViewById(R.id.layoutFindRestCardView).performClick();
        assertEquals(MainActivity.class.getName(), StubBackend.next().getComponent().getClassName());
        assertEquals("768", new PreferenceStorage(activity).getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID));
        assertEquals(1, new PreferenceStorage(activity).getIntData(PreferenceStorage.KEY_IS_AREA_WISE));
        // Waits until the stub backend holds the push token for the logged-in user's number.
        StubBackend.waitFor(() -> "push-token-1".equals(server.pushTokenOf("9876543210")));
        Outlets.givePushToken(null);
    }

    @Test
    public void aSingleOutletIsEnteredAtOnce() {
        Intent next = StubBackend.enter("769");
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // Entering stores the outlet's timings, and the first slot is "10:00-10:30".
        assertEquals("10:00-10:30", Constants.listRestTimings.get(0).getTime());
    }

    @Test
    public void noOutletAsksToContactTheAdmin() {
        // An id the backend has no outlet for shows the contact-admin dialog as the screen starts.
        Constants.MERCHANT_ID = "999";
        FindRestaurant activity = Robolectric.buildActivity(FindRestaurant.class).setup().get();
        assertEquals(activity.getString(R.string.contact_admin), StubBackend.dialogMessage());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Builds FindRestaurant for all three ids with the given intent, waits until the list has an
     * adapter, and lays it out so that rows exist.
     */
    private RecyclerView listOf(Intent intent) {
        Constants.MERCHANT_ID = "767,768,769";
        FindRestaurant activity = Robolectric.buildActivity(FindRestaurant.class, intent).setup().get();
        StubBackend.waitFor(() -> activity.findViewById(R.id.recyclerViewFindRastaurant) != null
                && ((RecyclerView) activity.findViewById(R.id.recyclerViewFindRastaurant)).getAdapter() != null);
        RecyclerView list = activity.findViewById(R.id.recyclerViewFindRastaurant);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        return list;
    }

    @Test
    public void listsOutletsWhenOpenedWithOtherExtras() {
        // Unrelated extras, here a notification id, must not stop the three outlets from loading.
        assertEquals(3, listOf(new Intent().putExtra("notification_id", "7")).getAdapter().getItemCount());
    }

    @Test
    public void listsOutletsByDistanceWhereTheDecimalSeparatorIsAComma() {
        Locale locale = Locale.getDefault();
        // Under the German locale, formatted decimals use a comma, and the list must still load
        // all three outlets while distances are worked out; finally restores the old default so
        // later tests in the same JVM keep it.
        Locale.setDefault(Locale.GERMANY);
        try {
            Outlets.locateDevice(12.9698, 77.75);
            assertEquals(3, listOf(null).getAdapter().getItemCount());
        } finally {
            Locale.setDefault(locale);
        }
    }

    @Test
    public void anOutletWithoutTimelineOrAreasKeepsNoneOfTheLastOutlets() {
        // The second outlet loses its "buttons" entry; entering "767" before "768" checks that
        // nothing from the outlet entered before is kept.
        server.data().getAsJsonArray("outlets").get(1).getAsJsonObject().remove("buttons");
        StubBackend.enter("767");
        MainActivity home = Robolectric.buildActivity(MainActivity.class, StubBackend.enter("768")).setup().get();
        // With no buttons for "768", the timeline button is hidden.
        assertEquals(View.GONE, home.findViewById(R.id.btnTimeline).getVisibility());

        // Entering "767" again leaves the area list showing its no-result text, so the areas of
        // "768" were not kept.
        StubBackend.enter("767");
        AreaWiseDeliveryLocations areas = Robolectric.buildActivity(AreaWiseDeliveryLocations.class).setup().get();
        assertEquals(View.VISIBLE, areas.findViewById(R.id.txtNoResultFound).getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRecycledRowShowsItsOwnOutletsDistanceAndPayment() {
        // A holder taken from a list built before any device location was set.
        RecyclerView.ViewHolder withoutLocation = listOf(null).findViewHolderForAdapterPosition(2);
        Outlets.locateDevice(12.9698, 77.75);
        RecyclerView list = listOf(null);
        RecyclerView.Adapter<RecyclerView.ViewHolder> adapter = (RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter();

        // Rebinding that holder through the located list's adapter must make the distance visible
        // again.
        adapter.bindViewHolder(withoutLocation, 1);
        assertEquals(View.VISIBLE, withoutLocation.itemView.findViewById(R.id.txtRestDistance).getVisibility());
        RecyclerView.ViewHolder withCod = list.findViewHolderForAdapterPosition(1);
        // Rebinding the holder of the COD row to position 0 must set the pay text to empty rather
        // than keep the COD text.
        adapter.bindViewHolder(withCod, 0);
        assertEquals("", ((TextView) withCod.itemView.findViewById(R.id.txtRestPayType)).getText().toString());
    }
}
