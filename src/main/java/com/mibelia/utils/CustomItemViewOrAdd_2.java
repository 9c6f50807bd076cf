/*
 * Shows a full-screen dialog for customising one menu item, read from
 * Constants.allMenuOriginalData by category page and item position, and adds the result to the
 * cart. showDialogForCustomizedItem stores its arguments in static fields, builds the dialog and,
 * when the item has several prices, a single-choice size list. showCustomizeItems then fills the
 * base price and the add-on groups for the chosen size, and binds the quantity, cancel and add
 * buttons. Every size change calls showCustomizeItems again, which rebuilds the add-on list and
 * rebinds those buttons to it. Totals are recomputed on each click as base price plus ticked
 * add-on prices, times the quantity shown, and adding writes database rows, appends to
 * Constants.cartItems and notifies the listener.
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
 * All state lives in static fields, so only one customisation dialog is served at a time: opening
 * another replaces the values that the earlier dialog's listeners read.
 */
public class CustomItemViewOrAdd_2 {

    /**
     * Category index into the menu array; together with position (the item index inside that
     * category) it picks the item that every lookup below reads from
     * Constants.allMenuOriginalData.
     */
    private static int page_num;
    private static int position;
    private static PreferenceStorage preferenceStorage;
    private static String activityName;
    /**
     * Icon string passed in by the caller, copied unchanged into the stored item row and the cart
     * entry.
     */
    private static String getDishIcon;
    private static MyAdapter myAdapter;
    private static MyAdapter myAdapterSizeSelecetion;
    private static ShowMenuAdapter showMenuAdapter;
    /**
     * Unit price of the selected size before add-ons; reset to zero for each dialog and then set
     * by showCustomizeItems from either the discounted or the regular price.
     */
    private static double getBasePrice;
    /**
     * Receives updatecartAmount once an item has been appended to Constants.cartItems.
     */
    private static MyInterface.MenuSelectionListner menuSelectionListner;
    /**
     * Stores the arguments in the static fields, builds and shows the dialog, and only then fills
     * the size list and add-on list, so the views must already be looked up before either list is
     * built.
     */
    public static void showDialogForCustomizedItem(final Context mCtx, int page_num1, int position1, final String getDishIconn, String activityName1, final MyInterface.MenuSelectionListner listner) {
        menuSelectionListner = listner;
        preferenceStorage = new PreferenceStorage(mCtx);
        page_num = page_num1;
        position = position1;
        activityName = activityName1;
        getDishIcon = getDishIconn;
        // Cleared so a price from a previously opened item cannot carry into this one before
        // showCustomizeItems sets it.
        getBasePrice = 0;

            dialodCustomAddOn = new Dialog(mCtx);
            dialodCustomAddOn.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialodCustomAddOn.setContentView(R.layout.layout_custom_add_on);
            // Copies the window's current attributes and overrides only size, animation and
            // gravity, so the dialog fills the screen while the remaining attributes are kept.
            WindowManager.LayoutParams wlp = new WindowManager.LayoutParams();
            wlp.copyFrom(dialodCustomAddOn.getWindow().getAttributes());
            wlp.width = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.height = WindowManager.LayoutParams.MATCH_PARENT;
            wlp.windowAnimations = R.style.DialogAnimation;
            wlp.gravity = Gravity.CENTER;
            dialodCustomAddOn.getWindow().setAttributes(wlp);
            // A transparent decor background lets the layout's own background show in place of the
            // default dialog frame.
            dialodCustomAddOn.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialodCustomAddOn.setCancelable(true);

            // Views are fetched from the dialog's content view, which is why setContentView has to
            // run before these lookups.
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

            // In digital-menu mode the dialog is view-only: the quantity controls and the add
            // button are hidden and the cancel button is relabelled OK, still just dismissing.
            if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(Constants.DIGITAL_MENU)) {
                layoutPlusMinusCustomItem.setVisibility(View.GONE);
                btnAddCustonItem.setVisibility(View.GONE);
                btnCancleCustonItem.setText(mCtx.getString(R.string.okText));
            }

            dialodCustomAddOn.show();

            // More than one price entry means the item comes in sizes; with a single entry the
            // size list is hidden and only the first price's add-ons are shown.
            if (Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices().length > 1) {
                // Fills the price and add-ons for size 0 first, matching the first size, which is
                // pre-ticked right after the size list is built.
                showCustomizeItems(mCtx, 0);
                finalListItemsSizeId = createSizeListMenuItems(mCtx);
                finalListItemsSizeId.get(0).getCustomGrpChildItems().get(0).setItemCheckedStatus(true);
                myAdapterSizeSelecetion = new MyAdapter(mCtx, finalListItemsSizeId, new MyAdapter.CustomItemClick() {
                // Left empty: selections on this size adapter are handled in customSizeClicked.
                @Override public void customItemClicked(int parentPos, int childPos, boolean isChecked, int selectionCount) { }
                    @Override
                    public void customSizeClicked(int parentPos, int childPos, boolean isChecked) {

                        // Makes the size list single-choice: the clicked row takes isChecked and
                        // every other row is cleared, so un-ticking the current row leaves none
                        // ticked while the add-ons still switch to that row's size.
                        for (int i1 = 0; i1 < finalListItemsSizeId.get(0).getCustomGrpChildItems().size(); i1++) {
                            if (i1 == childPos) {
                                finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i1).setItemCheckedStatus(isChecked);
                            } else {
                                finalListItemsSizeId.get(0).getCustomGrpChildItems().get(i1).setItemCheckedStatus(false);
                            }
                        }

                        // Set from the regular size price; showCustomizeItems right after
                        // recomputes it for the same size and uses the discounted price where one
                        // applies, so its value is the one that stays.
                        getBasePrice = Double.parseDouble(finalListItemsSizeId.get(0).getCustomGrpChildItems().get(childPos).getChildItemPrice());
                        // Rebuilds the add-on groups for the chosen size, which drops any add-ons
                        // ticked for the previous size and rebinds the buttons to the new list.
                        showCustomizeItems(mCtx, childPos);

                        myAdapterSizeSelecetion.notifyDataSetChanged();
                    }
                });

                listViewExpandableSizeSelection.setAdapter(myAdapterSizeSelecetion);

                // Expands the single size group so the sizes are visible without a tap.
                listViewExpandableSizeSelection.expandGroup(0);

                listViewExpandableSizeSelection.setVisibility(View.VISIBLE);
            } else {
                listViewExpandableSizeSelection.setVisibility(View.GONE);
                showCustomizeItems(mCtx, 0);
            }

    }
    /**
     * View references looked up once per dialog in showDialogForCustomizedItem and reused by
     * showCustomizeItems and every listener it installs.
     */
    private static LinearLayout layoutPlusMinusCustomItem;
    private static ExpandableListView listViewExpandable;
    private static ExpandableListView listViewExpandableSizeSelection;
    private static TextView txtCustomItemName;
    private static TextView txtCustomItemBasePrice;
    private static TextView txtCustomItemTotlaPrice;
    private static TextView txtCustomItemCount_cart;
    private static ImageView imgIncrease;
    private static ImageView imgDecrease;
    private static Button btnCancleCustonItem;
    private static Button btnAddCustonItem;
    /**
     * The dialog currently open; dismissed by the cancel button and after a successful add.
     */
    private static Dialog dialodCustomAddOn;
    /**
     * Single-group size list, built only when the item has more than one price entry.
     */
    private static ArrayList<TitleGroup> finalListItemsSizeId;
    /**
     * Builds one group titled by the selectSize string with minimum and maximum selection of one,
     * holding one child per price entry whose name is the size and whose price is the regular
     * price, not the discounted one. Every child shares the group's id string. E.g. entries S at
     * 4.0 and L at 6.0 give two children, S priced 4.0 and L priced 6.0.
     */
    private static ArrayList<TitleGroup> createSizeListMenuItems(Context mCtx) {
        ArrayList<TitleGroup> mainGroupItemss = new ArrayList<>();
        TitleGroup mGroup1 = new TitleGroup();
            mGroup1.setParentID(mCtx.getString(R.string.parentIdForSizes));
            mGroup1.setParentName("");
            mGroup1.setCustomTitleId("");
            mGroup1.setName(mCtx.getString(R.string.selectSize));
            mGroup1.setCustomGrpMinSelection(String.valueOf(1));
            mGroup1.setCustomGrpMaxSelection(String.valueOf(1));
            mGroup1.setCustomGrpSelectedItemCount(0);


        ArrayList<Child> childItemses = new ArrayList<>();

        for (int i = 0; i < Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices().length; i++) {
            Child mChildi = new Child();
            mChildi.setChildItemId(mCtx.getString(R.string.parentIdForSizes));
            mChildi.setChildItemName(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[i].getSize()));
            mChildi.setChildItemPrice(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[i].getPrice()));
            childItemses.add(mChildi);
        }

        String sizeNames = "";
        for (int i = 0; i < childItemses.size(); i++) {
           sizeNames += childItemses.get(i).getChildItemName() + " == ";
        }

        mGroup1.setCustomGrpChildItems(childItemses);
        mainGroupItemss.add(mGroup1);

        return mainGroupItemss;
    }

    /**
     * Called once when the dialog opens and again after each size click; each call builds a fresh
     * add-on list for prices[sizePosition] and reinstalls every button listener, so listeners
     * always see the latest list and size. sizePosition must be a valid index into the item's
     * prices.
     */
    private static void showCustomizeItems(Context mCtx, int sizePosition) {
        txtCustomItemName.setText(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_name() + " Base Price ");

        // The discounted price is used only when the item has a non-empty discount and this size
        // has a non-empty price_discount; otherwise the size's regular price. The total shown here
        // is that base alone, not multiplied by the quantity already on screen.
        if (Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getDiscount() != null && !Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getDiscount().equals("") && !TextUtils.isEmpty(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount())) {
            txtCustomItemBasePrice.setText(Constants._CURRENCY + Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount());
            getBasePrice = Double.parseDouble(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount());
            txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + getBasePrice);
        } else {
            txtCustomItemBasePrice.setText(Constants._CURRENCY + Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice());
            getBasePrice = new Double(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice());
            txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + getBasePrice);
        }


                // Add-on list for this size; every listener below closes over this instance, so a
                // later call leaves them reading their own list.
                final ArrayList<TitleGroup> finalListItems = new ArrayList<>();
        // One group per add_on_item of the size and one child per sub_item; an empty add_on_item
        // array leaves the add-on list empty.
        for (int i = 0; i < Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item().length; i++) {
            TitleGroup mGroup = new TitleGroup();
            // Each group records the item's id and name as its parent, copied later into the
            // add-on rows written on add.
            mGroup.setParentID(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_id()));
            mGroup.setParentName(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_name()));
            mGroup.setCustomTitleId(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSubcat_id()));
            mGroup.setName(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSubcat_name()));

            // The group base price uses a narrower test than the label above: only whether this
            // size has a price_discount, regardless of the item-level discount.
            if (TextUtils.isEmpty(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount())) {
                mGroup.setCustomItemBasePrice(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice()));
            } else {
                mGroup.setCustomItemBasePrice(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount()));
            }

            mGroup.setCustomGrpMinSelection(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSelection_min()));
            mGroup.setCustomGrpMaxSelection(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSelection_max()));
            // The selected count starts at zero and is kept current by customItemClicked; the add
            // button compares it with the group minimum.
            mGroup.setCustomGrpSelectedItemCount(0);

            // Groups with no minimum start out marked as already satisfied.
            if (Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSelection_min() == 0) {
                mGroup.setCustomGrpSelectedStatus(true);
            } else {
                mGroup.setCustomGrpSelectedStatus(false);
            }

            // created a new array to store contents of the child
            ArrayList<Child> childItems = new ArrayList<>();
            for (int i1 = 0; i1 < Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSub_item().length; i1++) {
                Child mChildi = new Child();
                mChildi.setChildItemId(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSub_item()[i1].getSub_item_id()));
                mChildi.setChildItemName(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSub_item()[i1].getSub_item_name()));
                mChildi.setChildItemPrice(String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getAdd_on_item()[i].getSub_item()[i1].getPrice()));
                childItems.add(mChildi);
            }

            mGroup.setCustomGrpChildItems(childItems);
            finalListItems.add(mGroup);
        }

        // adapter for the add-on groups
                myAdapter = new MyAdapter(mCtx, finalListItems, new MyAdapter.CustomItemClick() {
            @Override
            public void customItemClicked(int parentPos, int childPos, boolean isChecked, int selectionCount) {


                // Starts from the base price of the chosen size, then adds every ticked add-on
                // across all groups, not just the clicked one.
                double totalItemPrice = getBasePrice;

                // Stores the new tick and adds selectionCount, as reported by the adapter, to the
                // group's running count used by the minimum check.
                finalListItems.get(parentPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(isChecked);
                finalListItems.get(parentPos).setCustomGrpSelectedItemCount(finalListItems.get(parentPos).getCustomGrpSelectedItemCount() + selectionCount);

                for (int i1 = 0; i1 < finalListItems.size(); i1++) {
                    for (int j = 0; j < finalListItems.get(i1).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i1).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            try {
                                // An empty price counts as zero and a price that fails to parse is
                                // skipped by the catch, so one bad value does not stop the total.
                                double childItemPriceDouble = !TextUtils.isEmpty(finalListItems.get(i1).getCustomGrpChildItems().get(j).getChildItemPrice()) ? new Double((finalListItems.get(i1).getCustomGrpChildItems().get(j).getChildItemPrice())) : 0;
                                totalItemPrice = totalItemPrice + childItemPriceDouble;
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }

                // Unit price times the displayed quantity, e.g. base 5.0 with add-ons 1.5 and 0.5
                // ticked and quantity 2 gives 14.0.
                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + totalItemPrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString()) );

                myAdapter.notifyDataSetChanged();
            }

            @Override
            public void customSizeClicked(int parentPos, int childPos, boolean isChecked) {

            }
        });

        // Any exception from attaching the adapter or expanding the first group is printed and the
        // dialog carries on.
        try {
            listViewExpandable.setAdapter(myAdapter);
            listViewExpandable.expandGroup(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        myAdapter.notifyDataSetChanged();

        // Recomputes the unit price from the current ticks instead of parsing the displayed total,
        // then bumps the quantity; e.g. unit 6.5 at quantity 1 becomes quantity 2 with total 13.0.
        imgIncrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double totalItemPrice = getBasePrice;

                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            double childItemPriceDouble = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ? Double.parseDouble(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) : 0;
                            totalItemPrice = totalItemPrice + childItemPriceDouble;
                        }
                    }
                }

                int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());
                count = count + 1;
                txtCustomItemCount_cart.setText(String.valueOf(count));
                txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + totalItemPrice * Double.parseDouble(txtCustomItemCount_cart.getText().toString()));
            }
        });

        // Same unit-price sum as the increase button; the quantity is kept at one or more.
        imgDecrease.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                double itemPrice = getBasePrice;

                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            double childItemPriceDouble = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ? Double.parseDouble(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) : 0;
                            itemPrice = itemPrice + childItemPriceDouble;
                        }
                    }
                }

                int count = Integer.parseInt(txtCustomItemCount_cart.getText().toString());

                // At one or less the count is forced back to 1 with a message and the total is
                // left as it was; otherwise e.g. 3 becomes 2 and the total becomes unit times 2.
                if (count <= 1) {
                    ConstantMethods.ShowToastMsg(mCtx, "Minimum one selection mandatory");
                    txtCustomItemCount_cart.setText("1");
                } else {
                    count = count - 1;
                    txtCustomItemCount_cart.setText(String.valueOf(count));
                    txtCustomItemTotlaPrice.setText("Total Price : " + Constants._CURRENCY + itemPrice * Integer.parseInt(txtCustomItemCount_cart.getText().toString()));
                }
            }
        });

        // Dismisses without saving; the ticks and quantity are not kept anywhere.
        btnCancleCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialodCustomAddOn.dismiss();
            }
        });

        // Checks group minimums, prices the item, then saves it to the database tables and to the
        // in-memory cart.
        btnAddCustonItem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                ArrayList<Integer> listPositions = new ArrayList<>();

                // Groups whose minimum is "0" or empty pass; otherwise the running selected count
                // must reach the minimum, and the first group short of it shows a message and
                // stops the add. E.g. minimum "2" with one ticked shows Select minimum 2 for that
                // group.
                for (int i = 0; i < finalListItems.size(); i++) {
                    if (!finalListItems.get(i).getCustomGrpMinSelection().equals("0") && !finalListItems.get(i).getCustomGrpMinSelection().equals("")) {
                        if (Integer.parseInt(finalListItems.get(i).getCustomGrpMinSelection()) > finalListItems.get(i).getCustomGrpSelectedItemCount()) {
                            ConstantMethods.ShowToastMsg(mCtx, "Select minimum " + finalListItems.get(i).getCustomGrpMinSelection() + " for " + finalListItems.get(i).getName());
                            return;
                        } else {
                            listPositions.add(i);
                        }
                    } else {
                        listPositions.add(i);
                    }
                }

                // Unit price for the stored row: base plus every ticked add-on, with unparseable
                // prices skipped.
                double itemPrice = getBasePrice;

                for (int i = 0; i < finalListItems.size(); i++) {
                    for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                        if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                            try {
                                Double childItemPriceDouble = !TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ? Double.valueOf((finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice())) : 0;
                                itemPrice = itemPrice + childItemPriceDouble.doubleValue();
                            } catch (NumberFormatException e) {
                            }
                        }
                    }
                }

                if (listPositions.size() == finalListItems.size()) {

                    // Random number from 0 to 9998 that links the item row to the add-on rows
                    // written below.
                    int randomId = new Random().nextInt(9999);

                    // A unit price of zero, meaning a free base with no priced add-on ticked, is
                    // refused with a message.
                    if (itemPrice == 0) {
                        Toast.makeText(mCtx, "Select addon", Toast.LENGTH_SHORT).show();
                    } else {

                        // The item row gets the customisedItem label, this dialog's category and
                        // item, the displayed quantity, the unit price including add-ons in both
                        // price slots and the chosen size's id; a failure is printed and the add
                        // still continues.
                        try {
                            // insert customized item into table
                            ConstantMethods.AddItemToTable(mCtx, mCtx.getString(R.string.customisedItem), false, String.valueOf(randomId),
                                    Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getCat_id(),
                                    Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getCategory_name(),
                                    Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_id(),
                                    Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_name(), Integer.parseInt(txtCustomItemCount_cart.getText().toString()),
                                    String.valueOf(itemPrice), String.valueOf(itemPrice), Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getSize_id(), "", getDishIcon);



                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // insert selected items into sub table
                        List<LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted> customItems = new ArrayList<>();
                        // Each ticked add-on gets a sub-table row under the same random id, plus a
                        // cart sub-entry with quantity 1, price "0" when empty, and its child id
                        // as value.
                        for (int i = 0; i < finalListItems.size(); i++) {
                            for (int j = 0; j < finalListItems.get(i).getCustomGrpChildItems().size(); j++) {
                                if (finalListItems.get(i).getCustomGrpChildItems().get(j).isChildItemCheckedStatus()) {
                                    ConstantMethods.addCustomSubItemsToTable(mCtx, String.valueOf(randomId),
                                            finalListItems.get(i).getParentID(), finalListItems.get(i).getParentName(), finalListItems.get(i).getCustomTitleId(),
                                            finalListItems.get(i).getName(), finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemId(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemName(), finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice(),
                                            finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemDescrp());


                                    LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted customItemsSeleceted = new LoadCartItemsInJsonObject.CartItemsArray.CustomItemsSeleceted();
                                    customItemsSeleceted.setQty(1);
                                    customItemsSeleceted.setSub_item_id(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemId());
                                    customItemsSeleceted.setSub_cat_id(finalListItems.get(i).getCustomTitleId());
                                    customItemsSeleceted.setSubcat_name(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemName());
                                    customItemsSeleceted.setPrice(TextUtils.isEmpty(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice()) ? "0" : finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemPrice());
                                    customItemsSeleceted.setValue(finalListItems.get(i).getCustomGrpChildItems().get(j).getChildItemId());
                                    customItems.add(customItemsSeleceted);
                                }
                            }
                        }

                        // The cart price is the size's base without add-ons, which travel
                        // separately in sub_item: the stored base, or the size's price_discount
                        // when the item's discount is non-empty and not "0".
                        String getPrice = String.valueOf(getBasePrice);

                        String discountVal = Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getDiscount();
                        if (!TextUtils.isEmpty(discountVal) && !discountVal.equalsIgnoreCase("0")) {
                            getPrice = String.valueOf(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getPrice_discount());
                        }

                        // insert customized items into array
                        LoadCartItemsInJsonObject.CartItemsArray cartItem = new LoadCartItemsInJsonObject.CartItemsArray();
                        cartItem.setName(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_name());
                        cartItem.setItem_id(Integer.parseInt(Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getItem_id()));
                        // Quantity is read from the on-screen counter, the same value passed to
                        // the item row.
                        cartItem.setQty(Integer.parseInt(txtCustomItemCount_cart.getText().toString()));
                        cartItem.setDishIcon(getDishIcon);
                        // Packs base price and size id as "price|sizeId", with "0" for the size
                        // when the size list is hidden; e.g. "6.0|12" or "4.5|0".
                        cartItem.setPrice(getPrice + "|" + (listViewExpandableSizeSelection.getVisibility() == View.VISIBLE ? Constants.allMenuOriginalData.getDetails().getMenu()[page_num].getItems().get(position).getPrices()[sizePosition].getSize_id() : "0"));
                        cartItem.setPrice_1(getPrice);
                        cartItem.setSub_item(customItems);
                        // Appended only after the database writes; the listener is told once the
                        // cart entry exists, and the dialog closes last.
                        Constants.cartItems.add(cartItem);
                        menuSelectionListner.updatecartAmount();
                        dialodCustomAddOn.dismiss();
                    }
                } else {
                    Toast.makeText(mCtx, "Something left to select", Toast.LENGTH_SHORT).show();
                }
            }
        });

    }
}
