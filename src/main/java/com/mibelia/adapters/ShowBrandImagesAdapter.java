/*
 * Shows brand cards from the version-code response's brand list. Each row gets the brand name, its
 * cuisine text and, when a brand image URL is present, the image loaded through Glide. Only a tap
 * on the image is reported, as a row position, to the BrandImageClick callback; taps elsewhere on
 * the card do nothing here.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mibelia.R;
import com.mibelia.pojo.versioncode.V1.VersionCode;

import java.util.List;

public class ShowBrandImagesAdapter extends RecyclerView.Adapter<ShowBrandImagesAdapter.MyViewHolder> implements View.OnClickListener {
    private List<VersionCode.Details.BrandsBean> brandsDetails;
    private Context mCtx;
    private BrandImageClick brandImageClick;

    public ShowBrandImagesAdapter(Context mCtx, List<VersionCode.Details.BrandsBean> brandsDetails,BrandImageClick brandImageClick) {
        this.mCtx = mCtx;
        this.brandsDetails = brandsDetails;
        this.brandImageClick = brandImageClick;
    }

    @Override
    public ShowBrandImagesAdapter.MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflates with the application context rather than the parent's, while Glide below loads
        // with the context passed to the constructor.
        View view = LayoutInflater.from(mCtx.getApplicationContext()).inflate(R.layout.layout_show_all_brands, parent, false);
        return new ShowBrandImagesAdapter.MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(final ShowBrandImagesAdapter.MyViewHolder holder, final int position) {

        try
        {
            holder.txtRestName.setText(brandsDetails.get(position).getName());
            holder.txtRestType.setText(brandsDetails.get(position).getCuisine());

            // TextUtils.isEmpty covers both null and "", so a brand with no image URL hides the
            // image view, and with it the only clickable part of the row.
            if (!TextUtils.isEmpty(brandsDetails.get(position).getBrand_image())) {

                Glide.with(mCtx).load(brandsDetails.get(position).getBrand_image()).into(holder.imgBrandImage);    // Display image using glide library

                // Visibility is set in both branches because a recycled holder may still be hidden
                // from an earlier brand that had no image.
                holder.imgBrandImage.setVisibility(View.VISIBLE);
            } else {
                holder.imgBrandImage.setVisibility(View.GONE);
            }

            holder.imgBrandImage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                   // Sends the bound position, which indexes brandsDetails.
                   brandImageClick.sendposition(position);
                }

            });
        }
        catch (Exception e)
        {
            // Catches any exception from the getters or Glide; if one is thrown before the click
            // listener is set, the image gets no new listener for this row.
            e.printStackTrace();
        }

    }

    @Override
    public int getItemCount() {
        return brandsDetails.size();
    }

    @Override
    public void onClick(View v) {

    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private ImageView imgBrandImage;
        private TextView txtRestName, txtRestType;

        public MyViewHolder(View itemView) {
            super(itemView);
            imgBrandImage = itemView.findViewById(R.id.imgBrandImage);
            txtRestName = itemView.findViewById(R.id.txtRestName);
            txtRestType = itemView.findViewById(R.id.txtRestType);
        }
    }

    public interface BrandImageClick
    {
        void sendposition(int position);
    }
}
