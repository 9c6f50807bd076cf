/*
 * Describes one add-on choice: id, name, description, price, photo, and translated name and
 * description, all read-only Strings. Only subItemChecked, a boolean that starts false, can be
 * changed.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Sub_item {


    private String sub_item_id;
    private String sub_item_name;
    private String item_description;
    private String price;
    private String photo;
    private String sub_item_name_trans;
    private String item_description_trans;
    /**
     * Add_On_Items keeps its own selectedItemCount, and nothing here updates that count when this
     * flag changes, so callers must change both together.
     */
    private boolean subItemChecked;

    public boolean isSubItemChecked() {
        return subItemChecked;
    }

    public void setSubItemChecked(boolean subItemChecked) {
        this.subItemChecked = subItemChecked;
    }

    public String getSub_item_id() {
        return sub_item_id;
    }

    public String getSub_item_name() {
        return sub_item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public String getPrice() {
        return price;
    }

    public String getPhoto() {
        return photo;
    }

    public String getSub_item_name_trans() {
        return sub_item_name_trans;
    }

    public String getItem_description_trans() {
        return item_description_trans;
    }
}
