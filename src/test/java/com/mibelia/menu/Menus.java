package com.mibelia.menu;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.mibelia.R;
import com.mibelia.StubBackend;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.utils.Constants;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import static org.robolectric.Shadows.shadowOf;

/** Steps the menu tests share: entering an outlet as a user does, and reaching the menu's rows and dialogs. */
class Menus {

    /** The outlet is chosen and "order now" pressed for delivery: RestaurentCategoryMenu opens and fetches the menu. */
    static RestaurentCategoryMenu orderAt(String merchantId) {
        return orderAt(merchantId, R.id.rbDelivery);
    }

    /** As orderAt, for the choice R.id.rbDelivery, rbPickup or rbDineIn. */
    static RestaurentCategoryMenu orderAt(String merchantId, int choice) {
        return Robolectric.buildActivity(RestaurentCategoryMenu.class, StubBackend.orderNow(merchantId, choice)).setup().get();
    }

    /** The outlet's menu as SwiggyTypeCategoryMenu shows it once fetched, for delivery. */
    static SwiggyTypeCategoryMenu open(String merchantId) {
        return open(merchantId, R.id.rbDelivery);
    }

    /** As open, for the choice R.id.rbDelivery, rbPickup or rbDineIn. */
    static SwiggyTypeCategoryMenu open(String merchantId, int choice) {
        orderAt(merchantId, choice);
        // orderAt must come first: it fetches the menu, and next() returns the intent it hands
        // over with.
        return Robolectric.buildActivity(SwiggyTypeCategoryMenu.class, StubBackend.next()).setup().get();
    }

    /** RestaurentCategoryMenu opened again once the menu is loaded: the old two-tab menu, which only this flag reaches. */
    static RestaurentCategoryMenu reopenedWithMenuLoaded() {
        // The flag is static and read while the screen is built; it is cleared at once so later
        // screens in the same test take the normal path.
        Constants.isMenuLoadedFirstTime = true;
        RestaurentCategoryMenu activity = Robolectric.buildActivity(RestaurentCategoryMenu.class).setup().get();
        Constants.isMenuLoadedFirstTime = false;
        return activity;
    }

    /** Lays a list out so that its rows exist. */
    static <T extends ViewGroup> T laidOut(T list) {
        // A RecyclerView or ViewPager creates its child views only in a layout pass; 1000 by 5000
        // is tall enough for the rows these tests reach.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 5000);
        return list;
    }

    /** Taps category i of the category grid. */
    static void pick(Activity activity, int i) {
        laidOut((RecyclerView) activity.findViewById(R.id.recyclerCategoriesDisplayOnly)).getChildAt(i).performClick();
    }

    /** Row i of the menu page now shown. */
    static View row(Activity activity, int i) {
        // Runs posted work, such as a page switch, before the current page is read.
        shadowOf(Looper.getMainLooper()).idle();
        ViewPager pager = laidOut((ViewPager) activity.findViewById(R.id.viewpager));
        // The adapter hands back the page fragment already made for the current item.
        Fragment page = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return laidOut((RecyclerView) page.getView().findViewById(R.id.recyclerNewNEw)).getChildAt(i);
    }

    /** Taps child c of group g in an expandable list of the customisation dialog. */
    static void tapChild(Dialog dialog, int listId, int g, int c) {
        ExpandableListView list = dialog.findViewById(listId);
        // Builds a fresh child view and clicks its title, which runs the adapter's selection
        // handler without the group being expanded.
        list.getExpandableListAdapter().getChildView(g, c, false, null, new FrameLayout(list.getContext()))
                .findViewById(R.id.txt_child_title).performClick();
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static String text(Dialog dialog, int id) {
        // A dialog's views are found through its window's decor view.
        return text(dialog.getWindow().getDecorView(), id);
    }

    static Dialog latestDialog() {
        return ShadowDialog.getLatestDialog();
    }

    /** Presses a button of the alert shown last (its answer is handled on the main looper). */
    static void press(int which) {
        Dialog dialog = latestDialog();
        (dialog instanceof AlertDialog ? ((AlertDialog) dialog).getButton(which)
                : ((androidx.appcompat.app.AlertDialog) dialog).getButton(which)).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The message of the dialog shown last. */
    static String latestMessage() {
        // Idles first so a dialog posted from a callback is the latest one.
        shadowOf(Looper.getMainLooper()).idle();
        return text(latestDialog(), android.R.id.message);
    }
}
