/*
 * Shows a full-screen dialog for choosing a menu item's size, add-ons and quantity, keeps a
 * running price total, and manages the shared cart list in Constants.cartItems. showItem builds
 * two structures from the item's price entries: one size group with a child per sized entry, and
 * one Customization per entry holding that entry's add-on groups. A size click clears every add-on
 * choice and rebuilds the add-on list for the chosen position; an add-on click enforces its
 * group's maximum and recomputes the total. The Add button checks each group's minimum before
 * appending a cart entry. The other static methods add, update or remove plain items by item id,
 * and getCartTotlPriceNew sums the cart; every cart change ends with the listener's
 * updatecartAmount.
 */
package com.mibelia;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.mibelia.expandablelist.Child;
import com.mibelia.expandablelist.TitleGroup;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import java.util.ArrayList;
import java.util.List;

public class ShowCustomisationNew {

    /**
     * Views of the dialog shown most recently; showItem reassigns them on each call, so every
     * handler reads and writes only that dialog. The texts also hold state: handlers parse the
     * count and base price back out of them.
     */
    private static TextView txtCustomItemTotlaPrice, txtCustomItemBasePrice, txtCustomItemCount_cart;

    private static int catPos = 0, pagePos = 0;

    /**
     * One Customization per price entry of the shown item, in the order of objAllItem.getPrices(),
     * so index n holds the add-on groups for price entry n.
     */
    private static List<Customization> addOnsList;
    /**
     * Add-on groups of the currently selected size, set by setAddOnsForSelectedSize. The add-on
     * adapter shows this list, and addCustomlItem validates it and turns it into cart sub items.
     * showItem starts it as an empty list.
     */
    private static List<TitleGroup> addOnsListPos_;

    private static ExpandableListView addOnsExpandableListView;

    private static MyAdapterNew addOnsSelectionExpandableAdapter;


    private static Context mCtx;
    private static PreferenceStorage preferenceStorage;

    /**
     * Receives updatecartAmount after each cart change; every public method overwrites it with the
     * listener it was given.
     */
    private static MyInterface.MenuSelectionListner listner;


    /**
     * Must run before any dialog handler fires, because the handlers depend on the static fields
     * set here. mCtx and preferenceStorage are kept for the helpers and the Add button.
     */
    public static void showItem(final Context context_main, PreferenceStorage storage, final Menu_Category.Items_ objAllItem,
                                int catpos, int pagepos, final int itemPos, final String dishIcon, MyInterface.MenuSelectionListner menuListener) {
        mCtx = context_main;
        preferenceStorage = storage;
        listner = menuListener;

        catPos = catpos;
        pagePos = pagepos;

        addOnsListPos_ = new ArrayList<>();
        final Dialog dialodCustomAddOn = new Dialog(mCtx);
        dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);

        // Copies the dialog's default window attributes, then overrides size, animation and
        // gravity so the dialog fills the screen and uses DialogAnimation.
        android.view.WindowManager.LayoutParams layoutParams = new android.view.WindowManager.LayoutParams();
        layoutParams.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
        layoutParams.width = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.height = android.view.WindowManager.LayoutParams.MATCH_PARENT;
        layoutParams.windowAnimations = R.style.DialogAnimation;
        layoutParams.gravity = Gravity.CENTER;
        dialodCustomAddOn.getWindow().setAttributes(layoutParams);

        // A transparent decor background leaves only the layout's own background visible.
        dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialodCustomAddOn.setCancelable(true);

        final LinearLayout layoutPlusMinusCustomItem = dialodCustomAddOn.findViewById(R.id.layoutPlusMinusCustomItem);
        TextView txtCustomItemName = dialodCustomAddOn.findViewById(R.id.txtCustomItemName);
        txtCustomItemBasePrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemBasePrice);
        txtCustomItemTotlaPrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemTotlaPrice);
        txtCustomItemCount_cart = dialodCustomAddOn.findViewById(R.id.txtCustomItemCount_cart);
        ImageView imgIncrease = dialodCustomAddOn.findViewById(R.id.imgIncrease_1);
        ImageView imgDecrease = dialodCustomAddOn.findViewById(R.id.imgDecrease_1);
        Button btnCancel = dialodCustomAddOn.findViewById(R.id.btnCancleCustonItem);
        Button btnAdd = dialodCustomAddOn.findViewById(R.id.btnAddCustonItem);
        final ExpandableListView listViewExpandableSizeSelection = dialodCustomAddOn.findViewById(R.id.listViewExpandableSizeSelection);
        addOnsExpandableListView = dialodCustomAddOn.findViewById(R.id.addOnsExpandableListView);
        dialodCustomAddOn.show();


        txtCustomItemName.setText(objAllItem.getItem_name());
        // Needs at least one price entry. The first entry gives the starting base price, or its
        // discounted price when the item has any discount. This is the entry getItemSizeList
        // pre-checks when it has a size name.
        String price = objAllItem.getPrices().get(0).getPrice();
        if (objAllItem.getDiscount() > 0) {
            price = objAllItem.getPrices().get(0).getPrice_discount() + "";
        }
        txtCustomItemBasePrice.setText(price);
        txtCustomItemTotlaPrice.setText(price);
        txtCustomItemCount_cart.setText("1");


        // sizesList is empty when no price entry has a size name. In that case the size list is
        // hidden, and the quantity and Add handlers test that hidden state to treat the item as
        // unsized.
        final ArrayList<TitleGroup> sizesList = getItemSizeList(objAllItem, itemPos);
        addOnsList = addOnsListMenuItems(objAllItem, itemPos, 0);

        listViewExpandableSizeSelection.setAdapter(new MyAdapterNew(mCtx, sizesList, new MyAdapterNew.CustomItemClick() {
            @Override
            public void itemClicked(int groupPos, int childPos, boolean isChecked) {
                {
                    // The size group from getItemSizeList always has max "1", so every child is
                    // cleared first and the click acts like a radio button. Clicking the
                    // already-checked size therefore leaves no size checked, and addCustomlItem
                    // then stops at the group's minimum of 1.
                    if (sizesList.get(groupPos).getCustomGrpMaxSelection().equalsIgnoreCase("1")) {
                        for (int t = 0; t < sizesList.get(groupPos).getCustomGrpChildItems().size(); t++) {
                            sizesList.get(groupPos).getCustomGrpChildItems().get(t).setItemCheckedStatus(false);
                        }
                    }
                }
                sizesList.get(groupPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(!isChecked);

                //used to re-init form variable so that if price is updated and other childs in addOns items are perviously selected then here they are reset to false. ie, unselected.
                for (int f = 0; f < addOnsList.size(); f++) {
                    for (int ff = 0; ff < addOnsList.get(f).getTitleGroup().size(); ff++) {
                        addOnsList.get(f).getTitleGroup().get(ff).setChildSelectionCount("0");
                        for (int fff = 0; fff < addOnsList.get(f).getTitleGroup().get(ff).getCustomGrpChildItems().size(); fff++) {
                            addOnsList.get(f).getTitleGroup().get(ff).getCustomGrpChildItems().get(fff).setChildItemCheckedStatus(false);
                        }
                    }
                }


                // Loads the add-on groups of price entry childPos. Their flags were all cleared
                // just above, so the new list starts with nothing selected.
                setAddOnsForSelectedSize(childPos);


                // The total is quantity × (checked size price + checked add-on prices); with count
                // 2 and a size of 12 it is 24. The base price text becomes the clicked size's
                // price, which the add-on handler later reads as its base.
                int itemCount = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                int itemPrice = getAddOnTotal(sizesList, addOnsList);
                int totalPrice = itemCount * itemPrice;

                txtCustomItemCount_cart.setText(String.valueOf(itemCount));
                txtCustomItemTotlaPrice.setText(String.valueOf(totalPrice));
                txtCustomItemBasePrice.setText(String.valueOf(sizesList.get(groupPos).getCustomGrpChildItems().get(childPos).getChildItemPrice()));
            }
        }));
        // There is only one group, so it is expanded to show sizes without a tap. With no sizes
        // the list is GONE, not just invisible, and the other handlers test for GONE.
        if (sizesList.size() > 0) {
            listViewExpandableSizeSelection.expandGroup(0);
            listViewExpandableSizeSelection.setVisibility(View.VISIBLE);
        } else {
            listViewExpandableSizeSelection.setVisibility(View.GONE);
        }

        // Shows the add-ons of price entry 0, the entry whose size starts checked.
        setAddOnsForSelectedSize(0);


        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // With a size list, getAddOnTotal already includes the checked size price, so the
                // total is count × that sum. For example, size 10 plus add-on 3 at count 2 gives
                // 26.
                int itemCount = Integer.parseInt(txtCustomItemCount_cart.getText().toString()) + 1;
                int itemPrice = getAddOnTotal(sizesList, addOnsList);
                int totalPrice = itemCount * itemPrice;

                try {
                    // Without sizes nothing is checked in sizesList, so the base text must be
                    // added. The int cast applies before the multiplication: base 9.5, add-ons 3
                    // and count 2 give 9×2 + 3×2 = 24. If the base text does not parse, the count
                    // × add-ons total from above is kept.
                    if (listViewExpandableSizeSelection.getVisibility() == View.GONE) {
                        totalPrice = (int) Double.parseDouble(txtCustomItemBasePrice.getText().toString()) * itemCount;
                        totalPrice += itemPrice * itemCount;
                    }
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }


                txtCustomItemCount_cart.setText(String.valueOf(itemCount));
                txtCustomItemTotlaPrice.setText(String.valueOf(totalPrice));
            }
        });

        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The count never drops below 1; at 1 the click does nothing. Otherwise the total
                // follows the same two cases as the increase handler.
                int itemCount = Integer.parseInt(txtCustomItemCount_cart.getText().toString());

                if (itemCount > 1) {
                    itemCount--;

                    int itemPrice = getAddOnTotal(sizesList, addOnsList);
                    int totalPrice = itemCount * itemPrice;

                    try {
                        if (listViewExpandableSizeSelection.getVisibility() == View.GONE) {
                            totalPrice = (int) Double.parseDouble(txtCustomItemBasePrice.getText().toString()) * itemCount;
                            totalPrice += itemPrice * itemCount;
                        }
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }

                    txtCustomItemCount_cart.setText(String.valueOf(itemCount));
                    txtCustomItemTotlaPrice.setText(String.valueOf(totalPrice));
                }
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialodCustomAddOn.dismiss();
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The click is ignored unless ConstantMethods.isRestaurantOpen returns true. A
                // visible size list marks the entry as custom, which sets the id part of the price
                // string built in addCustomlItem.
                if (ConstantMethods.isRestaurantOpen(mCtx, preferenceStorage)) {
                    int qty = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                    boolean isCustomItem = listViewExpandableSizeSelection.getVisibility() == View.VISIBLE ? true : false;
                    addCustomlItem(objAllItem, itemPos, sizesList, addOnsListPos_, qty, dishIcon, dialodCustomAddOn, isCustomItem);
                }
            }
        });
    }

    /**
     * Points addOnsListPos_ at the groups of price entry pos and attaches a new adapter to the
     * add-on list. The list is shown unless there are no groups or the first group has no children
     * (the placeholder addOnsListMenuItems adds for entries without add-ons); INVISIBLE keeps its
     * layout space. Exceptions during this setup are printed and end the method early.
     */
    private static void setAddOnsForSelectedSize(final int pos) {
        try {
            if (addOnsList.size() > 0) {
                addOnsListPos_ = addOnsList.get(pos).getTitleGroup();
                addOnsExpandableListView.setVisibility(View.VISIBLE);

                try {
                    if (addOnsListPos_.get(0).getCustomGrpChildItems().size() <= 0) {
                        addOnsExpandableListView.setVisibility(View.INVISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    addOnsExpandableListView.setVisibility(View.INVISIBLE);
                }
            } else {
                addOnsExpandableListView.setVisibility(View.INVISIBLE);
            }
            addOnsSelectionExpandableAdapter = new MyAdapterNew(mCtx, addOnsListPos_, new MyAdapterNew.CustomItemClick() {
                @Override
                public void itemClicked(int gpPos, int childPos, boolean isChecked) {
                    // Each group keeps its running selection count as a string on the TitleGroup;
                    // an empty string reads as 0.
                    int currentSelectionMadibyUser = TextUtils.isEmpty(addOnsList.get(pos).titleGroup.get(gpPos).getChildSelectionCount()) ? 0 : Integer.parseInt(addOnsList.get(pos).titleGroup.get(gpPos).getChildSelectionCount());

                    if (isChecked != true) {
                        //when user wants to check; 69 stands for "no limit"
                        int max = 0, count = 0;
                        // An empty or 0 maximum becomes 69, and a stored count of 69 also skips
                        // the check. Otherwise a group already at its maximum shows a toast and
                        // returns before anything is toggled; for example, max 2 with 2 already
                        // checked refuses a third.
                        max = TextUtils.isEmpty(addOnsList.get(pos).titleGroup.get(gpPos).getCustomGrpMaxSelection()) ? 69 : Integer.parseInt(addOnsList.get(pos).titleGroup.get(gpPos).getCustomGrpMaxSelection());
                        if (max == 0) max = 69;
                        count = currentSelectionMadibyUser;

                        if ((max == 69 || count == 69)) {

                        } else {
                            if (count >= max) {
                                ConstantMethods.ShowToastMsg(mCtx, "You can only select " + max);
                                return;
                            }
                        }

                        currentSelectionMadibyUser = count + 1;
                    } else {
                        //when user wants to uncheck
                        if (currentSelectionMadibyUser != 0) {
                            currentSelectionMadibyUser = currentSelectionMadibyUser - 1;
                        }
                    }


                    // The toggle and the new count are saved only after the limit check passes, so
                    // a refused click changes nothing.
                    addOnsList.get(pos).titleGroup.get(gpPos).getCustomGrpChildItems().get(childPos).setChildItemCheckedStatus(!isChecked);


                    addOnsList.get(pos).titleGroup.get(gpPos).setChildSelectionCount(String.valueOf(currentSelectionMadibyUser));


                    // Sums the checked add-ons in the current size's groups only, truncating each
                    // price to int before adding, so 2.5 and 3 give 5.
                    int group = addOnsListPos_.size();
                    int addOnsPrice = 0;
                    for (int h = 0; h < group; h++) {
                        int child = addOnsListPos_.get(h).getCustomGrpChildItems().size();
                        for (int req = 0; req < child; req++) {
                            if (addOnsListPos_.get(h).getCustomGrpChildItems().get(req).isChildItemCheckedStatus()) {
                                addOnsPrice = addOnsPrice + (int) Double.parseDouble(addOnsListPos_.get(h).getCustomGrpChildItems().get(req).getChildItemPrice());
                            }
                        }
                    }
                    int itemCount = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                    // The base comes from the base price text, which holds the selected size's
                    // price. The total is (base + add-ons) × count, e.g. (12 + 5) × 2 = 34.
                    int basePrice = (int) Double.parseDouble(txtCustomItemBasePrice.getText().toString());

                    int totalPrice = (basePrice + addOnsPrice) * itemCount;

                    txtCustomItemCount_cart.setText(String.valueOf(itemCount));
                    txtCustomItemTotlaPrice.setText(String.valueOf(totalPrice));


                }
            });
            addOnsExpandableListView.setAdapter(addOnsSelectionExpandableAdapter);
            // Every group is expanded so all add-on choices show at once.
            for (int i = 0; i < addOnsListPos_.size(); i++) {
                addOnsExpandableListView.expandGroup(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds at most one size group (min 1, max 1) with a child per price entry that has a
     * non-empty size name, and returns the group only if it has children. Child prices use the
     * discounted price when the item has a discount. An empty price becomes "0", so later
     * Double.parseDouble calls always get a number.
     */
    private static ArrayList<TitleGroup> getItemSizeList(Menu_Category.Items_ objAllItem, int itemPos) {
        ArrayList<TitleGroup> titleGroup = new ArrayList<TitleGroup>();
        TitleGroup list_sizes = new TitleGroup();
        list_sizes.setParentID(mCtx.getString(R.string.parentIdForSizes));
        list_sizes.setParentName("");
        list_sizes.setCustomTitleId("");
        list_sizes.setName(mCtx.getString(R.string.selectSize));
        list_sizes.setCustomGrpMinSelection("1");
        list_sizes.setCustomGrpMaxSelection("1");
        list_sizes.setCustomGrpSelectedItemCount(0);

        ArrayList<Child> sizeChilds = new ArrayList<Child>();
        for (int i = 0; i < objAllItem.getPrices().size(); i++) {
            if (!TextUtils.isEmpty(objAllItem.getPrices().get(i).getSize())) {
                Child size_child = new Child();
                size_child.setChildItemId(String.valueOf(objAllItem.getPrices().get(i).getSize_id()));
                size_child.setChildItemName(objAllItem.getPrices().get(i).getSize());

                String itemPrice = objAllItem.getPrices().get(i).getPrice();

                if (objAllItem.getDiscount() > 0) {
                    itemPrice = objAllItem.getPrices().get(i).getPrice_discount() + "";
                }

                if (TextUtils.isEmpty(itemPrice)) {
                    itemPrice = "0";
                }
                size_child.setChildItemPrice(itemPrice);

                // Only price entry 0 is pre-checked, and only when it has a size name; otherwise
                // no size starts checked.
                if (i == 0) {
                    size_child.setChildItemCheckedStatus(true);
                }

                sizeChilds.add(size_child);
            }
        }
        if (sizeChilds.size() > 0) {
            list_sizes.setCustomGrpChildItems(sizeChilds);
            titleGroup.add(list_sizes);
        }
        return titleGroup;
    }

    /**
     * Returns one Customization per price entry, in price order, so the size child position from
     * showItem can index it. Each add-on category of an entry becomes a TitleGroup with its id,
     * name and min/max as strings. Each group has a child per sub item, and an empty child price
     * becomes "0".
     */
    private static ArrayList<Customization> addOnsListMenuItems(Menu_Category.Items_ objAllItem, int itemPos, int i) {
        ArrayList<Customization> customiseAddOnsList = new ArrayList<Customization>();

        for (int o = 0; o < objAllItem.getPrices().size(); o++) {
            // Becomes true once the price entry has at least one add-on category.
            boolean delete = false;

            ArrayList<TitleGroup> titleGroupAddOns = new ArrayList<TitleGroup>();
            for (int a = 0; a < objAllItem.getPrices().get(o).getAdd_on_item().size(); a++) {
                delete = true;

                TitleGroup list_addons = new TitleGroup();
                list_addons.setParentID(String.valueOf(objAllItem.getItem_id()));
                list_addons.setParentName(objAllItem.getItem_name());

                list_addons.setCustomTitleId(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSubcat_id() + "");
                list_addons.setName(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSubcat_name());
                list_addons.setCustomGrpMinSelection(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getMin() + "");
                list_addons.setCustomGrpMaxSelection(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getMax() + "");
                ArrayList<Child> addOnsChilds = new ArrayList<Child>();
                for (int c = 0; c < objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSub_item().size(); c++) {
                    Child addOnChild = new Child();
                    addOnChild.setChildItemId(String.valueOf(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSub_item().get(c).getSub_item_id()));
                    addOnChild.setChildItemName(objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSub_item().get(c).getSub_item_name());

                    String price = objAllItem.getPrices().get(o).getAdd_on_item().get(a).getSub_item().get(c).getPrice();

                    if (TextUtils.isEmpty(price)) {
                        price = "0";
                    }
                    addOnChild.setChildItemPrice(price);

                    addOnsChilds.add(addOnChild);
                }
                list_addons.setCustomGrpChildItems(addOnsChilds);
                titleGroupAddOns.add(list_addons);

            }

            Customization customisation = new Customization();
            customisation.setTitleGroup(titleGroupAddOns);
            customiseAddOnsList.add(customisation);

            // An entry without add-ons gets one group with no children, which
            // setAddOnsForSelectedSize reads as a signal to hide the add-on list.
            if (!delete) {
                TitleGroup list_addons = new TitleGroup();
                ArrayList<Child> addOnsChilds = new ArrayList<Child>();
                list_addons.setCustomGrpChildItems(addOnsChilds);
                titleGroupAddOns.add(list_addons);
                customisation.setTitleGroup(titleGroupAddOns);
            }
        }

        return customiseAddOnsList;
    }

    /**
     * Sums the int-truncated prices of every checked size child and every checked add-on child
     * across all price entries. A size click clears all add-on flags, so only the current entry's
     * add-ons can be checked. For example, size 12.5 and add-on 2 give 14. Each section has its
     * own try: a bad price ends that section but keeps the partial sum.
     */
    private static int getAddOnTotal(ArrayList<TitleGroup> sizesList, List<Customization> addOnsList) {
        int total = 0;

        try {
            for (int s = 0; s < sizesList.size(); s++) {
                for (int ss = 0; ss < sizesList.get(s).getCustomGrpChildItems().size(); ss++) {
                    if (sizesList.get(s).getCustomGrpChildItems().get(ss).isChildItemCheckedStatus()) {
                        total = total + (int) Double.parseDouble(sizesList.get(s).getCustomGrpChildItems().get(ss).getChildItemPrice());
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        try {
            for (int a = 0; a < addOnsList.size(); a++) {
                for (int t = 0; t < addOnsList.get(a).getTitleGroup().size(); t++) {
                    for (int tt = 0; tt < addOnsList.get(a).getTitleGroup().get(t).getCustomGrpChildItems().size(); tt++) {
                        if (addOnsList.get(a).getTitleGroup().get(t).getCustomGrpChildItems().get(tt).isChildItemCheckedStatus()) {
                            total = total + (int) Double.parseDouble(addOnsList.get(a).getTitleGroup().get(t).getCustomGrpChildItems().get(tt).getChildItemPrice());
                        }
                    }
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }


        return total;
    }

    /**
     * Builds one cart entry from the dialog's choices after checking each size and add-on group
     * against its minimum. A group below its minimum shows a toast and returns before the dialog
     * closes or the cart changes, so the user can correct the choice. Any other exception is
     * printed and swallowed.
     */
    private static void addCustomlItem(Menu_Category.Items_ object, int itemPos, ArrayList<TitleGroup> sizesList, List<TitleGroup> addOnsListPos, int qty, String dishIcon, Dialog dialog, boolean isCustomItem) {
        try {
            List<LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted> customItemsSeleceteds_ = new ArrayList<>();

            for (LoadCartItemsInJsonObject.CartItemsArray dd : Constants.cartItems) {
            }


            // The default price is the item's base price, or the first entry's discounted price
            // when there is a discount. The price field has the form "price|id", where id is the
            // item id for custom items and "0" otherwise.
            String price = String.valueOf(object.getBasePriceToInteger());
            if (object.getDiscount() > 0) {
                price = object.getPrices().get(0).getPrice_discount() + "";
            }

            LoadCartItemsInJsonObject.CartItemsArray cartItemsArray = new LoadCartItemsInJsonObject.CartItemsArray();
            cartItemsArray.setName(object.getItem_name());
            cartItemsArray.setItem_id(object.getItem_id());
            cartItemsArray.setQty(qty);
            cartItemsArray.setDishIcon(dishIcon);
            cartItemsArray.setPrice(price + "|" + (isCustomItem == true ? object.getItem_id() + "" : "0"));
            cartItemsArray.setPrice_1(price);

            // The first checked size overrides both price fields with its price and
            // "price|sizeId". If a minimum does not parse, that group's check is skipped.
            for (TitleGroup size : sizesList) {
                int sizeSelected = 0;
                for (Child a : sizesList.get(sizesList.indexOf(size)).getCustomGrpChildItems()) {
                    if (a.isChildItemCheckedStatus() == true) {
                        sizeSelected = 1;
                        cartItemsArray.setPrice(a.getChildItemPrice() + "|" + a.getChildItemId());
                        cartItemsArray.setPrice_1(a.getChildItemPrice());
                        break;
                    }
                }
                try {

                    String min = size.getCustomGrpMinSelection();
                    if (!TextUtils.isEmpty(min)) {
                        int minVal = Integer.parseInt(min);
                        if (sizeSelected < minVal) {
                            ConstantMethods.ShowToastMsg(mCtx, "Please select " + size.getName());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted customItemsSeleceted;

            // Each checked add-on becomes one sub item with quantity 1; both its value and its
            // sub_item_id are the child id. childSelection counts these for the minimum check, so
            // a group with min 1 and nothing checked stops the add.
            for (int k = 0; k < addOnsListPos.size(); k++) {
                int childSelection = 0;
                for (int t = 0; t < addOnsListPos.get(k).getCustomGrpChildItems().size(); t++) {
                    if (addOnsListPos.get(k).getCustomGrpChildItems().get(t).isChildItemCheckedStatus()) {
                        childSelection++;

                        customItemsSeleceted = new LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted();
                        customItemsSeleceted.setQty(1);
                        customItemsSeleceted.setSub_item_id(addOnsListPos.get(k).getCustomGrpChildItems().get(t).getChildItemId());
                        customItemsSeleceted.setSub_cat_id(addOnsListPos.get(k).getCustomTitleId());
                        customItemsSeleceted.setSubcat_name(addOnsListPos.get(k).getCustomGrpChildItems().get(t).getChildItemName());
                        customItemsSeleceted.setPrice(addOnsListPos.get(k).getCustomGrpChildItems().get(t).getChildItemPrice());
                        customItemsSeleceted.setValue(addOnsListPos.get(k).getCustomGrpChildItems().get(t).getChildItemId());
                        customItemsSeleceteds_.add(customItemsSeleceted);
                    }
                }

                try {

                    String min = addOnsListPos.get(k).getCustomGrpMinSelection();
                    if (!TextUtils.isEmpty(min)) {
                        int minVal = Integer.parseInt(min);
                        if (childSelection < minVal) {
                            ConstantMethods.ShowToastMsg(mCtx, "Please select " + addOnsListPos.get(k).getName());
                            return;
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            }
            // Reached only when every group met its minimum. A new entry is always appended, even
            // if the cart already holds this item id, so repeated adds give separate cart lines.
            dialog.dismiss();

            object.setCount(qty);
            cartItemsArray.setSub_item(customItemsSeleceteds_);
            Constants.cartItems.add(cartItemsArray);


            listner.updatecartAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Sets itemCount on the item in Constants.allMenuOriginalData at the given category, child
     * category and item positions, then updates or appends a plain cart entry. If an entry with
     * the same item id exists, the first one gets qty items_.getCount() and nothing is appended.
     * Otherwise a new entry uses the pretty price of entry 0 (the discounted one when discounted)
     * with "|0" as its id part.
     */
    public static void addNormalItem(Menu_Category.Items_ items_, int CatPos, int childCatPos, int itemPos, String dishIcon, int itemCount, MyInterface.MenuSelectionListner l) {
        listner = l;
        Constants.allMenuOriginalData.getDetails().getMenu()[CatPos].getChild_cat().get(childCatPos).getItems().get(itemPos).setCount(itemCount);


        for (LoadCartItemsInJsonObject.CartItemsArray dd : Constants.cartItems) {
            if (dd.getItem_id() == items_.getItem_id()) {
                Constants.cartItems.get(Constants.cartItems.indexOf(dd)).setQty(items_.getCount());
                listner.updatecartAmount();
                return;
            }
        }


        String price = items_.getPrices().get(0).getPrice_pretty();
        if (items_.getDiscount() > 0) {
            price = items_.getPrices().get(0).getPrice_discount_pretty();
        }
        LoadCartItemsInJsonObject.CartItemsArray cartItemsArray = new LoadCartItemsInJsonObject.CartItemsArray();
        cartItemsArray.setName(items_.getItem_name());
        cartItemsArray.setItem_id(items_.getItem_id());
        cartItemsArray.setQty(items_.getCount());
        cartItemsArray.setPrice(price + "|0");
        cartItemsArray.setPrice_1(price);
        cartItemsArray.setDishIcon(dishIcon);
        Constants.cartItems.add(cartItemsArray);
        listner.updatecartAmount();
    }

    /**
     * The same update-or-append as addNormalItem, but from raw values and without touching the
     * menu data; the given price is stored with "|0" appended in the price field. Any exception is
     * printed and swallowed.
     */
    public static void addNormalItemById(int itemId, int qty, String title, String price, String dishIcon, MyInterface.MenuSelectionListner l) {
        try {
            listner = l;
            for (LoadCartItemsInJsonObject.CartItemsArray dd : Constants.cartItems) {
                if (dd.getItem_id() == itemId) {
                    Constants.cartItems.get(Constants.cartItems.indexOf(dd)).setQty(qty);
                    listner.updatecartAmount();
                    return;
                }
            }
            LoadCartItemsInJsonObject.CartItemsArray cartItemsArray = new LoadCartItemsInJsonObject.CartItemsArray();
            cartItemsArray.setName(title);
            cartItemsArray.setItem_id(itemId);
            cartItemsArray.setQty(qty);
            cartItemsArray.setPrice(price + "|0");
            cartItemsArray.setPrice_1(price);
            cartItemsArray.setDishIcon(dishIcon);
            Constants.cartItems.add(cartItemsArray);
            listner.updatecartAmount();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes count into the menu data, then changes the first cart entry with the same item id.
     * The entry is removed when objAllItem's own count is 0; otherwise its qty is set to that
     * count. When no entry matches, the cart is unchanged and the listener is not called.
     */
    public static void removeNormalItem(Menu_Category.Items_ objAllItem, int cat, int childCatPos, int itemPos, int count, MyInterface.MenuSelectionListner l) {

        listner = l;
        Constants.allMenuOriginalData.getDetails().getMenu()[cat].getChild_cat().get(childCatPos).getItems().get(itemPos).setCount(count);


        for (LoadCartItemsInJsonObject.CartItemsArray dd : Constants.cartItems) {
            if (dd.getItem_id() == objAllItem.getItem_id()) {
                if (objAllItem.getCount() == 0) {
                    Constants.cartItems.remove(dd);
                } else {
                    Constants.cartItems.get(Constants.cartItems.indexOf(dd)).setQty(objAllItem.getCount());
                }
                listner.updatecartAmount();
                // The loop ends right after the change, so iteration never continues over the list
                // once an entry is removed.
                break;
            }
        }
    }

    /**
     * Works by item id alone: qty 0 removes the first matching entry, and any other value replaces
     * its qty. When nothing matches, the cart and listener are untouched.
     */
    public static void removeNormalItemById(int itemId, int qty, MyInterface.MenuSelectionListner l) {
        listner = l;
        for (LoadCartItemsInJsonObject.CartItemsArray dd : Constants.cartItems) {
            if (dd.getItem_id() == itemId) {
                if (qty == 0) {
                    Constants.cartItems.remove(dd);
                } else {
                    Constants.cartItems.get(Constants.cartItems.indexOf(dd)).setQty(qty);
                }
                listner.updatecartAmount();
                break;
            }

        }
    }

    /**
     * Sums (price_1 + its sub items' prices) × qty over all entries, parsing each price with
     * Float.parseFloat after ConstantMethods.getPriceFormatedValue. Each sub item counts once per
     * unit, whatever its own qty. For example, price_1 10 with sub items 2 and 1.5 at qty 2 adds
     * 27.0.
     */
    public static double getCartTotlPriceNew() {
        double finalPrice = 0.0;
        try {
            if (Constants.cartItems != null) {
                for (LoadCartItemsInJsonObject.CartItemsArray a : Constants.cartItems) {
                    Float unitPrice = 0f;
                    Float addOnsTotalPrice = 0f;

                    float basePrice = Float.parseFloat(ConstantMethods.getPriceFormatedValue(a.getPrice_1()));
                    unitPrice = unitPrice + basePrice;

                    if (a.getSub_item() != null)
                        for (LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted b : a.getSub_item()) {
                            // Sub items with an empty price add nothing.
                            if (!TextUtils.isEmpty(b.getPrice())) {
                                addOnsTotalPrice = addOnsTotalPrice + Float.parseFloat(ConstantMethods.getPriceFormatedValue(b.getPrice()));
                            }
                        }
                    unitPrice = unitPrice + addOnsTotalPrice;
                    finalPrice = finalPrice + (unitPrice * a.getQty());
                }
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // A NumberFormatException stops the sum, but the partial total is still stored; a null
        // cart stores 0. Constants.priceOfCartItems receives the total truncated to int, so 27.9
        // becomes 27.
        Constants.priceOfCartItems = (int) finalPrice;
        return finalPrice;
    }
}
