/*
 * The constructor sets every field once, and only qty can change afterwards; prices stay strings,
 * so any arithmetic on them needs parsing by the caller.
 */
package com.mibelia.sqlite_database;

// One line of the local cart (table CART_ITEMS); field names are the keys the cart screens read from its JSON.
public class Sqlite_Pojo {
    private String itemType;
    /**
     * Each Sqlite_Pojo_Custom add-on of this line carries the same value as randomNumCustom, which
     * is how add-ons are matched to their line.
     */
    private String randomNum;
    private String catId;
    private String item_id;
    private String item_name;
    private int qty;
    private String price;
    private String total_price;
    private String description;
    private String dishIcon;

    public Sqlite_Pojo(String itemType, String randomNum, String catId, String item_id, String item_name, int qty,
                       String price, String total_price, String description, String dishIcon) {
        this.itemType = itemType;
        this.randomNum = randomNum;
        this.catId = catId;
        this.item_id = item_id;
        this.item_name = item_name;
        this.qty = qty;
        this.price = price;
        this.total_price = total_price;
        this.description = description;
        this.dishIcon = dishIcon;
    }

    public String getItemType() {
        return itemType;
    }

    public String getRandomNum() {
        return randomNum;
    }

    public String getItem_id() {
        return item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public int getQty() {
        return qty;
    }

    /**
     * Updates qty only; total_price keeps the value it was constructed with.
     */
    public void setQty(int qty) {
        this.qty = qty;
    }

    /**
     * Returns the price field passed to the constructor.
     */
    public String getDefaultPrice() {
        return price;
    }

    public String getTotal_price() {
        return total_price;
    }

    public String getDescription() {
        return description;
    }
}
