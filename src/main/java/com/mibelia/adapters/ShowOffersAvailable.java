/*
 * Displays a plain list of offer strings, one text row per entry, in the order given. It has no
 * click handling; the row count and contents come directly from the list handed to the
 * constructor.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;

import java.util.List;

public class ShowOffersAvailable extends RecyclerView.Adapter<ShowOffersAvailable.MyViewHolder>
{
    Context mCtx;
    List<String> offers;

    public ShowOffersAvailable(Context mCtx, List<String> offers)
    {
        this.mCtx = mCtx;
        this.offers = offers;
    }


    @Override
    public ShowOffersAvailable.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_offers_list, parent, false);
        return new ShowOffersAvailable.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ShowOffersAvailable.MyViewHolder holder, int position) {
        // The text is set as is, with no formatting or prefix.
        holder.txtOffer.setText(offers.get(position));
    }

    @Override
    public int getItemCount() {
        // An empty list gives no rows.
        return offers.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtOffer;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtOffer = itemView.findViewById(R.id.txtOffer);
        }
    }
}
