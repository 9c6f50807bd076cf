/*
 * Lists offers and vouchers as cards, each with an optional image, a primary text and an optional
 * secondary text. The card also shows either an action button or a checked mark, depending on
 * isApplied. Taps go back to the owner through OfferClicked: the button calls offerClickedPosition
 * and the checked mark calls removeOfferClickedPosition, each with the bound position. The owner
 * presumably updates isApplied and refreshes the list, because this adapter never changes the data
 * itself.
 */
package com.mibelia.adapters;

import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.squareup.picasso.Picasso;

import java.util.List;

public class OfferPageAdapter extends RecyclerView.Adapter<OfferPageAdapter.MyViewHolder> {

    private FragmentActivity activity;
    private List<Response_FindRestaurantListById.Details.Data.NewOffers> offersPageArrayData;
    /**
     * Owner callback for applying or removing an offer. It is called on click, so it must be
     * non-null.
     */
    private OfferClicked offerClicked;
    public OfferPageAdapter(FragmentActivity activity, List<Response_FindRestaurantListById.Details.Data.NewOffers> offersPageArrayData,
                            OfferClicked offerClicked) {
        this.activity = activity;
        this.offersPageArrayData = offersPageArrayData;
        this.offerClicked = offerClicked;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the stored activity rather than the parent's context.
        View view = LayoutInflater.from(activity).inflate(R.layout.layout_offer_page_offers, parent, false);
        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, final int position) {

        if(!TextUtils.isEmpty(offersPageArrayData.get(position).getImage())) {
            holder.imgOfferItemImage.setVisibility(View.VISIBLE);
            // fit() makes Picasso scale the image to the ImageView's measured size.
            Picasso.with(activity).load(offersPageArrayData.get(position).getImage()).fit().into(holder.imgOfferItemImage);
        }else {
            holder.imgOfferItemImage.setVisibility(View.GONE);
        }
        holder.txtOfferTextPrimary.setText(offersPageArrayData.get(position).getText());

        // An applied offer swaps the button for a checked mark. Both branches set visibility and
        // the checked state, so recycled rows do not keep the previous offer's state.
        if (offersPageArrayData.get(position).isApplied()){
            holder.btnClickOffer.setVisibility(View.GONE);
            holder.txtOfferCheckedOrNot.setVisibility(View.VISIBLE);
            holder.txtOfferCheckedOrNot.setChecked(true);
        }else {
            holder.btnClickOffer.setVisibility(View.VISIBLE);
            holder.txtOfferCheckedOrNot.setVisibility(View.GONE);
            holder.txtOfferCheckedOrNot.setChecked(false);
        }

        // The secondary line is shown only when its text is non-empty.
        if(!TextUtils.isEmpty(offersPageArrayData.get(position).getSecond_text())){
            holder.txtOfferTextSecondary.setText(offersPageArrayData.get(position).getSecond_text());
            holder.txtOfferTextSecondary.setVisibility(View.VISIBLE);
        }else {
            holder.txtOfferTextSecondary.setVisibility(View.GONE);
        }

        // String.matches treats its argument as a regular expression matched against the whole
        // string, so only an exact "Offer" or "Voucher" sets the label. Any other type leaves
        // btnText with whatever text it already holds.
        if (offersPageArrayData.get(position).getType().matches("Offer")){
            holder.btnText.setText("Order Now");
        }else if (offersPageArrayData.get(position).getType().matches("Voucher")){
            holder.btnText.setText("Apply Code");
        }

        // Tapping the checked mark on an applied offer asks the owner to remove it at this
        // position.
        holder.txtOfferCheckedOrNot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferPageAdapter.this.offerClicked.removeOfferClickedPosition(position);
            }
        });

        // Tapping the button asks the owner to apply the offer at this position.
        holder.btnClickOffer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                OfferPageAdapter.this.offerClicked.offerClickedPosition(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return offersPageArrayData.size();
    }


    public class MyViewHolder extends RecyclerView.ViewHolder {

        private ImageView imgOfferItemImage;
        private TextView  txtOfferTextPrimary, txtOfferTextSecondary, btnText;
        private CheckedTextView txtOfferCheckedOrNot;
        private CardView btnClickOffer;
        public MyViewHolder(View itemView) {
            super(itemView);

            imgOfferItemImage = itemView.findViewById( R.id.imgOfferItemImage);
            txtOfferTextPrimary = itemView.findViewById( R.id.txtOfferTextPrimary);
            txtOfferTextSecondary = itemView.findViewById( R.id.txtOfferTextSecondary);
            btnText = itemView.findViewById( R.id.btnText);
            btnClickOffer = itemView.findViewById( R.id.btnClickOffer);
            txtOfferCheckedOrNot = itemView.findViewById( R.id.txtOfferCheckedOrNot);

        }
    }

    /**
     * The two actions a card can trigger, each identified by its adapter position.
     */
    public interface OfferClicked{
        void offerClickedPosition(int position);
        void removeOfferClickedPosition(int position);
    }
}
