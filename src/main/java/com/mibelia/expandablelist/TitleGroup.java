/*
 * Data holder for one option group in the expandable list. It keeps the group's title, ids, min
 * and max selection limits as text, its Child options and two selection counters. MyAdapter reads
 * the name, limits, parent id and selected item count, and changes the children's checked flags.
 * Nothing here keeps either counter in step with those flags.
 */
package com.mibelia.expandablelist;

import java.util.ArrayList;

public class TitleGroup {

    /**
     * custonTitleName backs both getCustonTitleName and getName/setName, so both pairs read and
     * write the same value. parentName is a separate field.
     */
    private String parentName, customItemBasePrice, custonTitleName, parentID, customTitleId, customGrpMinSelection, customGrpMaxSelection;

    private ArrayList<Child> customGrpChildItems;

    public String getChildSelectionCount() {
        return childSelectionCount;
    }

    public void setChildSelectionCount(String childSelectionCount) {
        this.childSelectionCount = childSelectionCount;
    }

    /**
     * Starts as "0", while customGrpSelectedItemCount starts at 0. The two are independent, and
     * setting one leaves the other unchanged.
     */
    private String childSelectionCount = "0";
    private boolean customGrpSelectedStatus;

    public int getCustomGrpSelectedItemCount() {
        return customGrpSelectedItemCount;
    }

    public void setCustomGrpSelectedItemCount(int customGrpSelectedItemCount) {
        this.customGrpSelectedItemCount = customGrpSelectedItemCount;
    }

    /**
     * MyAdapter compares this with the parsed max to refuse extra selections. It changes only
     * through its setter.
     */
    private int customGrpSelectedItemCount;

    public boolean isCustomGrpSelectedStatus() {
        return customGrpSelectedStatus;
    }

    public void setCustomGrpSelectedStatus(boolean status) {
        this.customGrpSelectedStatus = status;
    }

    public String getCustomItemBasePrice() {
        return customItemBasePrice;
    }

    public void setCustomItemBasePrice(String customItemBasePrice) {
        this.customItemBasePrice = customItemBasePrice;
    }

    public String getCustonTitleName() {
        return custonTitleName;
    }

    public void setCustonTitleName(String custonTitleName) {
        this.custonTitleName = custonTitleName;
    }

    public String getParentID() {
        return parentID;
    }

    public void setParentID(String parentID) {
        this.parentID = parentID;
    }

    public String getCustomTitleId() {
        return customTitleId;
    }

    public void setCustomTitleId(String customTitleId) {
        this.customTitleId = customTitleId;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    /**
     * MyAdapter treats an empty or "0" value as no limit to display. For the max, empty or "0"
     * also means no cap on selections.
     */
    public String getCustomGrpMinSelection() {
        return customGrpMinSelection;
    }

    public void setCustomGrpMinSelection(String customGrpMinSelection) {
        this.customGrpMinSelection = customGrpMinSelection;
    }

    public String getCustomGrpMaxSelection() {
        return customGrpMaxSelection;
    }

    public void setCustomGrpMaxSelection(String customGrpMaxSelection) {
        this.customGrpMaxSelection = customGrpMaxSelection;
    }


    public String getName() {
        return custonTitleName;
    }

    public void setName(String custonTitleName) {
        this.custonTitleName = custonTitleName;
    }


    public ArrayList<Child> getCustomGrpChildItems() {
        return customGrpChildItems;
    }

    /**
     * Stored by reference, so checked flags the adapter changes land on these same Child objects.
     */
    public void setCustomGrpChildItems(ArrayList<Child> customGrpChildItems) {
        this.customGrpChildItems = customGrpChildItems;
    }


}
