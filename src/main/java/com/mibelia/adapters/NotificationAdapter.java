/*
 * Shows notifications as rows with title, message and the creation date text as received, plus an
 * image loaded through Picasso when a URL is present. A tap on a row is handed to the ClickListner
 * supplied by the caller, which receives only the row's position. The caller therefore resolves
 * the position against the same list it passed in.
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

import com.mibelia.R;
import com.mibelia.pojo.Noti_Fication.Response_Notification;
import com.squareup.picasso.Picasso;

import java.util.List;

public class NotificationAdapter extends RecyclerView.Adapter<NotificationAdapter.MyViewHolder> {

    private Context mCtx;
    /**
     * Rows are indexed directly into this list, so getItemCount and onBindViewHolder both depend
     * on it.
     */
    private List<Response_Notification.Details.Data> notificationData;
    /**
     * Receives row taps. It is called on every click, so the caller must supply a non-null
     * instance.
     */
    private ClickListner clickListner;
    public NotificationAdapter(Context mCtx, List<Response_Notification.Details.Data> notificationData, ClickListner clickListner) {
        this.mCtx = mCtx;
        this.notificationData = notificationData;
        this.clickListner= clickListner;
    }

    @Override
    public MyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.layout_notification, parent, false);

        return new MyViewHolder(view);
    }

    @Override
    public void onBindViewHolder(MyViewHolder holder, int position) {


        holder.txtNitificationTitle.setText(notificationData.get(position).getTitle());
        holder.txtNitificationMsg.setText(notificationData.get(position).getMessage());
        holder.txtNitificationDateTime.setText(notificationData.get(position).getDate_created());

        // A null or empty image URL hides the image. Setting GONE here also clears an image slot
        // left visible by a recycled row.
        if(!TextUtils.isEmpty(notificationData.get(position).getImage())){
            holder.imageViewNotification.setVisibility(View.VISIBLE);
            Picasso.with(mCtx).load(notificationData.get(position).getImage()).into(holder.imageViewNotification);
        }else {
            holder.imageViewNotification.setVisibility(View.GONE);
        }
        // Each bind installs a new listener that replaces the previous one, so the callback always
        // matches the last bound position.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the position captured when this row was bound, not the notification
                // object itself.
                clickListner.sendPosition(position);
            }
        });

    }

    @Override
    public int getItemCount() {
        return notificationData.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private TextView txtNitificationTitle, txtNitificationMsg, txtNitificationDateTime;
        private ImageView imageViewNotification;

        public MyViewHolder(View itemView) {
            super(itemView);
            txtNitificationTitle = itemView.findViewById( R.id.txtNitificationTitle );
            txtNitificationMsg = itemView.findViewById( R.id.txtNitificationMsg );
            txtNitificationDateTime = itemView.findViewById( R.id.txtNitificationDateTime );
            imageViewNotification = itemView.findViewById(R.id.imageViewNotification);
        }
    }
    /**
     * Callback through which the adapter hands a tapped row's position back to its owner.
     */
    public interface ClickListner{
        void sendPosition(int position);
    }

}
