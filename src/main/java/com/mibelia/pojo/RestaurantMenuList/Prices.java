/*
 * Describes one size option of a menu item. It holds the price and discounted price, each plain
 * and as a _pretty String, along with the size name, id and translation, a category id,
 * sub-category id strings, and the Add_On_Items groups for that size. There are getters only, and
 * each returned array is the held reference rather than a copy.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Prices {
    private String price;
    private String size;
    private String size_id;
    private String size_trans;
    private String price_pretty;
    private String price_discount;
    private String price_discount_pretty;
    private String category_id;
    private String[] sub_category_id;
    private Add_On_Items[] add_on_item;

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

    public String getSize_id() {
        return size_id;
    }

    public String getSize_trans() {
        return size_trans;
    }

    public String getPrice_pretty() {
        return price_pretty;
    }

    public String getPrice_discount() {
        return price_discount;
    }

    public String getPrice_discount_pretty() {
        return price_discount_pretty;
    }

    public String getCategory_id() {
        return category_id;
    }

    public String[] getSub_category_id() {
        return sub_category_id;
    }

    public Add_On_Items[] getAdd_on_item() {
        return add_on_item;
    }
}
