/*
 * Binds one page of a restaurant menu into RecyclerView rows, each built from the single layout
 * menu_layout_1. If the page's category id matches Constants.OFFER_PAGE_ID, each row shows the
 * offers list and loyalty card; otherwise each row shows one menu item, read from
 * allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position), in one of two item layouts
 * chosen by the stored screen-type preference. The plus, minus and customize controls report back
 * to the hosting fragment through ListnerForOneFragment, with a count delta of 1, -1 or 0. For
 * dine-in orders they first require a table number. Long descriptions switch between a shortened
 * and a full form through addReadMore and addReadLess, which call each other from clickable spans.
 */
package com.mibelia.adapters;

import android.graphics.Paint;
import android.os.Build;
import android.text.SpannableString;
import android.text.Spanned;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.expandablelist.MyAdapter;
import com.mibelia.fragments.OneFragmentForMenu;
import com.mibelia.pojo.RestaurantMenuList.Details;
import com.mibelia.pojo.RestaurantMenuList.Items;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

/**
 * Adapter for one page of the menu. The row count comes from the constructor, not from the data,
 * and every bind reads the shared menu list and several stored preferences again.
 */
public class ShowMenuAdapter extends RecyclerView.Adapter<ShowMenuAdapter.MyViewHolder> implements View.OnClickListener {
    MyAdapter myAdapter;
    /**
     * Built once in the constructor. Each bind reads the screen type, dine-in flag, delivery type
     * and loyalty flag from it, so a preference change shows up on the next rebind.
     */
    PreferenceStorage preferenceStorage;
    /**
     * Hosting fragment, used for its activity (Picasso, dialogs, layout manager) and its resources
     * (drawables and colors).
     */
    OneFragmentForMenu mCtx;
    /**
     * length is what getItemCount reports. pageNum picks which entry of the menu array this
     * adapter renders.
     */
    int length, pageNum;
    /**
     * Only element 0 of this list is ever read. Its menu array is indexed by pageNum, and that
     * page's item list is indexed by row position.
     */
    ArrayList<Details> allNormalMenu;

    /**
     * Callbacks to the fragment, which owns cart changes, offer handling and opening the loyalty
     * details link.
     */
    public interface ListnerForOneFragment {
        /**
         * count is a delta: the plus buttons pass 1 and the minus buttons pass -1, together with
         * the row position and the item's dish icon code.
         */
        void addNormalItem(int position, int count, String dishIcon);

        /**
         * Called with count 0 from the customize card; the adapter does not track the quantity of
         * customized items.
         */
        void addCustomizedItem(int position, int count, String dishIcon);

        void loyaltyTextViewDetails(String link);

        /**
         * offerCountposition is the position passed up from OfferPageAdapter when an offer is
         * chosen.
         */
        void offerClicked(int offerCountposition);

        /**
         * Same position scheme as offerClicked, passed up when an offer is removed.
         */
        void removeOfferClicked(int offerCountposition);
    }

    private ListnerForOneFragment listnerForOneFragment;

    /**
     * The PreferenceStorage is built from whatever activity the fragment holds at construction
     * time and is reused for the adapter's life.
     */
    public ShowMenuAdapter(OneFragmentForMenu mCtx, int length, int pageNum, ArrayList<Details> allNormalMenu,
            ListnerForOneFragment listnerForOneFragment) {
        this.mCtx = mCtx;
        this.length = length;
        this.pageNum = pageNum;
        this.allNormalMenu = allNormalMenu;
        this.listnerForOneFragment = listnerForOneFragment;
        preferenceStorage = new PreferenceStorage(mCtx.getActivity());
    }


    /**
     * Every row uses the same layout, which holds both item layouts and the offers block;
     * onBindViewHolder then decides which parts are visible.
     */
    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        //Inflate the layout, initialize the View Holder
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.menu_layout_1, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {
        // Any exception during binding is caught and printed. Examples include a position past the
        // item list, a missing prices entry or a null string field. The row then keeps whatever
        // the recycled holder showed before.
        try {

            // String.matches treats OFFER_PAGE_ID as a regular expression. The test depends only
            // on the page, so on the offers page every row gets the offers block.
            if (allNormalMenu.get(0).getMenu()[pageNum].getCat_id()
                    .matches(Constants.OFFER_PAGE_ID)) {

                setOffersPageData(holder);


            } else {

                // Both visibilities are set again because a recycled holder may have been used for
                // a different kind of row before.
                holder.cardviewMenu_1.setVisibility(View.VISIBLE);
                holder.layout_oofer_page.setVisibility(View.GONE);

                // Computed once per bind. It is passed to the layout setters and captured by the
                // click listeners below.
                String dishIcon = ConstantMethods.getDishIcon(allNormalMenu.get(0).getMenu()[pageNum]
                        .getItems().get(position)
                        .getDish());
                // The card's existing layout params are changed in place. setMargins takes pixel
                // values, and they take effect on the next layout pass.
                ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardviewMenu_1
                        .getLayoutParams();
                // Screen type "1" uses layout 1 with no image and no dividers, plus a 15px inset
                // (5px at the bottom).
                if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE)
                        .matches("1")) {

                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    holder.divider_1.setVisibility(View.GONE);
                    holder.divider_2.setVisibility(View.GONE);
                    params.setMargins(15, 15, 15, 5);
                    setLayout_1(mCtx, holder, position, dishIcon);

                } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE)
                        .matches("2")) {
                    // Screen type "2" uses layout 1 with the image shown. A photo URL loads
                    // through Picasso, and the default food drawable is shown while loading or on
                    // failure.
                    holder.imgMenuItemImage_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                            .getPhoto())) {

                        Picasso.with(mCtx.getActivity())
                                .load(allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                                        .getPhoto())
                                .fit()
                                .placeholder(R.drawable.img_default_food)
                                .error(R.drawable.img_default_food)
                                .into(holder.imgMenuItemImage_1);

                    } else {
                        // Cancelling first stops a still-pending load for the row's previous item
                        // from landing in this recycled view after it has been cleared.
                        Picasso.with(mCtx.getActivity()).cancelRequest(holder.imgMenuItemImage_1);
                        holder.imgMenuItemImage_1.setImageDrawable(null);
                    }
                    params.setMargins(0, 0, 0, 0);
                    setLayout_1(mCtx, holder, position, dishIcon);
                } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE)
                        .matches("3")) {
                    // Screen type "3" is the only branch that renders through layout 2. That
                    // layout's image is hidden when the item has no photo.
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.GONE);
                    holder.layoutSample_2.setVisibility(View.VISIBLE);
                    if (!TextUtils.isEmpty(allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                            .getPhoto())) {

                        holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);
                        Picasso.with(mCtx.getActivity())
                                .load(allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                                        .getPhoto())
                                .fit()
                                .placeholder(R.drawable.img_default_food)
                                .error(R.drawable.img_default_food)
                                .into(holder.imgMenuItemImage_2);

                    } else {
                        holder.imgMenuItemImage_2.setVisibility(View.GONE);
                    }

                    params.setMargins(0, 0, 0, 0);
                    setLayout_2(mCtx, holder, position, dishIcon);
                } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE)
                        .matches("4")) {
                    // Screen type "4" fills layout 1 with its own image hidden. A photo URL, when
                    // present, is loaded into imgMenuItemImage_2.
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);
                    if (!TextUtils.isEmpty(allNormalMenu.get(0).getMenu()[pageNum]
                            .getItems().get(position).getPhoto())) {

                        Picasso.with(mCtx.getActivity())
                                .load(allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                                        .getPhoto())
                                .fit()
                                .placeholder(R.drawable.img_default_food)
                                .error(R.drawable.img_default_food)
                                .into(holder.imgMenuItemImage_2);

                    } else {
                        holder.imgMenuItemImage_2.setVisibility(View.GONE);
                    }

                    params.setMargins(0, 0, 0, 0);
                    setLayout_1(mCtx, holder, position, dishIcon);
                } else {

                    // Any other stored value gets the same image-less layout 1 and margins as type
                    // "1".
                    holder.imgMenuItemImage_1.setVisibility(View.GONE);
                    holder.layoutSample_1.setVisibility(View.VISIBLE);
                    holder.layoutSample_2.setVisibility(View.GONE);

                    params.setMargins(15, 15, 15, 5);
                    setLayout_1(mCtx, holder, position, dishIcon);
                }


                // The layout 2 button forwards to its layout 1 twin, so the dine-in and table
                // check is written once.
                holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.imgIncrease_1.performClick();

                    }
                });

                // For dine-in, a table number of 0 means no table is chosen yet: the table
                // selection dialog opens and nothing is added. position and dishIcon are the
                // values captured at this bind; each rebind replaces the listener.
                holder.imgIncrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {

                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addNormalItem(position, 1, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(mCtx.getActivity(),
                                        "Change Table Number For the Order");
                            }


                        } else {
                            listnerForOneFragment.addNormalItem(position, 1, dishIcon);
                        }
                    }
                });

                // Forwards to the layout 1 minus button, in the same way as the plus button.
                holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.imgDecrease_1.performClick();
                    }
                });

                // Sends a delta of -1 under the same table rule as the plus button. No floor at
                // zero is applied here, even when the item's count is already 0.
                holder.imgDecrease_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {

                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addNormalItem(position, -1, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(mCtx.getActivity(),
                                        "Change Table Number For the Order");
                            }


                        } else {
                            listnerForOneFragment.addNormalItem(position, -1, dishIcon);
                        }
                    }
                });

                // Forwards to the layout 1 customize card, so both layouts share one handler.
                holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        holder.layoutCustom_1.performClick();
                    }
                });

                // Sends count 0 under the same table rule as the plus and minus buttons.
                holder.layoutCustom_1.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                            if (Constants.TABLE_NUM_SELECTED != 0) {
                                listnerForOneFragment.addCustomizedItem(position, 0, dishIcon);
                            } else {
                                ConstantMethods.DiningTableSelection(mCtx.getActivity(),
                                        "Change Table Number For the Order");
                            }


                        } else {
                            listnerForOneFragment.addCustomizedItem(position, 0, dishIcon);
                        }
                    }
                });

            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Fills the offers variant of a row: it hides the item card, lists the offers and shows the
     * loyalty card when enabled. Both the list and the loyalty data come from static fields on
     * Constants, not from this adapter's own data.
     */
    private void setOffersPageData(MyViewHolder holder) {

        //Adding Offers Page Data
        holder.cardviewMenu_1.setVisibility(View.GONE);

        // A null or empty offers list hides the inner list entirely instead of showing an empty
        // one.
        if ((Constants.offersPageArrayData != null) && (Constants.offersPageArrayData.size() > 0)) {

            holder.recyclerOffersPageData.setVisibility(View.VISIBLE);
            holder.recyclerOffersPageData.setHasFixedSize(true);
            holder.recyclerOffersPageData.setLayoutManager(new LinearLayoutManager(mCtx.getActivity()));

            // A new OfferPageAdapter is built on every bind. Its two callbacks only pass the offer
            // position up to the fragment listener.
            final OfferPageAdapter offerPageAdapter = new OfferPageAdapter(mCtx.getActivity(),
                    Constants.offersPageArrayData,
                    new OfferPageAdapter.OfferClicked() {
                        @Override
                        public void offerClickedPosition(int offerCountposition) {

                            listnerForOneFragment.offerClicked(offerCountposition);
                        }

                        @Override
                        public void removeOfferClickedPosition(int offerCountposition) {


                            listnerForOneFragment.removeOfferClicked(offerCountposition);
                        }
                    });

            holder.recyclerOffersPageData.setAdapter(offerPageAdapter);
        } else {
            holder.recyclerOffersPageData.setVisibility(View.GONE);
        }
        //Loyalty Text Data


        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_LOYALTY)) {

            // The loyalty card appears only when the loyalty preference is true and the loyalty
            // data has a non-empty heading; otherwise it is hidden.
            if (Constants.loyaltyTextData != null && !TextUtils.isEmpty(Constants.loyaltyTextData
                    .getHeading())) {

                holder.cardView_LoyaltyOffer.setVisibility(View.VISIBLE);
                holder.txtLoyaltyTextHeading.setText(Constants.loyaltyTextData.getHeading());
                // Inner try: if an order-point object is missing, the later labels are skipped but
                // the heading and the View Details link still get set.
                try {

                    holder.txtLoyaltyTextLable_1.setText(Constants.loyaltyTextData.getFirst_order_point()
                            .getLabel1());
                    holder.txtLoyaltyTextLable_2.setText(Constants.loyaltyTextData.getFirst_order_point()
                            .getLabel2());
                    holder.txtLoyaltyTextLable_3.setText(Constants.loyaltyTextData.getAll_order_point()
                            .getLabel1());
                    holder.txtLoyaltyTextLable_4.setText(Constants.loyaltyTextData.getAll_order_point()
                            .getLabel2());

                } catch (Exception e) {
                    e.printStackTrace();
                }

                holder.txtLoyaltyTextViewDetails.setText("View Details");

                // The link is read from Constants.loyaltyTextData when the user taps, not when the
                // row is bound.
                holder.txtLoyaltyTextViewDetails.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        listnerForOneFragment.loyaltyTextViewDetails(Constants.loyaltyTextData
                                .getView_detail_link());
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
     * Fills layout 1 for one item. It sets name, description, count, price, add-on controls, minus
     * button style, BOGO badge, dish icon and the shortened description. dishType carries the code
     * from ConstantMethods.getDishIcon.
     */
    private void setLayout_1(OneFragmentForMenu mCtx, final MyViewHolder holder, int position,
            String dishType) {


        String itemName = allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getItem_name();
        String desc = allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getItem_description();
        String itemCount = String.valueOf(allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position)
                .getCount());

        holder.txtItemName_1.setText(itemName);
        holder.txtItemDesc_1.setText(desc);
        holder.txtItemCount_1.setText(itemCount);

        // A discount counts as present only when it is non-null, not "" and not "0". Example:
        // discount "10", price "200", price_discount "180" shows _CURRENCY+"180", with
        // _CURRENCY+"200" struck through beside it. Only prices[0] is read, so an empty prices
        // array throws here.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getDiscount() != null
                && !allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getDiscount().equals("")
                && !allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getDiscount().equals("0")) {
            String offerPrice = Constants._CURRENCY +
                    allNormalMenu.get(0).getMenu()[pageNum].getItems()
                            .get(position)
                            .getPrices()[0]
                            .getPrice_discount();
            holder.txtItemPrice_1.setText(offerPrice);

            //Cancelled Price
            String cancelledPrice = Constants._CURRENCY + allNormalMenu.get(0).getMenu()[pageNum]
                    .getItems().get(position).getPrices()[0].getPrice();
            holder.txtCancledItemPrice_1.setText(cancelledPrice);
            holder.txtCancledItemPrice_1
                    .setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtCancledItemPrice_1.setVisibility(View.VISIBLE);
        } else {
            // Hidden and cleared so a recycled row that last showed a discounted item loses its
            // stale struck-through price.
            holder.txtCancledItemPrice_1.setVisibility(View.GONE);
            holder.txtCancledItemPrice_1.setText("");
            String price = Constants._CURRENCY + allNormalMenu.get(0).getMenu()[pageNum].getItems()
                    .get(position).getPrices()[0].getPrice();
            holder.txtItemPrice_1.setText(price);
        }


        // "true" shows the customize card and "false" shows the plain counter. Any other value
        // leaves both cards as the recycled holder had them, and a null value throws.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getAddon_item_exists().equals("true")) {
            holder.layoutNotCustom_1.setVisibility(View.GONE);
            holder.layoutCustom_1.setVisibility(View.VISIBLE);
        } else if (allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getAddon_item_exists().equals("false")) {
            holder.layoutNotCustom_1.setVisibility(View.VISIBLE);
            holder.layoutCustom_1.setVisibility(View.GONE);
        }

        // circle_2 marks a minus button for an item already in the cart (count above 0); otherwise
        // circle is used.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position).getCount() > 0) {
            holder.imgDecrease_1.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
        } else {
            holder.imgDecrease_1.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
        }

        // This runs after the add-on check on purpose: in digital-menu mode the plain counter
        // stays hidden even when the add-on check just showed it.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(
                Constants.DIGITAL_MENU)) {
            holder.layoutNotCustom_1.setVisibility(View.GONE);
        }

        // The BOGO badge shows only for the exact string "true". txtIsBogoItem is one view shared
        // by both layouts.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position).getIs_bogo_offer()
                .equals("true")) {
            holder.txtIsBogoItem.setVisibility(View.VISIBLE);
            holder.txtIsBogoItem.setText(" Bogo ");
        } else {
            holder.txtIsBogoItem.setVisibility(View.GONE);
        }

        // Dish codes "1", "2" and "3" map to the veg, non-veg and egg icons. Any other code keeps
        // the icon left from the row's previous bind.
        if (dishType.equals("1")) {

            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_veg);
        } else if (dishType.equals("2")) {
            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_nonveg);
        } else if (dishType.equals("3")) {
            holder.imgVegNonvegIcon_1.setImageResource(R.drawable.icon_egg);
        }


        // This replaces the description set earlier in this method. Example: if SHOW_MORE_LENGTH
        // were 100, a 150-character description would show its first 100 characters and a "Show
        // More" link. A 100-character one would show in full.
        final String textToShrink = allNormalMenu.get(0).getMenu()[pageNum]
                .getItems().get(position)
                .getItem_description();
        int textLengths = Constants.SHOW_MORE_LENGTH;
        if (!TextUtils.isEmpty(textToShrink) && textToShrink.length() > textLengths) {
            addReadMore(textToShrink, holder.txtItemDesc_1, textLengths);
        } else {
            holder.txtItemDesc_1.setText(textToShrink);
        }
    }

    /**
     * Mirror of setLayout_1 for the layout 2 views. It uses the same discount, add-on,
     * digital-menu, BOGO, dish icon and shortening rules.
     */
    private void setLayout_2(OneFragmentForMenu mCtx, final MyViewHolder holder, int position,
            String dishType) {

        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) holder.cardviewMenu_1
                .getLayoutParams();
        String itemName = allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getItem_name();
        String desc = allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position)
                .getItem_description();
        String itemCount = String.valueOf(allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getCount());

        holder.txtItemName_2.setText(itemName);
        holder.txtItemCount_2.setText(itemCount);
        holder.txtItemDesc_2.setText(desc);

        // Same discount test as layout 1: non-null, not "" and not "0", and only prices[0] is
        // used.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getDiscount() != null
                && !allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getDiscount().equals("")
                && !allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getDiscount().equals("0")) {
            String offerPrice = Constants._CURRENCY +
                    allNormalMenu.get(0).getMenu()[pageNum].getItems()
                            .get(position)
                            .getPrices()[0]
                            .getPrice_discount();
            holder.txtItemPrice_2.setText(offerPrice);

            //Cancelled Price
            String cancelledPrice = Constants._CURRENCY + allNormalMenu.get(0).getMenu()[pageNum]
                    .getItems().get(position).getPrices()[0].getPrice();
            holder.txtCancledItemPrice_2.setText(cancelledPrice);
            // As in layout 1, the flags are taken from txtItemPrice_1 with the strike-through
            // added.
            holder.txtCancledItemPrice_2
                    .setPaintFlags(holder.txtItemPrice_1.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            holder.txtCancledItemPrice_2.setVisibility(View.VISIBLE);
        } else {
            holder.txtCancledItemPrice_2.setVisibility(View.GONE);
            holder.txtCancledItemPrice_2.setText("");
            String price = Constants._CURRENCY + allNormalMenu.get(0).getMenu()[pageNum].getItems()
                    .get(position).getPrices()[0].getPrice();
            holder.txtItemPrice_2.setText(price);
        }

        // Same add-on rule: only "true" or "false" change the cards.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getAddon_item_exists().equals("true")) {
            holder.layoutNotCustom_2.setVisibility(View.GONE);
            holder.layoutCustom_2.setVisibility(View.VISIBLE);
        } else if (allNormalMenu.get(0).getMenu()[pageNum].getItems()
                .get(position).getAddon_item_exists().equals("false")) {
            holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            holder.layoutCustom_2.setVisibility(View.GONE);
        }

        if (allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position).getCount() > 0) {
            holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
        } else {
            holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
        }

        // Must follow the add-on check so that digital-menu mode keeps the plain counter hidden.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(
                Constants.DIGITAL_MENU)) {
            holder.layoutNotCustom_2.setVisibility(View.GONE);
        }

        // Writes the same shared BOGO view that layout 1 uses.
        if (allNormalMenu.get(0).getMenu()[pageNum].getItems().get(position).getIs_bogo_offer()
                .equals("true")) {
            holder.txtIsBogoItem.setVisibility(View.VISIBLE);
            holder.txtIsBogoItem.setText(" Bogo ");
        } else {
            holder.txtIsBogoItem.setVisibility(View.GONE);
        }

        if (dishType.equals("1")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_veg);
        } else if (dishType.equals("2")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_nonveg);
        } else if (dishType.equals("3")) {
            holder.imgVegNonvegIcon_2.setImageResource(R.drawable.icon_egg);
        }

        // Overwrites the plain description set above with either the shortened form or the full
        // text.
        final String textToShrink = allNormalMenu.get(0).getMenu()[pageNum]
                .getItems().get(position)
                .getItem_description();
        int textLengths = Constants.SHOW_MORE_LENGTH;

        if (!TextUtils.isEmpty(textToShrink) && textToShrink.length() > textLengths) {
            addReadMore(textToShrink, holder.txtItemDesc_2, textLengths);
        } else {
            holder.txtItemDesc_2.setText(textToShrink);
        }
    }

    /**
     * Builds text.substring(0, textLengths) + "\n... Show More". The caller only comes here when
     * the text is longer than textLengths, so the substring cannot run past the end. The span
     * covers the last 10 characters, " Show More", and tapping it switches to the full text.
     */
    private void addReadMore(final String text, final TextView textView, final int textLengths) {
        SpannableString ss = new SpannableString(text.substring(0, textLengths) + "\n" + "... Show More");

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                addReadLess(text, textView, textLengths);
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                // The default link style is kept except the underline, and the link is drawn red
                // on every SDK level.
                super.updateDrawState(ds);
                ds.setUnderlineText(false);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                } else {
                    ds.setColor(mCtx.getResources().getColor(R.color.red));
                }
            }
        }, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        // Without LinkMovementMethod the TextView would not pass taps to the ClickableSpan.
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Builds the full text + " \nShow Less". Here the last 10 characters are "\nShow Less", so the
     * span starts at the newline. Tapping it switches back to the shortened form with the same
     * length.
     */
    private void addReadLess(final String text, final TextView textView, final int textLengths) {
        SpannableString ss = new SpannableString(text + " " + "\nShow Less");

        ss.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {

                addReadMore(text, textView, textLengths);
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
        }, ss.length() - 10, ss.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * The count comes from the constructor, not from the item list. If it exceeds the page's
     * items, get(position) throws inside the bind's try and those rows stay unfilled.
     */
    @Override
    public int getItemCount() {
        return this.length;
    }

    @Override
    public void onClick(View view) {

    }


    /**
     * Holds every view of menu_layout_1: both item layouts, the offers list and the loyalty card.
     * The bind code switches them on and off.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private CardView cardviewMenu_1, layoutNotCustom_1, layoutNotCustom_2, layoutCustom_1,
                layoutCustom_2, cardView_LoyaltyOffer;
        private LinearLayout layoutSample_1, layoutSample_2, layout_oofer_page;
        private TextView txtItemName_1, txtItemName_2, txtCancledItemPrice_1, txtCancledItemPrice_2,
                txtItemPrice_1, txtItemPrice_2, txtItemDesc_1, txtItemDesc_2,
                txtItemCount_1, txtItemCount_2, txtIsBogoItem, txtLoyaltyTextHeading,
                txtLoyaltyTextLable_1, txtLoyaltyTextLable_2, txtLoyaltyTextLable_3, txtLoyaltyTextLable_4,
                txtLoyaltyTextViewDetails;
        private ImageView imgMenuItemImage_1, imgMenuItemImage_2, imgVegNonvegIcon_1,
                imgVegNonvegIcon_2, imgIncrease_1, imgIncrease_2, imgDecrease_1, imgDecrease_2;
        private View divider_1, divider_2;
        private RecyclerView recyclerOffersPageData;


        /**
         * Looks up each view once per holder. A few field names differ from their ids:
         * imgMenuItemImage_* comes from imgItemImage_*, and txtCancledItemPrice_* comes from
         * txtOfferedPrice_*.
         */
        public MyViewHolder(View v) {
            super(v);

            //Layout Initialization
            layout_oofer_page = v.findViewById(R.id.layout_oofer_page);
            layoutSample_1 = v.findViewById(R.id.layoutSample_1);
            layoutSample_2 = v.findViewById(R.id.layoutSample_2);

            //Card View Initialization
            cardviewMenu_1 = v.findViewById(R.id.cardviewMenu_1);
            recyclerOffersPageData = v.findViewById(R.id.recyclerOffersPageData);
            cardView_LoyaltyOffer = v.findViewById(R.id.cardView_LoyaltyOffer);
            layoutCustom_1 = v.findViewById(R.id.layoutCustom_1);
            layoutCustom_2 = v.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_1 = v.findViewById(R.id.layoutNotCustom_1);
            layoutNotCustom_2 = v.findViewById(R.id.layoutNotCustom_2);

            //Image View Initilization
            imgMenuItemImage_1 = v.findViewById(R.id.imgItemImage_1);
            imgMenuItemImage_2 = v.findViewById(R.id.imgItemImage_2);
            imgVegNonvegIcon_1 = v.findViewById(R.id.imgVegNonvegIcon_1);
            imgVegNonvegIcon_2 = v.findViewById(R.id.imgVegNonvegIcon_2);
            imgIncrease_1 = v.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = v.findViewById(R.id.imgIncrease_2);
            imgDecrease_1 = v.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = v.findViewById(R.id.imgDecrease_2);

            //Text View Initilization
            txtItemName_1 = v.findViewById(R.id.txtItemName_1);
            txtItemName_2 = v.findViewById(R.id.txtItemName_2);
            txtIsBogoItem = v.findViewById(R.id.txtIsBogoItem);
            // The struck-through original price is shown in the views with the txtOfferedPrice
            // ids.
            txtCancledItemPrice_1 = v.findViewById(R.id.txtOfferedPrice_1);
            txtCancledItemPrice_2 = v.findViewById(R.id.txtOfferedPrice_2);
            txtItemPrice_1 = v.findViewById(R.id.txtItemPrice_1);
            txtItemPrice_2 = v.findViewById(R.id.txtItemPrice_2);
            txtItemDesc_1 = v.findViewById(R.id.txtItemDesc_1);
            txtItemDesc_2 = v.findViewById(R.id.txtItemDesc_2);
            txtItemCount_1 = v.findViewById(R.id.txtItemCount_1);
            txtItemCount_2 = v.findViewById(R.id.txtItemCount_2);
            txtLoyaltyTextHeading = v.findViewById(R.id.txtLoyaltyTextHeading);
            txtLoyaltyTextLable_1 = v.findViewById(R.id.txtLoyaltyTextLable_1);
            txtLoyaltyTextLable_2 = v.findViewById(R.id.txtLoyaltyTextLable_2);
            txtLoyaltyTextLable_3 = v.findViewById(R.id.txtLoyaltyTextLable_3);
            txtLoyaltyTextLable_4 = v.findViewById(R.id.txtLoyaltyTextLable_4);
            txtLoyaltyTextViewDetails = v.findViewById(R.id.txtLoyaltyTextViewDetails);

            //View
            divider_1 = v.findViewById(R.id.divider_1);
            divider_2 = v.findViewById(R.id.divider_2);

        }

    }
}
