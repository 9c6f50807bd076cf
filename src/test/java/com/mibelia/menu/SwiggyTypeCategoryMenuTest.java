/*
 * Exercises the category menu activity against the stub backend, whose JSON some tests edit before
 * the menu opens so that the screen loads the changed data. Merchant "767" opens on a grid of
 * categories that leads into a pager of sub-category pages, while "768" opens straight on pages
 * with a floating button that lists the categories. The helpers read the toolbar title and join
 * the pager's page titles into one string, so a single assertion checks which pages show and in
 * what order. Other tests cover the empty menu, the dine-in table number, cart totals and counts,
 * the clear-cart prompt on leaving, and rows rebound to other items.
 */
package com.mibelia.menu;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.ShowCartItems;
import com.mibelia.fragments.EmptyMenu;
import com.mibelia.stub.BackendServer;
import com.mibelia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SwiggyTypeCategoryMenuTest {

    /**
     * Kept from setUp so tests can edit server.data() before a screen loads it.
     */
    private BackendServer server;

    @Before
    public void setUp() {
        server = StubBackend.startApp();
    }

    private static String title(SwiggyTypeCategoryMenu activity) {
        return ((TextView) activity.findViewById(R.id.txtToolbarTitle)).getText().toString();
    }

    /**
     * Joins every page title with ", "; for example, two pages give "Biryani, Curries", and a
     * pager with no pages gives the empty string.
     */
    private static String pages(SwiggyTypeCategoryMenu activity) {
        ViewPager pager = activity.findViewById(R.id.viewpager);
        StringBuilder titles = new StringBuilder();
        for (int i = 0; i < pager.getAdapter().getCount(); i++) titles.append(i > 0 ? ", " : "").append(pager.getAdapter().getPageTitle(i));
        return titles.toString();
    }

    @Test
    public void categoryGridOpensACategorysPagesAndBackReturnsToIt() {
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        assertEquals(activity.getString(R.string.selectCategory), title(activity));
        // The grid lists four entries with "Offers" first, so the offers entry is counted among
        // the categories.
        RecyclerView grid = Menus.laidOut((RecyclerView) activity.findViewById(R.id.recyclerCategoriesDisplayOnly));
        assertEquals(4, grid.getAdapter().getItemCount());
        assertEquals("Offers", ((TextView) grid.getChildAt(0)).getText().toString());

        // Child 2 of the laid-out grid opens that category: the toolbar switches to the menu-page
        // title and the pager holds one page per sub-category, here two.
        grid.getChildAt(2).performClick();
        assertEquals(activity.getString(R.string.menuPage), title(activity));
        assertEquals("Biryani, Curries", pages(activity));
        assertEquals("Veg Biryani", ((TextView) Menus.row(activity, 0).findViewById(R.id.txtItemName_1)).getText().toString());

        // Back from the pages returns to the category grid and its title instead of leaving the
        // activity.
        activity.onBackPressed();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.layoutCategoriesDisplayOnly).getVisibility());
        assertEquals(activity.getString(R.string.selectCategory), title(activity));
    }

    @Test
    public void pagesFirstWithTheFloatingCategoryList() {
        // Merchant "768" shows pages at once, at first only "Offers", with the floating button
        // visible.
        SwiggyTypeCategoryMenu activity = Menus.open("768");
        assertEquals("Offers", pages(activity));
        View fab = activity.findViewById(R.id.fabLayout);
        assertEquals(View.VISIBLE, fab.getVisibility());

        fab.performClick();
        // The floating button shows its list in a popup window; the shadow application keeps the
        // latest one, whose content view is the ListView of categories.
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(4, categories.getAdapter().getCount());
        // Picking position 3, the last of four, replaces the pages with that category's, which
        // here is the single page "Drinks".
        categories.performItemClick(null, 3, 3);
        assertEquals("Drinks", pages(activity));
    }

    @Test
    public void anOutletWithoutMenuShowsTheEmptyMenu() {
        // The kitchen menu and the vouchers are both emptied before opening, so the screen has
        // neither items nor offers and must add the EmptyMenu fragment, looked up by its simple
        // class name as the tag.
        server.data().getAsJsonObject("menus").add("kitchen", new JsonArray());
        server.data().add("vouchers", new JsonArray());
        SwiggyTypeCategoryMenu activity = Menus.open("768");
        EmptyMenu empty = (EmptyMenu) activity.getSupportFragmentManager().findFragmentByTag(EmptyMenu.class.getSimpleName());
        assertEquals(activity.getString(R.string.noMenu), ((TextView) empty.getView().findViewById(R.id.txt)).getText().toString());
    }

    @Test
    public void dineInTakesTheTableNumber() {
        // The second argument picks the dine-in option, and in that mode the table-number icon
        // must be visible.
        SwiggyTypeCategoryMenu activity = Menus.open("767", R.id.rbDineIn);
        View table = activity.findViewById(R.id.imgTableNumber);
        assertEquals(View.VISIBLE, table.getVisibility());
        table.performClick();
        // The dialog's EditText is found by searching its view tree; "7" confirmed with the
        // positive button must end up as the int 7 in Constants.TABLE_NUM_SELECTED.
        findEditText(Menus.latestDialog().getWindow().getDecorView()).setText("7");
        Menus.press(Dialog.BUTTON_POSITIVE);
        assertEquals(7, Constants.TABLE_NUM_SELECTED);
    }

    /**
     * Depth-first search that returns the first EditText it meets, or null; for a view that is not
     * a ViewGroup the loop condition fails at once, so a leaf that is not an EditText returns
     * null.
     */
    private static EditText findEditText(View view) {
        if (view instanceof EditText) return (EditText) view;
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EditText found = findEditText(((ViewGroup) view).getChildAt(i));
            if (found != null) return found;
        }
        return null;
    }

    @Test
    public void plusAndMinusKeepTheCartAndItsBar() {
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        // Category 1 is opened first, and its rows 0 and 1 are the items tapped below.
        Menus.pick(activity, 1);
        Menus.row(activity, 0).findViewById(R.id.imgIncrease_1).performClick();
        Menus.row(activity, 0).findViewById(R.id.imgIncrease_1).performClick();
        Menus.row(activity, 1).findViewById(R.id.imgIncrease_1).performClick();
        // Two taps on row 0 and one on row 1 make two cart lines: row 0's count reads "2", and the
        // first line is the item tapped first, with quantity 2.
        assertEquals("2", ((TextView) Menus.row(activity, 0).findViewById(R.id.txtItemCount_1)).getText().toString());
        assertEquals(2, Constants.cartItems.size());
        assertEquals("Paneer Tikka", Constants.cartItems.get(0).getName());
        assertEquals(2, Constants.cartItems.get(0).getQty());
        // The bar shows the total after the currency sign with two decimals, and the badge shows
        // the number of cart lines, 2, not the 3 units.
        assertEquals(Constants._CURRENCY + "560.00", ((TextView) activity.findViewById(R.id.btnTotleItemsPrice)).getText().toString());
        assertEquals("2", ((TextView) activity.findViewById(R.id.txtCartItemCount)).getText().toString());

        // One minus on row 1, which had quantity 1, must drop its line entirely rather than keep a
        // zero-quantity entry.
        Menus.row(activity, 1).findViewById(R.id.imgDecrease_1).performClick();
        assertEquals(1, Constants.cartItems.size());
        activity.findViewById(R.id.btnShowCartItems).performClick();
        Intent cart = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowCartItems.class.getName(), cart.getComponent().getClassName());
        // The cart screen is started with the boolean extra "isNew" set to true.
        assertTrue(cart.getBooleanExtra("isNew", false));

        // Two minuses take row 0 from 2 down to 0, which leaves the cart empty, and the cart bar
        // must then be GONE.
        Menus.row(activity, 0).findViewById(R.id.imgDecrease_1).performClick();
        Menus.row(activity, 0).findViewById(R.id.imgDecrease_1).performClick();
        assertEquals(0, Constants.cartItems.size());
        assertEquals(View.GONE, activity.findViewById(R.id.showCartItemLayout).getVisibility());
    }

    @Test
    public void leavingWithACartAsksToClearIt() {
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 3);
        Menus.row(activity, 0).findViewById(R.id.imgIncrease_1).performClick();
        // The first back returns to the category grid; only the second, which leaves the activity
        // with items in the cart, brings up the warning.
        activity.onBackPressed();
        activity.onBackPressed();
        assertEquals("All items added in cart will be cleared!", Menus.latestMessage());
        // Confirming the warning clears the cart and finishes the activity.
        Menus.press(Dialog.BUTTON_POSITIVE);
        assertEquals(0, Constants.cartItems.size());
        assertTrue(activity.isFinishing());
    }

    /**
     * The stub's kitchen menu array; changes made to it before Menus.open change what the screen
     * loads.
     */
    private JsonArray kitchen() {
        return server.data().getAsJsonObject("menus").getAsJsonArray("kitchen");
    }

    @Test
    public void theFloatingListOpensThePickedCategoryPastAnUnnamedOne() {
        // The first kitchen category gets an empty name, and the floating list then holds three
        // entries instead of four, leaving that category out.
        kitchen().get(0).getAsJsonObject().addProperty("category_name", "");
        SwiggyTypeCategoryMenu activity = Menus.open("768");
        activity.findViewById(R.id.fabLayout).performClick();
        ListView categories = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, categories.getAdapter().getCount());
        // Position 2 of the shorter list must still open "Drinks", which was position 3 before, so
        // the pick is mapped past the skipped category and not taken as an index into the full
        // list.
        categories.performItemClick(null, 2, 2);
        assertEquals("Drinks", pages(activity));
    }

    @Test
    public void openingTheMenuAgainKeepsOneOffersPage() {
        SwiggyTypeCategoryMenu first = Menus.open("767");
        // A second menu activity built from the first one's intent must still show four grid
        // entries, so opening it again adds no second Offers entry.
        SwiggyTypeCategoryMenu again = Robolectric.buildActivity(SwiggyTypeCategoryMenu.class, first.getIntent()).setup().get();
        assertEquals(4, Menus.laidOut((RecyclerView) again.findViewById(R.id.recyclerCategoriesDisplayOnly)).getAdapter().getItemCount());
    }

    @Test
    public void rowsShowTheirOwnDishIconAndPhotoWhenRebound() {
        JsonArray starters = kitchen().get(0).getAsJsonObject().getAsJsonArray("items");
        JsonObject egg = kitchen().get(1).getAsJsonObject().getAsJsonArray("child_cat").get(1).getAsJsonObject().getAsJsonArray("items").get(0).getAsJsonObject();
        // The first starter loses its photo and is copied until there are seven starters; index 2
        // is then replaced by the egg item from the second kitchen category's second child
        // category, so a row without a photo and an egg row share one list.
        starters.get(0).getAsJsonObject().addProperty("photo", "");
        while (starters.size() < 7) starters.add(starters.get(0).deepCopy());
        starters.set(2, egg.deepCopy());
        SwiggyTypeCategoryMenu activity = Menus.open("767");
        Menus.pick(activity, 1);
        // A row whose item has an empty photo hides its image view.
        assertEquals(View.GONE, Menus.row(activity, 0).findViewById(R.id.imgItemImage_1).getVisibility());
        Menus.row(activity, 2).findViewById(R.id.imgIncrease_1).performClick();
        // After the egg row at position 2 is added to the cart, row 0's icon must have no tint, so
        // the egg tint does not appear on another row.
        assertNull(ImageViewCompat.getImageTintList((ImageView) Menus.row(activity, 0).findViewById(R.id.imgVegNonvegIcon_1)));
    }
}
