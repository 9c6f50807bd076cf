/*
 * Binds restaurant-menu search results into RecyclerView cards and turns card taps into cart
 * quantity changes and customisation dialogs. Each row is a JSON object carrying display fields
 * plus menuPosition/itemPosition/childPosition indexes back into the shared model
 * Constants.allMenuOriginalData. Binding fills two mirrored view sets, hides set 1 and shows set
 * 2, then colours the searched text in the item name. Plus and minus taps write the new count to
 * both the row JSON and the shared model, rebind every row, and pass the count to
 * ShowCustomisationNew with the listener. A row's isOldMenuType flag picks both where the item
 * sits in the model and which price keys are read.
 */
package com.mibelia.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Paint;
import android.os.Build;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.core.widget.ImageViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.MyInterface;
import com.mibelia.R;
import com.mibelia.ShowCustomisationNew;
import com.mibelia.pojo.RestaurantMenuList.Items;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.CustomItemViewOrAddTest;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * Adapter for the search list; every row of the JSONArray becomes one card inflated from
 * menu_layout_1.
 */
public class SearchMenuAdapter extends RecyclerView.Adapter<SearchMenuAdapter.MyViewHolder>
        implements View.OnClickListener {

    private Context mCtx;
    /**
     * Search-result rows. Each object is read for item_name, dish, photo, item_description, count,
     * addon_item_exists, discount, isOldMenuType, prices or priceForNewMenuItem, and the three
     * position indexes. The count value is rewritten in place by the plus and minus handlers.
     */
    private JSONArray allMenuOriginalData;
    /**
     * Handed on unchanged to ShowCustomisationNew and CustomItemViewOrAddTest whenever a quantity
     * changes or a customisation dialog opens.
     */
    private MyInterface.MenuSelectionListner listner;
    /**
     * Text whose first match in each item name is coloured during binding; when it is empty or
     * null, no highlighting is done.
     */
    private String searchedItem;
    /**
     * Built once in the constructor; it is passed only to ShowCustomisationNew.showItem, for
     * new-format items.
     */
    private PreferenceStorage preferenceStorage;
    private String SCREEN_TYPE = "";


    /**
     * Stores the caller's array as given, so the counts that the click handlers write into it are
     * visible through the caller's reference as well.
     */
    public SearchMenuAdapter(Context mCtx, JSONArray allMenuArrayData, String searchedItem,
                             String screenType, MyInterface.MenuSelectionListner listner) {
        this.mCtx = mCtx;
        allMenuOriginalData = allMenuArrayData;
        this.listner = listner;
        this.searchedItem = searchedItem;
        preferenceStorage = new PreferenceStorage(mCtx);
        SCREEN_TYPE = screenType;
    }

    @Override
    public void onClick(View v) {
    }

    /**
     * Every row uses the same layout, so viewType is ignored and only the view lookups cached in
     * MyViewHolder differ between holders.
     */
    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_1, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * Binding runs in a fixed order: reset the layout, fill both view sets, attach click
     * listeners, and last overwrite the name with a highlighted copy. Any exception stops the
     * remaining steps for this row only and is printed rather than rethrown.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, @SuppressLint("RecyclerView") final int position) {
        try {
            holder.layout_oofer_page.setVisibility(View.GONE);
            // The returned code is compared in setViews against "1", "2" and "3" to choose the
            // diet icon. A missing "dish" key throws here, so setViews is not reached for that
            // row.
            String vegIcon = ConstantMethods.getDishIcon(
                    allMenuOriginalData.getJSONObject(position).getString("dish"));

            ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams)
                    holder.cardviewMenu_1.getLayoutParams();


            // Must run before setViews. It hides the set-1 container and the offer section, so
            // only the set-2 views are visible.
            setScreenTypeLayout(mCtx, holder);

            // Fills both view sets. The highlight step further down relies on txtItemName_1
            // holding exactly the plain item_name that this call sets.
            setViews(holder, vegIcon, position);

            /////////////////////// click on inc
            holder.imgIncrease_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Set-1 buttons only forward to their set-2 twins, so the quantity and dialog
                    // logic is attached in one place for both layouts.
                    holder.imgIncrease_2.performClick();
                }
            });

            holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Listeners are attached again on every bind, so the captured position always
                    // matches the data this holder last showed.
                    addNormalItem(holder, position);
                }
            });

            //////////////////////// click on dec
            holder.imgDecrease_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.imgDecrease_2.performClick();
                }
            });

            holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Decrease goes through removeNormalItem, which does nothing when the count is
                    // already 0.
                    removeNormalItem(holder, position);
                }
            });

            //////////////////////// click on custom
            holder.layoutCustom_1.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    holder.layoutCustom_2.performClick();
                }
            });

            holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the add-on dialog. The custom button is visible only when
                    // addon_item_exists is "true".
                    openCustomizedItem(holder, position);
                }
            });

            /////////////// set spannable

            if ((!TextUtils.isEmpty(searchedItem))) {

                // The name is read again from the JSON here, so the match offsets are computed on
                // the same string that setViews wrote into txtItemName_1.
                String itemName = allMenuOriginalData.getJSONObject(position).getString("item_name");
                // The match is case-sensitive: contains and indexOf compare this converted search
                // text against the name exactly as stored.
                String searchedText = ConstantMethods.firstLetterToCap(searchedItem);

                // Only the first occurrence is coloured. For example, the name "Chicken Tikka"
                // with search text "Tikka" gives start 8 and end 13.
                if(itemName.contains(searchedText)){

                    int startPosition = itemName.indexOf(searchedText);
                    int endPosition = startPosition + searchedText.length();

                    // A new spannable is wrapped around the current text so the colour span can be
                    // applied without rebuilding the string.
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(
                            holder.txtItemName_1.getText());

                    spanText.setSpan(
                            new ForegroundColorSpan(mCtx.getResources().getColor(R.color.mainColor)),
                            startPosition,
                            endPosition,
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

                    // SPANNABLE buffer type keeps the span attached. Only txtItemName_1 is
                    // highlighted; txtItemName_2 keeps the plain text.
                    holder.txtItemName_1.setText(spanText,
                            TextView.BufferType.SPANNABLE);
                }
            }

        } catch (Exception e) {
            try {
                e.printStackTrace();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
        }

    }

    /**
     * Forces the same layout for every row: the offer section and the set-1 image and container
     * are hidden, and set 2 is shown.
     */
    private void setScreenTypeLayout(Context mCtx, MyViewHolder holder) {
        holder.layout_oofer_page.setVisibility(View.GONE);
        holder.imgItemImage_1.setVisibility(View.GONE);
        holder.layoutSample_1.setVisibility(View.GONE);
        holder.layoutSample_2.setVisibility(View.VISIBLE);
    }

    /**
     * Fills the image, diet icon, name, count, description, custom/plain buttons and prices on
     * both view sets from one JSON row.
     */
    private void setViews(MyViewHolder holder, String vegIcon, final int position) {

        // The defaults stay in place for any field that the inner read cannot reach, so an empty
        // name, empty description and count 0 can be shown.
        String itemImage = "";
        String itemName = "";
        String itemDesc = "";
        int itemCount = 0;
        boolean showCustomButton = false;
        // The outer try wraps the whole display step, so a failure while reading prices leaves the
        // remaining views as they were and does not crash the list.
        try {
            try {
                itemImage = allMenuOriginalData.getJSONObject(position).getString("photo");
                itemName = allMenuOriginalData.getJSONObject(position).getString("item_name");
                itemDesc = allMenuOriginalData.getJSONObject(position).getString("item_description");
                // Fields are read in order, and the inner catch ends the read at the first missing
                // key. If "item_description" is absent, for example, the count stays 0 and the
                // custom button stays hidden.
                itemCount = allMenuOriginalData.getJSONObject(position).getInt("count");

                String addonItemsExist = allMenuOriginalData.getJSONObject(position).getString("addon_item_exists");
                // Only the exact string "true" turns on the customise controls; any other value
                // shows the plain plus/minus controls.
                showCustomButton = (addonItemsExist.equals("true")) ? true : false;

            } catch (JSONException e) {
                e.printStackTrace();
            }

            /////////////////////  set image and veg/nonveg icon
            if (!TextUtils.isEmpty(itemImage)) {
                // Both image views are loaded, but only imgItemImage_2 is switched between visible
                // and gone here. imgItemImage_1 was already hidden by setScreenTypeLayout.
                holder.imgItemImage_2.setVisibility(View.VISIBLE);
                // The default food drawable fills in while the image loads and when the load
                // fails. fit() scales the image to the measured size of the view.
                Picasso picasso = Picasso.with(mCtx);
                picasso.load(itemImage)
                        .fit()
                        .placeholder(R.drawable.img_default_food)
                        .error(R.drawable.img_default_food)
                        .into(holder.imgItemImage_1);
                picasso.load(itemImage)
                        .fit()
                        .placeholder(R.drawable.img_default_food)
                        .error(R.drawable.img_default_food)
                        .into(holder.imgItemImage_2);
            } else {
                holder.imgItemImage_2.setVisibility(View.GONE);
            }

            // For a code other than "1", "2" or "3" the id stays 0, and setImageResource(0) leaves
            // both icon views empty.
            int vegDrawableId = 0;
            // Tints are cleared first because holders are recycled. A row that once showed the
            // yellow egg tint would otherwise pass it on to a veg or non-veg row.
            ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_1, null);
            ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_2, null);
            // Code "3" gets the egg drawable plus a yellow tint on both sets; codes "1" and "2"
            // keep their drawable colours.
            if (vegIcon.equals("1")) {
                vegDrawableId = R.drawable.icon_veg;
            } else if (vegIcon.equals("2")) {
                vegDrawableId = R.drawable.icon_nonveg;
            } else if (vegIcon.equals("3")) { // egg
                vegDrawableId = R.drawable.icon_egg;
                ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_1,
                        ColorStateList.valueOf(ContextCompat.getColor(mCtx, R.color.yellow)));
                ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_2,
                        ColorStateList.valueOf(ContextCompat.getColor(mCtx, R.color.yellow)));
            }
            holder.imgVegNonvegIcon_1.setImageResource(vegDrawableId);
            holder.imgVegNonvegIcon_2.setImageResource(vegDrawableId);


            ///////////////// set text
            holder.txtItemName_1.setText(itemName);
            // The count is shown as the plain integer read from the row, which the plus/minus
            // handlers keep in step with the shared model.
            holder.txtItemName_2.setText(itemName);
            holder.txtItemCount_1.setText(String.valueOf(itemCount));
            holder.txtItemCount_2.setText(String.valueOf(itemCount));

            // Only descriptions longer than this limit get the collapsible Show More link; shorter
            // or empty text is set as is.
            int SHOW_MORE_LENGTH = Constants.SHOW_MORE_LENGTH;
            // The length check is also a precondition for addReadMore, whose substring(0,
            // maxLength) would throw on shorter text.
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.length() > SHOW_MORE_LENGTH) {
                addReadMore(itemDesc, holder.txtItemDesc_1, SHOW_MORE_LENGTH);
                addReadMore(itemDesc, holder.txtItemDesc_2, SHOW_MORE_LENGTH);
            } else {
                holder.txtItemDesc_1.setText(itemDesc);
                holder.txtItemDesc_2.setText(itemDesc);
            }

            //////////////////////// show hide cutomize layouts
            if (showCustomButton) {
                // The customise buttons and the plain quantity controls replace each other, so
                // exactly one of the two pairs is visible on each set.
                holder.layoutNotCustom_1.setVisibility(View.GONE);
                holder.layoutNotCustom_2.setVisibility(View.GONE);
                holder.layoutCustom_1.setVisibility(View.VISIBLE);
                holder.layoutCustom_2.setVisibility(View.VISIBLE);
            } else {
                holder.layoutNotCustom_1.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
                holder.layoutCustom_1.setVisibility(View.GONE);
                holder.layoutCustom_2.setVisibility(View.GONE);
            }

            /////////////////// set price
            String discount = allMenuOriginalData.getJSONObject(position).getString("discount");

            // Old-format rows read prices from the first entry of the "prices" array. New-format
            // rows read a single priceForNewMenuItem string and treat the discount field itself as
            // the struck-out amount.
            if (allMenuOriginalData.getJSONObject(position).getBoolean("isOldMenuType")) {
                // A discount counts only when it is non-empty and not the string "0"; "0.0" would
                // still count as a discount.
                if (!TextUtils.isEmpty(discount) && !discount.equals("0")) {
                    // With a discount, the current price is prices[0].price_discount and the
                    // struck-out price is prices[0].price, each with the currency prefix added.
                    String discPrice = Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                            .getJSONObject(0).getString("price_discount");
                    String oldPrice = Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                            .getJSONObject(0).getString("price");

                    holder.txtItemPrice_1.setText(discPrice);
                    holder.txtItemPrice_2.setText(discPrice);

                    // The strike flag is added to the paint flags taken from txtItemPrice_1 and
                    // then applied to both struck-out views.
                    holder.txtCancledItemPrice_1.setText(oldPrice);
                    holder.txtCancledItemPrice_2.setText(oldPrice);
                    ///////////// make price cancle
                    holder.txtCancledItemPrice_1.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtCancledItemPrice_2.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtCancledItemPrice_1.setVisibility(View.VISIBLE);
                    holder.txtCancledItemPrice_2.setVisibility(View.VISIBLE);

                } else { // if no discount then show as normal price
                    // Clearing and hiding the struck-out views matters on recycled holders that
                    // last showed a discounted item.
                    holder.txtCancledItemPrice_1.setVisibility(View.GONE);
                    holder.txtCancledItemPrice_2.setVisibility(View.GONE);
                    holder.txtCancledItemPrice_1.setText("");
                    holder.txtCancledItemPrice_2.setText("");
                    holder.txtItemPrice_1.setText(Constants._CURRENCY +
                            allMenuOriginalData.getJSONObject(position).getJSONArray("prices").getJSONObject(0).getString("price"));
                    holder.txtItemPrice_2.setText(Constants._CURRENCY +
                            allMenuOriginalData.getJSONObject(position).getJSONArray("prices").getJSONObject(0).getString("price"));
                }

            } else {

                // For new-format rows the discount string is shown as the struck-out amount. For
                // example, discount "120" becomes the currency prefix plus "120".
                if (!TextUtils.isEmpty(discount) && !discount.equals("0")) {
                    String oldPrice = Constants._CURRENCY + discount;

                    holder.txtCancledItemPrice_1.setText(oldPrice);
                    holder.txtCancledItemPrice_2.setText(oldPrice);

                    ///////////// make price cancle
                    holder.txtCancledItemPrice_1.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtCancledItemPrice_2.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.txtCancledItemPrice_1.setVisibility(View.VISIBLE);
                    holder.txtCancledItemPrice_2.setVisibility(View.VISIBLE);

                } else { // if no discount then show as normal price
                    holder.txtCancledItemPrice_1.setVisibility(View.GONE);
                    holder.txtCancledItemPrice_2.setVisibility(View.GONE);
                    holder.txtCancledItemPrice_1.setText("");
                    holder.txtCancledItemPrice_2.setText("");
                }

                // The current price is set after the discount branch, so it is shown whether or
                // not a discount exists.
                holder.txtItemPrice_1.setText(Constants._CURRENCY +
                        allMenuOriginalData.getJSONObject(position).getString("priceForNewMenuItem"));
                holder.txtItemPrice_2.setText(Constants._CURRENCY +
                        allMenuOriginalData.getJSONObject(position).getString("priceForNewMenuItem"));
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Adds one unit. The new count goes into the row JSON and into the matching item in
     * Constants.allMenuOriginalData, so both stay equal, and is then reported to
     * ShowCustomisationNew along with the item's name, price and diet icon.
     */
    private void addNormalItem(MyViewHolder holder, final int position) {

        // The three indexes locate the item in the shared model. Old-format items use
        // menu[menuPosition].items[itemPosition]; new-format items go one level deeper through
        // child_cat[itemPosition].items[childPosition].
        try {
            ///////////////////// for click on incress button
            int menuPosition = (allMenuOriginalData.getJSONObject(position)).getInt("menuPosition");
            int itemPosition = (allMenuOriginalData.getJSONObject(position)).getInt("itemPosition");
            int childPosition = (allMenuOriginalData.getJSONObject(position)).getInt("childPosition");

            // The flag is read from the same row as the indexes, so it decides how they are
            // applied.
            if (allMenuOriginalData.getJSONObject(position).getBoolean("isOldMenuType") == true) {

                Items item = Constants.allMenuOriginalData.getDetails().getMenu()[menuPosition]
                        .getItems().get(itemPosition);

                int count = allMenuOriginalData.getJSONObject(position).getInt("count");
                count += 1;
                // For example, a row at count 2 becomes 3, and 3 is written to the JSON row and
                // then to the model item.
                allMenuOriginalData.getJSONObject(position).put("count", count);
                Constants.allMenuOriginalData.getDetails().getMenu()[menuPosition]
                        .getItems().get(itemPosition).setCount(count);

                String dishIcon = ConstantMethods.getDishIcon(item.getDish());
                int itemId = Integer.parseInt(item.getItem_id());
                String itemPrice = item.getPrices()[0].getPrice();
                // Old-format items keep the discount as a string, so null, "" and "0" all mean
                // that the regular price string is sent.
                if ((item.getDiscount() != null) && !(item.getDiscount().equals("")) && !(item.getDiscount().equals("0")))
                    itemPrice = item.getPrices()[0].getPrice_discount();

                // The rebind happens before the cart call, so the new count appears on screen even
                // if that call fails.
                notifyDataSetChanged();
                ShowCustomisationNew.addNormalItemById(itemId, count,
                        item.getItem_name(), itemPrice, dishIcon, listner);

            } else {

                // New-format items live under a child category, so childPosition must be valid for
                // that category's item list.
                Menu_Category.Items_ item = Constants.allMenuOriginalData
                        .getDetails().getMenu()[menuPosition]
                        .getChild_cat().get(itemPosition).getItems().get(childPosition);

                int count = allMenuOriginalData.getJSONObject(position).getInt("count");
                count += 1;
                allMenuOriginalData.getJSONObject(position).put("count", count);
                Constants.allMenuOriginalData
                        .getDetails().getMenu()[menuPosition]
                        .getChild_cat().get(itemPosition).getItems().get(childPosition).setCount(count);

                String dishIcon = ConstantMethods.getDishIcon(item.getDish());
                int itemId = item.getItem_id();
                String itemPrice = item.getPrices().get(0).getPrice_pretty();
                // New-format discounts are numeric, and any value above 0 sends the discounted
                // pretty price instead of the regular one.
                if ((item.getDiscount() > 0))
                    itemPrice = item.getPrices().get(0).getPrice_discount_pretty();

                notifyDataSetChanged();
                ShowCustomisationNew.addNormalItemById(itemId, count,
                        item.getItem_name(), itemPrice, dishIcon, listner);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes one unit in the same way that addNormalItem adds one, writing the count to the row
     * JSON and the shared model before reporting it.
     */
    private void removeNormalItem(MyViewHolder holder, final int position) {
        try {

            int menuPosition = allMenuOriginalData.getJSONObject(position).getInt("menuPosition");
            int itemPosition = allMenuOriginalData.getJSONObject(position).getInt("itemPosition");
            int childPosition = allMenuOriginalData.getJSONObject(position).getInt("childPosition");

            if (allMenuOriginalData.getJSONObject(position).getBoolean("isOldMenuType") == true) {

                Items item = Constants.allMenuOriginalData.getDetails().getMenu()[menuPosition]
                        .getItems().get(itemPosition);

                int count = allMenuOriginalData.getJSONObject(position).getInt("count");
                // At count 0 the method returns before any write, rebind or cart call, so the
                // count cannot go below zero.
                if (count == 0) return;

                count -= 1;
                allMenuOriginalData.getJSONObject(position).put("count", count);
                Constants.allMenuOriginalData.getDetails().getMenu()[menuPosition]
                        .getItems().get(itemPosition).setCount(count);

                // Only the item id and the new count are sent for a removal; name and price are
                // not passed.
                notifyDataSetChanged();
                ShowCustomisationNew.
                        removeNormalItemById(Integer.parseInt(item.getItem_id()), count, listner);

            } else {

                Menu_Category.Items_ item = Constants.allMenuOriginalData
                        .getDetails().getMenu()[menuPosition]
                        .getChild_cat().get(itemPosition).getItems().get(childPosition);

                int count = allMenuOriginalData.getJSONObject(position).getInt("count");
                if (count == 0) return;

                count -= 1;
                allMenuOriginalData.getJSONObject(position).put("count", count);
                Constants.allMenuOriginalData
                        .getDetails().getMenu()[menuPosition]
                        .getChild_cat().get(itemPosition).getItems().get(childPosition).setCount(count);

                notifyDataSetChanged();
                ShowCustomisationNew.
                        removeNormalItemById(item.getItem_id(), count, listner);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the add-on picker instead of changing the count directly. Each menu format has its own
     * dialog.
     */
    private void openCustomizedItem(MyViewHolder holder, final int position) {

        try {
            int menuPosition = allMenuOriginalData.getJSONObject(position).getInt("menuPosition");
            int itemPosition = allMenuOriginalData.getJSONObject(position).getInt("itemPosition");
            int childPosition = allMenuOriginalData.getJSONObject(position).getInt("childPosition");

            if (allMenuOriginalData.getJSONObject(position).getBoolean("isOldMenuType") == true) {

                Items item = Constants.allMenuOriginalData.getDetails().getMenu()[menuPosition]
                        .getItems().get(itemPosition);

                String dishIcon = ConstantMethods.getDishIcon(item.getDish());
                // Old-format items open CustomItemViewOrAddTest's dialog with the model indexes,
                // the diet icon, an empty string and the item.
                CustomItemViewOrAddTest.showDialogForCustomizedItem(mCtx, menuPosition, itemPosition, dishIcon,
                        "", listner, item);

            } else {

                Menu_Category.Items_ item = Constants.allMenuOriginalData
                        .getDetails().getMenu()[menuPosition]
                        .getChild_cat().get(itemPosition).getItems().get(childPosition);

                String dishIcon = ConstantMethods.getDishIcon(item.getDish());
                // New-format items open ShowCustomisationNew.showItem, which is the only place
                // preferenceStorage is used.
                ShowCustomisationNew.showItem(mCtx, preferenceStorage, item, menuPosition, itemPosition,
                        childPosition, dishIcon, listner);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private void setLayout_1(Context mCtx, MyViewHolder holder, int position, String vegIcon) {

        try {

            holder.txtItemName_1.setText(allMenuOriginalData.getJSONObject(position).getString("item_name"));
            String discount = allMenuOriginalData.getJSONObject(position).getString("discount");

            if (!TextUtils.isEmpty(discount) && !discount.equals("0")) {
                holder.txtItemPrice_1.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price_discount"));
                holder.txtCancledItemPrice_1.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price"));
                holder.txtCancledItemPrice_1.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtCancledItemPrice_1.setText("");
                holder.txtItemPrice_1.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price"));
            }

            if (allMenuOriginalData.getJSONObject(position).getString("addon_item_exists").equals("true")) {
                holder.layoutCustom_1.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_1.setVisibility(View.GONE);
            } else {
                holder.layoutCustom_1.setVisibility(View.GONE);
                holder.layoutNotCustom_1.setVisibility(View.VISIBLE);
            }

            if (Constants.IS_DIGITAL_MENU)
                holder.layoutNotCustom_1.setVisibility(View.GONE);

            if (vegIcon.equals("1")) { // veg
                holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_veg);
            } else if (vegIcon.equals("2")) { // non-veg
                holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_nonveg);
            }

            if (Integer.parseInt(allMenuOriginalData.getJSONObject(position).getString("count")) > 0) {
                holder.imgDecrease_1.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
            } else {
                holder.imgDecrease_1.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
            }

            String itemDesc = allMenuOriginalData.getJSONObject(position).getString("item_description");
            int SHOW_MORE_LENGTH = Constants.SHOW_MORE_LENGTH;
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.length() > SHOW_MORE_LENGTH)
                addReadMore(itemDesc, holder.txtItemDesc_1, SHOW_MORE_LENGTH);
            else
                holder.txtItemDesc_1.setText(itemDesc);

            holder.txtItemCount_1.setText(allMenuOriginalData.getJSONObject(position).getString("count"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setLayout_2(Context mCtx, MyViewHolder holder, int position, String vegIcon) {

        try {
            ///////////////// check and add price
            if (allMenuOriginalData.getJSONObject(position).getString("discount").equals(null) ||
                    allMenuOriginalData.getJSONObject(position).getString("discount").equals("")) {
                holder.txtCancledItemPrice_2.setText("");
                holder.txtItemPrice_2.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price"));

            } else {
                holder.txtItemPrice_2.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price_discount"));
                holder.txtCancledItemPrice_2.setText(Constants._CURRENCY + allMenuOriginalData.getJSONObject(position).getJSONArray("prices")
                        .getJSONObject(0).getString("price"));
                holder.txtCancledItemPrice_2.setPaintFlags(holder.txtItemPrice_2.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            }

            if (allMenuOriginalData.getJSONObject(position).getString("addon_item_exists").equals("true")) {
                holder.layoutCustom_2.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_2.setVisibility(View.GONE);
            } else {
                holder.layoutCustom_2.setVisibility(View.GONE);
                holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            }
            if (Constants.IS_DIGITAL_MENU)
                holder.layoutNotCustom_2.setVisibility(View.GONE);

            /////////////////  veg/nonveg icon
            if (vegIcon.equals("1")) { // veg
                holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_veg);
            } else if (vegIcon.equals("2")) { // non-veg

                holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_nonveg);
            }

            if (Integer.parseInt(allMenuOriginalData.getJSONObject(position).getString("count")) > 0) {
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
            } else {
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
            }

            String itemDesc = allMenuOriginalData.getJSONObject(position).getString("item_description");
            int SHOW_MORE_LENGTH = Constants.SHOW_MORE_LENGTH;
            if (!TextUtils.isEmpty(itemDesc) && itemDesc.length() > SHOW_MORE_LENGTH)
                addReadMore(itemDesc, holder.txtItemDesc_2, SHOW_MORE_LENGTH);
            else
                holder.txtItemDesc_2.setText(itemDesc);

            holder.txtItemCount_2.setText(allMenuOriginalData.getJSONObject(position).getString("count"));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    // set more less text
    private void addReadMore(final String text, final TextView tv, final int maxLength) {
        // The visible text is the first maxLength characters plus "... \nShow More". For example,
        // maxLength 5 and "Paneer tikka" give "Panee... \nShow More", which is 19 characters.
        SpannableString ss = new SpannableString(text.substring(0, maxLength) + "... \nShow More");

        // Tapping the link calls addReadLess, and addReadLess links back here, so the two methods
        // swap the same TextView between short and full text.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadLess(text, tv, maxLength);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint dr) {
                super.updateDrawState(dr);
                // The underline is removed and the link is drawn in R.color.red on every API
                // level.
                dr.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dr.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    dr.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // The last 10 characters are exactly "\nShow More", so only that label is clickable. In
        // the 19-character example the span covers 9 to 19.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        // Without LinkMovementMethod the TextView would not pass touches to the ClickableSpan, and
        // the link could not be tapped.
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    private void addReadLess(final String text, final TextView tv, final int maxLength) {
        // The full text gets " \nShow Less" added; its last 10 characters, "\nShow Less", form the
        // clickable label that collapses the text again.
        SpannableString ss = new SpannableString(text + " \nShow Less");

        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                addReadMore(text, tv, maxLength);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint dr) {
                super.updateDrawState(dr);
                dr.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    dr.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    dr.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // Uses the same 10-character offset as addReadMore because both labels are 10 characters
        // including the newline.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(ss);
        tv.setMovementMethod(LinkMovementMethod.getInstance());
    }

    @Override
    public int getItemCount() {
        // One card per JSON row. The list length never changes here; only counts change.
        return allMenuOriginalData.length();
    }


    /**
     * Caches every view lookup for one card. The "_1" and "_2" fields belong to the two mirrored
     * layouts inside menu_layout_1.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout layoutSample_1, layoutSample_2, layout_oofer_page;
        private CardView cardviewMenu_1;
        private ImageView imgItemImage_1, imgVegNonvegIcon_1, imgItemImage_2, imgVegNonvegIcon_2;
        private TextView txtItemName_1, txtItemPrice_1, txtCancledItemPrice_1, txtItemCount_1, txtItemName_2,
                txtItemPrice_2, txtCancledItemPrice_2, txtItemCount_2, txtItemDesc_1, txtItemDesc_2, txtLoyaltyTextHeading;
        private TextView txtLoyaltyTextLable_1, txtLoyaltyTextLable_2, txtLoyaltyTextLable_3, txtLoyaltyTextLable_4;
        private TextView txtLoyaltyTextViewDetails, txtIsBogoItem;
        private ImageView imgIncrease_1, imgDecrease_1, imgIncrease_2, imgDecrease_2;
        private CardView cardView_LoyaltyOffer;
        private CardView layoutCustom_1, layoutCustom_2;
        private CardView layoutNotCustom_1, layoutNotCustom_2;
        private RecyclerView recyclerOffersPageData;

        /**
         * All lookups are done once per inflated card, so binding never calls findViewById. The
         * struck-out price fields are bound to the txtOfferedPrice ids.
         */
        public MyViewHolder(@NonNull final View itemView) {
            super(itemView);

            layout_oofer_page = itemView.findViewById(R.id.layout_oofer_page);
            layoutSample_1 = itemView.findViewById(R.id.layoutSample_1);
            layoutSample_2 = itemView.findViewById(R.id.layoutSample_2);

            cardviewMenu_1 = itemView.findViewById(R.id.cardviewMenu_1);

            recyclerOffersPageData = itemView.findViewById(R.id.recyclerOffersPageData);
            cardView_LoyaltyOffer = itemView.findViewById(R.id.cardView_LoyaltyOffer);

            layoutCustom_1 = itemView.findViewById(R.id.layoutCustom_1);
            layoutCustom_2 = itemView.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_1 = itemView.findViewById(R.id.layoutNotCustom_1);
            layoutNotCustom_2 = itemView.findViewById(R.id.layoutNotCustom_2);

            imgItemImage_1 = itemView.findViewById(R.id.imgItemImage_1);
            imgVegNonvegIcon_1 = itemView.findViewById(R.id.imgVegNonvegIcon_1);
            imgItemImage_2 = itemView.findViewById(R.id.imgItemImage_2);
            imgVegNonvegIcon_2 = itemView.findViewById(R.id.imgVegNonvegIcon_2);
            imgIncrease_1 = itemView.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = itemView.findViewById(R.id.imgIncrease_2);
            imgDecrease_1 = itemView.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = itemView.findViewById(R.id.imgDecrease_2);
            txtItemName_1 = itemView.findViewById(R.id.txtItemName_1);
            txtItemName_2 = itemView.findViewById(R.id.txtItemName_2);
            txtIsBogoItem = itemView.findViewById(R.id.txtIsBogoItem);
            txtCancledItemPrice_1 = itemView.findViewById(R.id.txtOfferedPrice_1);
            txtCancledItemPrice_2 = itemView.findViewById(R.id.txtOfferedPrice_2);
            txtItemPrice_1 = itemView.findViewById(R.id.txtItemPrice_1);
            txtItemPrice_2 = itemView.findViewById(R.id.txtItemPrice_2);
            txtItemDesc_1 = itemView.findViewById(R.id.txtItemDesc_1);
            txtItemDesc_2 = itemView.findViewById(R.id.txtItemDesc_2);
            txtItemCount_1 = itemView.findViewById(R.id.txtItemCount_1);
            txtItemCount_2 = itemView.findViewById(R.id.txtItemCount_2);

            txtLoyaltyTextHeading = itemView.findViewById(R.id.txtLoyaltyTextHeading);
            txtLoyaltyTextLable_1 = itemView.findViewById(R.id.txtLoyaltyTextLable_1);
            txtLoyaltyTextLable_2 = itemView.findViewById(R.id.txtLoyaltyTextLable_2);
            txtLoyaltyTextLable_3 = itemView.findViewById(R.id.txtLoyaltyTextLable_3);
            txtLoyaltyTextLable_4 = itemView.findViewById(R.id.txtLoyaltyTextLable_4);
            txtLoyaltyTextViewDetails = itemView.findViewById(R.id.txtLoyaltyTextViewDetails);
        }
    }


    /**
     * Callback contract giving a menu index, an item index, and whether the item uses the old menu
     * format.
     */
    public interface SearchedMenuListner {
        void sendPosition(int menuPosition, int itemPosition, boolean isOldMenu);
    }

}
