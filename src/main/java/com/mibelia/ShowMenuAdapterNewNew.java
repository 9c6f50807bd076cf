/*
 * Binds one page of a restaurant menu into a RecyclerView, reading every row from the shared
 * Constants.allMenuOriginalData tree at category catPos. That page is either an offers page or a
 * list of dishes. Item data comes from one of two menu models: an items list directly under the
 * category, or a child category chosen by pagePos. Quantity taps change the count stored in that
 * shared tree, rebind the whole list and report the new count through ShowCustomisationNew to the
 * listener. Customisable dishes instead open a dialog. Each row holds two parallel layouts filled
 * with the same data, and SCREEN_TYPE decides which one is visible.
 */
package com.mibelia;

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
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.adapters.OfferPageAdapter;
import com.mibelia.expandablelist.TitleGroup;
import com.mibelia.pojo.RestaurantMenuList.Items;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category.Child_Cat;
import com.mibelia.utils.Constants;
import com.mibelia.utils.CustomItemViewOrAddTest;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.List;

import static com.mibelia.utils.ConstantMethods.getDishIcon;
import static com.mibelia.utils.ConstantMethods.getPriceFormatedValue;
import static com.mibelia.utils.ConstantMethods.isRestaurantOpen;
import static com.mibelia.utils.PreferenceStorage.KEY_LOYALTY;

/**
 * Every row uses the same layout, menu_layout_1, so a recycled holder may last have shown either
 * the offers block or a dish. Each bind path therefore sets visibility explicitly for the parts it
 * uses.
 */
public class ShowMenuAdapterNewNew extends RecyclerView.Adapter<ShowMenuAdapterNewNew.MyViewHolder> {

    private Context mCtx;
    /**
     * Picks the menu model. When true, rows come from the category's getItems() list and prices
     * are strings in an array. When false, rows come from getChild_cat().get(pagePos) and discount
     * is numeric.
     */
    private boolean isFromOldMenuType;
    /**
     * Index into getMenu() for the category this adapter shows; every data lookup and count update
     * starts here.
     */
    private int catPos;
    /**
     * Index of the child category within the category; only read when isFromOldMenuType is false.
     */
    private int pagePos;
    /**
     * Layout selector compared against "1" to "4" in setScreenTypeLayout; any other value falls
     * through to the second layout with the first image hidden.
     */
    private String SCREEN_TYPE;
    /**
     * Read for the restaurant-open check before counts change, for the loyalty flag on the offers
     * page, and passed on to ShowCustomisationNew.showItem.
     */
    private PreferenceStorage preferenceStorage;
    List<TitleGroup> addOnsListPos_ = new ArrayList<>();
    MyAdapterNew addOnsSelectionExpandableAdapter;
    private int parentSizeSelectedPos = 0;
    /**
     * Receives count changes through ShowCustomisationNew, offer select and remove callbacks, and
     * the loyalty details link.
     */
    private MyInterface.MenuSelectionListner listner;

    /**
     * The context is also used for Picasso, colours and resources. On the offers page it is cast
     * to FragmentActivity, so it must be one there.
     */
    public ShowMenuAdapterNewNew(Context mCtx, int catPos, int pagePos, boolean isFromOldMenuType, String SCREEN_TYPE
    
            , MyInterface.MenuSelectionListner listner) {
        this.mCtx = mCtx;
       this.isFromOldMenuType = isFromOldMenuType;
        this.catPos = catPos;
        this.pagePos = pagePos;
        this.SCREEN_TYPE = SCREEN_TYPE;
        this.preferenceStorage = new PreferenceStorage(mCtx);
        this.listner = listner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The same layout is inflated for every row, whatever it shows.
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.menu_layout_1, parent, false);
        return new MyViewHolder(view);
    }

    /**
     * The offers test requires a non-null cat_id that fully matches OFFER_PAGE_ID and a category
     * name that fully matches OFFER_PAGE_TITLE, since String.matches treats the constant as a
     * regular expression. Any exception thrown while binding is logged by the catch at the end,
     * which leaves the row partly bound.
     */
    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, int position) {
        // Final copy so the click listeners below can capture the position. They are set again on
        // every bind, so a recycled holder always acts on its current row.
        final int childPos = position;

        try {
            if(Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id()!=null&&Constants
                    .allMenuOriginalData.getDetails().getMenu()[catPos].getCat_id().matches(Constants
                    .OFFER_PAGE_ID)&&Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name().matches(Constants
                    .OFFER_PAGE_TITLE)){
                setOffersPage(holder);

            }else{

                // Both model branches fill the same views through setViews. They differ only in
                // where the item comes from and how its discount and price are read.
                if (isFromOldMenuType) {
                    final Items item = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getItems().get(childPos);

                    // Uses only the first price entry; normalPrice is the currency symbol followed
                    // by the formatted price.
                    String normalPrice = Constants._CURRENCY + getPriceFormatedValue(item.getPrices()[0].getPrice());
                    // A discount counts only when it is non-empty and not the text "0". For
                    // example, discount "10" shows the discounted price with the normal price
                    // struck through, while "0" or "" shows the normal price alone and hides the
                    // struck-through views.
                    if (!TextUtils.isEmpty(item.getDiscount()) && !item.getDiscount().equals("0")) {
                        String discountPrice = Constants._CURRENCY + getPriceFormatedValue(item.getPrices()[0].getPrice_discount());
                        holder.txtItemPrice_1.setText(discountPrice);
                        holder.txtItemPrice_2.setText(discountPrice);
                        holder.txtOfferedPrice_1.setText(normalPrice);
                        holder.txtOfferedPrice_2.setText(normalPrice);
                        // Takes txtItemPrice_1's flags and adds the strike-through bit. Because
                        // the source view's flags never gain that bit, repeated binds do not stack
                        // it.
                        holder.txtOfferedPrice_1.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.txtOfferedPrice_2.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.txtOfferedPrice_1.setVisibility(View.VISIBLE);
                        holder.txtOfferedPrice_2.setVisibility(View.VISIBLE);
                    } else {
                        holder.txtItemPrice_1.setText(normalPrice);
                        holder.txtItemPrice_2.setText(normalPrice);
                        holder.txtOfferedPrice_1.setText("");
                        holder.txtOfferedPrice_2.setText("");
                        holder.txtOfferedPrice_1.setVisibility(View.GONE);
                        holder.txtOfferedPrice_2.setVisibility(View.GONE);
                    }

                    // Customisable items show layoutCustom_* in place of the plus and minus
                    // controls. Here the flag is on only when the model's value equals the text
                    // "true".
                    boolean isCustomisationAvailable = false;
                    if (item.getAddon_item_exists().equals("true")) {
                        isCustomisationAvailable = true;
                    } else {
                        isCustomisationAvailable = false;
                    }


                    setViews(holder, item.getPhoto(), getDishIcon(item.getDish()), item.getItem_name(), item
                            .getCount(), item.getItem_description(), isCustomisationAvailable);
                } else {
                    // In the newer model the item sits under the child category at pagePos, then
                    // at childPos within its items.
                    final Child_Cat child = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos);
                    final Menu_Category.Items_ item = child.getItems().get(childPos);
                    // The formatted regular price is the struck-through value when a discount
                    // applies. The discounted price is shown as the raw String.valueOf of
                    // getPrice_discount().
                    String price = getPriceFormatedValue(item.getPrices().get(0).getPrice());
                    // Any discount above 0 switches to the discount display. Otherwise the
                    // struck-through views are emptied but their visibility is left as it was.
                    if (item.getDiscount() > 0) {
                        String discountPrice = String.valueOf(item.getPrices().get(0).getPrice_discount());

                        holder.txtItemPrice_1.setText(Constants._CURRENCY + discountPrice);
                        holder.txtItemPrice_2.setText(Constants._CURRENCY + discountPrice);

                        holder.txtOfferedPrice_1.setText(Constants._CURRENCY + price);
                        holder.txtOfferedPrice_2.setText(Constants._CURRENCY + price);

                        holder.txtOfferedPrice_1.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
                        holder.txtOfferedPrice_2.setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);

                    } else {
                        holder.txtItemPrice_1.setText(Constants._CURRENCY + price);
                        holder.txtItemPrice_2.setText(Constants._CURRENCY + price);

                        holder.txtOfferedPrice_1.setText("");
                        holder.txtOfferedPrice_2.setText("");
                    }
                    boolean isCustomisationAvailable = false;
                    if (item.isAddon_item_exists()) {
                        isCustomisationAvailable = true;
                    } else {
                        isCustomisationAvailable = false;
                    }



                    setViews(holder, item.getPhoto(), getDishIcon(item.getDish()), item.getItem_name(), item
                            .getCount(), item.getItem_description(), isCustomisationAvailable);
                }
                // Must run after setViews, because it can hide imgItemImage_1 after setViews has
                // just shown it for a non-empty photo.
                setScreenTypeLayout(holder, childPos);

                // Each first-layout control forwards to its second-layout twin with performClick,
                // so the add, remove and customise logic is attached only once, to the _2 views.
                holder.imgIncrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.imgIncrease_2.performClick();
                    }
                });
                // Increments the count for this row through addNormalItem, which also checks the
                // restaurant is open.
                holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        addNormalItem(childPos);
                    }
                });
                holder.imgDecrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.imgDecrease_2.performClick();
                    }
                });
                // Decrements through removeNormalItem, which does nothing at a count of zero.
                holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        removeNormalItem(childPos);
                    }
                });

                holder.layoutCustom_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        holder.layoutCustom_2.performClick();
                    }
                });
                // The item is looked up again at click time rather than captured at bind, so the
                // dialog sees the current object in the shared data.
                holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The older model opens CustomItemViewOrAddTest's dialog with an empty
                        // string argument. The newer model opens ShowCustomisationNew.showItem
                        // with the child-category position as well.
                        if (isFromOldMenuType) {
                            final Items item = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getItems().get(childPos);

                            String dishIcon = getDishIcon(item.getDish());

                            CustomItemViewOrAddTest
                                    .showDialogForCustomizedItem(mCtx, catPos, childPos, dishIcon
                                            , "", listner, item);
                        } else {
                            final Child_Cat child = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos);
                            final Menu_Category.Items_ item = child.getItems().get(childPos);
                            String dishIcon = getDishIcon(item.getDish());

                            ShowCustomisationNew.showItem(mCtx, preferenceStorage, item, catPos, pagePos, childPos,
                                    dishIcon, listner);
                        }

                    }
                });
            }
        } catch (Exception e) {
            // Swallowing the exception keeps one bad row, such as an out-of-range index or a
            // missing field, from crashing the list.
            e.printStackTrace();
        }
    }

    /**
     * Fills both parallel layouts with identical content, so whichever one setScreenTypeLayout
     * shows is up to date.
     */
    private void setViews(@NonNull MyViewHolder holder, String imageUrl,
                          String dishIcon, String itemName, int itemCount, String description,
                          boolean isCustomisationAvailable) {
        // With no image URL both images are hidden. Otherwise Picasso loads into each view, with
        // the default food drawable as placeholder and as fallback on error.
        if (!TextUtils.isEmpty(imageUrl)) {
            holder.imgItemImage_1.setVisibility(View.VISIBLE);
            holder.imgItemImage_2.setVisibility(View.VISIBLE);
            Picasso.with(mCtx).load(imageUrl).fit().placeholder(R.drawable.img_default_food)
                    .error(R.drawable.img_default_food).into(holder.imgItemImage_1);
            Picasso.with(mCtx).load(imageUrl).fit().placeholder(R.drawable.img_default_food)
                    .error(R.drawable.img_default_food).into(holder.imgItemImage_2);
        } else {
            holder.imgItemImage_1.setVisibility(View.GONE);
            holder.imgItemImage_2.setVisibility(View.GONE);
        }

        int icon = 0;
        // Tints are cleared first because a recycled holder may still carry the yellow tint from
        // an egg row.
        ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_1, null);
        ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_2, null);
        // Dish codes map to icons: "1" veg, "2" non-veg, "3" egg tinted yellow. Any other code
        // leaves icon at resource 0, so no drawable is shown.
        if (dishIcon.equals("1")) {
            icon = R.drawable.icon_veg;
        } else if (dishIcon.equals("2")) {
            icon = R.drawable.icon_nonveg;
        } else if (dishIcon.equals("3")) {
            icon = R.drawable.icon_egg;
            ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_1,
                    ColorStateList.valueOf(ContextCompat.getColor(mCtx, R.color.yellow)));
            ImageViewCompat.setImageTintList(holder.imgVegNonvegIcon_2,
                    ColorStateList.valueOf(ContextCompat.getColor(mCtx, R.color.yellow)));
        }


        holder.imgVegNonvegIcon_1.setImageResource(icon);
        holder.imgVegNonvegIcon_2.setImageResource(icon);
        holder.txtItemName_1.setText(itemName);
        holder.txtItemName_2.setText(itemName);
        // Count is the quantity already stored on the item in the shared data, updated by
        // addNormalItem and removeNormalItem.
        holder.txtItemCount_1.setText(String.valueOf(itemCount));
        holder.txtItemCount_2.setText(String.valueOf(itemCount));

        // Descriptions longer than this many characters are cut short with a Show More link;
        // shorter or empty ones are shown whole.
        int showMoreLength = Constants.SHOW_MORE_LENGTH;

        // The length check also guarantees the substring in addReadMore stays in range.
        if (!TextUtils.isEmpty(description) && description.length() > showMoreLength) {
            addReadMore(description, holder.txtItemDesc_1, showMoreLength);
            addReadMore(description, holder.txtItemDesc_2, showMoreLength);

        } else {
            holder.txtItemDesc_1.setText(description);
            holder.txtItemDesc_2.setText(description);
        }

        // Exactly one of the two control groups is visible for each layout: the customise button
        // or the plus and minus buttons.
        if (isCustomisationAvailable) {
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
    }

    /**
     * Runs for dish rows only. The offers page uses setOffersPage instead, which shows
     * layout_oofer_page that every branch here hides again.
     */
    private void setScreenTypeLayout(@NonNull MyViewHolder holder, int childPos) {

        // divider_2 is hidden on every screen type.
        holder.divider_2.setVisibility(View.GONE);

        // Type "1" is the only branch that shows the first layout with its image left as setViews
        // set it.
        if (SCREEN_TYPE.equals("1")) {
            holder.layout_oofer_page.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.VISIBLE);
            holder.layoutSample_2.setVisibility(View.GONE);
        } else if (SCREEN_TYPE.equals("2")) {
            holder.layout_oofer_page.setVisibility(View.GONE);
            holder.imgItemImage_1.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.VISIBLE);
            holder.layoutSample_2.setVisibility(View.GONE);
        } else if (SCREEN_TYPE.equals("3")) {
            holder.layout_oofer_page.setVisibility(View.GONE);
            holder.imgItemImage_1.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.GONE);
            holder.layoutSample_2.setVisibility(View.VISIBLE);

        } else if (SCREEN_TYPE.equals("4")) {
            holder.layout_oofer_page.setVisibility(View.GONE);
            holder.imgItemImage_1.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.GONE);
            holder.layoutSample_2.setVisibility(View.VISIBLE);

        } else {
            holder.layout_oofer_page.setVisibility(View.GONE);
            holder.imgItemImage_1.setVisibility(View.GONE);
            holder.layoutSample_1.setVisibility(View.GONE);
            holder.layoutSample_2.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Runs only while isRestaurantOpen reports open; otherwise the tap does nothing. Any
     * exception, such as a non-numeric item id in the older model, is logged and the count change
     * is not reported.
     */
    private void addNormalItem(int childPos) {
        try {
            if (isRestaurantOpen(mCtx, preferenceStorage)) {
                if (isFromOldMenuType) {
                    Items item = Constants.allMenuOriginalData.getDetails().getMenu()[catPos]
                            .getItems().get(childPos);
                    // The new count is the stored count plus one. For example, 2 becomes 3, and 3
                    // is what gets passed on.
                    int count = item.getCount() + 1;
                    item.setCount(count);
                    // Writes the same count again through the full path from Constants, so the
                    // shared tree holds it even when the getters return fresh objects.
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getItems().get(childPos).setCount(count);
                    String dishIcon = getDishIcon(item.getDish());
                    // The older model keeps item ids as strings, so they are parsed here; the
                    // newer model already returns an int.
                    int menuMainItmeId = Integer.parseInt(item.getItem_id());
                    String originalPrice = item.getPrices()[0].getPrice();
                    // Chooses the discounted price on the same rule as the display: a non-null,
                    // non-empty discount other than "0".
                    String price = item.getDiscount() != null && !item.getDiscount()
                            .equals("") && !item.getDiscount().equals("0") ? item.getPrices()[0].getPrice_discount() :
                            originalPrice;

                    // Rebinds every row so the count text on both layouts shows the new value.
                    notifyDataSetChanged();
                    // Passes the item id, the new total count, name, chosen price and dish code on
                    // to ShowCustomisationNew with the listener.
                    ShowCustomisationNew.addNormalItemById(menuMainItmeId, count, item.getItem_name(),
                            price,
                            dishIcon, listner);
                } else {
                    Child_Cat child = Constants.allMenuOriginalData.getDetails().getMenu()[catPos]
                            .getChild_cat().get(pagePos);
                    Menu_Category.Items_ item = child.getItems().get(childPos);
                    int count = item.getCount() + 1;
                    item.setCount(count);
                    Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos)
                            .getItems().get(childPos).setCount(count);
                    String dishIcon = getDishIcon(item.getDish());
                    int menuMainItmeId = item.getItem_id();
                    // The newer model passes the pretty-formatted price strings, picking the
                    // discounted one when the numeric discount is above 0.
                    String originalPrice = item.getPrices().get(0).getPrice_pretty();
                    String price = (item.getDiscount() > 0) ?
                            item.getPrices().get(0).getPrice_discount_pretty() : originalPrice;
                    notifyDataSetChanged();
                    ShowCustomisationNew.addNormalItemById(menuMainItmeId, count, item.getItem_name(),
                            price,
                            dishIcon,listner);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Mirrors addNormalItem but decrements. It has no catch of its own, and only the id, new count
     * and listener are passed on.
     */
    private void removeNormalItem(int childPos) {
        if (isRestaurantOpen(mCtx, preferenceStorage)) {
            if (isFromOldMenuType) {
                Items item = Constants.allMenuOriginalData.getDetails().getMenu()[catPos]
                        .getItems().get(childPos);
                // Counts never go below zero; a minus tap at zero changes nothing and reports
                // nothing.
                if (item.getCount() == 0) {
                    return;
                }
                int count = item.getCount() - 1;
                item.setCount(count);
                int menuMainItmeId = Integer.parseInt(item.getItem_id());
                Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getItems().get(childPos)
                        .setCount(count);
                // Rebinds the list so both count views show the decremented value.
                notifyDataSetChanged();
                ShowCustomisationNew.removeNormalItemById(menuMainItmeId, count, listner);
            } else {
                Child_Cat child = Constants.allMenuOriginalData.getDetails().getMenu()[catPos]
                        .getChild_cat().get(pagePos);
                Menu_Category.Items_ item = child.getItems().get(childPos);
                if (item.getCount() == 0) {
                    return;
                }
                int count = item.getCount() - 1;
                item.setCount(count);
                int menuMainItmeId = item.getItem_id();
                Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos)
                        .getItems().get(childPos).setCount(count);
                notifyDataSetChanged();
                ShowCustomisationNew.removeNormalItemById(menuMainItmeId, count, listner);
            }
        }
    }

    /**
     * Shows only the offers block and hides both item layouts, the first image and cardviewMenu_1.
     * getItemCount returns 1 for this category, so this runs for a single row.
     */
    private void setOffersPage(@NonNull MyViewHolder holder){
        holder.layout_oofer_page.setVisibility(View.VISIBLE);
        holder.layoutSample_1.setVisibility(View.GONE);
        holder.layoutSample_2.setVisibility(View.GONE);
        holder.imgItemImage_1.setVisibility(View.GONE);
        holder.cardviewMenu_1.setVisibility(View.GONE);

        // A null or empty offers list hides the inner RecyclerView instead of attaching an empty
        // adapter.
        if (Constants.offersPageArrayData != null
                && Constants.offersPageArrayData.size()>0) {

            holder.recyclerOffersPageData.setVisibility(View.VISIBLE);
            // A new LinearLayoutManager and OfferPageAdapter are created on each bind, built on
            // the shared Constants.offersPageArrayData list.
            holder.recyclerOffersPageData.setHasFixedSize(true);
            holder.recyclerOffersPageData.setLayoutManager(new LinearLayoutManager(mCtx));

            // The cast requires mCtx to be a FragmentActivity. The offer select and remove
            // positions are passed straight to the listener.
            OfferPageAdapter adapter = new OfferPageAdapter((FragmentActivity) mCtx,
                    Constants.offersPageArrayData, new OfferPageAdapter.OfferClicked() {
                @Override
                public void offerClickedPosition(int position) {
                    listner.offerChecked(position);
                }

                @Override
                public void removeOfferClickedPosition(int position) {
                    listner.offerRemoved(position);
                }
            });
            holder.recyclerOffersPageData.setAdapter(adapter);

        }else{
            holder.recyclerOffersPageData.setVisibility(View.GONE);
        }

        // The loyalty card appears only when the stored loyalty flag is true and loyaltyTextData
        // has a non-empty heading; in every other case it is hidden.
        if (preferenceStorage.getBooleanData(KEY_LOYALTY)) {
            if (Constants.loyaltyTextData!=null&&!TextUtils.isEmpty(Constants.loyaltyTextData.getHeading())) {
                holder.cardView_LoyaltyOffer.setVisibility(View.VISIBLE);

                holder.txtLoyaltyTextHeading.setText(Constants.loyaltyTextData.getHeading());
                // The labels have their own catch, so missing point objects leave the heading and
                // details link in place instead of aborting the whole bind.
                try {
                    holder.txtLoyaltyTextLable_1.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_2.setText(Constants.loyaltyTextData.getFirst_order_point().getLabel2());
                    holder.txtLoyaltyTextLable_3.setText(Constants.loyaltyTextData.getAll_order_point().getLabel1());
                    holder.txtLoyaltyTextLable_4.setText(Constants.loyaltyTextData.getAll_order_point().getLabel2());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                holder.txtLoyaltyTextViewDetails.setText("View Details");
                holder.txtLoyaltyTextViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Reads the link at click time from Constants.loyaltyTextData, not from a
                        // value captured when the row was bound.
                        listner.loyaltyFullDetailWebView(Constants.loyaltyTextData.getView_detail_link());
                    }
                });
            } else {
                holder.cardView_LoyaltyOffer.setVisibility(View.GONE);
            }
        } else {
            holder.cardView_LoyaltyOffer.setVisibility(View.GONE);
        }
    }

    /**
     * Precondition: text is longer than textLength, which setViews checks; otherwise substring
     * throws.
     */
    private void addReadMore(final String text, final TextView textView, final int textLength) {
        // The text is cut to textLength characters plus "...", a newline and "Show More". For
        // example, with textLength 5, "Delicious pasta" becomes "Delic...\nShow More".
        SpannableString ss = new SpannableString(text.substring(0, textLength) + "..." + "\n" +
                "Show More");
        // Tapping the link swaps the view to the full text through addReadLess, and that link
        // swaps back. Each call builds a fresh span and captures the same text and length.
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addReadLess(text, textView, textLength);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // The last 10 characters are the newline plus the 9 letters of "Show More", so only that
        // tail is clickable.
        ss.setSpan(clickableSpan, (ss.length() - 10), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps on to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Shows the full description followed by a Show Less link that restores the shortened form
     * through addReadMore.
     */
    private void addReadLess(final String text, final TextView textView, final int textLength) {
        SpannableString ss = new SpannableString(text + " " + "\n" +
                "Show Less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View view) {
                addReadMore(text, textView, textLength);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        };
        // As in addReadMore, the last 10 characters are the newline plus "Show Less", and only
        // they are clickable.
        ss.setSpan(clickableSpan, (ss.length() - 10), ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Returns 1 for the offers page, otherwise the size of the active model's item list. Any
     * exception, such as a bad catPos or pagePos, returns 0 and leaves the page empty.
     */
    @Override
    public int getItemCount() {
        int loopCount = 0;
        try {
            // This check uses only the category name, compared case-insensitively with
            // OFFER_PAGE_TITLE. The test in onBindViewHolder also checks cat_id and uses regex
            // matching.
            if (Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name()!=null&&Constants
                    .allMenuOriginalData.getDetails().getMenu()[catPos].getCategory_name().equalsIgnoreCase
                    (Constants.OFFER_PAGE_TITLE)) {
                loopCount = 1;
            } else {
                if (isFromOldMenuType) {
                    loopCount = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getItems().size();
                } else {
                    final Child_Cat child = Constants.allMenuOriginalData.getDetails().getMenu()[catPos].getChild_cat().get(pagePos);
                    loopCount = child.getItems().size();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loopCount;
    }

    /**
     * Caches every view looked up once per inflated row. Views whose names end in _1 and _2 are
     * twins that are always bound with the same data.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layout_oofer_page, layoutSample_1, layoutSample_2;
        private CardView cardviewMenu_1, cardView_LoyaltyOffer, layoutCustom_1, layoutCustom_2,
                layoutNotCustom_1, layoutNotCustom_2;
        private ImageView imgItemImage_1, imgItemImage_2, imgVegNonvegIcon_1,
                imgVegNonvegIcon_2, imgIncrease_1, imgIncrease_2, imgDecrease_1, imgDecrease_2;
        private TextView txtItemName_1, txtItemName_2, txtIsBogoItem,
                txtOfferedPrice_1, txtOfferedPrice_2,txtItemPrice_1, txtItemPrice_2, txtItemDesc_1,
                txtItemDesc_2, txtItemCount_1, txtItemCount_2,txtLoyaltyTextHeading, txtLoyaltyTextLable_1,
                txtLoyaltyTextLable_2, txtLoyaltyTextLable_3, txtLoyaltyTextLable_4,
                txtLoyaltyTextViewDetails;
        private View divider_1, divider_2;
        private RecyclerView recyclerOffersPageData;


        /**
         * Looks each view up by id once, so binding does no findViewById calls.
         */
        public MyViewHolder(@NonNull View itemView) {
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
            imgItemImage_2 = itemView.findViewById(R.id.imgItemImage_2);
            imgVegNonvegIcon_1 = itemView.findViewById(R.id.imgVegNonvegIcon_1);
            imgVegNonvegIcon_2 = itemView.findViewById(R.id.imgVegNonvegIcon_2);
            imgIncrease_1 = itemView.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = itemView.findViewById(R.id.imgIncrease_2);
            imgDecrease_1 = itemView.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = itemView.findViewById(R.id.imgDecrease_2);
            txtItemName_1 = itemView.findViewById(R.id.txtItemName_1);
            txtItemName_2 = itemView.findViewById(R.id.txtItemName_2);
            txtIsBogoItem = itemView.findViewById(R.id.txtIsBogoItem);
            txtOfferedPrice_1 = itemView.findViewById(R.id.txtOfferedPrice_1);
            txtOfferedPrice_2 = itemView.findViewById(R.id.txtOfferedPrice_2);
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
            divider_1 = itemView.findViewById(R.id.divider_1);
            divider_2 = itemView.findViewById(R.id.divider_2);
        }
    }

}
