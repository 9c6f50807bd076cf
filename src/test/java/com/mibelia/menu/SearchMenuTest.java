/*
 * Drives the search screen that the category menu starts from its search icon, under Robolectric
 * against the stub backend started before each test. Each test opens the menu of merchant "767",
 * clicks the search icon and builds SearchMenu from the intent the menu started. It then types
 * into the search box and reads the result list, the shared cart in Constants.cartItems and the
 * bindings of a reused row. Together the tests check filtering, the no-result state, handing the
 * cart over, and that one item's look does not stay on a row rebound to another item.
 */
package com.mibelia.menu;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.SearchMenu;
import com.mibelia.activity.ShowCartItems;
import com.mibelia.utils.Constants;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SearchMenuTest {

    @Before
    public void setUp() {
        // Runs before each test so each one starts from a fresh stub backend; the check on
        // cartItems.get(0) below relies on the cart being empty before the first tap.
        StubBackend.startApp();
    }

    @Test
    public void searchByNameAddCustomiseAndOpenTheCart() {
        SwiggyTypeCategoryMenu menu = Menus.open("767");
        menu.findViewById(R.id.imgSearchMenuIcon).performClick();
        // getNextStartedActivity returns the intent the menu fired on the click; building
        // SearchMenu from it rather than from a blank intent hands over whatever extras the menu
        // put on it.
        SearchMenu activity = Robolectric.buildActivity(SearchMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        EditText search = activity.findViewById(R.id.etSearchedMenu);
        search.setText("biryani");
        // A RecyclerView creates its child views only after measure and layout, so the list goes
        // through Menus.laidOut before getChildAt is used.
        RecyclerView list = Menus.laidOut((RecyclerView) activity.findViewById(R.id.recyclerViewSearchMenu));
        // The query "biryani" gives three matches, and the check on index 2 also pins the order in
        // which they are listed.
        assertEquals(3, list.getAdapter().getItemCount());
        assertEquals("Family Biryani Pack", Menus.text(list.getChildAt(2), R.id.txtItemName_2));

        // Tapping plus on that row adds its item to the shared Constants.cartItems and must reveal
        // the cart bar on this screen.
        list.getChildAt(2).findViewById(R.id.imgIncrease_2).performClick();
        assertEquals("Family Biryani Pack", Constants.cartItems.get(0).getName());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.showCartItemLayout).getVisibility());
        // The list is laid out again after the cart change before row 0 is read; its customise
        // area then opens a dialog named after that row's own item.
        Menus.laidOut(list).getChildAt(0).findViewById(R.id.layoutCustom_2).performClick();
        assertEquals("Veg Biryani", Menus.text(Menus.latestDialog(), R.id.txtCustomItemName));
        Menus.latestDialog().dismiss();

        // A query with no match must hide the list and show the no-result text, rather than leave
        // an empty list on screen.
        search.setText("zzz");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.txtNoResultFound).getVisibility());
        assertEquals(View.GONE, list.getVisibility());

        // The cart button starts ShowCartItems and finishes this screen, so back from the cart
        // does not return to the search.
        activity.findViewById(R.id.btnShowCartItems).performClick();
        assertEquals(ShowCartItems.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void clearingTheSearchShowsTheWholeMenuAgain() {
        SwiggyTypeCategoryMenu menu = Menus.open("767");
        menu.findViewById(R.id.imgSearchMenuIcon).performClick();
        SearchMenu activity = Robolectric.buildActivity(SearchMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        RecyclerView list = activity.findViewById(R.id.recyclerViewSearchMenu);
        // The item count before any query is the baseline; clearing the box after a matching and
        // after a non-matching query must restore it.
        int all = list.getAdapter().getItemCount();
        EditText search = activity.findViewById(R.id.etSearchedMenu);
        search.setText("biryani");
        search.setText("");
        assertEquals(all, list.getAdapter().getItemCount());
        search.setText("zzz");
        search.setText("");
        // After "zzz" hid the list, clearing must make it visible again as well as refill it; a
        // check on the count alone would pass with a list left GONE.
        assertEquals(View.VISIBLE, list.getVisibility());
        assertEquals(all, list.getAdapter().getItemCount());
    }

    @Test
    @SuppressWarnings("unchecked")
    public void aRowRecycledFromAnEggItemLosesTheEggTint() {
        SwiggyTypeCategoryMenu menu = Menus.open("767");
        menu.findViewById(R.id.imgSearchMenuIcon).performClick();
        SearchMenu activity = Robolectric.buildActivity(SearchMenu.class, shadowOf(menu).getNextStartedActivity()).setup().get();
        ((EditText) activity.findViewById(R.id.etSearchedMenu)).setText("ry");
        // The broad query "ry" puts the egg dish at position 3 in the same list as the veg biryani
        // at position 0.
        RecyclerView list = Menus.laidOut((RecyclerView) activity.findViewById(R.id.recyclerViewSearchMenu));
        RecyclerView.ViewHolder egg = list.findViewHolderForAdapterPosition(3);
        assertEquals("Egg Curry", Menus.text(egg.itemView, R.id.txtItemName_2));
        // An egg item's veg/non-veg icon carries a tint list.
        assertNotNull(ImageViewCompat.getImageTintList((ImageView) egg.itemView.findViewById(R.id.imgVegNonvegIcon_2)));

        ((RecyclerView.Adapter<RecyclerView.ViewHolder>) list.getAdapter()).bindViewHolder(egg, 0);
        // bindViewHolder above reuses the egg row's holder for position 0; both the name and the
        // icon tint must follow the new item, and a null tint shows the egg tint was cleared
        // rather than carried over.
        assertEquals("Veg Biryani", Menus.text(egg.itemView, R.id.txtItemName_2));
        assertNull(ImageViewCompat.getImageTintList((ImageView) egg.itemView.findViewById(R.id.imgVegNonvegIcon_2)));
    }
}
