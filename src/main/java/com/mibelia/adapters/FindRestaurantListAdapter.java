/*
 * Shows one restaurant search result per row: logo, name, address, cuisine, delivery time, minimum
 * order, a payment label, an offers icon and an optional distance. Rows handle taps in three ways:
 * the card reports its index through FindRestClickListner, the phone icon opens the dialler with
 * the restaurant's number, and the offers icon opens a dialog listing that restaurant's offers.
 * The offers icon appears only for restaurants that have offers, and it starts a shake animation
 * when the holder is built.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;

import java.text.DecimalFormat;
import java.util.List;

public class FindRestaurantListAdapter extends RecyclerView.Adapter<FindRestaurantListAdapter.MyRecyclerViewHolder> implements View.OnClickListener {
	private Context mCtx;
	private List<Response_FindRestaurantListById.Details.Data> data;
	private FindRestClickListner findRestClickListner;
	public FindRestaurantListAdapter(Context context, List<Response_FindRestaurantListById.Details.Data> res, FindRestClickListner findRestClickListner) {
		this.mCtx = context;
		this.data = res;
		this.findRestClickListner = findRestClickListner;
	}

	@NonNull
	@Override
	public MyRecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
		View view = LayoutInflater.from(mCtx).inflate(R.layout.layout_find_restaurent_list, parent, false);
		return new MyRecyclerViewHolder(view);
	}

	@Override
	public void onBindViewHolder(@NonNull MyRecyclerViewHolder holder, final int position) {

		try {
			// Exceptions are caught and logged so that a failure while starting the load does not
			// stop the rest of the row from binding; a missing or failed image shows no_image.
			Glide.with(mCtx).load(data.get(position).getLogo())
					.placeholder(R.drawable.no_image)
					.error(R.drawable.no_image)
					.into(holder.imgRestImage);
		}catch (Exception e)
		{
			e.printStackTrace();
		}

		holder.txtRestName.setText(data.get(position).getRestaurant_name());
		holder.txtRestAddress.setText(data.get(position).getAddress());
		holder.txtRestType.setText(data.get(position).getCuisine());
		holder.txtRestDelTime.setText("Delivery Time"+"\n"+data.get(position).getDelivery_est());
		holder.txtRestMinOrder.setText("Min Delivery"+"\n"+data.get(position).getMinimum_order());
		// matches() tests the whole string as a regex, so getCod has to equal "cod" or "Cash on
		// delivery available" exactly. A null payment_options object leaves the label empty.
		if (data.get(position).getPayment_options()!= null &&
				(data.get(position).getPayment_options().getCod().matches("cod") ||
				data.get(position).getPayment_options().getCod().matches("Cash on delivery available")))
		{

			// If Constants.MERCHANT_ID contains either substring, the label reads "Online Payment"
			// instead of "COD Available"; both labels apply only in the cash-on-delivery case
			// above.
			if (Constants.MERCHANT_ID.contains("850") || Constants.MERCHANT_ID.contains("870"))
			{
				holder.txtRestPayType.setText("Online"+"\n"+"Payment");
			}
			else
			{
				holder.txtRestPayType.setText("COD"+"\n"+"Available");
			}
		}
		else
		{
			holder.txtRestPayType.setText("");
		}

		// Visibility is set in both branches so a recycled row does not keep another restaurant's
		// offers icon.
		if (data.get(position).getOffers() != null && data.get(position).getOffers().size() != 0)
		{
			holder.imgShowOffer.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.imgShowOffer.setVisibility(View.GONE);
		}
		holder.imgShowOffer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The offers list is read when the icon is tapped, not when the row is bound.
				Dialogs.ShowOffersDialog(mCtx,data.get(position).getOffers());
			}
		});
		holder.imgCallRest.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_DIAL only fills in the number in the dialler; the user still places the
				// call, so no call permission is needed.
				Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + data.get(position).getPhone_number()));
				mCtx.startActivity(intent);
			}
		});

		holder.layoutFindRestCardView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				findRestClickListner.sendClickedPositon(position);
			}
		});

		if (data.get(position).getRestDistanceFromYou() != null)
		{
			// "#.##" keeps up to two decimals and drops trailing zeros: 3.456 becomes "3.46 KM"
			// and 2.0 becomes "2 KM".
			DecimalFormat df = new DecimalFormat("#.##");
			String value2dec = df.format(data.get(position).getRestDistanceFromYou());
			holder.txtRestDistance.setText(value2dec+ " KM");
			holder.txtRestDistance.setVisibility(View.VISIBLE);
		}
		else
		{
			holder.txtRestDistance.setVisibility(View.GONE);
		}
	}

	@Override
	public int getItemCount() {
		// data must not be null; an empty list shows no rows.
		return data.size();
	}

	@Override
	public void onClick(View v) {

	}

	public class MyRecyclerViewHolder extends RecyclerView.ViewHolder {
		CardView layoutFindRestCardView;
		ImageView imgRestImage;
		TextView txtRestName;
		TextView txtRestAddress;
		TextView txtRestType;
		TextView txtRestPreOrder;
		TextView txtRestPayType;
		TextView txtRestDelTime;
		TextView txtRestMinOrder;
		TextView txtRestDistance;
		ImageView imgCallRest;
		ImageView imgShowOffer;

		public MyRecyclerViewHolder(@NonNull View itemView) {
			super(itemView);
			layoutFindRestCardView = itemView.findViewById(R.id.layoutFindRestCardView);
			txtRestName = itemView.findViewById(R.id.txtRestName);
			txtRestAddress = itemView.findViewById(R.id.txtRestAddress);
			txtRestType = itemView.findViewById(R.id.txtRestType);
			txtRestPreOrder = itemView.findViewById(R.id.txtRestPreOrder);
			txtRestPayType = itemView.findViewById(R.id.txtRestPayType);
			txtRestDelTime  = itemView.findViewById(R.id.txtRestDelTime);
			txtRestMinOrder = itemView.findViewById(R.id.txtRestMinOrder);
			txtRestDistance = itemView.findViewById(R.id.txtRestDistance);
			imgCallRest  = itemView.findViewById(R.id.imgCallRest);
			imgShowOffer  = itemView.findViewById(R.id.imgShowOffer);
			imgRestImage = itemView.findViewById(R.id.imgRestImage);
			// The shake starts once per holder, when the holder is created, not on each bind.
			Animation shake = AnimationUtils.loadAnimation(mCtx, R.anim.shake);
			imgShowOffer.startAnimation(shake);
		}
	}
	public interface  FindRestClickListner{
		void sendClickedPositon(int pos);
	}
}
