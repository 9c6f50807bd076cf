/*
 * Lists the items of a past order. Each row shows "quantity X unit price", the item name, the line
 * total and a one-line summary of sub-items with their summed price. Two separate try blocks split
 * the work, so a failure in the total does not stop the sub-item section, and a sub-item failure
 * only hides that section. Constants.IS_PRICE_WITH_DECIMAL_FORMAT decides whether the total is
 * reformatted to at least three decimals or shown as received.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.mibelia.utils.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.NumberFormat;
import java.util.List;
import java.util.Locale;

/*Order history Item's Adpt*/
public class OrderHistoryFullInfoAdapter extends RecyclerView.Adapter<OrderHistoryFullInfoAdapter.MyViewholder> {

    Context mCtx;
    /**
     * Order items, one row per element, indexed by adapter position.
     */
    List<OrderHistoryRespons.Details.Orders.Cart.CartContent> cartContents;

    public OrderHistoryFullInfoAdapter(Context mCtx, List<OrderHistoryRespons.Details.Orders.Cart.CartContent> cartContents) {
        this.mCtx = mCtx;
        this.cartContents = cartContents;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_istory_full_info, parent, false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        try {
            // Builds text such as "2 X 4.50" from the quantity and the already formatted unit
            // price.
            holder.txtItemQuantity.setText(cartContents.get(position).getQty() + " X " + cartContents.get(position).getPrice_pretty());
            holder.txtItemName.setText(cartContents.get(position).getItem_name());
            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT)
            {
                DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(340);
                // Commas are removed before parsing, so "1,234.5" becomes 1234.5 and prints as
                // "1234.500". At least three fraction digits are shown, and longer fractions are
                // not rounded away.
                holder.txtItemPrize.setText(df.format(Double.valueOf(cartContents.get(position).getTotal_pretty().replace(",", ""))));

            } else
            {
                // Without the flag, the server's formatted total is shown unchanged.
                holder.txtItemPrize.setText(cartContents.get(position).getTotal_pretty());
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        // Set Sub item in visible format
        try {

            String priceStr;
            // A cart item with no sub-items hides the whole sub-item block.
            if (cartContents.get(position).getSub_item().getSub_item_content().size()>0 )
            {
                holder.layoutSubItems.setVisibility(View.VISIBLE);
                int size=cartContents.get(position).getSub_item().getSub_item_content().size();
                StringBuilder stringBuilder= new StringBuilder();
                double price=0;
                for(int i=0;i<size;i++)
                {
                    // Unlike the cart adapter, no entry is skipped here: every sub-item is listed
                    // and added to the sum, whatever its name.
                    String sub_item_name=cartContents.get(position).getSub_item().getSub_item_content().get(i).getSub_item_name();
                    priceStr=cartContents.get(position).getSub_item().getSub_item_content().get(i).getPrice_pretty();
                    stringBuilder.append(sub_item_name);
                    stringBuilder.append(" ["+priceStr +"]");
                    if (i != size - 1) {
                        stringBuilder.append(", ");
                    }
                    // Parsing as float carries float precision into the sum. An empty or malformed
                    // price throws, and the catch below hides the block. For example, "1,250.00"
                    // and "0.75" sum to 1250.75.
                    float f=Float.parseFloat(priceStr.replace(",", ""));
                    price =price+ f;
                }

                // The sum uses the default locale's grouping and exactly two fraction digits, so
                // 1250.75 shows as "1,250.75" in an English locale. It is the per-unit sub-item
                // total and is not multiplied by quantity.
                NumberFormat formatter = NumberFormat.getNumberInstance();
                formatter.setMinimumFractionDigits(2);
                formatter.setMaximumFractionDigits(2);

                String formattedValue = formatter.format(price);
                holder.txtSubItemNames.setText(stringBuilder.toString());
                holder.txtSubItemPrize.setText(formattedValue);
            } else{
                holder.layoutSubItems.setVisibility(View.GONE);
            }

        }catch (Exception e){
            // Any failure, such as a missing sub-item container or an unparsable price, hides the
            // block instead of showing partial text.
            e.printStackTrace();
            holder.layoutSubItems.setVisibility(View.GONE);
        }


    }

    @Override
    public int getItemCount() {
        return cartContents.size();
    }

    /**
     * Holds the row's views, including the sub-item container whose visibility onBindViewHolder
     * toggles.
     */
    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView txtItemQuantity, txtItemName, txtItemPrize,txtSubItemNames,txtSubItemPrize;

        LinearLayout layoutSubItems;
        public MyViewholder(View itemView) {
            super(itemView);
            txtItemQuantity = itemView.findViewById(R.id.txtItemQuantity);
            txtItemName = itemView.findViewById(R.id.txtItemName_1);
            txtItemPrize = itemView.findViewById(R.id.txtItemPrize);

            layoutSubItems=itemView.findViewById(R.id.layoutSubItems);
            txtSubItemNames=itemView.findViewById(R.id.txtSubItemNames);
            txtSubItemPrize=itemView.findViewById(R.id.txtSubItemPrize);
        }
    }
}
