/*
 * Shows a full-screen dialog for customizing one menu item from Constants.normalMenu.get(0), where
 * the user picks a size, ticks add-ons, sets a quantity and adds the result to the cart table.
 * showDialogForCustomizedItem stores the item's category and item indexes in static fields and
 * builds the dialog. When the item has more than one price entry, it also builds a single-choice
 * size list, and each click there rebuilds the add-on list. showCustomizeItems works out the base
 * price for one price index, turns that price's add-on groups into TitleGroup/Child rows for
 * MyAdapter, and rebinds every button listener to those rows. All state lives in static fields, so
 * opening a new dialog overwrites the previous one's state.
 */
package com.mibelia.utils;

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

import com.mibelia.R;
import com.mibelia.adapters.ShowMenuAdapter;
import com.mibelia.expandablelist.Child;
import com.mibelia.expandablelist.MyAdapter;
import com.mibelia.expandablelist.TitleGroup;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * Holds no instances; every member is static and shared by whichever dialog was opened last.
 */
public class CustomItemViewOrAdd {
    /**
     * The first list shows add-on groups for the current size; the second shows the size picker
     * and is hidden when the item has one price entry.
     */
    private static ExpandableListView listViewExpandable, listViewExpandableSizeSelection;
    private static MyAdapter myAdapter, myAdapterSizeSelecetion;
    private static ShowMenuAdapter showMenuAdapter;
    private static Dialog dialodCustomAddOn;
    private static TextView txtCustomItemName, txtCustomItemBasePrice, txtCustomItemTotlaPrice, txtCustomItemCount_cart;
    private static ImageView imgIncrease, imgDecrease;
    private static LinearLayout layoutPlusMinusCustomItem;
    private static Button btnCancleCustonItem, btnAddCustonItem;
    /**
     * page_num indexes the getMenu() array of categories, and position indexes that category's
     * item list; both are read by every later lookup of the item.
     */
    private static int page_num, position;
    /**
     * Unit price of the item before add-ons, used as the starting value of each total that the
     * listeners compute.
     */
    private static double getBasePrice;
    /**
     * Dish icon and the activity name are passed through unchanged to the cart-table calls when
     * the item is added.
     */
    private static String getDishIcon, activityName;
    private static PreferenceStorage preferenceStorage;
    /**
     * A single-group list whose children are the item's sizes, kept static so the size-click
     * callback can clear the other choices.
     */
    private static ArrayList<TitleGroup> finalListItemsSizeId;

    /**
     * Expects group_position and child_position to address an existing item in
     * Constants.normalMenu.get(0), since every lookup indexes into it without bounds checks.
     */
    public static void showDialogForCustomizedItem(final Context mCtx, final int group_position, final int child_position, String getDishIconData, String activityNameData) {
        preferenceStorage = new PreferenceStorage(mCtx);
        page_num = group_position;
        position = child_position;
        activityName = activityNameData;
        getDishIcon = getDishIconData;
        // Resets the base price so no value from a previously opened dialog carries over before
        // showCustomizeItems sets it.
        getBasePrice = 0;
        dialodCustomAddOn = new Dialog(mCtx);
        dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);
        // Copies the window's current attributes first so that only size, animation and gravity
        // change, and the dialog fills the screen.
        WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        mParams.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
        mParams.width = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        mParams.windowAnimations = R.style.DialogAnimation;
        mParams.gravity = Gravity.CENTER;
        dialodCustomAddOn.getWindow().setAttributes(mParams);
        // A transparent decor background lets the layout's own background show instead of the
        // default dialog frame.
        dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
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

        // In digital-menu mode the dialog is view-only: quantity controls and the add button are
        // hidden, and cancel is relabelled to just close the dialog.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(Constants.DIGITAL_MENU)) {
            layoutPlusMinusCustomItem.setVisibility(View.GONE);
            btnAddCustonItem.setVisibility(View.GONE);
            btnCancleCustonItem.setText(mCtx.getString(R.string.okText));
        }

        // The dialog is shown before the lists are filled, so the views found above are already
        // attached when the adapters are set.
        dialodCustomAddOn.show();
        // Only items with two or more price entries get a size picker; otherwise the first price
        // entry is the only size used.
        if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices().length > 1) {
            // Builds the add-on list for price index 0 first, which sets the base price to match
            // the size ticked by default below.
            showCustomizeItems(mCtx, 0);
            finalListItemsSizeId = createSizeListMenuItems(mCtx);
            // Ticks the first size so the picker starts in the same state as the add-on list built
            // for index 0.
            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(0).setItemCheckedStatus(true);
            myAdapterSizeSelecetion = new MyAdapter(mCtx, finalListItemsSizeId, new MyAdapter.CustomItemClick() {
                // Add-on clicks are handled by the second adapter, so the size adapter ignores
                // them.
                @Override
                public void customItemClicked(int groupPosition, int childPosition, boolean isChceked, int selectionCountText) {
                    //Not in use
                }

                @Override
                public void customSizeClicked(int groupPosition, int childPosition, boolean ischecked) {
                    // Acts as a radio group: only the clicked size keeps the checked state the
                    // adapter reports, and every other size is unticked.
                    for (int i = 0; i < finalListItemsSizeId.get(0).getCustomGrpChildItems().size(); i++) {
                        if (i == childPosition) {
                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(ischecked);
                        } else {
                            finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i).setItemCheckedStatus(false);
                        }
                    }
                    getBasePrice = Double.parseDouble(finalListItemsSizeId.get(0).getCustomGrpChildItems().get(childPosition).getChildItemPrice());
                    // Rebuilds the add-on groups for the chosen price index, which drops any
                    // add-ons ticked under the previous size and sets the base price again from
                    // that entry.
                    showCustomizeItems(mCtx, childPosition);
                    myAdapterSizeSelecetion.notifyDataSetChanged();
                }
            });
            listViewExpandableSizeSelection.setAdapter(myAdapterSizeSelecetion);
            // Expands the single size group so the choices are visible without a tap.
            listViewExpandableSizeSelection.expandGroup(0);
            listViewExpandableSizeSelection.setVisibility(View.VISIBLE);

        } else {
            listViewExpandableSizeSelection.setVisibility(View.GONE);
            showCustomizeItems(mCtx, 0);
        }
    }

    /**
     * Builds one TitleGroup named by the selectSize string with min and max selection both 1, and
     * one Child per price entry. Each child's id is the shared parentIdForSizes string, its name
     * is the size, and its price is the undiscounted price; for example, entries of sizes S and L
     * give two children in that order.
     */
    private static ArrayList<TitleGroup> createSizeListMenuItems(Context mCtx) {
        TitleGroup parentItems;
        ArrayList<TitleGroup> finalListItems = new ArrayList<>();
        parentItems = new TitleGroup();
        Child childData;

        parentItems.setParentID(mCtx.getString(R.string.parentIdForSizes));
        parentItems.setParentName("");
        parentItems.setCustomTitleId("");
        parentItems.setName(mCtx.getString(R.string.selectSize));
        // Min and max of 1 mark this group as exactly-one-choice, unlike the add-on groups, whose
        // limits come from the menu data.
        parentItems.setCustomGrpMinSelection(String.valueOf(1));
        parentItems.setCustomGrpMaxSelection(String.valueOf(1));
        parentItems.setCustomGrpSelectedItemCount(0);
        List<Child> childItems = new ArrayList<>();
        for (int k = 0; k < Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices().length; k++) {
            childData = new Child();
            childData.setChildItemId(mCtx.getString(R.string.parentIdForSizes));
            childData.setChildItemName(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[k].getSize()));
            childData.setChildItemPrice(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[k].getPrice()));
            childItems.add(childData);
        }

        StringBuilder viewTextRadio = new StringBuilder();
        for (int i = 0; i < childItems.size(); i++) {
            viewTextRadio.append(childItems.get(i).getChildItemName() + " == ");
        }
        // The group receives a fresh copy of childItems, so later changes to the local list do not
        // reach the adapter data.
        parentItems.setCustomGrpChildItems(new ArrayList<>(childItems));
        finalListItems.add(parentItems);
        return finalListItems;
    }

    /**
     * priceCount is the index into the item's prices array; it selects both the base price shown
     * and the add-on groups built. Each call creates new group data and a new adapter, and it
     * replaces the click listeners on the quantity and action buttons, so only the latest size's
     * data is used.
     */
    private static void showCustomizeItems(Context mCtx, int priceCount) {
        final ArrayList<TitleGroup> finalListItems;
        TitleGroup parentItems;
        Child childItems;
        ArrayList<Child> child = new ArrayList<>();

        finalListItems = new ArrayList<>();

        txtCustomItemName.setText(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getItem_name() + " Base Price ");
        // The full price is used when the item has no discount string or this price entry has no
        // discounted price; only when both are present is price_discount shown and used. For
        // example, price 10 with discount fields set and price_discount 8 gives base 8.0.
        if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getDiscount() == null || Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getDiscount().equals("") || TextUtils.isEmpty(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice_discount())) {
            txtCustomItemBasePrice.setText(Constants._CURRENCY + Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice());
            getBasePrice = new Double(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice()).doubleValue();
            txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + getBasePrice);
        } else {
            txtCustomItemBasePrice.setText(Constants._CURRENCY + Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice_discount());
            getBasePrice = Double.parseDouble(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice_discount());
            txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + getBasePrice);
        }


        // Each add-on group of the chosen price entry becomes one TitleGroup. Its parent id and
        // name are the item's, its title id and name are the add-on subcategory's, and its
        // selection limits come from the menu.
        for (int i = 0; i < Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item().length; i++) {
            parentItems = new TitleGroup();
            parentItems.setParentID(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getItem_id()));
            parentItems.setParentName(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getItem_name()));
            parentItems.setCustomTitleId(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSubcat_id()));
            parentItems.setName(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSubcat_name()));

            // The group's base price checks only whether price_discount is empty, not the
            // item-level discount field used for the header above.
            if (TextUtils.isEmpty(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice_discount())) {
                parentItems.setCustomItemBasePrice(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice()));
            } else {
                parentItems.setCustomItemBasePrice(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getPrice_discount()));
            }

            parentItems.setCustomGrpMinSelection(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSelection_min()));
            parentItems.setCustomGrpMaxSelection(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSelection_max()));
            parentItems.setCustomGrpSelectedItemCount(0);

            // A group with minimum 0 is marked as already satisfied, since nothing in it is
            // required.
            if (Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSelection_min() == 0) {
                parentItems.setCustomGrpSelectedStatus(true);
            } else {
                parentItems.setCustomGrpSelectedStatus(false);
            }
            // A new list for each group keeps one group's children out of the next group.
            child = new ArrayList<>();
            for (int j = 0; j < Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSub_item().length; j++) {
                childItems = new Child();
                childItems.setChildItemId(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSub_item()[j].getSub_item_id()));
                childItems.setChildItemName(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSub_item()[j].getSub_item_name()));
                childItems.setChildItemPrice(String.valueOf(Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getAdd_on_item()[i].getSub_item()[j].getPrice()));
                child.add(childItems);
            }
            parentItems.setCustomGrpChildItems(new ArrayList<>(child));
            finalListItems.add(parentItems);
        }

        // Add-on clicks first store the new checked state and adjust the group's selected count by
        // the amount the adapter passes. The total is then rebuilt from scratch: the base price
        // plus every ticked child's price across all groups, times the current quantity. For
        // example, base 5.0 with add-ons 1.5 and 0.5 ticked and quantity 2 gives 14.0.
        myAdapter = new MyAdapter(mCtx, finalListItems, new MyAdapter.CustomItemClick() {

            @Override
            public void customItemClicked(int groupPosition, int childPosition, boolean ischecked, int selectionCountText) {
                double totalValue;
                totalValue = getBasePrice;
                finalListItems.get(groupPosition).getCustomGrpChildItems().get(childPosition).setItemCheckedStatus(ischecked);
                finalListItems.get(groupPosition).setCustomGrpSelectedItemCount(finalListItems.get(groupPosition).getCustomGrpSelectedItemCount() + selectionCountText);


                for (int g = 0; g < finalListItems.size(); g++) {
                    for (int i = 0; i < finalListItems.get(g).getCustomGrpChildItems().size(); i++) {
                        if (finalListItems.get(g).getCustomGrpChildItems().get(i).isChildItemCheckedStatus()) {
                            try {
                                // An empty price counts as 0, and a price that does not parse is
                                // skipped rather than aborting the total.
                                totalValue = totalValue + (new Double(TextUtils.isEmpty(finalListItems.get(g).getCustomGrpChildItems().get(i).getChildItemPrice()) ? 0 : Double.parseDouble(finalListItems.get(g).getCustomGrpChildItems().get(i).getChildItemPrice()))).doubleValue();
                            } catch (NumberFormatException ex) { // unparsable prices are skipped
                            }
                        }
                    }
                }

                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + (totalValue * Integer.parseInt(txtCustomItemCount_cart.getText().toString())));
                // Refreshes the rows so that checked states and group counts changed above are
                // drawn.
                myAdapter.notifyDataSetChanged();

            }

            @Override
            public void customSizeClicked(int groupPosition, int childPosition, boolean ischecked) {
                //Not in use
            }
        });

        // Any exception from attaching the adapter or expanding the first group is printed, and
        // the dialog stays open.
        try {
            listViewExpandable.setAdapter(myAdapter);
            listViewExpandable.expandGroup(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myAdapter.notifyDataSetChanged();

        // Recomputes the unit total from the base and ticked add-ons, increments the quantity
        // text, then multiplies by the new quantity. The quantity text must parse as an integer,
        // as it is read with Integer.parseInt.
        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double totalValue = getBasePrice;

                for (int h = 0; h < finalListItems.size(); h++) {
                    for (int l = 0; l < finalListItems.get(h).getCustomGrpChildItems().size(); l++) {
                        if (finalListItems.get(h).getCustomGrpChildItems().get(l).isChildItemCheckedStatus()) {
                            totalValue = totalValue + (TextUtils.isEmpty(finalListItems.get(h).getCustomGrpChildItems().get(l).getChildItemPrice()) ? 0 : Double.parseDouble(finalListItems.get(h).getCustomGrpChildItems().get(l).getChildItemPrice()));
                        }
                    }
                }
                txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) + 1));
                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + (totalValue * Double.parseDouble(txtCustomItemCount_cart.getText().toString())));
            }
        });
        // Decrease never goes below 1. At 1 or less it shows a toast, forces the text to 1 and
        // leaves the total text unchanged; otherwise it decrements and shows unit total times the
        // new quantity.
        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                double totalValue = getBasePrice;
                for (int h = 0; h < finalListItems.size(); h++) {
                    for (int l = 0; l < finalListItems.get(h).getCustomGrpChildItems().size(); l++) {
                        if (finalListItems.get(h).getCustomGrpChildItems().get(l).isChildItemCheckedStatus()) {
                            totalValue = totalValue + (TextUtils.isEmpty(finalListItems.get(h).getCustomGrpChildItems().get(l).getChildItemPrice()) ? 0 : Double.parseDouble(finalListItems.get(h).getCustomGrpChildItems().get(l).getChildItemPrice()));
                        }
                    }
                }

                if (Integer.parseInt(txtCustomItemCount_cart.getText().toString()) <= 1) {
                    ConstantMethods.ShowToastMsg(mCtx, "Minimum one selection mandatory");
                    txtCustomItemCount_cart.setText("1");
                } else {
                    txtCustomItemCount_cart.setText(String.valueOf(Integer.parseInt(txtCustomItemCount_cart.getText().toString()) - 1));
                    txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + (totalValue * Integer.parseInt(txtCustomItemCount_cart.getText().toString())));
                }
            }
        });

        // Cancel, or OK in digital-menu mode, only closes the dialog; nothing is written to the
        // cart table.
        btnCancleCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialodCustomAddOn.dismiss();
            }
        });

        // Add validates minimum selections, computes the unit price with add-ons, writes one cart
        // row for the item and one linked row per ticked add-on, then refreshes the cart for the
        // calling activity and closes the dialog.
        btnAddCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                List<Integer> getPassedItems = new ArrayList<>();
                for (int k = 0; k < finalListItems.size(); k++) {
                    // Groups with minimum "0" or an empty minimum always pass. Others pass only
                    // when their selected count reaches the minimum; the first group that falls
                    // short shows its name in a toast and stops the add.
                    if (!finalListItems.get(k).getCustomGrpMinSelection().equals("0") && !finalListItems.get(k).getCustomGrpMinSelection().equals("")) {

                        if (Integer.parseInt(finalListItems.get(k).getCustomGrpMinSelection()) > finalListItems.get(k).getCustomGrpSelectedItemCount()) {
                            ConstantMethods.ShowToastMsg(mCtx, "Select minimum " + finalListItems.get(k).getCustomGrpMinSelection() + " for " + finalListItems.get(k).getName());
                            return;
                        } else {
                            getPassedItems.add(k);
                        }
                    } else {
                        getPassedItems.add(k);
                    }
                }

                // Unit price excluding quantity: the base price plus each ticked child's price,
                // with empty prices as 0 and unparsable ones skipped.
                double totalPriceChild = getBasePrice;
                for (int a = 0; a < finalListItems.size(); a++) {
                    for (int b = 0; b < finalListItems.get(a).getCustomGrpChildItems().size(); b++) {
                        if (finalListItems.get(a).getCustomGrpChildItems().get(b).isChildItemCheckedStatus()) {
                            try {
                                totalPriceChild = totalPriceChild + (new Double(TextUtils.isEmpty(finalListItems.get(a).getCustomGrpChildItems().get(b).getChildItemPrice()) ? 0 : Double.valueOf(finalListItems.get(a).getCustomGrpChildItems().get(b).getChildItemPrice()))).doubleValue();
                            } catch (NumberFormatException ex) {
                                // unparsable prices are skipped
                            }
                        }
                    }
                }

                if (getPassedItems.size() == finalListItems.size()) {

                    // A number from 0 to 9998 that ties the item row to its add-on rows; both cart
                    // calls below receive it as the same string.
                    int randomPIN = new Random().nextInt(9999);

                    // A unit price of exactly 0 blocks the add with a toast, so a zero-priced base
                    // needs at least one priced add-on.
                    if (totalPriceChild == 0) {
                        Toast.makeText(mCtx, "Select addon", Toast.LENGTH_SHORT).show();
                    } else {
                        try {
                            // Stores the quantity from the counter and the per-unit price in both
                            // price arguments, along with the size id of the price entry this
                            // listener was built for.
                            ConstantMethods.AddItemToTable(mCtx, mCtx.getString(R.string.customisedItem), false, String.valueOf(randomPIN), Constants.normalMenu.get(0).getMenu()[page_num].getCat_id(),
                                    Constants.normalMenu.get(0).getMenu()[page_num].getCategory_name(),
                                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getItem_id(),
                                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getItem_name(),
                                    Integer.parseInt(txtCustomItemCount_cart.getText().toString()), String.valueOf(totalPriceChild), String.valueOf(totalPriceChild),
                                    Constants.normalMenu.get(0).getMenu()[page_num].getItems().get(position).getPrices()[priceCount].getSize_id(), "", getDishIcon);

                        } catch (Exception e) {
                            // A failure here is only printed; the add-on rows below are still
                            // written and the dialog still closes.
                            e.printStackTrace();
                        }

                        // Only ticked children are stored, each with its group's parent and title
                        // ids and names, and keyed by the same random number as the item row.
                        for (int i = 0; i < finalListItems.size(); i++) {
                            for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                                if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                                    ConstantMethods.addCustomSubItemsToTable(mCtx, String.valueOf(randomPIN), finalListItems.get(i).getParentID(), finalListItems.get(i).getParentName(),
                                            finalListItems.get(i).getCustomTitleId(),
                                            finalListItems.get(i).getName(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemId(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemName(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemDescrp());
                                }
                            }
                        }
                        // Reloads cart items for the activity named when the dialog opened, then
                        // closes the dialog.
                        ConstantMethods.GetItemsFromTable(mCtx, activityName);
                        dialodCustomAddOn.dismiss();
                    }
                } else {
                    Toast.makeText(mCtx, "Something left to select", Toast.LENGTH_SHORT).show();
                }
            }
        });
    }
}
