/*
 * Lists the cart's extra charges, one row per entry, with the entry's type as the label and its
 * amount prefixed by the shared currency symbol. Whether the amount is reformatted depends on the
 * global Constants.IS_PRICE_WITH_DECIMAL_FORMAT flag, which is read again on every bind.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.utils.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ShowTaxesAdapter extends RecyclerView.Adapter<ShowTaxesAdapter.MyViewHolder> {
    Context mCtx;
    List<ReceiveLoadCartItems.Details.Cart.Extra> extra;


    public ShowTaxesAdapter(Context mCtx, List<ReceiveLoadCartItems.Details.Cart.Extra> extra) {
        this.mCtx = mCtx;
        this.extra = extra;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_show_taxes, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // A fixed run of spaces and a colon are appended to the type, so "VAT" shows as "VAT    :
        // ".
        holder.txtTaxLableName.setText(extra.get(position).getType() + "    : ");

        if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
            // The pattern forces at least three decimals, and Locale.ENGLISH keeps the separator a
            // dot whatever the device locale. "12.5" shows as "12.500", while the raised maximum
            // lets "1.23456" keep all five decimals. The amount must parse as a plain number, or
            // parseDouble throws NumberFormatException.
            DecimalFormat decimalFormat = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
            decimalFormat.setMaximumFractionDigits(340); //340 = DecimalFormat.DOUBLE_FRACTION_DIGITS
            holder.txtTaxLablePrice.setText(Constants._CURRENCY + decimalFormat.format(Double.parseDouble(extra.get(position).getAmount_pretty())));
        } else {
            // Without the flag, the amount text is shown exactly as received.
            holder.txtTaxLablePrice.setText(Constants._CURRENCY + extra.get(position).getAmount_pretty());
        }
    }

    @Override
    public int getItemCount() {
        return extra.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtTaxLableName;
        TextView txtTaxLablePrice;


        public MyViewHolder(View view) {
            super(view);
            this.txtTaxLableName = view.findViewById(R.id.txtTaxLableName);
            this.txtTaxLablePrice = view.findViewById(R.id.txtTaxLablePrice);
        }
    }
}
