/*
 * Lists the items of the first special offer, each with a name, description, discounted and
 * regular price, running count and photo, plus buttons to raise and lower the count. The count is
 * not changed here: each button calls the BoraboraAdapterListner with the row and +1 or -1, and
 * the host applies the change and rebinds. When the restaurant is stored as dine-in, a change is
 * passed on only once Constants.TABLE_NUM_SELECTED is non-zero; until then a table-selection
 * prompt is shown instead. Each row also has an image that spins without stopping from the moment
 * its holder is built.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.SpecialOffer.Special_Offer;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;

public class BoraboraAdapter extends RecyclerView.Adapter<BoraboraAdapter.MyViewHolder> {
    private BoraboraAdapterListner boraboraAdapterListner;
    private Context mCtx;
    PreferenceStorage preferenceStorage;
    ArrayList<Special_Offer> specialOffers;

    public BoraboraAdapter(Context mCtx, ArrayList<Special_Offer> specialOffers, BoraboraAdapterListner boraboraAdapterListner) {
        this.mCtx = mCtx;
        this.specialOffers = specialOffers;
        this.boraboraAdapterListner = boraboraAdapterListner;
        preferenceStorage = new PreferenceStorage(mCtx);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_borabora, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {

        // The discounted price arrives as text and is parsed to a Double, so a non-numeric value
        // throws NumberFormatException. intValue then truncates: "149.99" shows as 149, while the
        // regular price below is shown as text unchanged.
        Double discountedPrice = new Double(specialOffers.get(0).getItems()[position].getPrices()[0].getPrice_discount_pretty());

        holder.txtNameOfItem.setText(specialOffers.get(0).getItems()[position].getItem_name());
        holder.txtItemDescription.setText(specialOffers.get(0).getItems()[position].getItem_description());
        holder.txtItemPrice.setText(Constants._CURRENCY+discountedPrice.intValue());
        holder.txtItemPrice_2.setText(Constants._CURRENCY+specialOffers.get(0).getItems()[position].getPrices()[0].getPrice_pretty());
        holder.txtItemCount.setText(String.valueOf(specialOffers.get(0).getItems()[position].getCount()));
        // Picasso loads the photo URL in the background and puts it into the row's image view.
        Picasso.with(mCtx).load(specialOffers.get(0).getItems()[position].getPhoto()).into(holder.imgBottleImage);

        // The minus button gets circle_2 when the count is above zero and circle otherwise; both
        // branches run so a recycled row does not keep an old background.
        if (specialOffers.get(0).getItems()[position].getCount()>0)
        {
            holder.decreaseCount.setBackground(mCtx.getResources().getDrawable(R.drawable.circle_2));
        }
        else
        {
            holder.decreaseCount.setBackground(mCtx.getResources().getDrawable(R.drawable.circle));
        }


        holder.increaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Dine-in orders need a table. With the flag set and TABLE_NUM_SELECTED still 0, a
                // tap only opens the table prompt and the listener is not called.
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN))
                {
                    if (Constants.TABLE_NUM_SELECTED !=0)
                    {
                        boraboraAdapterListner.boraBoraAdapterListner(position,1);
                    }
                    else
                    {
                        ConstantMethods.DiningTableSelection(mCtx,"Select Table Number");
                    }
                }
                else
                {
                    // Outside dine-in, the change goes straight to the host.
                    boraboraAdapterListner.boraBoraAdapterListner(position,1);
                }
            }
        });

        // Uses the same gate as the plus button but reports -1; no lower bound on the count is
        // checked here, so the host decides what happens at zero.
        holder.decreaseCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN))
                {
                    if (Constants.TABLE_NUM_SELECTED !=0)
                    {
                        boraboraAdapterListner.boraBoraAdapterListner(position,-1);
                    }
                    else
                    {
                        ConstantMethods.DiningTableSelection(mCtx,"Select Table Number");
                    }
                }
                else
                {
                    boraboraAdapterListner.boraBoraAdapterListner(position,-1);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // Rows come only from the first Special_Offer, so the list has to hold at least one entry.
        return specialOffers.get(0).getItems().length;
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtNameOfItem, txtItemDescription, txtItemPrice , txtItemPrice_2,txtItemCount;
        ImageView increaseCount,decreaseCount,img,imgBottleImage;
        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtNameOfItem  = itemView.findViewById(R.id.txtNameOfItemOffer);
            txtItemDescription  = itemView.findViewById(R.id.txtItemDescriptionOffer);
            txtItemPrice  = itemView.findViewById(R.id.txtItemPrice_1);
            txtItemPrice_2 = itemView.findViewById(R.id.txtItemPrice_2_Offer);
            txtItemCount = itemView.findViewById(R.id.txtItemCountOffer_);
            increaseCount = itemView.findViewById(R.id.increaseCount);
            decreaseCount = itemView.findViewById(R.id.decreaseCount);
            img = itemView.findViewById(R.id.img);
            imgBottleImage = itemView.findViewById(R.id.imgBottleImage);

            // The runnable passes itself as the end action, so each 3-second full turn starts the
            // next one and the spin never stops on its own.
            final Runnable rotateAction = new Runnable() {
                @Override
                public void run() {
                    img.animate().rotationBy(360).withEndAction(this).setDuration(3000)
                            .setInterpolator(new LinearInterpolator()).start();
                }
            };

            // Starts the first turn; LinearInterpolator keeps the speed even so one turn runs
            // smoothly into the next.
            img.animate().rotationBy(360).withEndAction(rotateAction).setDuration(3000)
                    .setInterpolator(new LinearInterpolator()).start();

        }

    }
    /**
     * pos is the row index in the first offer's item array; value is the +1 or -1 sent by the
     * buttons.
     */
    public interface BoraboraAdapterListner
    {
        void boraBoraAdapterListner(int pos, int value);
    }
}
