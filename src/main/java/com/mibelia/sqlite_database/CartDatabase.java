/*
 * Opens mibelia_cart.db at schema version 1 and creates both tables on first open. Every column is
 * TEXT except is_bogo and qty, which are INTEGER, so prices and totals are stored as strings.
 * Neither table has a key, which leaves random_num as the only link between a line and its
 * add-ons.
 */
package com.mibelia.sqlite_database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

// The local (old) cart: CART_ITEMS holds one row per item line, CART_CUSTOM_ITEMS the add-ons
// of customised lines, joined by random_num.
public class CartDatabase extends SQLiteOpenHelper {

    public static final String TABLE_CART_ITEMS = "CART_ITEMS";
    public static final String TABLE_CUSTOM_ITEMS = "CART_CUSTOM_ITEMS";

    public CartDatabase(Context context) {
        // A null factory means the default cursor factory; raising the version number makes the
        // helper call onUpgrade.
        super(context, "mibelia_cart.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE_CART_ITEMS + " (item_type TEXT, is_bogo INTEGER, random_num TEXT, cat_id TEXT,"
                + " cat_name TEXT, item_id TEXT, item_name TEXT, qty INTEGER, price TEXT, total_price TEXT, size_id TEXT,"
                + " description TEXT, dish_icon TEXT)");
        db.execSQL("CREATE TABLE " + TABLE_CUSTOM_ITEMS + " (random_num TEXT, parent_item_id TEXT, parent_item_name TEXT,"
                + " addon_title_id TEXT, addon_title_name TEXT, addon_subitem_id TEXT, addon_subitem_name TEXT,"
                + " addon_subitem_price TEXT, addon_subitem_description TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Any upgrade drops both tables and recreates them empty, so a cart saved under the older
        // schema is lost.
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CART_ITEMS);
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_CUSTOM_ITEMS);
        onCreate(db);
    }
}
