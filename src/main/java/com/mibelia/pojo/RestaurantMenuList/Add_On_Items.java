/*
 * Describes one add-on group: its id, names, option settings, required flag, selection bounds and
 * an array of Sub_item choices. Only selectedItemCount can be changed through this class; every
 * other field has a getter alone.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Add_On_Items {

    private String subcat_id;
    private String subcat_name;
    private String subcat_name_trans;
    /**
     * Changeable counter kept beside the read-only data, starting at 0. Nothing here ties it to
     * selection_min, selection_max or the checked state of the sub_item entries, so callers must
     * keep those consistent themselves.
     */
    private int selectedItemCount;
    private String multi_option;
    private String multi_option_val;
    private String require_addons;
    private String two_flavor_position;
    private int selection_min;
    private int selection_max;
    private Sub_item[] sub_item;

    public int getSelectedItemCount() {
        return selectedItemCount;
    }

    public void setSelectedItemCount(int selectedItemCount) {
        this.selectedItemCount = selectedItemCount;
    }

    public String getSubcat_id() {
        return subcat_id;
    }

    public String getSubcat_name() {
        return subcat_name;
    }

    public String getSubcat_name_trans() {
        return subcat_name_trans;
    }

    public String getMulti_option() {
        return multi_option;
    }

    public String getMulti_option_val() {
        return multi_option_val;
    }

    public String getTwo_flavor_position() {
        return two_flavor_position;
    }

    public String getRequire_addons() {
        return require_addons;
    }

    public int getSelection_min() {
        return selection_min;
    }

    public int getSelection_max() {
        return selection_max;
    }

    public Sub_item[] getSub_item() {
        return sub_item;
    }
}
