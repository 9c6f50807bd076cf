/*
 * Lists the areas a restaurant delivers to, each row showing the area name, delivery charge,
 * average time and minimum order. A tap on a row reports its index to the clickedPosition
 * callback.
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
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.utils.Constants;

import java.util.List;

public class DeliveryWiseLocationsAdapter extends RecyclerView.Adapter<DeliveryWiseLocationsAdapter.MyViewHolder> {
    private clickedPosition clickedPosition;
    private Context mCtx;
    private List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> deliveryAreas;

    public DeliveryWiseLocationsAdapter(Context context, List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> deliveryAreas, clickedPosition mCallback) {
        this.mCtx = context;
        this.clickedPosition = mCallback;
        this.deliveryAreas = deliveryAreas;
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_delivery_wise_locations, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        holder.txtAreaName.setText(deliveryAreas.get(position).getArea_name());
        // Each value is followed by a line break and its caption; a charge of 30 shows the
        // currency prefix and "30", with "Delivery Charge" on the line below.
        holder.txtDeliveryCharges.setText(Constants._CURRENCY+deliveryAreas.get(position).getDelivery_charge()+"\nDelivery Charge");
        holder.txtDeliveryAvgTime.setText(deliveryAreas.get(position).getAvg_time()+" Minutes\nAvergage Time");
        holder.txtDeliveryMinOrder.setText(Constants._CURRENCY+deliveryAreas.get(position).getMin_order()+"\n Min Order");

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the bound index is sent, so the receiver needs the same list to look up the
                // area.
                clickedPosition.sendPosition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The list must not be null; an empty list shows no rows.
        return deliveryAreas.size();
    }

    /**
     * Callback interface implemented by the host; sendPosition receives the index of the tapped
     * row.
     */
    public interface  clickedPosition
    {
        void sendPosition(int pos);
    }
    public class MyViewHolder extends RecyclerView.ViewHolder
    {
        private TextView txtAreaName,txtDeliveryCharges,txtDeliveryAvgTime,txtDeliveryMinOrder;
        private View viewStartColor;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);

            txtAreaName = itemView.findViewById(R.id.txtAreaName);
            txtDeliveryCharges = itemView.findViewById(R.id.txtDeliveryCharges);
            txtDeliveryAvgTime = itemView.findViewById(R.id.txtDeliveryAvgTime);
            txtDeliveryMinOrder = itemView.findViewById(R.id.txtDeliveryMinOrder);
        }
    }
}
