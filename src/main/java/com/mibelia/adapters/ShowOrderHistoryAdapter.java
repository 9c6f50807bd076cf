/*
 * Lists past orders from the order-history response, one row per order, showing merchant, order
 * id, customer name, transaction date, transaction type and the grand total. The transaction type
 * text also serves as the status line and picks the row icon. Tapping a row reports its position
 * to ShowOrderHistoryListner; the adapter keeps no selection state.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.mibelia.utils.Constants;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.List;
import java.util.Locale;

public class ShowOrderHistoryAdapter extends RecyclerView.Adapter<ShowOrderHistoryAdapter.MyViewHolder> implements View.OnClickListener
{
    ShowOrderHistoryListner showOrderHistoryListner;
    Context mCtx;

    List<OrderHistoryRespons.Details.Orders> orders;

    public ShowOrderHistoryAdapter(Context mCtx, List<OrderHistoryRespons.Details.Orders> orders, ShowOrderHistoryListner showOrderHistoryListner)
    {
        this.mCtx = mCtx;
        this.orders = orders;
        this.showOrderHistoryListner = showOrderHistoryListner;
    }

    @Override
    public ShowOrderHistoryAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_orderhistory, parent, false);
        return new ShowOrderHistoryAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowOrderHistoryAdapter.MyViewHolder holder, final int position) {

        try
        {
            holder.txtRestName.setText(orders.get(position).getOrder_info().getMerchant_name());
            holder.txtOrderId.setText("Order id : " + orders.get(position).getOrder_info().getOrder_id());
            holder.txtCustomerName.setText(orders.get(position).getCustomer().getName());
            holder.txtOrderDate.setText("Date : " + orders.get(position).getOrder_info().getTransaction_date());
            holder.txtOrderStatus.setText(orders.get(position).getOrder_info().getTrans_type());

            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
                // The pattern "0.000" with English symbols forces a dot separator and at least
                // three decimals. Raising the maximum to 340 keeps every digit of the double, so
                // "12.5" becomes "12.500" and "12.34567" stays "12.34567".
                DecimalFormat df = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
                df.setMaximumFractionDigits(340);
                holder.txtOrderTotal.setText(Constants._CURRENCY + df.format(Double.valueOf(orders.get(position).getCart().getGrand_total().getAmount_pretty())));
            } else {
                // With the flag off, the amount_pretty text is shown as received after the
                // currency symbol.
                holder.txtOrderTotal.setText(Constants._CURRENCY + orders.get(position).getCart().getGrand_total().getAmount_pretty());
            }

            String transactionType = orders.get(position).getOrder_info().getTrans_type();

            // "pickup" and "dine_in" both use the takeaway icon and "delivery" uses the delivery
            // icon; any other type leaves the icon from the holder's previous row.
            if(transactionType.equals("pickup"))
            {
                holder.imgOrderType.setImageResource(R.drawable.icon_takeaway);
            }
            else if(transactionType.equals("delivery"))
            {
                holder.imgOrderType.setImageResource(R.drawable.icon_delivery);
            }
            else if(transactionType.equals("dine_in"))
            {
                holder.imgOrderType.setImageResource(R.drawable.icon_takeaway);
            }

            holder.layoutOrderHistory.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the position captured at bind time; the listener is replaced on every
                    // bind.
                    showOrderHistoryListner.sendData(position);
                }
            });

        }
        catch (NumberFormatException e)
        {
            // Only NumberFormatException from parsing the total is caught; it skips the icon
            // choice and the click listener for that row, since both come after the parse.
            e.printStackTrace();
        }
    }

    @Override
    public int getItemCount() {
        return orders.size();
    }

    /**
     * Empty, required by View.OnClickListener; row taps use the listener set in onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }


    public class MyViewHolder extends
            RecyclerView.ViewHolder {
        ImageView imgOrderType;
        TextView txtRestName, txtOrderId, txtCustomerName, txtOrderDate, txtOrderTotal, txtOrderStatus;
        LinearLayout layoutOrderHistory;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutOrderHistory = itemView.findViewById(R.id.layoutOrderHistory);
            // The order views use generic IDs, so their meaning rests on this mapping: txt_1 holds
            // the order id, txt_2 the customer, txt_3 the date and txt_4 the total.
            imgOrderType = itemView.findViewById(R.id.imageView_1);
            txtRestName = itemView.findViewById(R.id.txtRestName);
            txtOrderId = itemView.findViewById(R.id.txt_1);
            txtCustomerName = itemView.findViewById(R.id.txt_2);
            txtOrderDate = itemView.findViewById(R.id.txt_3);
            txtOrderTotal = itemView.findViewById(R.id.txt_4);

            txtOrderStatus = itemView.findViewById(R.id.txtOrderStatus);

        }
    }


    /**
     * Row tap callback; the position indexes the orders list.
     */
    public interface ShowOrderHistoryListner
    {
        void sendData(int position);
    }
}
