/*
 * Shows the menu items that match a search as a scrolling list, one card per item, with price,
 * dish icon, photo, description and quantity controls. Binding reads each item from the adapter's
 * own list, but quantity changes are also applied to the matching entry in the shared full menu
 * held in Constants.allMenuOriginalData. That entry is located by the item's category and page
 * positions, then by id and name. Changes are reported through ShowCustomisationNew together with
 * the selection listener. Items with add-ons open the customisation flow instead of changing the
 * count directly. Long descriptions switch between a clipped "Show More" form and a full "Show
 * Less" form.
 */
package com.mibelia;

import android.content.Context;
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

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.List;

public class SearchMenuAdapterNew extends RecyclerView.Adapter<SearchMenuAdapterNew.MyViewHolder> implements View.OnClickListener {

    private Context mCtx;
    /**
     * Items that matched the search; the row order follows this list, and increasing a quantity
     * writes the new count straight into these objects.
     */
    private List<Menu_Category.Items_> items;
    private PreferenceStorage preferenceStorage;
    private MyInterface.MenuSelectionListner listner;
    /**
     * Raw search text; when it is non-empty, its first match in each item name is tinted in the
     * main colour.
     */
    private String searchecText;


    /**
     * The PreferenceStorage built here is used for the restaurant-open check and is also handed to
     * the customisation screen.
     */
    public SearchMenuAdapterNew(Context mCtx, List<Menu_Category.Items_> items, String searchecText, MyInterface.MenuSelectionListner listner) {
        this.mCtx = mCtx;
        this.items = items;
        this.searchecText = searchecText;
        this.listner = listner;
        preferenceStorage = new PreferenceStorage(mCtx);
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        View view = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.menu_layout_1, viewGroup, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final MyViewHolder holder, final int position) {


        // Any exception while binding is printed, and binding stops at that step, so the rest of
        // the row keeps whatever a recycled view last showed.
        try {

            // The layout holds two row variants plus an offer section; this adapter hides the
            // offer section and the first variant and fills only the "_2" views.
            holder.layout_oofer_page.setVisibility(View.GONE);

            holder.txtItemName_2.setText(items.get(position).getItem_name());
            holder.imgMenuItemImage.setVisibility(View.GONE);

            holder.layoutSample_1.setVisibility(View.GONE);
            holder.layoutSample_2.setVisibility(View.VISIBLE);

            // Both branches read the first entry of getPrices(), so each item needs at least one
            // price. With a discount, the discounted price is shown and the full price is struck
            // through; otherwise the struck-through field is cleared.
            if (items.get(position).getDiscount() > 0) {
                holder.txtItemPrice_2.setText(Constants._CURRENCY + items.get(position).getPrices().get(0).getPrice_discount());
                holder.txtCancledItemPrice_2.setText(Constants._CURRENCY + items.get(position).getPrices().get(0).getPrice());
                holder.txtCancledItemPrice_2.setPaintFlags(holder.txtItemPrice.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG);
            } else {
                holder.txtItemPrice_2.setText(Constants._CURRENCY + items.get(position).getPrices().get(0).getPrice());
                holder.txtCancledItemPrice_2.setText("");
            }

            // Items with add-ons show the custom card, whose click opens customisation. Other
            // items show the plain card with the plus and minus buttons.
            if (items.get(position).isAddon_item_exists()) {
                holder.layoutCustom_2.setVisibility(View.VISIBLE);
                holder.layoutNotCustom_2.setVisibility(View.GONE);

            } else {
                holder.layoutCustom_2.setVisibility(View.GONE);
                holder.layoutNotCustom_2.setVisibility(View.VISIBLE);
            }


            // Codes "1", "2" and "3" pick the veg, non-veg and egg icons. The same ImageView is
            // then reused for the photo below, which replaces the icon or hides the view.
            String dishIcon = ConstantMethods.getDishIcon(items.get(position).getDish());
            if (dishIcon.equals("1")) {
                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_veg);

            } else if (dishIcon.equals("2")) {
                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_nonveg);

            } else if (dishIcon.equals("3")) {

                holder.imgMenuItemImage_2.setImageResource(R.drawable.icon_egg);
            }



            // A count above zero gives the decrease button the circle_2 background, and a count of
            // zero gives it circle.
            if (items.get(position).getCount() > 0) {
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
            } else {
                holder.imgDecrease_2.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
            }



            if (!TextUtils.isEmpty(items.get(position).getPhoto())) {
                Picasso.with(mCtx).load(items.get(position).getPhoto()).fit().into(holder.imgMenuItemImage_2);
                holder.imgMenuItemImage_2.setVisibility(View.VISIBLE);
            } else {
                holder.imgMenuItemImage_2.setVisibility(View.GONE);
            }

            String itemDescription = items.get(position).getItem_description();

            // Descriptions longer than Constants.SHOW_MORE_LENGTH are clipped with a clickable
            // "Show More"; shorter, empty or null ones are set as they are.
            int textLength = Constants.SHOW_MORE_LENGTH;

            if (!TextUtils.isEmpty(itemDescription) && itemDescription.length() > textLength) {
                addReadMore(itemDescription, holder.txtItemDesc_2, textLength);

            } else {
                holder.txtItemDesc_2.setText(itemDescription);
            }

            holder.txtItemCount_2.setText(String.valueOf(items.get(position).getCount()));
            // These positions index the category array and its child-category list in the full
            // menu data, so that the same item can be found there.
            final int catPos = items.get(position).getCatPos();
            final int pagePos = items.get(position).getPagePos();

            // Perform Click Event on Increase Button
            holder.imgIncrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Nothing changes while the restaurant is closed. When it is open, the count
                    // on this list's item rises by one and every row is rebound, so the count text
                    // and button background refresh.
                    if (ConstantMethods.isRestaurantOpen(mCtx, preferenceStorage)) {
                        int qty = items.get(position).getCount();
                        qty = qty + 1;
                        items.get(position).setCount(qty);
                        notifyDataSetChanged();


                        List<Menu_Category.Items_> allItemsData = Constants.allMenuOriginalData.getDetails()
                                .getMenu()[catPos].getChild_cat().get(pagePos).getItems();

                        // Each full-menu entry with the same id and exactly the same name is
                        // passed to addNormalItem with the new quantity. If several entries match,
                        // each one gets the call.
                        for (int ii = 0; ii < allItemsData.size(); ii++) {
                            if (allItemsData.get(ii).getItem_id() == items.get(position).getItem_id()) {
                                if (TextUtils.equals(allItemsData.get(ii).getItem_name(), items.get(position).getItem_name())) {

                                    ShowCustomisationNew.addNormalItem(allItemsData.get(ii), catPos, pagePos, ii, dishIcon, qty, listner);

                                }
                            }
                        }

                    }

                }
            });


            // Perform Click Event on Decrease Button
            holder.imgDecrease_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // A count of zero ends the click, so the count never goes below zero.
                    if (items.get(position).getCount() == 0) {
                        return;
                    }


                    List<Menu_Category.Items_> allItemsData = Constants.allMenuOriginalData.getDetails()
                            .getMenu()[catPos].getChild_cat().get(pagePos).getItems();

                    for (int ii = 0; ii < allItemsData.size(); ii++) {
                        if (allItemsData.get(ii).getItem_id() == items.get(position).getItem_id()) {

                            // Unlike the increase path, names are compared here ignoring case, and
                            // the count is lowered on the full-menu entry rather than on this
                            // list's item.
                            if (allItemsData.get(ii).getItem_name()
                                    .equalsIgnoreCase(items.get(position).getItem_name())) {


                                // The full-menu copy is checked separately; if it is already zero,
                                // nothing is removed.
                                if (allItemsData.get(ii).getCount() == 0) {
                                    return;
                                }

                                final int qty = allItemsData.get(ii).getCount() - 1;


                                allItemsData.get(ii).setCount(qty);
                                notifyDataSetChanged();

                                ShowCustomisationNew.removeNormalItem(allItemsData.get(ii), catPos, pagePos, ii, qty, listner);

                            }
                        }
                    }

                }
            });


            // Perform Click Event on Layout of Item having customizable item
            holder.layoutCustom_2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {


                    // Customisation gets the item, its menu positions and its position in this
                    // list, so the result can be placed back through the listener.
                    ShowCustomisationNew.showItem(mCtx, preferenceStorage, items.get(position),
                            catPos, pagePos, position, dishIcon, listner);


                }
            });

            if (!TextUtils.isEmpty(searchecText)) {

                String menuString = items.get(position).getItem_name();


                // The search text passes through firstLetterToCap, and contains() is then
                // case-sensitive. For example, a name "Paneer Tikka" with search "Tikka" gives
                // firstIndex 7 and lastIndex 12.
                String searchedText = ConstantMethods.firstLetterToCap(searchecText);


                if (menuString.contains(searchedText)) {

                    int firstIndex = menuString.indexOf(searchedText);
                    int lastIndex = firstIndex + searchedText.length();


                    // The span is laid over the name text set earlier in this bind, and only the
                    // first occurrence is coloured.
                    Spannable spanText = Spannable.Factory.getInstance().newSpannable(holder.txtItemName_2.getText());
                    spanText.setSpan(new ForegroundColorSpan(mCtx.getResources().getColor(R.color.mainColor)), firstIndex, lastIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    holder.txtItemName_2.setText(spanText, TextView.BufferType.SPANNABLE);

                }
            }


        } catch (Exception e) {
            e.printStackTrace();
        }

    }


    /**
     * Builds the clipped form: the first textLength characters, then "...", a newline and "Show
     * More". For example, with a textLength of 5, "Spicy paneer" becomes "Spicy...\nShow More".
     * Tapping the link swaps in the full form.
     */
    private void addReadMore(final String text, final TextView textView, final int textLength) {

        SpannableString ss = new SpannableString(text.substring(0, textLength) + "..." + "\nShow More");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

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
        // The last 10 characters are exactly the newline plus "Show More", so only that label is
        // clickable. LinkMovementMethod is needed for the ClickableSpan to receive taps.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    /**
     * Builds the full form: the whole text, then a space, a newline and "Show Less". Tapping the
     * link returns to the clipped form with the same length.
     */
    private void addReadLess(final String text, final TextView textView, final int textLength) {
        SpannableString ss = new SpannableString(text + " \nShow Less");
        ClickableSpan clickableSpan = new ClickableSpan() {
            @Override
            public void onClick(View widget) {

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
        // Here the last 10 characters are the newline plus "Show Less", so the separating space
        // stays outside the link.
        ss.setSpan(clickableSpan, ss.length() - 10, ss.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        textView.setText(ss);
        textView.setMovementMethod(LinkMovementMethod.getInstance());
    }


    @Override
    public int getItemCount() {
        return items.size();
    }


    @Override
    public void onClick(View view) {

    }


    /**
     * Looks up both row variants' views once for each inflated row, but binding uses only the "_2"
     * set together with layout_oofer_page and layoutSample_1.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgDecrease, imgIncrease, imgVegNonvegIcon, imgMenuItemImage, imgMenuItemImage_2, imgDecrease_2, imgIncrease_2;
        private TextView txtItemName, txtItemPrice, txtItemCount, txtItemDesc;
        private LinearLayout layoutSample_1, layoutSample_2;

        private LinearLayout layout_oofer_page;
        private CardView layoutCustom, layoutNotCustom, layoutCustom_2, layoutNotCustom_2;
        private RecyclerView recyclerOffersPageData;

        private TextView txtItemName_2, txtItemPrice_2, txtItemCount_2, txtItemDesc_2, txtCancledItemPrice, txtCancledItemPrice_2;


        public MyViewHolder(View view) {
            super(view);

            layout_oofer_page = view.findViewById(R.id.layout_oofer_page);

            layoutSample_1 = view.findViewById(R.id.layoutSample_1);
            layoutSample_2 = view.findViewById(R.id.layoutSample_2);

            recyclerOffersPageData = view.findViewById(R.id.recyclerOffersPageData);

            txtItemDesc_2 = view.findViewById(R.id.txtItemDesc_2);
            txtItemName_2 = view.findViewById(R.id.txtItemName_2);
            txtItemCount_2 = view.findViewById(R.id.txtItemCount_2);

            txtItemName = view.findViewById(R.id.txtItemName_1);
            txtCancledItemPrice_2 = view.findViewById(R.id.txtOfferedPrice_2);
            txtItemPrice_2 = view.findViewById(R.id.txtItemPrice_2);
            txtItemCount = view.findViewById(R.id.txtItemCount_1);
            txtItemPrice = view.findViewById(R.id.txtItemPrice_1);
            txtItemDesc = view.findViewById(R.id.txtItemDesc_1);
            txtCancledItemPrice = view.findViewById(R.id.txtOfferedPrice_1);

            layoutCustom = view.findViewById(R.id.layoutCustom_1);
            layoutNotCustom = view.findViewById(R.id.layoutNotCustom_1);


            imgDecrease = view.findViewById(R.id.imgDecrease_1);
            imgDecrease_2 = view.findViewById(R.id.imgDecrease_2);
            imgIncrease = view.findViewById(R.id.imgIncrease_1);
            imgIncrease_2 = view.findViewById(R.id.imgIncrease_2);
            imgVegNonvegIcon = view.findViewById(R.id.imgVegNonvegIcon_1);
            imgMenuItemImage = view.findViewById(R.id.imgItemImage_1);
            imgMenuItemImage_2 = view.findViewById(R.id.imgItemImage_2);
            imgDecrease_2 = view.findViewById(R.id.imgDecrease_2);


            layoutCustom_2 = view.findViewById(R.id.layoutCustom_2);
            layoutNotCustom_2 = view.findViewById(R.id.layoutNotCustom_2);

        }
    }
}
