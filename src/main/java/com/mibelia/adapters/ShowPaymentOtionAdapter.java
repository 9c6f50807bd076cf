/*
 * Displays a restaurant's payment options as a list of tappable labels and reports the tapped
 * option to a listener supplied by the caller. The constructor takes the context, the payment
 * entries and the listener. onCreateViewHolder inflates one row per entry. onBindViewHolder shows
 * the entry's label and wires its tap. getItemCount reads the size of that same list, so any
 * change to the list must be followed by the matching RecyclerView notify call.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;

import java.util.List;

public class ShowPaymentOtionAdapter extends RecyclerView.Adapter<ShowPaymentOtionAdapter.MyViewHolder> implements View.OnClickListener {
    private Context mCtx;
    private List<Response_FindRestaurantListById.Details.Data.PaymentList> paymentTypeList;
    private PaymentMerchantSelectedListner paymentMerchantSelectedListner;

    @Override
    public void onClick(View v) {

    }

    /**
     * Callback that receives the tapped row's position and the entry's value, not the label shown
     * on screen.
     */
    public interface PaymentMerchantSelectedListner {
        void selectedMechant(int pos, String merchangName);

    }

    public ShowPaymentOtionAdapter(Context mCtx, List<Response_FindRestaurantListById.Details.Data.PaymentList> paymentTypeList, PaymentMerchantSelectedListner paymentMerchantSelectedListner) {
        this.mCtx = mCtx;
        this.paymentTypeList = paymentTypeList;
        this.paymentMerchantSelectedListner = paymentMerchantSelectedListner;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_show_payment_list, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        holder.txtNamePayOption.setText(paymentTypeList.get(position).getLabel());

        // Only the label's text view gets a click listener. The position is captured at bind time,
        // so the row must be rebound after the list changes for the reported index and value to
        // stay correct.
        holder.txtNamePayOption.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                paymentMerchantSelectedListner.selectedMechant(position, paymentTypeList.get(position).getValue());
            }
        });

    }

    @Override
    public int getItemCount() {
        return paymentTypeList.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNamePayOption;
        LinearLayout rootLayour;

        public MyViewHolder(View view) {
            super(view);
            this.txtNamePayOption = view.findViewById(R.id.txtNamePayOption);
            this.rootLayour = view.findViewById(R.id.rootLayour);

        }
    }
}
