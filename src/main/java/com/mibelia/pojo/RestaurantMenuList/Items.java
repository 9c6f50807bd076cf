/*
 * Models one menu item: ids, names, description, photos, several text attributes, per-size
 * Single_Details and Prices arrays, and a set of counters, positions and flags. Each of the 26
 * fields has a plain getter and setter with no checks. The object is therefore fully mutable and
 * holds whatever a caller last stored.
 */
package com.mibelia.pojo.RestaurantMenuList;

public class Items {
    /**
     * Unlike the other fields, these two field names start with a capital. Any name-based mapping
     * such as reflection sees CatID and CatName, not the accessor names.
     */
    private String CatID;
    private String CatName;
    /**
     * count, menuPosition and itemPosition are plain ints that start at 0 and change only through
     * their setters. Nothing here checks their range or their relation to any list.
     */
    private int count;
    private int menuPosition;
    private int itemPosition;
    private String item_id;
    private String item_name;
    private String item_description;
    /**
     * The attributes from discount to next_day_delivery are Strings, not booleans or numbers. Any
     * test on them compares text, and an absent value reads back as null rather than false.
     */
    private String discount;
    private String photo;
    private String web_photo;
    private String spicydish;
    private String dish;
    private String single_item;
    private String not_available;
    private String is_home_page;
    private String is_featured;
    private String addon_item_exists;
    private String next_day_delivery;
    /**
     * Both arrays stay null until set, and the setters store the caller's array by reference.
     */
    private Single_Details[] single_details;
    private Prices[] prices;
    private String is_bogo_offer;
    /**
     * These four fields default to 0, false, false and null until a setter runs.
     */
    private int childPosition;
    private boolean isOldMenuType;
    private boolean isBogoMenuSelected;
    private String priceForNewMenuItem;

    /**
     * Kept as a String like the other prices in this package, so no number format is checked on
     * the way in or out.
     */
    public String getPriceForNewMenuItem() {
        return priceForNewMenuItem;
    }

    public void setPriceForNewMenuItem(String priceForNewMenuItem) {
        this.priceForNewMenuItem = priceForNewMenuItem;
    }

    public int getChildPosition() {
        return childPosition;
    }

    public void setChildPosition(int childPosition) {
        this.childPosition = childPosition;
    }

    public boolean isOldMenuType() {
        return isOldMenuType;
    }

    /**
     * The setter name drops the is prefix: setOldMenuType assigns isOldMenuType, just as
     * setBogoMenuSelected assigns isBogoMenuSelected.
     */
    public void setOldMenuType(boolean oldMenuType) {
        isOldMenuType = oldMenuType;
    }

    public String getCatID() {
        return CatID;
    }

    public void setCatID(String catID) {
        CatID = catID;
    }

    public String getCatName() {
        return CatName;
    }

    public void setCatName(String catName) {
        CatName = catName;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public void setMenuPosition(int menuPosition) {
        this.menuPosition = menuPosition;
    }

    public int getItemPosition() {
        return itemPosition;
    }

    public void setItemPosition(int itemPosition) {
        this.itemPosition = itemPosition;
    }

    public String getItem_id() {
        return item_id;
    }

    public void setItem_id(String item_id) {
        this.item_id = item_id;
    }

    public String getItem_name() {
        return item_name;
    }

    public void setItem_name(String item_name) {
        this.item_name = item_name;
    }

    public String getItem_description() {
        return item_description;
    }

    public void setItem_description(String item_description) {
        this.item_description = item_description;
    }

    public String getDiscount() {
        return discount;
    }

    public void setDiscount(String discount) {
        this.discount = discount;
    }

    public String getPhoto() {
        return photo;
    }

    public void setPhoto(String photo) {
        this.photo = photo;
    }

    public String getWeb_photo() {
        return web_photo;
    }

    public void setWeb_photo(String web_photo) {
        this.web_photo = web_photo;
    }

    public String getSpicydish() {
        return spicydish;
    }

    public void setSpicydish(String spicydish) {
        this.spicydish = spicydish;
    }

    public String getDish() {
        return dish;
    }

    public void setDish(String dish) {
        this.dish = dish;
    }

    public String getSingle_item() {
        return single_item;
    }

    public void setSingle_item(String single_item) {
        this.single_item = single_item;
    }

    public String getNot_available() {
        return not_available;
    }

    public void setNot_available(String not_available) {
        this.not_available = not_available;
    }

    public String getIs_home_page() {
        return is_home_page;
    }

    public void setIs_home_page(String is_home_page) {
        this.is_home_page = is_home_page;
    }

    public String getIs_featured() {
        return is_featured;
    }

    public void setIs_featured(String is_featured) {
        this.is_featured = is_featured;
    }

    public String getAddon_item_exists() {
        return addon_item_exists;
    }

    public void setAddon_item_exists(String addon_item_exists) {
        this.addon_item_exists = addon_item_exists;
    }

    public String getNext_day_delivery() {
        return next_day_delivery;
    }

    public void setNext_day_delivery(String next_day_delivery) {
        this.next_day_delivery = next_day_delivery;
    }

    public Single_Details[] getSingle_details() {
        return single_details;
    }

    public void setSingle_details(Single_Details[] single_details) {
        this.single_details = single_details;
    }

    public Prices[] getPrices() {
        return prices;
    }

    public void setPrices(Prices[] prices) {
        this.prices = prices;
    }

    public String getIs_bogo_offer() {
        return is_bogo_offer;
    }

    public void setIs_bogo_offer(String is_bogo_offer) {
        this.is_bogo_offer = is_bogo_offer;
    }

    public boolean isBogoMenuSelected() {
        return isBogoMenuSelected;
    }

    public void setBogoMenuSelected(boolean bogoMenuSelected) {
        isBogoMenuSelected = bogoMenuSelected;
    }
}
