/*
 * Adapts a list of TitleGroup headers, each owning a list of Child options, for an expandable list
 * widget. A header row shows the group name, plus Min and Max labels when those limits are set and
 * nonzero. A child row shows a checkable name and an optional price. Tapping a child row changes
 * that Child's checked flag inside the caller's own list and reports the change through
 * CustomItemClick. The max-selection check reads the group's selected count, and this adapter
 * never updates that count itself.
 */
package com.mibelia.expandablelist;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.mibelia.R;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import java.util.ArrayList;

public class MyAdapter extends BaseExpandableListAdapter implements View.OnClickListener {

    /**
     * Same list object the constructor received, not a copy, so the caller sees checked flags
     * changed by the click handler.
     */
    private ArrayList<TitleGroup> allGroupItems;
    private Context mCtx;
    private PreferenceStorage preferenceStorage;
    private CustomItemClick customItemClick;

    public MyAdapter(Context context, ArrayList<TitleGroup> groupItems, CustomItemClick customItemClick) {
        allGroupItems = groupItems;
        this.mCtx = context;
        preferenceStorage = new PreferenceStorage(mCtx);
        this.customItemClick = customItemClick;
    }


    public int getGroupCount() {
        return allGroupItems.size();
    }


    /**
     * Returns the child list's size in every case. The group must have a non-null child list, or
     * this throws.
     */
    public int getChildrenCount(int groupPos) {
        ArrayList<Child> childList = allGroupItems.get(groupPos).getCustomGrpChildItems();
        return childList.size() > 0 ? childList.size() : 0;
    }


    public Object getGroup(int groupPos) {
        return allGroupItems.get(groupPos);
    }


    public Object getChild(int groupPos, int childPos) {
        ArrayList<Child> childList = allGroupItems.get(groupPos).getCustomGrpChildItems();
        return childList.get(childPos);

    }


    public long getGroupId(int groupPos) {
        return groupPos;
    }


    /**
     * Child ids restart at 0 in each group, so they are unique only together with the group
     * position.
     */
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }


    public boolean hasStableIds() {
        return true;
    }


    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        TitleGroup titleGroup = (TitleGroup) getGroup(groupPos);
        // Inflates a new row only when there is no recycled view to reuse. Otherwise the recycled
        // view is refilled below.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.layout_list_parent, null);
        }


        TextView tv = convertView.findViewById(R.id.txt_parent_title);
        TextView txtSelectionMin = convertView.findViewById(R.id.txtSelectionMin);
        TextView txtSelectionMax = convertView.findViewById(R.id.txtSelectionMax);
        ImageView imgCustomItemChecked = convertView.findViewById(R.id.imgCustomItemChecked);

        tv.setText(titleGroup.getName());
        // The Min label is shown only when the value is neither empty nor "0". For example, "2"
        // becomes "Min : 2", and "0" hides the label entirely.
        if ((TextUtils.isEmpty(titleGroup.getCustomGrpMinSelection())) || (titleGroup.getCustomGrpMinSelection().equals("0")) || (titleGroup.getCustomGrpMinSelection().equals(0))) {
            txtSelectionMin.setText("");
            txtSelectionMin.setVisibility(View.GONE);
        } else {
            txtSelectionMin.setVisibility(View.VISIBLE);
            txtSelectionMin.setText("Min : " + titleGroup.getCustomGrpMinSelection());
        }
        // Same rule for Max. For example, "3" shows "Max : 3", and empty hides it.
        if ((TextUtils.isEmpty(titleGroup.getCustomGrpMaxSelection())) || (titleGroup.getCustomGrpMaxSelection().equals("0")) || (titleGroup.getCustomGrpMaxSelection().equals(0))) {
            txtSelectionMax.setText("");
            txtSelectionMax.setVisibility(View.GONE);
        } else {
            txtSelectionMax.setVisibility(View.VISIBLE);
            txtSelectionMax.setText("Max : " + titleGroup.getCustomGrpMaxSelection());
        }
        return convertView;
    }


    public View getChildView(int groupPos, int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        // Each tap handler looks the row up again by groupPos and childPos, so it acts on whatever
        // Child sits at those positions when the tap happens.
        final TitleGroup titleGroup = (TitleGroup) getGroup(groupPos);
        final Child child = (Child) getChild(groupPos, childPos);

        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) mCtx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.layout_list_child, null);
        }

        final CheckedTextView tv = convertView.findViewById(R.id.txt_child_title);
        TextView txtCustomItemPrice = convertView.findViewById(R.id.txtCustomItemPrice);

        tv.setText(child.getChildItemName());
        // The check mark is set from the model on every bind, because a recycled view still
        // carries the state of the row it showed before.
        if (child.isChildItemCheckedStatus() == true) {
            tv.setChecked(true);
        } else {
            tv.setChecked(false);
        }
        if (child.getChildItemPrice().equals("0")) {
            txtCustomItemPrice.setText("");
        } else {
            txtCustomItemPrice.setText(Constants._CURRENCY + child.getChildItemPrice());
        }

        // Each bind installs a new listener, replacing the one left by the row this view last
        // displayed.
        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // In groups whose parent id equals the sizes string, a tap can only check an
                // option, never uncheck it. The change is reported through customSizeClicked, and
                // this adapter does not clear the group's other children.
                if (allGroupItems.get(groupPos).getParentID().equals(mCtx.getString(R.string.parentIdForSizes))) {
                    if (allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).isChildItemCheckedStatus() == false) {
                        allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(true);
                        customItemClick.customSizeClicked(groupPos, childPos, true);
                    }
                } else {
                    // Unchecking an option is always allowed and reports a countChange of -1.
                    if (allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).isChildItemCheckedStatus() == true) {
                        allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(false);
                        customItemClick.customItemClicked(groupPos, childPos, false, -1);
                    } else {
                        // An empty or "0" max means there is no cap, so checking always succeeds
                        // and reports +1.
                        if (TextUtils.isEmpty(allGroupItems.get(groupPos).getCustomGrpMaxSelection()) || allGroupItems.get(groupPos).getCustomGrpMaxSelection().equals("0")) {
                            allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(true);
                            customItemClick.customItemClicked(groupPos, childPos, true, 1);
                        } else if (allGroupItems.get(groupPos).getCustomGrpSelectedItemCount() < Integer.parseInt(allGroupItems.get(groupPos).getCustomGrpMaxSelection())) {
                            allGroupItems.get(groupPos).getCustomGrpChildItems().get(childPos).setItemCheckedStatus(true);
                            customItemClick.customItemClicked(groupPos, childPos, true, 1);
                        } else {
                            ConstantMethods.ShowToastMsg(mCtx, "Maximum selection is : " + allGroupItems.get(groupPos).getCustomGrpMaxSelection());
                        }
                    }
                }


            }
        });

        return convertView;
    }


    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }

    @Override
    public void onClick(View view) {

    }

    /**
     * Callback for child taps. In customItemClicked, countChange is +1 when an option is checked
     * and -1 when one is unchecked.
     */
    public interface CustomItemClick {
        public void customItemClicked(int parentPosition, int childPosition, boolean isChecked, int countChange);

        public void customSizeClicked(int parentPosition, int childPosition, boolean isChecked);
    }
}
