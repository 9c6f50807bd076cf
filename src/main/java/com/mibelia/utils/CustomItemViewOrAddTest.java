/*
 * Shows a full-screen dialog where one menu item is customised by size, add-ons and quantity, and
 * then added to the cart. showDialogForCustomizedItem stores its arguments and the dialog's views
 * in static fields, then calls showCustomizeItems for price entry 0. When the item has several
 * prices, a size list calls showCustomizeItems again for the picked size. Each showCustomizeItems
 * call rebuilds the add-on groups and re-registers the quantity and button listeners, which read
 * getBasePrice and the checked add-ons to compute totals. The add button checks group minimums,
 * writes the item and its checked add-ons through ConstantMethods, and appends an entry to
 * Constants.cartItems before notifying the listener.
 */
package com.mibelia.utils;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mibelia.MyInterface;
import com.mibelia.R;
import com.mibelia.adapters.ShowMenuAdapter;
import com.mibelia.expandablelist.Child;
import com.mibelia.expandablelist.MyAdapter;
import com.mibelia.expandablelist.TitleGroup;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.RestaurantMenuList.Items;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * All state is static, so only the most recently shown dialog is wired up; each new call
 * overwrites the views, item and listener left by any earlier one.
 */
@SuppressLint("SetTextI18n")
public class CustomItemViewOrAddTest {
    /**
     * Unit price of the chosen size, discounted when a discount applies; every total starts from
     * it, adds checked add-on prices, then multiplies by quantity.
     */
    private static double getBasePrice;
    private static MyAdapter myAdapter;
    /**
     * Adapter for the size list; customSizeClicked calls notifyDataSetChanged on it after changing
     * checked states.
     */
    private static MyAdapter myAdapterSizeSelecetion;
    /**
     * Holds exactly one group whose children are the item's sizes, which is why the size callback
     * always reads index 0.
     */
    private static ArrayList<TitleGroup> finalListItemsSizeId;
    /**
     * The dialog currently shown; cancel and a successful add both dismiss it.
     */
    private static Dialog dialodCustomAddOn;
    /**
     * page_num indexes the menu array of Constants.allMenuOriginalData to get the category id and
     * name saved with the cart row.
     */
    private static int position, page_num;
    private static String getDishIcon;
    private static String activityName;
    /**
     * Item being customised; its getPrices() array is indexed by size position everywhere below.
     */
    private static Items item;
    private static LinearLayout layoutPlusMinusCustomItem;
    /**
     * txtCustomItemCount_cart holds the quantity only as text; every total parses it back before
     * multiplying.
     */
    private static TextView txtCustomItemName, txtCustomItemBasePrice, txtCustomItemTotlaPrice, txtCustomItemCount_cart;
    private static ImageView imgIncrease, imgDecrease;
    private static Button btnCancleCustonItem, btnAddCustonItem;
    private static ExpandableListView listViewExpandable, listViewExpandableSizeSelection;
    /**
     * Receives updatecartAmount once a cart entry has been appended.
     */
    private static MyInterface.MenuSelectionListner listner;
    private static PreferenceStorage preferenceStorage;
    private static ShowMenuAdapter showMenuAdapter;

    /**
     * item.getPrices() must have at least one entry, since entry 0 is always read. With more than
     * one entry a size picker is shown and drives which entry's add-ons are listed.
     */
    public static void showDialogForCustomizedItem(final Context mCtx,
                                                   final int page_num,
                                                   final int position,
                                                   final String getDishIcon,
                                                   final String activityName,
                                                   final MyInterface.MenuSelectionListner menuSelectionListner,
                                                   final Items item) {

        // Read right away to decide whether the dialog is view-only.
        preferenceStorage = new PreferenceStorage(mCtx);
        CustomItemViewOrAddTest.page_num = page_num;
        CustomItemViewOrAddTest.position = position;
        CustomItemViewOrAddTest.activityName = activityName;
        CustomItemViewOrAddTest.item = item;
        CustomItemViewOrAddTest.getDishIcon = getDishIcon;
        CustomItemViewOrAddTest.listner = menuSelectionListner;
        getBasePrice = 0;
        dialodCustomAddOn = new Dialog(mCtx);
        dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);
        // Copies the window's current attributes and overrides only size, animation and gravity,
        // so the dialog fills the screen and keeps its other defaults.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
        wmlp.width = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.height = WindowManager.LayoutParams.MATCH_PARENT;
        wmlp.windowAnimations = R.style.DialogAnimation;
        wmlp.gravity = Gravity.CENTER;
        dialodCustomAddOn.getWindow().setAttributes(wmlp);
        // A transparent decor background lets the layout's own content show without the default
        // dialog frame.
        dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color
                .TRANSPARENT));
        dialodCustomAddOn.setCancelable(true);
        layoutPlusMinusCustomItem = dialodCustomAddOn.findViewById(R.id.layoutPlusMinusCustomItem);
        txtCustomItemName = dialodCustomAddOn.findViewById(R.id.txtCustomItemName);
        txtCustomItemBasePrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemBasePrice);
        txtCustomItemTotlaPrice = dialodCustomAddOn.findViewById(R.id.txtCustomItemTotlaPrice);
        txtCustomItemCount_cart = dialodCustomAddOn.findViewById(R.id.txtCustomItemCount_cart);
        imgIncrease = dialodCustomAddOn.findViewById(R.id.imgIncrease_1);
        imgDecrease = dialodCustomAddOn.findViewById(R.id.imgDecrease_1);
        btnCancleCustonItem = dialodCustomAddOn.findViewById(R.id.btnCancleCustonItem);
        btnAddCustonItem = dialodCustomAddOn.findViewById(R.id.btnAddCustonItem);
        listViewExpandable = dialodCustomAddOn.findViewById(R.id.addOnsExpandableListView);
        listViewExpandableSizeSelection = dialodCustomAddOn.findViewById(R.id.listViewExpandableSizeSelection);
        // In digital-menu mode the dialog only displays the item: quantity controls and the add
        // button are hidden and cancel becomes an OK button.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(Constants.DIGITAL_MENU)) {
            layoutPlusMinusCustomItem.setVisibility(View.GONE);
            btnAddCustonItem.setVisibility(View.GONE);
            btnCancleCustonItem.setText(mCtx.getString(R.string.okText));
        }
        dialodCustomAddOn.show();

        // The size picker appears only when there is more than one price entry; otherwise the list
        // is hidden and entry 0 is used.
        if (item.getPrices().length > 1) {
            // Add-ons for the first size are built first, matching the size that is pre-checked
            // two lines below.
            showCustomizeItems(mCtx, 0);
            finalListItemsSizeId = createSizeListMenuItems(mCtx);
            // Pre-checks the first size so the picker agrees with the add-ons shown for entry 0.
            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(0).setItemCheckedStatus(true);
            myAdapterSizeSelecetion = new MyAdapter(mCtx, finalListItemsSizeId, new MyAdapter.CustomItemClick() {


                @Override
                public void customItemClicked(int groupPosition, int childPosition, boolean itemSeledted, int seletedItemCount) {

                }

                @Override
                public void customSizeClicked(int groupPosition, int childPosition, boolean itemSeledted) {
                    // Keeps the size choice single: the tapped child takes itemSeledted and every
                    // other child is unchecked. With three sizes and index 2 tapped as selected,
                    // only child 2 stays checked.
                    for (int i = 0; i < finalListItemsSizeId.get(0).getCustomGrpChildItems().size(); i++) {
                        if (i == childPosition) {
                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(itemSeledted);
                        } else {
                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(false);

                        }
                    }
                    // showCustomizeItems on the next line sets getBasePrice again from the same
                    // price entry, applying the discount when one is present.
                    getBasePrice = Double.parseDouble(finalListItemsSizeId.get(0).getCustomGrpChildItems().get(childPosition).getChildItemPrice());
                    // Builds fresh add-on groups for the new size, so add-ons ticked under the
                    // previous size are dropped.
                    showCustomizeItems(mCtx, childPosition);
                    myAdapterSizeSelecetion.notifyDataSetChanged();
                }
            });
            listViewExpandableSizeSelection.setAdapter(myAdapterSizeSelecetion);
            // Expanding group 0 shows the size options immediately.
            listViewExpandableSizeSelection.expandGroup(0);
            listViewExpandableSizeSelection.setVisibility(View.VISIBLE);


        } else {
            // With a single price entry no size choice exists, so only entry 0's add-ons are
            // shown.
            listViewExpandableSizeSelection.setVisibility(View.GONE);
            showCustomizeItems(mCtx, 0);
        }

    }

    /**
     * Wraps the item's sizes in one TitleGroup so the same MyAdapter used for add-ons can render
     * them. Each child carries the size label as its name and the size price as its price.
     */
    private static ArrayList<TitleGroup> createSizeListMenuItems(Context mCtx) {
        ArrayList<TitleGroup> finalListItemsSizeId = new ArrayList<>();
        TitleGroup sizeGroup = new TitleGroup();
        sizeGroup.setParentID(mCtx.getString(R.string.parentIdForSizes));
        sizeGroup.setParentName("");
        sizeGroup.setCustomTitleId("");
        sizeGroup.setName(mCtx.getString(R.string.selectSize));
        // Minimum and maximum of 1 mark the group as choose-exactly-one.
        sizeGroup.setCustomGrpMinSelection(String.valueOf(1));
        sizeGroup.setCustomGrpMaxSelection(String.valueOf(1));
        sizeGroup.setCustomGrpSelectedItemCount(0);
        StringBuilder stringBuilder = new StringBuilder();

        ArrayList<Child> sizeChildren = new ArrayList<>();
        for (int i = 0; i < item.getPrices().length; i++) {
            Child sizeChild = new Child();
            // Every size child shares the same id string, so sizes are told apart only by their
            // position in the list.
            sizeChild.setChildItemId(mCtx.getString(R.string.parentIdForSizes));
            sizeChild.setChildItemName(String.valueOf(item.getPrices()[i].getSize()));
            sizeChild.setChildItemPrice(String.valueOf(item.getPrices()[i].getPrice()));
            sizeChildren.add(sizeChild);
        }
        for (int i = 0; i < sizeChildren.size(); i++) {
            stringBuilder.append(sizeChildren.get(i).getChildItemName()+" == ");

        }
        sizeGroup.setCustomGrpChildItems(sizeChildren);
        finalListItemsSizeId.add(sizeGroup);
        return finalListItemsSizeId;
    }

    /**
     * Rebuilds the dialog for price entry itemSizeId. It resets the base and total price texts,
     * creates one group per add-on category, attaches a new adapter, and replaces the quantity,
     * cancel and add listeners so they close over this call's group list.
     */
    private static void showCustomizeItems(final Context mCtx, int itemSizeId) {
        txtCustomItemName.setText(item.getItem_name() + " Base Price ");
        //show item base price
        if (item.getDiscount() != null && !(item.getDiscount().equals("")) && !TextUtils.isEmpty(item.getPrices()[itemSizeId].getPrice_discount())) {
            // The discounted price is used only when the item has a non-empty discount and this
            // size has a non-empty price_discount; otherwise the plain price is shown and parsed.
            txtCustomItemBasePrice.setText(Constants._CURRENCY + item.getPrices()[itemSizeId].getPrice_discount());
            getBasePrice = Double.parseDouble(item.getPrices()[itemSizeId].getPrice_discount());
        } else {
            txtCustomItemBasePrice.setText(item.getPrices()[itemSizeId].getPrice());
            // A price string that is not numeric throws NumberFormatException out of this method.
            getBasePrice = new Double(item.getPrices()[itemSizeId].getPrice()).doubleValue();
        }
        //show total item base price
        txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + String.valueOf(getBasePrice));
        // Groups are rebuilt from scratch, so every group's selected count and every child's
        // checked state start cleared.
        final ArrayList<TitleGroup> finalListItems = new ArrayList<>();
        for (int i = 0; i < item.getPrices()[itemSizeId].getAdd_on_item().length; i++) {
            TitleGroup group = new TitleGroup();
            group.setParentID(String.valueOf(item.getItem_id()));
            group.setParentName(String.valueOf(item.getItem_name()));
            group.setCustomTitleId(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSubcat_id()));
            group.setName(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSubcat_name()));
            // The group base price uses price_discount whenever it is non-empty, regardless of
            // item.getDiscount().
            if (TextUtils.isEmpty(item.getPrices()[itemSizeId].getPrice_discount())) {
                group.setCustomItemBasePrice(String.valueOf(item.getPrices()[itemSizeId].getPrice()));
            } else {
                group.setCustomItemBasePrice(String.valueOf(item.getPrices()[itemSizeId].getPrice_discount()));
            }
            group.setCustomGrpMinSelection(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSelection_min()));
            group.setCustomGrpMaxSelection(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSelection_max()));
            group.setCustomGrpSelectedItemCount(0);
            // A group with minimum 0 is optional and starts marked as satisfied.
            if (item.getPrices()[itemSizeId].getAdd_on_item()[i].getSelection_min() == 0) {
                group.setCustomGrpSelectedStatus(true);
            } else {
                group.setCustomGrpSelectedStatus(false);
            }
            ArrayList<Child> children = new ArrayList<>();
            // One Child per sub-item, carrying its id, name and price as strings.
            for (int c = 0; c < item.getPrices()[itemSizeId].getAdd_on_item()[i].getSub_item().length; c++) {
                Child child = new Child();
                child.setChildItemId(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSub_item()[c].getSub_item_id()));
                child.setChildItemName(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSub_item()[c].getSub_item_name()));
                child.setChildItemPrice(String.valueOf(item.getPrices()[itemSizeId].getAdd_on_item()[i].getSub_item()[c].getPrice()));
                children.add(child);
            }
            group.setCustomGrpChildItems(children);
            finalListItems.add(group);
        }

        // Sets the tapped child's checked state, applies the reported count change to its group,
        // then recomputes the total over all groups.
        myAdapter = new MyAdapter(mCtx, finalListItems, new MyAdapter.CustomItemClick() {
            @Override
            public void customItemClicked(int groupPosition, int childPosition, boolean itemSeledted, int seletedItemCount) {
                double totalAmount = getBasePrice;
                finalListItems.get(groupPosition).getCustomGrpChildItems().get(childPosition).setItemCheckedStatus(itemSeledted);
                // seletedItemCount is added as a change to the group's running count; the add
                // button compares that count against the group minimum.
                finalListItems.get(groupPosition).setCustomGrpSelectedItemCount(finalListItems.get(groupPosition).getCustomGrpSelectedItemCount() + seletedItemCount);
                // Recomputes the whole sum instead of adjusting it. With a base of 5.0, checked
                // add-ons of 1.5 and 0.5 and a quantity of 2, the total is (5.0 + 1.5 + 0.5) × 2 =
                // 14.0.
                for (int c = 0; c < finalListItems.size(); c++) {
                    for (int i = 0; i < finalListItems.get(c).getCustomGrpChildItems().size(); i++) {
                        if (finalListItems.get(c).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                            try {
                                // An empty price counts as 0, and an unparsable price is skipped
                                // by the empty catch.
                                totalAmount += (!TextUtils.isEmpty(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) ? new Double(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) : new Double(0)).doubleValue();
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }
                // Multiplies the one-unit sum by the quantity parsed from the counter text.
                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + String.valueOf(totalAmount * Integer.parseInt(txtCustomItemCount_cart.getText().toString())));
                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void customSizeClicked(int groupPosition, int childPosition, boolean itemSeledted) {

            }

        });
        // Any exception from attaching or expanding the list is printed and the dialog stays open.
        try {
            listViewExpandable.setAdapter(myAdapter);
            listViewExpandable.expandGroup(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myAdapter.notifyDataSetChanged();


        // setOnClickListener replaces the previous handler, so after a size change the quantity
        // buttons work on the new group list.
        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                double totalAmount = getBasePrice;
                for (int c = 0; c < finalListItems.size(); c++) {
                    for (int i = 0; i < finalListItems.get(c).getCustomGrpChildItems().size(); i++) {
                        if (finalListItems.get(c).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                            totalAmount = totalAmount + (!TextUtils.isEmpty(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) ? Double.parseDouble(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) : 0);
                        }
                    }
                }
                // The count is incremented first and then used as the multiplier. With a one-unit
                // sum of 7.0 and a count going from 1 to 2, the text shows 14.0.
                txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) + 1));
                //show total item base price
                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + (totalAmount * (Double.parseDouble(txtCustomItemCount_cart.getText().toString()))));

            }
        });
        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double totalAmount = getBasePrice;
                for (int c = 0; c < finalListItems.size(); c++) {
                    for (int i = 0; i < finalListItems.get(c).getCustomGrpChildItems().size(); i++) {
                        if (finalListItems.get(c).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                            totalAmount = totalAmount + (!TextUtils.isEmpty(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) ? Double.parseDouble(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) : 0);
                        }
                    }
                }
                // At a quantity of 1 the count stays at 1, a toast is shown and the total text is
                // left unchanged.
                if (Integer.parseInt(txtCustomItemCount_cart.getText().toString()) <= 1) {
                    ConstantMethods.ShowToastMsg(mCtx,"Minimum one selection mandatory");
                    txtCustomItemCount_cart.setText("1");
                } else {
                    txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) - 1));
                    //show total item base price
                    txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + (totalAmount * (Double.parseDouble(txtCustomItemCount_cart.getText().toString()))));

                }


            }
        });
        // Closes the dialog without writing anything to the cart.
        btnCancleCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialodCustomAddOn.dismiss();
            }
        });


        // Validates group minimums, then records the main cart row, one sub-item row per checked
        // add-on, and an in-memory cart entry. Any exception is printed and the dialog stays open.
        btnAddCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    String randomNum = "";
                    LoadCartItemsInJsonObject.CartItemsArray cartItems = new LoadCartItemsInJsonObject.CartItemsArray();
                    List<LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted> selectedGpItems = new ArrayList<>();
                    List<Integer> numberOfGrp = new ArrayList<>();
                    for (int i = 0; i < finalListItems.size(); i++) {
                        // A minimum of "0" or "" marks the group as optional, so it passes without
                        // any selection.
                        if (!finalListItems.get(i).getCustomGrpMinSelection().equals("0") && !finalListItems.get(i).getCustomGrpMinSelection().equals("")) {// mandatory grp have restrction in minimum selection
                            // With a minimum of "2" and only one add-on chosen, a toast names the
                            // group and the method returns before anything is written.
                            if (Integer.parseInt(finalListItems.get(i).getCustomGrpMinSelection()) > finalListItems.get(i).getCustomGrpSelectedItemCount()) {
                                ConstantMethods.ShowToastMsg(mCtx, "Select minimum " + finalListItems.get(i).getCustomGrpMinSelection() + " for " + finalListItems.get(i).getName());

                                return;
                            } else {
                                numberOfGrp.add(i);
                            }
                        } else {//non mandatory grp i.e. their is no restrction in minimum selection
                            numberOfGrp.add(i);
                        }
                    }

                    // The total here is for one unit; quantity is passed separately below.
                    double totalAmount = 0;
                    totalAmount = getBasePrice;
                    for (int c = 0; c < finalListItems.size(); c++) {
                        for (int i = 0; i < finalListItems.get(c).getCustomGrpChildItems().size(); i++) {
                            if (finalListItems.get(c).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                                try {
                                    totalAmount = totalAmount + (!TextUtils.isEmpty(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) ? new Double(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice()) : new Double(0)).doubleValue();
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    }
                    if (numberOfGrp.size() == finalListItems.size()) {
                        // A random number from 0 to 9998, used as a string key, links the main
                        // cart row to its sub-item rows written by addCustomSubItemsToTable.
                        int randomPIN = new Random().nextInt(9999);
                        randomNum = String.valueOf(randomPIN);
                        // A one-unit total of exactly 0, such as a zero base price with no priced
                        // add-ons, is refused with a toast.
                        if (totalAmount == 0) {
                            Toast.makeText(mCtx, "Select addon", Toast.LENGTH_SHORT).show();
                        } else {
                            try {
                                // Passes the one-unit total as both price arguments along with the
                                // parsed quantity, the size id of this entry, and the category
                                // from menu[page_num].
                                ConstantMethods.AddItemToTable(mCtx, mCtx.getString(R.string.customisedItem), false, randomNum, Constants.allMenuOriginalData.getDetails().getMenu()[
                                        page_num].getCat_id(), Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getCategory_name(), item.getItem_id(), item.getItem_name(), Integer.parseInt(txtCustomItemCount_cart.getText().toString()), String.valueOf(totalAmount), String.valueOf(totalAmount), item.getPrices()[itemSizeId].getSize_id(), "", getDishIcon);
                                cartItems.setName(item.getItem_name());
                                // If parsing the id or any earlier step throws, the catch prints
                                // it and execution continues, so sub-items and the cart entry are
                                // still added.
                                cartItems.setItem_id(Integer.parseInt(item.getItem_id()));
                                cartItems.setQty(Integer.parseInt(txtCustomItemCount_cart.getText().toString()));
                                cartItems.setDishIcon(getDishIcon);
                                String test = "";
                                if (listViewExpandableSizeSelection.getVisibility() == View.VISIBLE) {

                                    test = String.valueOf(item.getItem_id());
                                }
                                // The price field packs base price and size id as "base|size_id".
                                cartItems.setPrice(getBasePrice + "|" + item.getPrices()[itemSizeId].getSize_id());
                                cartItems.setPrice_1(String.valueOf(getBasePrice));
                            } catch (Exception f) {
                                f.printStackTrace();
                            }

                            // Each checked add-on is written under the same randomNum and also
                            // collected for the in-memory cart entry.
                            for (int c = 0; c < finalListItems.size(); c++) {
                                for (int i = 0; i < finalListItems.get(c).getCustomGrpChildItems().size(); i++) {
                                    if (finalListItems.get(c).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                                        ConstantMethods.addCustomSubItemsToTable(mCtx,
                                                String.valueOf(randomNum),
                                                finalListItems.get(c).getParentID(),
                                                finalListItems.get(c).getParentName(),
                                                finalListItems.get(c).getCustomTitleId(),
                                                finalListItems.get(c).getName(),
                                                finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemId(),
                                                finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemName(),
                                                finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice(),
                                                finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemDescrp());
                                        // Each selected add-on is recorded with a quantity of 1.
                                        LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted seleceted = new LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted();
                                        seleceted.setQty(1);
                                        seleceted.setSub_item_id(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemId());
                                        seleceted.setSub_cat_id(finalListItems.get(c).getCustomTitleId());
                                        seleceted.setSubcat_name(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemName());
                                        seleceted.setSubitem_name(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemName());
                                        // An empty add-on price is stored as "0" in both the price
                                        // and the packed value.
                                        String itemPrice= TextUtils.isEmpty(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice())?"0":finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemPrice();
                                        seleceted.setPrice(itemPrice);
                                        // The packed value has the form "id|name|price".
                                        seleceted.setValue(finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemId() + "|" + finalListItems.get(c).getCustomGrpChildItems().get(i).getChildItemName() + "|" + itemPrice);

                                        selectedGpItems.add(seleceted);
                                    }
                                }
                            }
                            // The dialog is closed and the listener notified only after the entry
                            // is appended to Constants.cartItems.
                            cartItems.setSub_item(selectedGpItems);
                            Constants.cartItems.add(cartItems);
                            listner.updatecartAmount();

                            dialodCustomAddOn.dismiss();

                        }

                    } else {

                        // Shown when validation did not record every group in numberOfGrp.
                        Toast.makeText(mCtx, "Something left to select", Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception a1) {
                    // Any failure in the add flow is printed and leaves the dialog open.
                    a1.printStackTrace();
                }
            }
        });

    }

}
