package com.mibelia;

import com.mibelia.expandablelist.TitleGroup;

import java.util.List;

// the add-on groups of one size (price entry) of an item
public class Customization {
    List<TitleGroup> titleGroup;

    public List<TitleGroup> getTitleGroup() {
        return titleGroup;
    }

    public void setTitleGroup(List<TitleGroup> titleGroup) {
        this.titleGroup = titleGroup;
    }
}
