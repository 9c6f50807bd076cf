/*
 * Binds each cart entry to a row showing quantity, name, an optional add-ons summary, an optional
 * chef's instruction, a line total and a unit price. onCreateViewHolder inflates the row and
 * MyViewHolder looks up its views once. onBindViewHolder builds every price from the "pretty"
 * price strings by removing commas and parsing them as doubles.
 * Constants.IS_PRICE_WITH_DECIMAL_FORMAT chooses between three-decimal and two-decimal output. The
 * list is kept by reference, so changes the caller makes to it show up on the next bind or count.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.utils.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

/*LoadCartItemsAdapter - to show user's cart content arry list*/
public class LoadCartItemsAdapter extends RecyclerView.Adapter<LoadCartItemsAdapter.MyViewHolder> {

    /**
     * Cart entries, one row per element, indexed directly by adapter position.
     */
    List<ReceiveLoadCartItems.Details.Cart.CartContent> cart_content;
    /**
     * Used to read the add-ons and chef's instruction string resources.
     */
    Context mCtx;

    public LoadCartItemsAdapter(Context mCtx, List<ReceiveLoadCartItems.Details.Cart.CartContent> cart_content) {
        this.mCtx = mCtx;
        this.cart_content = cart_content;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_load_cart, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {
        try {
                // The summary starts with the add-ons label, then lists each named sub-item as
                // "name [price]", with entries separated by ", ".
                StringBuilder stringBuilder= new StringBuilder();
                stringBuilder.append(mCtx.getString(R.string.addOns));
                // Sum of the sub-item prices for one unit of the item; it is multiplied by
                // quantity for the total and added unscaled for the unit price.
                double price=0;
                if (cart_content.get(position).getSub_item().getSub_item_content()!=null &&
                        cart_content.get(position).getSub_item().getSub_item_content().size()>0) {

                    for (int i = 0; i < cart_content.get(position).getSub_item().getSub_item_content().size(); i++) {

                        // Sub-items with an empty name are skipped completely, so they are neither
                        // listed nor added to the sum.
                        if(TextUtils.isEmpty(cart_content.get(position).getSub_item().getSub_item_content().get(i).getSub_item_name()))
                            continue;
                        // Commas are removed before parsing, so "1,250.50" adds 1250.50. An empty
                        // price_pretty adds nothing.
                        if(!TextUtils.isEmpty(cart_content.get(position).getSub_item().getSub_item_content().get(i).getPrice_pretty()))
                            price+= Double.parseDouble(cart_content.get(position).getSub_item().getSub_item_content().get(i).getPrice_pretty().replace(",", ""));
                        else
                            price+=0;

                        stringBuilder.append(cart_content.get(position).getSub_item().getSub_item_content().get(i).getSub_item_name());
                        // The bracketed text uses getPrice rather than the parsed price_pretty,
                        // and shows "0" when that value is empty.
                        String subItemPrice=cart_content.get(position).getSub_item().getSub_item_content().get(i).getPrice();
                        stringBuilder.append(" ["+(TextUtils.isEmpty(subItemPrice)?"0":subItemPrice) +"]");

                        if (i < cart_content.get(position).getSub_item().getSub_item_content().size() - 1) {
                            stringBuilder.append(", ");
                        }
                    }
                    // Both branches set visibility because recycled rows may still carry the state
                    // of a previous item.
                    holder.txtShowCustomizationSelected.setVisibility(View.VISIBLE);
                    holder.txtShowCustomizationSelected.setText(stringBuilder);
                }else {
                    holder.txtShowCustomizationSelected.setVisibility(View.GONE);
                }

                // The add-on cost is scaled by quantity and added to the server's total. For
                // example, add-ons of 1.50, qty 3 and total_pretty "12.00" give 4.5 + 12.0 = 16.5.
                String price_cal= String.valueOf( price * cart_content.get(position).getQty());
                String full_price = String.valueOf(new Double(cart_content.get(position).getTotal_pretty().replace(",", "")) + Double.parseDouble(price_cal));



            holder.txtItemCount.setText(String.valueOf(cart_content.get(position).getQty()));
            holder.txtItemName.setText(cart_content.get(position).getItem_name());

            // Add Shefs Instruction
            try {
                // Only a non-empty order note shows the instruction line. Its text is the resource
                // prefix followed by the note.
                if(!TextUtils.isEmpty(cart_content.get(position).getOrder_notes())){
                    holder.txtShefsInstruction.setVisibility(View.VISIBLE);
                    holder.txtShefsInstruction.setText(mCtx.getString(R.string.chefsInstruction)+ cart_content.get(position).getOrder_notes());
                }else {
                    holder.txtShefsInstruction.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            // full_price is parsed back to a number so that either formatter below can render it.
            Double itemPrint = Double.valueOf(full_price);
            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
                // The "0.000" pattern forces at least three fraction digits, and the 340 maximum
                // stops rounding to three. So 16.5 prints as "16.500", but 16.1234 prints as
                // "16.1234".
                DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(340);
                holder.txtItemTotalPrice.setText(df.format(itemPrint));
            } else {
                // String.format without a locale uses the device's default locale for the decimal
                // separator.
                holder.txtItemTotalPrice.setText(String.format("%.2f", itemPrint));
            }

            // A discount is used only when discounted_price is non-zero. The discount label is
            // filled but stays INVISIBLE in both branches, so it keeps its space without showing.
            if (!TextUtils.isEmpty(String.valueOf(cart_content.get(position).getDiscounted_price())) && cart_content.get(position).getDiscounted_price()!=0) {
                holder.txtitemDescountPrice.setText(cart_content.get(position).getDiscounted_price_pretty());
                holder.txtitemDescountPrice.setVisibility(View.INVISIBLE);
                // Unit price is the per-unit add-on sum plus the discounted price. For example,
                // add-ons 1.50 and "8.00" give 9.50.
                Double d = new Double(price) + (new Double(cart_content.get(position).getDiscounted_price_pretty().replace(",", "")));
                holder.txtItemPrice.setText(String.format(Constants.IS_PRICE_WITH_DECIMAL_FORMAT ? "%.3f" : "%.2f", d));
            } else {
                // Without a discount, the regular price_pretty is used as the base instead.
                Double d = new Double(price) + (new Double(cart_content.get(position).getPrice_pretty().replace(",", "")));
                holder.txtItemPrice.setText(String.format(Constants.IS_PRICE_WITH_DECIMAL_FORMAT ? "%.3f" : "%.2f", d));
                holder.txtitemDescountPrice.setVisibility(View.INVISIBLE);
            }

        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return cart_content.size();
    }

    /**
     * Caches the row's views when it is inflated, so rebinding a recycled row needs no further
     * lookups.
     */
    public class MyViewHolder extends RecyclerView.ViewHolder {

        TextView txtItemCount, txtItemName, txtItemPrice, txtSubItemName, txtSubItemPrice, txtitemDescountPrice, txtItemTotalPrice,
                txtShefsInstruction;
        LinearLayout layoutCustom, layoutNotCustom, layoutShowCusItemSelected;

        TextView txtShowCustomizationSelected;

        public MyViewHolder(View itemView) {
            super(itemView);
            layoutCustom = itemView.findViewById( R.id.layoutCustom_1);
            layoutNotCustom = itemView.findViewById( R.id.layoutNotCustom_1);
            txtItemCount = itemView.findViewById( R.id.txtItemCount_1);
            txtItemPrice = itemView.findViewById( R.id.txtItemPrice_1);
            txtitemDescountPrice = itemView.findViewById( R.id.txtitemDescountPrice);
            txtItemName = itemView.findViewById( R.id.txtItemName_1);
            txtItemTotalPrice = itemView.findViewById( R.id.txtItemTotalPrice );
            txtShefsInstruction =  itemView.findViewById(R.id.txtShefsInstruction);

            txtShowCustomizationSelected = itemView.findViewById(R.id.txtShowCustomizationSelected);
        }
    }
}
