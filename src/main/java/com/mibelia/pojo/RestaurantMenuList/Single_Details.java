/*
 * Pairs a price with a size, both kept as read-only Strings.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Single_Details {

    private String price;
    private String size;

    public String getPrice() {
        return price;
    }

    public String getSize() {
        return size;
    }

}
