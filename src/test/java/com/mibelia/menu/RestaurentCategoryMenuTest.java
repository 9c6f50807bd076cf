/*
 * Checks RestaurentCategoryMenu: fetching an outlet's menu and passing it on, closing on a backend
 * error, the dine-in drawer, the happy-hour countdown, special offers, and how its own menu rows
 * bind. Each test edits the stub backend's JSON, then orders at an outlet through Menus. Tests
 * that need the older two-tab screen open it again with Constants.isMenuLoadedFirstTime set.
 * Countdown tests move time by idling the main looper for whole seconds. Row tests rebind existing
 * view holders to other items, as recycling would.
 */
package com.mibelia.menu;

import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.WebViewActivity;
import com.mibelia.fragments.BoraBora;
import com.mibelia.pojo.SpecialOffer.Special_Offer;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.time.LocalTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class RestaurentCategoryMenuTest {

    private BackendServer server;

    @Before
    public void setUp() {
        server = StubBackend.startApp();
    }

    @After
    public void tearDown() {
        // dineInAgain sets this static flag and leaves it set. It is cleared here so later tests
        // start on the fetch path.
        Constants.isMenuLoadedFirstTime = false;
    }

    @Test
    public void fetchesTheOutletsMenuAndHandsOverToTheMenuScreen() {
        RestaurentCategoryMenu activity = Menus.orderAt("767");
        // The fetch ends by starting SwiggyTypeCategoryMenu and finishing this screen. The parsed
        // menu is kept in Constants.allMenuOriginalData.
        Intent next = StubBackend.next();
        assertEquals(SwiggyTypeCategoryMenu.class.getName(), next.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        assertEquals("Starters", Constants.allMenuOriginalData.getDetails().getMenu()[0].getCategory_name());
        assertEquals("Curries", Constants.allMenuOriginalData.getDetails().getMenu()[1].getChild_cat().get(1).getCategory_name());
    }

    @Test
    public void anErrorIsToldAndTheScreenCloses() {
        // Merchant 999 is saved directly and the activity is built with no intent. The stub
        // answers with an error, the toast shows it, and the screen finishes.
        new PreferenceStorage(RuntimeEnvironment.getApplication()).saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, "999");
        RestaurentCategoryMenu activity = Robolectric.buildActivity(RestaurentCategoryMenu.class).setup().get();
        StubBackend.waitFor(activity::isFinishing);
        assertEquals("This outlet has no menu", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void dineInDrawerOpensPagesAndSharesTheApp() {
        RestaurentCategoryMenu activity = Menus.orderAt("767", R.id.rbDineIn);
        PreferenceStorage prefs = new PreferenceStorage(activity);
        assertTrue(prefs.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN));
        NavigationView nav = activity.findViewById(R.id.nav_view);

        // The About link is read from preferences when the item is chosen, so it is stored first.
        prefs.saveStringData(PreferenceStorage.KEY_ABOUT_US_LINK, "http://localhost/page/about");
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_about_us));
        Intent web = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("http://localhost/page/about", web.getStringExtra(activity.getString(R.string.url_)));

        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_share_app));
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(activity).getNextStartedActivity().getAction());
        activity.onNavigationItemSelected(nav.getMenu().findItem(R.id.nav_rate_us));
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
    }

    /** Dine-in at 767 with its happy hour starting in this many minutes; the screen opened again with the menu loaded. */
    private ActivityController<RestaurentCategoryMenu> dineInAgain(int minutesToOffer) {
        // Happy hours run from now plus the given minutes for one hour. HH:mm drops seconds, so
        // the countdown starts up to a minute short of the full wait.
        DateTimeFormatter hhmm = DateTimeFormatter.ofPattern("HH:mm");
        JsonObject hours = server.data().getAsJsonArray("outlets").get(0).getAsJsonObject().getAsJsonObject("happy_hours");
        hours.addProperty("from", LocalTime.now().plusMinutes(minutesToOffer).format(hhmm));
        hours.addProperty("to", LocalTime.now().plusMinutes(minutesToOffer + 60).format(hhmm));
        Menus.orderAt("767", R.id.rbDineIn);
        // Not reset here; tearDown clears it. The controller is returned after setup so callers
        // can still drive pause and resume.
        Constants.isMenuLoadedFirstTime = true;
        return Robolectric.buildActivity(RestaurentCategoryMenu.class).setup();
    }

    private static void tick(int seconds) {
        // Advances the main looper's clock and runs whatever falls due, such as the countdown's
        // ticks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static int secondsLeft(TextView countDown) {
        // Parses h:mm:ss after the prefix. For example, "1:59:59" gives 3600 + 3540 + 59 = 7199.
        String[] hms = countDown.getText().toString().replace("Next offer starts in ", "").split(":");
        return Integer.parseInt(hms[0]) * 3600 + Integer.parseInt(hms[1]) * 60 + Integer.parseInt(hms[2]);
    }

    @Test
    public void openedAgainAndResumedItShowsOneMenuAndOneCountdown() {
        // Two pause and resume cycles must not add a second menu view. A drop of exactly one
        // second per tick shows a single countdown is running.
        ActivityController<RestaurentCategoryMenu> screen = dineInAgain(30).pause().resume().pause().resume();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, ((ViewGroup) screen.get().findViewById(R.id.layoutContainer)).getChildCount());
        TextView countDown = screen.get().findViewById(R.id.txtCountDown);
        int before = secondsLeft(countDown);
        tick(1);
        assertEquals(before - 1, secondsLeft(countDown));
    }

    @Test
    public void theCountdownRollsOverTheHour() {
        // The wait is 122 minutes less the dropped seconds, for example 2:01:30. Ticks run until
        // the hours change, within 121 seconds, and the text must read 1:59:59.
        TextView countDown = dineInAgain(122).get().findViewById(R.id.txtCountDown);
        for (int i = 0; i < 200 && countDown.getText().toString().contains(" 2:"); i++) {
            tick(1);
        }
        assertEquals("Next offer starts in 1:59:59", countDown.getText().toString());
    }

    @Test
    public void whenTheCountdownEndsATapOffersTheNewOffers() {
        // At most 120 seconds remain, so 121 seconds end the countdown before the tap.
        RestaurentCategoryMenu activity = dineInAgain(2).get();
        tick(121);
        activity.findViewById(R.id.txtCountDown).performClick();
        assertEquals("New offers available", Menus.latestMessage());
    }

    /** Outlet 767's happy hours all day, with these items. */
    private void happyHours(int... items) {
        // From 00:00 to 23:59 covers any moment of the test day except the last minute.
        JsonObject hh = server.data().getAsJsonArray("outlets").get(0).getAsJsonObject().getAsJsonObject("happy_hours");
        hh.addProperty("from", "00:00");
        hh.addProperty("to", "23:59");
        hh.add("items", new Gson().toJsonTree(items));
    }

    @Test
    public void aSpecialOfferKeepsItsItemsInTheMenusSavedState() {
        // The offer list is written through a Parcel, as saved state would be, and read back.
        // Special_Offer's class loader is set so the array can be rebuilt.
        happyHours(101, 301);
        RestaurentCategoryMenu activity = Menus.orderAt("767");
        StubBackend.next();
        ArrayList<Special_Offer> offers = ConstantMethods.MergeSpecialMenu(activity, Constants.allMenuOriginalData.getDetails().getSpecial_offer());
        Parcel parcel = Parcel.obtain();
        BoraBora.newInstance(0, new ArrayList<>(), offers).getArguments().writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        Bundle saved = Bundle.CREATOR.createFromParcel(parcel);
        saved.setClassLoader(Special_Offer.class.getClassLoader());
        ArrayList<Special_Offer> restored = saved.getParcelableArrayList("special_offer");
        assertEquals("Masala Chai", restored.get(0).getItems()[1].getItem_name());
    }

    @Test
    public void aSpecialOfferGoesIntoTheCartWithItsOwnDish() {
        happyHours(101, 102);
        Menus.orderAt("767", R.id.rbDineIn);
        StubBackend.next();
        RestaurentCategoryMenu activity = Menus.reopenedWithMenuLoaded();
        // A table number is set before the offers tab is tapped. Pending fragment transactions run
        // so the offers list exists.
        Constants.TABLE_NUM_SELECTED = 5;
        activity.GetTabClicked(activity.findViewById(R.id.txtTab1));
        activity.getSupportFragmentManager().executePendingTransactions();
        RecyclerView offers = Menus.laidOut((RecyclerView) activity.findViewById(R.id.recyclerViewBoraBora));
        // Tapping increase on offer row 1 writes Chicken Wings with its non-veg dish icon to the
        // table cart.
        offers.getChildAt(1).findViewById(R.id.increaseCount).performClick();
        String line = new Gson().toJson(ConstantMethods.GetItemsFromTable(activity, "").get(0));
        assertTrue(line, line.contains("\"item_name\":\"Chicken Wings\"") && line.contains("\"dishIcon\":\"non-veg\""));
    }

    @Test
    public void eachMenuTabShowsItsOwnCategoryPages() {
        Menus.orderAt("769");
        StubBackend.next();
        RestaurentCategoryMenu activity = Menus.reopenedWithMenuLoaded();
        for (Fragment tab : activity.getSupportFragmentManager().getFragments()) {
            if (tab instanceof BoraBora) {
                // Every BoraBora tab must have pages in its own pager.
                assertTrue(Menus.laidOut((ViewPager) tab.getView().findViewById(R.id.viewPager_2)).getChildCount() > 0);
            }
        }
    }

    /** The Starters (Paneer Tikka, Chicken Wings) as RestaurentCategoryMenu lays them out itself once the menu is loaded, in this screen type. */
    private static RecyclerView starters(String screenType) {
        Menus.orderAt("767");
        StubBackend.next();
        // The screen type is stored after the fetch and before reopening, so the reopened screen
        // lays its rows out in that type.
        new PreferenceStorage(RuntimeEnvironment.getApplication()).saveStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE, screenType);
        RestaurentCategoryMenu activity = Menus.reopenedWithMenuLoaded();
        ViewPager pager = Menus.laidOut((ViewPager) activity.findViewById(R.id.viewPager_2));
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        // The page's list is filled on the main looper, so it is idled before the rows are laid
        // out.
        shadowOf(Looper.getMainLooper()).idle();
        return Menus.laidOut((RecyclerView) page.getView().findViewById(R.id.recyclerViewForMenu));
    }

    /** Binds this row of the list to item i, as the list does when it recycles a row. */
    @SuppressWarnings("unchecked")
    private static View rebind(RecyclerView list, View row, int i) {
        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(list.getChildViewHolder(row), i);
        // The existing holder gets item i's data, so anything item i does not set stays from the
        // last binding.
        return row;
    }

    private JsonObject starter(int i) {
        // First kitchen category of outlet 767, the Starters, item at the given index.
        return server.data().getAsJsonObject("menus").getAsJsonArray("kitchen").get(0).getAsJsonObject().getAsJsonArray("items").get(i).getAsJsonObject();
    }

    @Test
    public void aRecycledMenuRowShowsItsOwnItemsEggIconAndNoBogoTag() {
        starter(0).addProperty("is_bogo_offer", "true");
        starter(1).addProperty("is_bogo_offer", "false");
        starter(1).addProperty("dish", "egg");
        String[] screenTypes = {"1", "3"};
        int[] icons = {R.id.imgVegNonvegIcon_1, R.id.imgVegNonvegIcon_2};
        for (int i = 0; i < 2; i++) {
            RecyclerView list = starters(screenTypes[i]);
            // Row 0 first shows item 0, which has BOGO on. Rebound to item 1, it must hide the tag
            // and show the egg icon. Screen types 1 and 3 use different icon views.
            View row = rebind(list, list.getChildAt(0), 1);
            assertEquals(View.GONE, row.findViewById(R.id.txtIsBogoItem).getVisibility());
            assertEquals(R.drawable.icon_egg, shadowOf(((ImageView) row.findViewById(icons[i])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void aRecycledMenuRowShowsOnlyItsOwnItemsPhoto() {
        starter(0).addProperty("is_bogo_offer", "false");
        starter(1).addProperty("is_bogo_offer", "false");
        RecyclerView list = starters("3");
        // Item 0's photo is emptied in the loaded data after the list is built. Row 1 then takes
        // item 0 and goes back to item 1, and must still show item 1's image.
        Constants.allMenuOriginalData.getDetails().getMenu()[0].getItems().get(0).setPhoto("");
        View row = rebind(list, list.getChildAt(1), 0);
        assertEquals(View.VISIBLE, rebind(list, row, 1).findViewById(R.id.imgItemImage_2).getVisibility());

        list = starters("2");
        Constants.allMenuOriginalData.getDetails().getMenu()[0].getItems().get(0).setPhoto("");
        // In screen type 2, a row rebound to the photo-less item 0 must hold no image.
        assertNull(((ImageView) rebind(list, list.getChildAt(1), 0).findViewById(R.id.imgItemImage_1)).getDrawable());
    }
}
