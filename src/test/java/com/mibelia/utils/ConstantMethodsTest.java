/*
 * Robolectric tests that drive ConstantMethods and PreferenceStorage against the test application
 * context, checking distance, dish-icon codes, price parsing, preference defaults, saved merchant
 * details, opening-hour slots, the SQLite cart and the JSON cart request. Preferences and the cart
 * database come from that context. The static cart in Constants is separate from the preferences
 * and the database, so clearCart empties it after every test.
 */
package com.mibelia.utils;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.PreorderTiming.PreorderTiming;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.sqlite_database.Sqlite_Pojo;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ConstantMethodsTest {

    /**
     * One application context serves every PreferenceStorage and every ConstantMethods call, so
     * values saved in one step are read back in the next.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @After
    public void clearCart() {
        // cartRequestCarriesCartClientOutletAndChoices fills these statics with one cart line and
        // table 5. Clearing them keeps a later test from seeing that cart or table.
        Constants.cartItems.clear();
        Constants.TABLE_NUM_SELECTED = 0;
    }

    @Test
    public void distanceDishIconAndPrices() {
        // one degree of latitude is ~111.2 km; Mumbai to Pune ~120 km
        assertEquals(111.19, ConstantMethods.calculateDistance(0, 0, 1, 0), 0.01);
        // A great-circle check: 0.556° of latitude is about 61.8 km and 0.979° of longitude at
        // about 18.8° N is about 103 km, and √(61.8² + 103²) ≈ 120. The 3 km delta leaves room for
        // the method's own rounding.
        assertEquals(120, ConstantMethods.calculateDistance(19.076, 72.8777, 18.5204, 73.8567), 3);

        // The dish type may come as a JSON array string or as a bare word. The test expects the
        // same code either way, and an empty input gives an empty code.
        assertEquals("1", ConstantMethods.getDishIcon("[\"veg\"]"));
        assertEquals("2", ConstantMethods.getDishIcon("non-veg"));
        assertEquals("3", ConstantMethods.getDishIcon("[\"3\"]"));
        assertEquals("", ConstantMethods.getDishIcon(""));

        // The currency sign and the thousands comma are stripped, so "₹1,250.50" parses as 1250.5.
        assertEquals(1250.5, Double.parseDouble(ConstantMethods.getPriceFormatedValue("₹1,250.50")), 0);
        // Here the dot after the digits is a decimal point and is kept: "KD 1.250" becomes 1.25.
        assertEquals(1.25, Double.parseDouble(ConstantMethods.removeUnwantedCharactersFromPrice("KD 1.250")), 0);
        // A null price gives "0" and does not throw.
        assertEquals("0", ConstantMethods.getPriceFormatedValue(null));
        assertEquals("2.500", ConstantMethods.get3DecimalValu(2.5));
    }

    @Test
    public void preferencesDefaultAndLoginIsOneValue() {
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        // Expected defaults for keys never written: "" for a string, 0 for an int and false for
        // the login flag.
        assertEquals("", preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN));
        assertEquals(0, preferenceStorage.getIntData(PreferenceStorage.KEY_NOTIFICATION_NUM_ID));
        assertFalse(preferenceStorage.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));

        // saveLoggin and saveBooleanData write the one flag that both getBooleanData and
        // isLoggedIN read, so either setter changes what both getters return.
        preferenceStorage.saveLoggin(PreferenceStorage.KEY_ISLOGGEDIN, true);
        assertTrue(preferenceStorage.getBooleanData(PreferenceStorage.KEY_ISLOGGEDIN));
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_ISLOGGEDIN, false);
        assertFalse(preferenceStorage.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN));
    }

    @Test
    public void outletDecidesOrderingAndPreOrderSlots() {
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        // The test reads back only the merchant id, the minimum amount and the dine-in flag out of
        // the positional arguments. The amount "₹200" must be stored without its symbol so that it
        // parses as 200.
        ConstantMethods.SaveMerchantDetails(context, true, "801", "Mibelia", "MG Road", "", "", "₹200", "", "", "",
                true, false, true, "4", "", "", "", "", "", true, "", "");
        assertEquals("801", preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID));
        assertEquals(200, Double.parseDouble(preferenceStorage.getStringData(PreferenceStorage.KEY_REST_ORDER_MIN_AMOUNT)), 0);
        assertTrue(preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN));
        // The test expects the outlet to count as closed until a delivery time slot is saved, then
        // open once "22:00-22:30" is stored.
        assertFalse(ConstantMethods.isRestaurantOpen(context, preferenceStorage));
        preferenceStorage.saveStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME, "22:00-22:30");
        assertTrue(ConstantMethods.isRestaurantOpen(context, preferenceStorage));

        // opening hours past midnight become 30-minute slots
        List<Response_FindRestaurantListById.Details.Data> outlets = Collections.singletonList(new Gson().fromJson(
                "{opening_time:'22:00',closing_time:'01:00'}", Response_FindRestaurantListById.Details.Data.class));
        // The test expects 22:00 to 01:00 (180 minutes) to become 180 / 30 = 6 half-hour slots.
        // They run from 22:00-22:30 through 00:30-01:00 and cross midnight without a break.
        List<PreorderTiming> slots = ConstantMethods.getRestTimings_New_NEW(outlets, 0);
        assertEquals(6, slots.size());
        assertEquals("22:00-22:30", slots.get(0).getTime());
        assertEquals("00:30-01:00", slots.get(5).getTime());
    }

    @Test
    public void sqliteCartRoundTrip() {
        ConstantMethods.AddItemToTable(context, "normalItem", false, "", "5", "Pizza", "11", "Margherita", 1, "150", "150", "1", "", "1");
        // Item 11 is added with qty 1 and then qty 3. The test expects one row with qty 3 and
        // total 3 × 150 = 450, so the second add replaces the quantity instead of adding up to 4.
        ConstantMethods.AddItemToTable(context, "normalItem", false, "", "5", "Pizza", "11", "Margherita", 3, "150", "150", "1", "", "1");
        ConstantMethods.AddItemToTable(context, "customisedItem", false, "42", "5", "Pizza", "12", "Farmhouse", 2, "250", "250", "2", "", "1");
        // The sub-item is tied to its parent row by the same "42" and item id "12". That link is
        // what lets DeleteCustomItem remove both of them later.
        ConstantMethods.addCustomSubItemsToTable(context, "42", "12", "Farmhouse", "7", "Toppings", "70", "Olives", "30", "");

        List<Sqlite_Pojo> items = ConstantMethods.GetItemsFromTable(context, "");
        // The two rows are Margherita and Farmhouse, with index 0 being the row added first.
        assertEquals(2, items.size());
        assertEquals(3, items.get(0).getQty());
        assertEquals(450, Double.parseDouble(items.get(0).getTotal_price()), 0);
        assertEquals("Olives", ConstantMethods.GetCustomItemsFromTable(context).get(0).getKEY_ADDON_SUBITEM_NAME());

        // Deleting the customised item is expected to remove its sub-items as well, as the next
        // two asserts check.
        ConstantMethods.DeleteCustomItem(context, "42", "5", "12", "Farmhouse", "CART_ITEMS");
        assertEquals(1, ConstantMethods.GetItemsFromTable(context, "").size());
        assertTrue(ConstantMethods.GetCustomItemsFromTable(context).isEmpty());
        ConstantMethods.DeleteItem(context, "normalItem", "5", "11", "Margherita", "CART_ITEMS");
        assertTrue(ConstantMethods.GetItemsFromTable(context, "").isEmpty());

        ConstantMethods.AddItemToTable(context, "specialItem", false, "", "9", "Offer", "13", "Combo", 1, "99", "99", "1", "", "2");
        // DeleteDataFromTables is expected to empty the cart whatever the item type.
        ConstantMethods.DeleteDataFromTables(context);
        assertTrue(ConstantMethods.GetItemsFromTable(context, "").isEmpty());
    }

    @Test
    public void cartRequestCarriesCartClientOutletAndChoices() {
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_CLIENT_TOKEN, "token-1");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, "801");
        preferenceStorage.saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE, Constants.DINEIN);
        LoadCartItemsInJsonObject.CartItemsArray line = new LoadCartItemsInJsonObject.CartItemsArray();
        line.setItem_id(11);
        line.setQty(2);
        Constants.cartItems.clear();
        Constants.cartItems.add(line);
        Constants.TABLE_NUM_SELECTED = 5;

        // The request is serialized with Gson, so the asserts check the JSON field names the
        // request carries, not Java getters.
        JsonObject json = new Gson().toJsonTree(ConstantMethods.getCartItemsFormatInJson(context, true, "voucher", 0, "SAVE10", "cod"))
                .getAsJsonObject();
        assertEquals("token-1", json.get("client_token").getAsString());
        assertEquals("801", json.get("merchant_id").getAsString());
        // The stored Constants.DINEIN value is expected to come out as "dine_in".
        assertEquals("dine_in", json.get("delivery_type").getAsString());
        // The int table number from Constants is expected to be sent as the string "5".
        assertEquals("5", json.get("table_number").getAsString());
        assertEquals(2, json.getAsJsonArray("cart_items").get(0).getAsJsonObject().get("qty").getAsInt());
        assertEquals("SAVE10", json.get("voucher_code").getAsString());
        assertEquals("cod", json.get("payment_type").getAsString());
        assertTrue(json.get("is_offer_used").getAsBoolean());
    }

    @Test
    public void aCurrencyAbbreviationsDotIsNoPartOfTheAmount() {
        ConstantMethods.SaveMerchantDetails(context, false, "801", "Mibelia", "", "", "", "Rs.200", "", "", "",
                false, true, false, "1", "", "", "", "", "", false, "", "");
        // "Rs.200" must parse as 200. The dot after the "Rs" abbreviation is dropped, unlike the
        // dot between digits in "KD 1.250".
        assertEquals(200, Double.parseDouble(new PreferenceStorage(context).getStringData(PreferenceStorage.KEY_REST_ORDER_MIN_AMOUNT)), 0);
        assertEquals(1250.5, Double.parseDouble(ConstantMethods.getPriceFormatedValue("Rs. 1,250.50")), 0);
    }
}
