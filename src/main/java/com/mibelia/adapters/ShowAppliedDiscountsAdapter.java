/*
 * Fills a list of discount rows from the cart's discount entries, one row per entry, reusing the
 * tax-row layout and its label and price text views. Each row shows the discount type followed by
 * a colon and the amount with the currency symbol in front. The amount goes through the shared
 * price formatter only when the decimal-format flag is on.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;

import java.util.List;

public class ShowAppliedDiscountsAdapter extends RecyclerView.Adapter<ShowAppliedDiscountsAdapter.MyViewHolder>
{
   Context mCtx;
    List<ReceiveLoadCartItems.Details.Cart.Discount> discounts;

    public ShowAppliedDiscountsAdapter(Context mCtx, List<ReceiveLoadCartItems.Details.Cart.Discount> discounts)
    {
        this.mCtx = mCtx;
        this.discounts = discounts;
    }

    @Override
    public ShowAppliedDiscountsAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType)
    {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_taxes, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position)
    {
        // The four spaces before the colon are part of the label, so a type of "Coupon" is shown
        // as "Coupon    : ".
        holder.txtTaxLableName.setText(discounts.get(position).getType() + "    : ");

        // Both branches put the currency symbol first; with the flag off the raw amount_pretty
        // text is shown unchanged, so "5" appears as the currency followed by 5.
        if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
            holder.txtTaxLablePrice.setText(Constants._CURRENCY + ConstantMethods.getPriceFormatedValue(discounts.get(position).getAmount_pretty()));
        }
        else {
            holder.txtTaxLablePrice.setText(Constants._CURRENCY + discounts.get(position).getAmount_pretty());
        }
    }

    @Override
    public int getItemCount() {
        return discounts.size();
    }


    public class MyViewHolder extends
            RecyclerView.ViewHolder {
        TextView txtTaxLableName, txtTaxLablePrice;


        public MyViewHolder(View itemView) {
            super(itemView);

            // Both IDs belong to the tax layout inflated in onCreateViewHolder, so these lookups
            // depend on that layout keeping them.
            txtTaxLableName = itemView.findViewById(R.id.txtTaxLableName);
            txtTaxLablePrice = itemView.findViewById(R.id.txtTaxLablePrice);

        }
    }



}
