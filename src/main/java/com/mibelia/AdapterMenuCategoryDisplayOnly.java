/*
 * Lists the top-level menu categories held in Constants.allMenuOriginalData, one row per entry of
 * its menu array, and shows each category's name. A tap passes the row position to the
 * CategorySelectionListner: onOldMenuSelection when the category has no child categories,
 * onNewMenuSelection otherwise. The adapter keeps no copy of the data and reads the shared array
 * on every bind and count. That data must therefore be loaded before the list is shown, and
 * changes appear only after notifyDataSetChanged.
 */
package com.mibelia;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.utils.Constants;

// grid of the menu's categories; a tap tells whether the category has child categories (new type) or not (old type)
public class AdapterMenuCategoryDisplayOnly extends RecyclerView.Adapter<AdapterMenuCategoryDisplayOnly.MyViewHolder> {

    private Context mCtx;
    private CategorySelectionListner listner;

    public AdapterMenuCategoryDisplayOnly(Context mCtx, CategorySelectionListner listner) {
        this.mCtx = mCtx;
        this.listner = listner;
    }

    public interface CategorySelectionListner {
        void onOldMenuSelection(int position);

        void onNewMenuSelection(int position);
    }

    @NonNull
    @Override
    public MyViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new MyViewHolder(LayoutInflater.from(mCtx).inflate(R.layout.layout_menu_category, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull MyViewHolder holder, final int position) {
        // The position indexes the shared menu array directly, so it stays valid only while the
        // array is the same one getItemCount measured.
        final Menu_Category category = Constants.allMenuOriginalData.getDetails().getMenu()[position];
        holder.txtCategoryName.setText(category.getCategory_name());
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A null child list and an empty one both count as having no children; for
                // example, size 0 calls onOldMenuSelection.
                if (category.getChild_cat() == null || category.getChild_cat().size() <= 0) {
                    listner.onOldMenuSelection(position);
                } else {
                    listner.onNewMenuSelection(position);
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        return Constants.allMenuOriginalData.getDetails().getMenu().length;
    }

    class MyViewHolder extends RecyclerView.ViewHolder {
        TextView txtCategoryName;

        MyViewHolder(@NonNull View itemView) {
            super(itemView);
            txtCategoryName = itemView.findViewById(R.id.txtCategoryName);
        }
    }
}
