/*
 * Feeds an ExpandableListView from a list of TitleGroup. Each group row shows a title and its min
 * and max selection limits, and each child row shows a checkable add-on with its price. A tap
 * changes no state here. It passes group, child and the child's checked flag to CustomItemClick,
 * then calls notifyDataSetChanged so every row re-reads the Child objects that the caller may have
 * edited.
 */
package com.mibelia;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckedTextView;
import android.widget.TextView;

import com.mibelia.expandablelist.Child;
import com.mibelia.expandablelist.TitleGroup;
import com.mibelia.utils.Constants;

import java.util.List;

// size and add-on groups of the customisation dialog; the caller decides a tap, this list redraws after it
public class MyAdapterNew extends BaseExpandableListAdapter {

    private Context mCtx;
    /**
     * Held by reference, so edits the callback makes to these TitleGroup and Child objects are
     * what the next redraw shows.
     */
    private List<TitleGroup> groups;
    private CustomItemClick customItemClick;

    public MyAdapterNew(Context context, List<TitleGroup> groups, CustomItemClick customItemClick) {
        this.mCtx = context;
        this.groups = groups;
        this.customItemClick = customItemClick;
    }

    /**
     * isChecked is the child's state before the tap; the receiver decides what the new state
     * becomes.
     */
    public interface CustomItemClick {
        void itemClicked(int groupPos, int childPos, boolean isChecked);
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPos) {
        return groups.get(groupPos).getCustomGrpChildItems().size();
    }

    @Override
    public Object getGroup(int groupPos) {
        return groups.get(groupPos);
    }

    @Override
    public Object getChild(int groupPos, int childPos) {
        return groups.get(groupPos).getCustomGrpChildItems().get(childPos);
    }

    @Override
    public long getGroupId(int groupPos) {
        return groupPos;
    }

    @Override
    public long getChildId(int groupPos, int childPos) {
        return childPos;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public View getGroupView(int groupPos, boolean isExpanded, View convertView, ViewGroup parent) {
        // Reuses a recycled row when one is offered and inflates only on null; because of that,
        // every field below is set again on each bind.
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_list_parent, parent, false);
        }
        TitleGroup group = groups.get(groupPos);
        ((TextView) convertView.findViewById(R.id.txt_parent_title)).setText(group.getName());
        // Each limit line hides when its value is empty or "0", so min "0" with max "3" shows only
        // "Max : 3".
        setLimit(convertView.findViewById(R.id.txtSelectionMin), "Min : ", group.getCustomGrpMinSelection());
        setLimit(convertView.findViewById(R.id.txtSelectionMax), "Max : ", group.getCustomGrpMaxSelection());
        return convertView;
    }

    /**
     * Null, empty and the exact string "0" all count as no limit. Text and visibility are both set
     * each time, since a recycled view may still hold the other state.
     */
    private void setLimit(TextView textView, String label, String value) {
        boolean none = TextUtils.isEmpty(value) || value.equals("0");
        textView.setText(none ? "" : label + value);
        textView.setVisibility(none ? View.GONE : View.VISIBLE);
    }

    @Override
    public View getChildView(final int groupPos, final int childPos, boolean isLastChild, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = LayoutInflater.from(mCtx).inflate(R.layout.layout_list_child, parent, false);
        }
        final Child child = groups.get(groupPos).getCustomGrpChildItems().get(childPos);
        CheckedTextView txtChild = convertView.findViewById(R.id.txt_child_title);
        TextView txtPrice = convertView.findViewById(R.id.txtCustomItemPrice);
        txtChild.setText(child.getChildItemName());
        // The tick comes from the model on every bind, so a reused row never keeps another child's
        // checked state.
        txtChild.setChecked(child.isChildItemCheckedStatus());
        // Only the exact price "0" shows nothing; any other value gets the Constants._CURRENCY
        // prefix, so "2.50" shows as that prefix followed by 2.50.
        txtPrice.setText("0".equals(child.getChildItemPrice()) ? "" : Constants._CURRENCY + child.getChildItemPrice());
        // A new listener replaces the one from the row's previous position, so the captured
        // groupPos and childPos always match the current row.
        txtChild.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The flag is read from the Child when the click happens, which is still the state
                // before this tap.
                customItemClick.itemClicked(groupPos, childPos, child.isChildItemCheckedStatus());
                // Redraws the whole list, so any change the callback made, in this group or
                // another, becomes visible.
                notifyDataSetChanged();
            }
        });
        return convertView;
    }

    @Override
    public boolean isChildSelectable(int groupPos, int childPos) {
        return true;
    }
}
