/*
 * Holds one chosen add-on: its title id and name, the chosen sub-item's id, name and price, and
 * the key of its cart line, all strings set once.
 */
package com.mibelia.sqlite_database;

// One add-on of a customised cart line (table CART_CUSTOM_ITEMS), joined to its line by randomNum.
public class Sqlite_Pojo_Custom {
    /**
     * Must equal the owning Sqlite_Pojo's randomNum for the add-on to be matched to it; nothing
     * here checks that.
     */
    private String randomNumCustom;
    private String KEY_ADDON_TITLE_ID;
    private String KEY_ADDON_TITLE_NAME;
    private String KEY_ADDON_SUBITEM_ID;
    private String KEY_ADDON_SUBITEM_NAME;
    private String KEY_ADDON_SUBITEM_PRICE;

    public Sqlite_Pojo_Custom(String randomNumCustom, String titleId, String titleName, String subItemId,
                              String subItemName, String subItemPrice) {
        this.randomNumCustom = randomNumCustom;
        // Constructor arguments map in order to the KEY_-named fields, e.g. subItemPrice goes to
        // KEY_ADDON_SUBITEM_PRICE.
        this.KEY_ADDON_TITLE_ID = titleId;
        this.KEY_ADDON_TITLE_NAME = titleName;
        this.KEY_ADDON_SUBITEM_ID = subItemId;
        this.KEY_ADDON_SUBITEM_NAME = subItemName;
        // The price is kept as the given string, with no parsing or validation.
        this.KEY_ADDON_SUBITEM_PRICE = subItemPrice;
    }

    public String getRandomNumCustom() {
        return randomNumCustom;
    }

    public String getKEY_ADDON_TITLE_ID() {
        return KEY_ADDON_TITLE_ID;
    }

    public String getKEY_ADDON_TITLE_NAME() {
        return KEY_ADDON_TITLE_NAME;
    }

    public String getKEY_ADDON_SUBITEM_ID() {
        return KEY_ADDON_SUBITEM_ID;
    }

    public String getKEY_ADDON_SUBITEM_NAME() {
        return KEY_ADDON_SUBITEM_NAME;
    }

    public String getKEY_ADDON_SUBITEM_PRICE() {
        return KEY_ADDON_SUBITEM_PRICE;
    }
}
