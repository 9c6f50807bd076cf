/*
 * Plain data holder for one selectable option in a group. It keeps a name, price, id and
 * description, all stored as text, plus a checked flag that MyAdapter reads when it binds a row
 * and flips when the row is tapped.
 */
package com.mibelia.expandablelist;

public class Child {

    private String childItemDescrp;

    private String childItemId;


    public boolean isChildItemCheckedStatus() {
        return isChildItemCheckedStatus;
    }

    public void setChildItemCheckedStatus(boolean checkedStatus) {
        this.isChildItemCheckedStatus = checkedStatus;
    }

    /**
     * Stores the flag the same way setChildItemCheckedStatus does, then returns the value it
     * stored. MyAdapter's click handler uses this variant.
     */
    public boolean setItemCheckedStatus(boolean checkedStatus) {
        this.isChildItemCheckedStatus = checkedStatus;
        return checkedStatus;
    }

    private boolean isChildItemCheckedStatus;

    private String childItemName;


    public String getChildItemName() {
        return childItemName;
    }

    public void setChildItemName(String childItemName) {
        this.childItemName = childItemName;
    }


    /**
     * Kept as text. MyAdapter calls equals("0") on it, so it must be set before the row is bound.
     * "0" hides the price, and any other value is shown after the currency prefix.
     */
    private String childItemPrice;

    public String getChildItemPrice() {
        return childItemPrice;
    }

    public void setChildItemPrice(String childItemPrice) {
        this.childItemPrice = childItemPrice;
    }


    public String getChildItemId() {
        return childItemId;
    }

    public void setChildItemId(String childItemId) {
        this.childItemId = childItemId;
    }


    public String getChildItemDescrp() {
        return childItemDescrp;
    }

    public void setChildItemDescrp(String childItemDescrp) {
        this.childItemDescrp = childItemDescrp;
    }

}
