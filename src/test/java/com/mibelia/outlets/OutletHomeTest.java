/*
 * Tests the outlet home screen and the screens it opens, each built from the intent
 * StubBackend.enter returns for an outlet id. One helper builds an activity through the full setup
 * lifecycle; the other reads the class name of the next activity started and takes that intent off
 * the shadow's queue. Tests cover the pickup and delivery order types and what they store in
 * PreferenceStorage, which options each outlet shows, the buttons for account pages, the search
 * for a delivery area, the timeline with its buttons and video rows, and the web page screen.
 * Several tests first edit the stub's outlet JSON so the screens load the changed data.
 */
package com.mibelia.outlets;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.TimelinePage;
import com.mibelia.activity.AddressBook;
import com.mibelia.activity.AreaWiseDeliveryLocations;
import com.mibelia.activity.InviteAndEarn;
import com.mibelia.activity.LoyaltyPoints;
import com.mibelia.activity.MainActivity;
import com.mibelia.activity.NotificationAcivity;
import com.mibelia.activity.OrderHistory;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.adapters.TimelineAdapter_1;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class OutletHomeTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = StubBackend.startApp();
    }

    /**
     * Builds the activity through Robolectric's setup lifecycle with the given intent, which may
     * be null.
     */
    private static <T extends Activity> T open(Class<T> screen, Intent intent) {
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    /**
     * Takes the next started intent; if none was started, getComponent is called on null and the
     * test fails.
     */
    private static String started(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void startsAnOrderForPickupAtASlotOrForDeliveryNow() {
        MainActivity home = open(MainActivity.class, StubBackend.enter("769"));
        PreferenceStorage preferences = new PreferenceStorage(home);

        home.findViewById(R.id.rbPickup).performClick();
        RecyclerView slots = home.findViewById(R.id.recyclerPreOrderTimes);
        // Pickup and then the first slot start the category menu and store the type "pickup", the
        // slot "10:00-10:30" and its start "10:00" in Constants.hhMM.
        slots.findViewHolderForAdapterPosition(0).itemView.performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), started(home));
        assertEquals("pickup", preferences.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE));
        assertEquals("10:00-10:30", preferences.getStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME));
        assertEquals("10:00", Constants.hhMM);

        // Delivery with order-now stores "delivery" and starts the same menu.
        home.findViewById(R.id.rbDelivery).performClick();
        home.findViewById(R.id.btnOrderNow).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), started(home));
        assertEquals("delivery", preferences.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE));
    }

    @Test
    public void offersDineInOrderNowAndPreOrderOnlyWhereTheOutletTakesThem() {
        // Outlet "767" shows dine-in and the pre-order slots.
        MainActivity home = open(MainActivity.class, StubBackend.enter("767"));
        assertEquals(View.VISIBLE, home.findViewById(R.id.rbDineIn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.recyclerPreOrderTimes).getVisibility());

        // Outlet "768" has no dine-in, offers order-now and hides the slots.
        home = open(MainActivity.class, StubBackend.enter("768"));
        assertEquals(View.GONE, home.findViewById(R.id.rbDineIn).getVisibility());
        assertEquals(View.VISIBLE, home.findViewById(R.id.btnOrderNow).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerPreOrderTimes).getVisibility());

        // With order_now set to false in the stub data, "768" shows neither order-now nor any
        // slots.
        server.data().getAsJsonArray("outlets").get(1).getAsJsonObject().addProperty("order_now", false);
        home = open(MainActivity.class, StubBackend.enter("768"));
        assertEquals(View.GONE, home.findViewById(R.id.btnOrderNow).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.recyclerPreOrderTimes).getVisibility());
    }

    @Test
    public void opensTheAccountPagesAndWhatTheOutletHas() {
        MainActivity home = open(MainActivity.class, StubBackend.enter("768"));
        // The two arrays are parallel: the button at index i must start the screen at index i.
        int[] buttons = {R.id.btnDeliveryArea, R.id.btnOrderHistory, R.id.btnLoyaltyPoints, R.id.btnInviteAndEarn,
                R.id.btnAddressBook, R.id.btnNotifications};
        Class<?>[] screens = {AreaWiseDeliveryLocations.class, OrderHistory.class, LoyaltyPoints.class, InviteAndEarn.class,
                AddressBook.class, NotificationAcivity.class};
        for (int i = 0; i < buttons.length; i++) {
            // Each click's intent is read before the next click, so a button that starts nothing
            // fails at its own index.
            home.findViewById(buttons[i]).performClick();
            assertEquals(screens[i].getName(), started(home));
        }
        // Outlet "768" has no timeline button.
        assertEquals(View.GONE, home.findViewById(R.id.btnTimeline).getVisibility());

        // Outlet "767" hides delivery areas but opens the timeline, passing the outlet name under
        // the extra key read from R.string.toolbarName.
        home = open(MainActivity.class, StubBackend.enter("767"));
        assertEquals(View.GONE, home.findViewById(R.id.btnDeliveryArea).getVisibility());
        home.findViewById(R.id.btnTimeline).performClick();
        Intent timeline = shadowOf(home).getNextStartedActivity();
        assertEquals(TimelinePage.class.getName(), timeline.getComponent().getClassName());
        assertEquals("Mibelia Koramangala", timeline.getStringExtra(home.getString(R.string.toolbarName)));
    }

    @Test
    public void choosesADeliveryAreaFoundBySearch() {
        StubBackend.enter("768");
        // The area screen reads the entered outlet "768", which has two areas.
        AreaWiseDeliveryLocations areas = open(AreaWiseDeliveryLocations.class, null);
        RecyclerView list = areas.findViewById(R.id.recyclerAreaWiseLocations);
        assertEquals(2, list.getAdapter().getItemCount());

        areas.findViewById(R.id.imgSearchMenuIcon).performClick();
        assertEquals(View.VISIBLE, areas.findViewById(R.id.linearLayoutSearchBox).getVisibility());
        EditText search = areas.findViewById(R.id.etSearchText);
        search.setText("xyz");
        assertEquals(View.VISIBLE, areas.findViewById(R.id.txtNoResultFound).getVisibility());
        search.setText("hsr");
        // A query with no match shows the no-result text, while lower-case "hsr" still finds one
        // area.
        assertEquals(1, list.getAdapter().getItemCount());

        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // Choosing the area stores its address, charge, average time and minimum order as strings,
        // then finishes the screen.
        list.getChildAt(0).performClick();
        PreferenceStorage preferences = new PreferenceStorage(areas);
        assertEquals("HSR Layout", preferences.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS));
        assertEquals("60", preferences.getStringData(PreferenceStorage.KEY_AREA_WISED_DEL_CHARGE));
        assertEquals("50", preferences.getStringData(PreferenceStorage.KEY_IS_AREA_WISE_AVG_TIME));
        assertEquals("400", preferences.getStringData(PreferenceStorage.KEY_IS_AREA_WISE_MIN_ORDER));
        assertTrue(areas.isFinishing());
    }

    @Test
    public void theTimelineOpensItsPagesTheMenuAndOrdering() {
        // Three buttons replace the outlet's own: one with a "{host}" URL, one with an empty URL
        // and one with "-1".
        server.data().getAsJsonArray("outlets").get(0).getAsJsonObject().add("buttons", new JsonParser().parse(
                "[{'text':'Table booking','web_url':'{host}/page/tablebooking'},{'text':'Order Online','web_url':''},"
                        + "{'text':'Digital Menu','web_url':'-1'}]"));
        StubBackend.enter("767");
        TimelinePage timeline = open(TimelinePage.class, new Intent().putExtra("toolbarName", "Mibelia Koramangala"));
        assertEquals("Mibelia Koramangala", ((TextView) timeline.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The fourth label card stays hidden because there are only three buttons, and the event
        // list holds two entries.
        assertEquals(View.GONE, timeline.findViewById(R.id.cardViewLable_3).getVisibility());
        assertEquals(2, ((RecyclerView) timeline.findViewById(R.id.recyclerView_Timeline_2)).getAdapter().getItemCount());

        // The URL button opens WebViewActivity with its URL in "url_"; the empty-URL button
        // returns to MainActivity; the "-1" button opens the category menu and stores the
        // digital-menu delivery type.
        timeline.findViewById(R.id.cardViewLable_0).performClick();
        Intent page = shadowOf(timeline).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url_").endsWith("/page/tablebooking"));
        timeline.findViewById(R.id.cardViewLable_1).performClick();
        assertEquals(MainActivity.class.getName(), started(timeline));
        timeline.findViewById(R.id.cardViewLable_2).performClick();
        assertEquals(RestaurentCategoryMenu.class.getName(), started(timeline));
        assertEquals(Constants.DIGITAL_MENU, new PreferenceStorage(timeline).getStringData(PreferenceStorage.KEY_DELIVERY_TYPE));
    }

    @Test
    public void theWebPageShowsUnderItsTitleAndBackClosesIt() {
        WebViewActivity page = open(WebViewActivity.class, new Intent()
                .putExtra("url_", Constants.baseUrl + "page/about_us").putExtra("toolbarTitle", "About us"));
        assertEquals("About us", ((TextView) page.findViewById(R.id.txtToolbarTitle)).getText().toString());
        // The WebView's shadow records the last URL loaded, which must be exactly the URL passed
        // in.
        assertEquals(Constants.baseUrl + "page/about_us", shadowOf((WebView) page.findViewById(R.id.webView)).getLastLoadedUrl());
        // The back image finishes the activity.
        page.findViewById(R.id.imgBackBtn).performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void timelineButtonRowsShowTheirTextAndARecycledHiddenRowShowsAgain() {
        // Two buttons, the second with an empty URL.
        server.data().getAsJsonArray("outlets").get(0).getAsJsonObject().add("buttons", new JsonParser().parse(
                "[{'text':'Table booking','web_url':'{host}/page/tablebooking'},{'text':'Order Online','web_url':''}]"));
        StubBackend.enter("767");
        TimelinePage timeline = open(TimelinePage.class, new Intent().putExtra("toolbarName", "Mibelia Koramangala"));
        // A separate RecyclerView is laid out over TimelineAdapter_1 with Constants.timelineButton
        // and a click listener that does nothing, so its rows can be reached by position.
        RecyclerView list = new RecyclerView(timeline);
        list.setLayoutManager(new LinearLayoutManager(timeline));
        list.setAdapter(new TimelineAdapter_1(timeline, Constants.timelineButton, position -> { }));
        list.measure(0, 0);
        list.layout(0, 0, 1000, 1000);
        // The first row is a Button showing its text; the row with the empty URL is hidden.
        assertEquals("Table booking", ((Button) list.getChildAt(0)).getText().toString());
        assertEquals(View.GONE, list.getChildAt(1).getVisibility());

        RecyclerView.ViewHolder hidden = list.getChildViewHolder(list.getChildAt(1));
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(hidden, 0);
        // Rebinding the hidden row's holder to position 0 must make it visible again, so the
        // hidden state is not left on a reused row.
        assertEquals(View.VISIBLE, hidden.itemView.getVisibility());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aTimelineVideoRowRecycledAfterPlayingShowsItsPlayButton() {
        // A video event is appended after the outlet's two events.
        server.data().getAsJsonArray("outlets").get(0).getAsJsonObject().getAsJsonArray("events").add(new JsonParser().parse(
                "{'type':'video','text':'Our bar','url':'{host}/video/bar.mp4'}"));
        StubBackend.enter("767");
        TimelinePage timeline = open(TimelinePage.class, new Intent().putExtra("toolbarName", "Mibelia Koramangala"));
        RecyclerView list = timeline.findViewById(R.id.recyclerView_Timeline_2);
        list.measure(0, 0);
        list.layout(0, 0, 1000, 3000);
        RecyclerView.ViewHolder video = list.getChildViewHolder(list.getChildAt(1));
        // Child 1 has a play icon, and tapping it hides the icon.
        video.itemView.findViewById(R.id.imgPlayVideo).performClick();
        assertEquals(View.GONE, video.itemView.findViewById(R.id.imgPlayVideo).getVisibility());

        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(video, 2);
        // Rebinding the played row's holder to position 2, the appended video, must show that
        // video's title and bring its play icon back.
        assertEquals("Our bar", ((TextView) video.itemView.findViewById(R.id.txtTitle)).getText().toString());
        assertEquals(View.VISIBLE, video.itemView.findViewById(R.id.imgPlayVideo).getVisibility());
    }
}
