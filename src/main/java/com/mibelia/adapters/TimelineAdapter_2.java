/*
 * Shows a restaurant's timeline events, each with a title and either an image or an inline video,
 * chosen by the event's type. Images are loaded by URL with Picasso, and tapping one reports its
 * position to the caller's listener. Videos play inside the row through the holder's VideoView,
 * started by a play icon that hides on tap and reappears on completion. Every bind first stops
 * playback in the recycled holder, so a video does not carry over to another event.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.squareup.picasso.Picasso;

import java.util.List;

public class TimelineAdapter_2 extends RecyclerView.Adapter<TimelineAdapter_2.MyViewHolder> {

    private Context context;
    private List<Response_FindRestaurantListById.Details.Data.Events> events;
    private int videoPlayPosition = 0;
    private OnClick onClick;

    public TimelineAdapter_2(Context context, List<Response_FindRestaurantListById.Details.Data.Events> events, OnClick onClick) {
        this.context = context;
        this.events = events;
        this.onClick = onClick;
    }

    public interface OnClick {
        void positionClick(int position);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timeline_view_2, viewGroup, false);
        return new MyViewHolder(v);

    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder holder, final int position) {

        holder.txtTitle.setText(events.get(position).getText());
        // Stopping before rebinding keeps a video from a previous event from continuing in a row
        // that is reused for another event.
        holder.videoView.stopPlayback();

        // The comparison ignores case, so "Video" and "VIDEO" also select the video layout. Any
        // other type falls through to the image branch. getType must not be null, since
        // toLowerCase is called on it.
        if (events.get(position).getType().toLowerCase().equalsIgnoreCase("video")) {
            holder.layoutImageView.setVisibility(View.GONE);
            holder.layoutVideoView.setVisibility(View.VISIBLE);
            holder.imgPlayVideo.setVisibility(View.VISIBLE);

            // Video taps are handled here and never reach the caller's OnClick listener; only
            // image taps do.
            holder.imgPlayVideo.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        holder.imgPlayVideo.setVisibility(View.GONE);
                        // When nothing is playing, the event URL becomes the video source, which
                        // sets preparation going. When a video is already playing, the tap pauses
                        // it instead. In both cases the play icon has just been hidden.
                        if (!holder.videoView.isPlaying()) {
                            Uri videoUri = Uri.parse(events.get(position).getUrl());
                            holder.videoView.setVideoURI(videoUri);
                            holder.videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                                @Override
                                public void onCompletion(MediaPlayer mp) {
                                    // The play icon returns when the clip ends, so the user can
                                    // start it again.
                                    holder.imgPlayVideo.setVisibility(View.VISIBLE);
                                }
                            });
                        } else {
                            holder.videoView.pause();
                        }

                        holder.videoView.requestFocus();
                        // Playback starts only from this listener, once the media is prepared.
                        // Looping is switched off so that completion fires and the play icon comes
                        // back.
                        holder.videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                            @Override
                            public void onPrepared(final MediaPlayer mp) {
                                mp.setLooping(false);
                                holder.videoView.start();
                            }
                        });
                    } catch (Exception e) {
                        // Any exception from parsing the URI or setting up the video is printed
                        // and the tap does nothing more. The play icon, already hidden above,
                        // stays hidden.
                        e.printStackTrace();
                    }
                }
            });

        } else {
            holder.layoutImageView.setVisibility(View.VISIBLE);
            holder.layoutVideoView.setVisibility(View.GONE);
            // Picasso fetches the image by URL and fills the view asynchronously, so the bind
            // returns before the image appears.
            Picasso.with(context).load(events.get(position).getUrl()).into(holder.img);
            holder.img.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    onClick.positionClick(position);
                }
            });
        }


    }


    @Override
    public int getItemCount() {
        return events.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {
        private LinearLayout layoutImageView;
        private TextView txtTitle;
        private ImageView img;

        private FrameLayout layoutVideoView;
        private VideoView videoView;
        private ImageView imgPlayVideo;

        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            layoutImageView = itemView.findViewById(R.id.layoutImageView);
            txtTitle = itemView.findViewById(R.id.txtTitle);
            img = itemView.findViewById(R.id.img);

            layoutVideoView = itemView.findViewById(R.id.layoutVideoView);
            videoView = itemView.findViewById(R.id.videoView);

            imgPlayVideo = itemView.findViewById(R.id.imgPlayVideo);
        }
    }
}
