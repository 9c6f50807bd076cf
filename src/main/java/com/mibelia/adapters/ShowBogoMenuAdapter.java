/*
 * Lists the menu choices for a buy-one-get-one offer from a JSON array. Each row gets a checked or
 * unchecked icon from the object's "isBogoMenuSelected" text and shows its "item_name". Tapping a
 * row does not change the selection here; it only reports the row position to the supplied
 * BogoMenuClickListner. The icons change only when the flags in the array change and the rows are
 * bound again.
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

import org.json.JSONArray;
import org.json.JSONException;

public class ShowBogoMenuAdapter extends RecyclerView.Adapter<ShowBogoMenuAdapter.MyViewHolder> implements View.OnClickListener {

    Context mCtx;
    JSONArray bogoMenu;
    BogoMenuClickListner bogoMenuClickListner ;

    public ShowBogoMenuAdapter(Context mCtx, JSONArray bogoMenu, BogoMenuClickListner bogoMenuClickListner) {
        this.mCtx = mCtx;
        this.bogoMenuClickListner = bogoMenuClickListner;
        this.bogoMenu = bogoMenu;
    }


    @Override
    public ShowBogoMenuAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_show_bogo_menu_design, parent, false);
        return new ShowBogoMenuAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowBogoMenuAdapter.MyViewHolder holder, final int position) {

        try
        {
            // The flag is compared as text, so only the exact string "true" gives the checked
            // icon; "TRUE", "1" or any other value shows the unchecked one.
            if(bogoMenu.getJSONObject(position).getString("isBogoMenuSelected").equals("true"))
            {
                holder.imgSelectionBogoMenu.setImageResource(R.drawable.icon_checked);
            }
            else
            {
                holder.imgSelectionBogoMenu.setImageResource(R.drawable.icon_unchecked);
            }
            holder.radioBtnItemNameBogoMenu.setText(bogoMenu.getJSONObject(position).getString("item_name"));
        }
        catch (JSONException e) {
            // A missing key throws JSONException and skips the rest of the try block, so the name
            // text is not set for that row; the click listener below is still attached because it
            // sits outside the try.
            e.printStackTrace();
        }

        holder.layoutBogoMenuDesign.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The position is the one captured when this row was bound; the listener is
                // replaced on every bind, so a recycled view reports its current row.
                bogoMenuClickListner.sendPosition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return bogoMenu.length();
    }

    /**
     * Empty, required by View.OnClickListener; row taps go through the per-row listener set in
     * onBindViewHolder.
     */
    @Override
    public void onClick(View v) {

    }

    public class MyViewHolder extends
            RecyclerView.ViewHolder {
        TextView radioBtnItemNameBogoMenu;
        ImageView imgSelectionBogoMenu;
        LinearLayout layoutBogoMenuDesign;

        public MyViewHolder(View itemView) {
            super(itemView);

            layoutBogoMenuDesign = itemView.findViewById(R.id.layoutBogoMenuDesign);
            imgSelectionBogoMenu = itemView.findViewById(R.id.imgSelectionBogoMenu);
            radioBtnItemNameBogoMenu = itemView.findViewById(R.id.radioBtnItemNameBogoMenu);

        }
    }

    /**
     * Callback for row taps; it receives the adapter position of the tapped menu choice, which
     * indexes bogoMenu.
     */
    public interface BogoMenuClickListner
    {
        void sendPosition(int position);
    }

}
