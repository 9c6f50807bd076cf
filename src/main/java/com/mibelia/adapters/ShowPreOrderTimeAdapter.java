/*
 * Shows pre-order time slots as rows with a from time, a to time and a check icon, and lets the
 * user toggle each slot. A tap flips the checked flag in two places, the shared
 * Constants.listRestTimings list and the adapter's own list. It then updates the icon and passes
 * the slot's position and raw time string to the listener. Both lists are addressed by the same
 * position, so they must hold the same slots in the same order.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.PreorderTiming.PreorderTiming;
import com.mibelia.utils.Constants;

import java.util.List;

public class ShowPreOrderTimeAdapter extends RecyclerView.Adapter<ShowPreOrderTimeAdapter.MyViewHolder> implements View.OnClickListener {
    Context mCtx;
    List<PreorderTiming> listArray;
    PreOrderTimeListner preOrderTimeListner;

    @Override
    public void onClick(View v) {

    }

    public interface PreOrderTimeListner {
        void clickonItem(int pos, String time);
    }

    public ShowPreOrderTimeAdapter(Context mCtx, List<PreorderTiming> listArray, PreOrderTimeListner preOrderTimeListner) {
        this.mCtx = mCtx;
        this.listArray = listArray;
        this.preOrderTimeListner = preOrderTimeListner;
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.layout_show_preorder_timings, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The time string is split on "-", so "10:00-10:30" puts "10:00" in the from view and
        // "10:30" in the to view. A string without a hyphen yields one part, and reading index 1
        // then throws.
        String[] timnigs = listArray.get(position).getTime().split("-");
        holder.txtFromTime.setText(timnigs[0]);
        holder.txtToTime.setText(timnigs[1]);
        // Both branches set the icon on every bind, so a recycled row never keeps the check state
        // of the slot it showed before.
        if (listArray.get(position).isChecked()) {
            holder.imageView.setImageResource(R.drawable.icon_checked);
        } else {
            holder.imageView.setImageResource(R.drawable.icon_unchecked);
        }
        holder.layoutSelectPreOrderTime.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // toggle the selection of this time slot
                if (Constants.listRestTimings.get(position).isChecked()) {
                    Constants.listRestTimings.get(position).setChecked(false);
                    listArray.get(position).setChecked(false);  //present data
                    holder.imageView.setImageResource(R.drawable.icon_unchecked);
                } else {
                    Constants.listRestTimings.get(position).setChecked(true);
                    listArray.get(position).setChecked(true); //present data
                    holder.imageView.setImageResource(R.drawable.icon_checked);
                }
                // The listener is called both when a slot is checked and when it is unchecked. It
                // gets the unsplit time string, so it must read the checked flag itself to tell
                // the two cases apart.
                preOrderTimeListner.clickonItem(position, listArray.get(position).getTime());
            }
        });

    }

    @Override
    public int getItemCount() {
        return listArray.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        LinearLayout layoutSelectPreOrderTime;
        TextView txtFromTime;
        TextView txtToTime;
        ImageView imageView;

        public MyViewHolder(View view) {
            super(view);
            this.layoutSelectPreOrderTime = view.findViewById(R.id.layoutSelectPreOrderTime);
            this.txtFromTime = view.findViewById(R.id.txtFromTime);
            this.txtToTime = view.findViewById(R.id.txtToTime);
            this.imageView = view.findViewById(R.id.imageView);
        }
    }
}
