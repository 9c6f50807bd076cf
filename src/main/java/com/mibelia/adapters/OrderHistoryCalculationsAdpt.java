/*
 * Shows each extra entry of an order's cart as a row with its type text and its already formatted
 * amount. Values are displayed exactly as received, with no parsing or arithmetic.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;

import java.util.List;

public class OrderHistoryCalculationsAdpt extends RecyclerView.Adapter<OrderHistoryCalculationsAdpt.MyViewholder> {


    /**
     * Extra charge entries, one row each, in list order.
     */
    private List<OrderHistoryRespons.Details.Orders.Cart.Extra> allCalculations;
    private Context mCtx;

    public OrderHistoryCalculationsAdpt(Context mCtx, List<OrderHistoryRespons.Details.Orders.Cart.Extra> allCalculations) {
        this.mCtx = mCtx;
        this.allCalculations = allCalculations;
    }

    @Override
    public MyViewholder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_history_calculations, parent, false);

        return new MyViewholder(view);
    }

    @Override
    public void onBindViewHolder(MyViewholder holder, int position) {
        // The type text goes in the label column and amount_pretty goes in the value column, with
        // no reformatting.
        holder.txtLable_1.setText(allCalculations.get(position).getType());
        holder.txtLable_1_Value.setText(allCalculations.get(position).getAmount_pretty());
    }

    @Override
    public int getItemCount() {
        return allCalculations.size();
    }

    public class MyViewholder extends RecyclerView.ViewHolder {
        TextView txtLable_1, txtLable_1_Value;

        public MyViewholder(View itemView) {
            super(itemView);
            // The field txtLable_1 is bound to the view with id txtLable_0, so the field name and
            // the layout id differ.
            txtLable_1 = itemView.findViewById(R.id.txtLable_0);
            txtLable_1_Value = itemView.findViewById(R.id.txtLable_1_Value);
        }
    }
}
