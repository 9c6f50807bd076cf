/*
 * Drives the item customisation dialog as a user does and checks the prices it shows and the cart
 * lines it writes. Each test first edits the stub backend's JSON through server.data(), then opens
 * an outlet's menu with Menus.open, picks a category, and taps a row's customise area to get the
 * dialog. Sizes and add-ons are chosen by tapping children of the dialog's two expandable lists,
 * and the totals and toasts are read back. Lines added are checked as Gson JSON of
 * Constants.cartItems, and the activity's total button is checked too. Outlet 767 serves the newer
 * item type and 769 the older one.
 */
package com.mibelia.menu;

import android.app.Dialog;
import android.view.View;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CustomisationTest {

    /**
     * A fresh stub per test. Tests change its data before Menus.open, because the menu is fetched
     * when the outlet is opened.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = StubBackend.startApp();
    }

    /**
     * The cart assertions match substrings of this output. A substring that spans several keys
     * relies on Gson writing those fields next to each other in that order.
     */
    private static String json(Object line) {
        return new Gson().toJson(line);
    }

    private static Dialog customise(SwiggyTypeCategoryMenu activity, int row) {
        // The customise area of the row is tapped. The dialog it raises is taken as the last one
        // Robolectric saw shown.
        Menus.row(activity, row).findViewById(R.id.layoutCustom_1).performClick();
        return Menus.latestDialog();
    }

    @Test
    public void aSizeAndAnAddOnMakeOneCartLine() {
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 2);
        Dialog dialog = customise(activity, 0);
        // Size child 1 gives base 250. Add-on 0 plus one tap on increase makes 560, which is two
        // lines of 280 each.
        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        assertEquals("250", Menus.text(dialog, R.id.txtCustomItemBasePrice));
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 0);
        dialog.findViewById(R.id.imgIncrease_1).performClick();
        assertEquals("560", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        dialog.findViewById(R.id.btnAddCustonItem).performClick();

        String line = json(Constants.cartItems.get(0));
        // The cart keeps the chosen size price and quantity together in one price string, and the
        // add-on's group name alongside.
        assertTrue(line, line.contains("\"name\":\"Veg Biryani\",\"item_id\":201,\"qty\":2,\"price\":\"250|2\""));
        assertTrue(line, line.contains("\"subcat_name\":\"Raita\""));
        assertEquals(Constants._CURRENCY + "560.00", Menus.text(activity.findViewById(android.R.id.content), R.id.btnTotleItemsPrice));
    }

    @Test
    public void addOnGroupLimitsAsTheCodeHasThem() {
        // With the add-on group capped at one, a second add-on tap is refused with a toast. The
        // total stays at the first pick's 180.
        server.data().getAsJsonObject("addon_groups").getAsJsonObject("31").addProperty("max", 1);
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 2);
        Dialog dialog = customise(activity, 0);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 0);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        assertEquals("You can only select 1", ShadowToast.getTextOfLatestToast());
        assertEquals("180", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        dialog.dismiss();

        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Row 1 of the second page has no sizes. Its add-on group must still be filled, so Add is
        // refused until Bread is picked.
        dialog = customise(activity, 1);
        assertEquals(View.GONE, dialog.findViewById(R.id.listViewExpandableSizeSelection).getVisibility());
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        assertEquals("Please select Bread", ShadowToast.getTextOfLatestToast());
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 0);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        assertEquals("You can only select 1", ShadowToast.getTextOfLatestToast());
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        String line = json(Constants.cartItems.get(0));
        // With no size chosen, the line's price string carries 170 and a zero.
        assertTrue(line, line.contains("\"price\":\"170|0\"") && line.contains("\"subcat_name\":\"Roti\""));
    }

    @Test
    public void oldTypeItemsGoThroughTheirDialogIntoBothCarts() {
        SwiggyTypeCategoryMenu activity = Menus.open("769");
        Menus.pick(activity, 1);
        Dialog dialog = customise(activity, 0);
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        // The older item type needs a crust size before Add is accepted.
        assertEquals("Select minimum 1 for Crust", ShadowToast.getTextOfLatestToast());

        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        // The 349.0 size plus the 90 Cheese Burst add-on gives 439.0. The cart stores that add-on
        // as id, name and price joined by pipes.
        assertEquals("Total Price : " + Constants._CURRENCY + "439.0", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        String line = json(Constants.cartItems.get(0));
        assertTrue(line, line.contains("\"price\":\"349.0|12\"") && line.contains("\"value\":\"412|Cheese Burst|90\""));
        // The same tap also writes one row to the table cart read by GetItemsFromTable.
        assertEquals(1, ConstantMethods.GetItemsFromTable(activity, "").size());
    }

    private JsonObject vegBiryani() {
        // Kitchen menu, second category, first child category, first item: the Veg Biryani that
        // outlet 767 lists on category 2.
        return server.data().getAsJsonObject("menus").getAsJsonArray("kitchen").get(1).getAsJsonObject().getAsJsonArray("child_cat")
                .get(0).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
    }

    @Test
    public void discountedSizesAndAddOnsPricedWithDecimalsAddUp() {
        // A discount of 20 takes the 250 size down to 230. Adding the 30.00 add-on gives 260. The
        // cart total shows it with two decimals.
        vegBiryani().addProperty("discount", 20);
        server.data().getAsJsonObject("addon_groups").getAsJsonObject("31").getAsJsonArray("sub_item").get(0).getAsJsonObject().addProperty("price", "30.00");
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 2);
        Dialog dialog = customise(activity, 0);
        assertEquals("130.00", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        assertEquals("230", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 0);
        assertEquals("260", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        assertEquals(Constants._CURRENCY + "260.00", Menus.text(activity.findViewById(android.R.id.content), R.id.btnTotleItemsPrice));
    }

    @Test
    public void eachSizeGetsItsOwnAddOnsAndAMinimumIsNoMaximum() {
        // Size 0 loses its add-ons, so the add-on list must appear once size 1 is chosen. A group
        // minimum of 1 still lets two add-ons be picked, giving 305.
        vegBiryani().getAsJsonArray("prices").get(0).getAsJsonObject().remove("add_on");
        server.data().getAsJsonObject("addon_groups").getAsJsonObject("31").addProperty("min", 1);
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 2);
        Dialog dialog = customise(activity, 0);
        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.addOnsExpandableListView).getVisibility());
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 0);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        assertEquals("305", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
    }

    private static JsonObject pizza(BackendServer server, int item) {
        // First pizza category of outlet 769, item at the given index.
        return server.data().getAsJsonObject("menus").getAsJsonArray("pizza").get(0).getAsJsonObject()
                .getAsJsonArray("items").get(item).getAsJsonObject();
    }

    @Test
    public void fractionalPricesOfOldTypeItemsStayInTheTotalAndTheCart() {
        // A fractional size price of 349.5 plus the 90 add-on must stay 439.5 in the dialog, and
        // become 439.50 on the cart button.
        pizza(server, 0).getAsJsonArray("prices").get(1).getAsJsonObject().addProperty("price", 349.5);
        SwiggyTypeCategoryMenu activity = Menus.open("769");
        Menus.pick(activity, 1);
        Dialog dialog = customise(activity, 0);
        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        assertEquals("Total Price : " + Constants._CURRENCY + "439.5", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        assertEquals(Constants._CURRENCY + "439.50", Menus.text(activity.findViewById(android.R.id.content), R.id.btnTotleItemsPrice));
    }

    @Test
    public void theFirstMenuLayoutsDialogTakesDiscountedAbsentAndFractionalPrices() {
        // Pizza 0 loses its discount, and both pizzas are set to no BOGO. This reaches
        // RestaurentCategoryMenu's own menu layout.
        pizza(server, 0).remove("discount");
        pizza(server, 0).getAsJsonArray("prices").get(1).getAsJsonObject().addProperty("price", 349.5);
        pizza(server, 0).addProperty("is_bogo_offer", "false");
        pizza(server, 1).addProperty("is_bogo_offer", "false");
        Menus.orderAt("769");
        // The hand-off intent to the newer menu screen is taken and dropped, so the older two-tab
        // screen is opened instead.
        StubBackend.next();
        RestaurentCategoryMenu activity = Menus.reopenedWithMenuLoaded();
        ViewPager pager = Menus.laidOut((ViewPager) activity.findViewById(R.id.viewPager_2));
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, 0);
        RecyclerView rows = Menus.laidOut((RecyclerView) page.getView().findViewById(R.id.recyclerViewForMenu));

        rows.getChildAt(1).findViewById(R.id.layoutCustom_1).performClick();
        // Row 1 shows its base price with two decimals. Row 0, without a discount, shows 199
        // plainly. Its fractional 349.5 size is shown as is.
        assertEquals(Constants._CURRENCY + "399.00", Menus.text(Menus.latestDialog(), R.id.txtCustomItemBasePrice));
        rows.getChildAt(0).findViewById(R.id.layoutCustom_1).performClick();
        Dialog dialog = Menus.latestDialog();
        assertEquals(Constants._CURRENCY + "199", Menus.text(dialog, R.id.txtCustomItemBasePrice));
        Menus.tapChild(dialog, R.id.listViewExpandableSizeSelection, 0, 1);
        assertEquals("Total Price : " + Constants._CURRENCY + "349.5", Menus.text(dialog, R.id.txtCustomItemTotlaPrice));
    }

    @Test
    public void anOldTypeItemsAddOnGoesIntoTheCartUnderItsOwnGroupAndName() {
        SwiggyTypeCategoryMenu activity = Menus.open("769");
        Menus.pick(activity, 1);
        Dialog dialog = customise(activity, 0);
        Menus.tapChild(dialog, R.id.addOnsExpandableListView, 0, 1);
        dialog.findViewById(R.id.btnAddCustonItem).performClick();
        String line = json(Constants.cartItems.get(0));
        // Add-on 412 is stored with its group id 41 and its own name as subcat_name.
        assertTrue(line, line.contains("\"sub_item_id\":\"412\",\"sub_cat_id\":\"41\",\"subcat_name\":\"Cheese Burst\""));
    }
}
