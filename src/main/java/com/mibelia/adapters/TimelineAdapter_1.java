/*
 * Renders a restaurant's buttons as a list in which each row is itself a Button showing the
 * entry's text. Entries without a web URL are hidden. A tap on a visible button hands only its
 * position to the caller's listener, which must look up the entry itself.
 */
package com.mibelia.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;

import java.util.List;

public class TimelineAdapter_1 extends RecyclerView.Adapter<TimelineAdapter_1.MyViewHolder> {
    private Context context;
    private List<Response_FindRestaurantListById.Details.Data.Buttons> buttons;
    private OnClick onClick;


    public TimelineAdapter_1(Context context, List<Response_FindRestaurantListById.Details.Data.Buttons> buttons, OnClick onClick) {
        this.context = context;
        this.buttons = buttons;
        this.onClick = onClick;
    }

    public interface OnClick {
        void positionClick(int position);
    }


    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.timeline_view_1, viewGroup, false);
        return new MyViewHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull final MyViewHolder myViewHolder, final int position) {

        // TextUtils.isEmpty treats both null and "" as empty. Visibility is set in both branches,
        // so a row that was hidden for one entry reappears when it is reused for another.
        if (TextUtils.isEmpty(buttons.get(position).getWeb_url())) {
            myViewHolder.btn.setVisibility(View.GONE);
        } else {
            myViewHolder.btn.setVisibility(View.VISIBLE);
            myViewHolder.btn.setText(buttons.get(position).getText());
        }

        // The listener is attached even when the button is GONE. A gone view receives no taps, so
        // only entries that are shown ever report.
        myViewHolder.btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onClick.positionClick(position);
            }
        });
    }

    @Override
    public int getItemCount() {
        return buttons.size();
    }

    public class MyViewHolder extends RecyclerView.ViewHolder {

        private Button btn;


        public MyViewHolder(@NonNull View itemView) {
            super(itemView);
            // The item view is cast directly, so the root of the inflated layout must be a Button,
            // or this throws ClassCastException.
            btn = (Button) itemView;
        }
    }
}
