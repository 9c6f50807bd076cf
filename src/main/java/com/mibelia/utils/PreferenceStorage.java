/*
 * Thin wrapper over one private SharedPreferences file, giving typed save and get pairs keyed by
 * the KEY_ constants. Each save uses apply(), so the value is in memory at once and reaches disk
 * asynchronously, and a get right after a save in the same process sees it. Missing keys read as
 * an empty string, false or 0, so callers cannot tell an unset key from a stored default.
 * Instances made from any Context share the same data, because getSharedPreferences returns one
 * object per file name within a process.
 */
package com.mibelia.utils;

import android.content.Context;
import android.content.SharedPreferences;

public class PreferenceStorage {

    /**
     * Each constant's value equals its name, and that literal text is the stored key, so changing
     * a value would leave data saved under the old text unreachable.
     */
    public static final String KEY_ABOUT_US_LINK = "KEY_ABOUT_US_LINK";
    public static final String KEY_AREA_WISED_DEL_CHARGE = "KEY_AREA_WISED_DEL_CHARGE";
    public static final String KEY_CLIENT_AVTAR = "KEY_CLIENT_AVTAR";
    public static final String KEY_CLIENT_ID = "KEY_CLIENT_ID";
    public static final String KEY_CLIENT_MOBILE = "KEY_CLIENT_MOBILE";
    public static final String KEY_CLIENT_NAME = "KEY_CLIENT_NAME";
    public static final String KEY_CLIENT_TOKEN = "KEY_CLIENT_TOKEN";
    public static final String KEY_CONTACT_US_LINK = "KEY_CONTACT_US_LINK";
    public static final String KEY_DEFAULT_ADDRESS = "KEY_DEFAULT_ADDRESS";
    public static final String KEY_DELIVERY_TYPE = "KEY_DELIVERY_TYPE";
    public static final String KEY_FIREBASE_DEVICE_TOKEN_ID = "KEY_FIREBASE_DEVICE_TOKEN_ID";
    public static final String KEY_ISLOGGEDIN = "KEY_ISLOGGEDIN";
    public static final String KEY_IS_AREA_WISE = "KEY_IS_AREA_WISE";
    public static final String KEY_IS_AREA_WISE_AVG_TIME = "KEY_IS_AREA_WISE_AVG_TIME";
    public static final String KEY_IS_AREA_WISE_MIN_ORDER = "KEY_IS_AREA_WISE_MIN_ORDER";
    public static final String KEY_IS_MAP_ADDRESS_SELECTED = "KEY_IS_MAP_ADDRESS_SELECTED";
    public static final String KEY_IS_NEW_LOGIN_AVAILABLE = "KEY_IS_NEW_LOGIN_AVAILABLE";
    public static final String KEY_IS_ORDER_CAN_BE_DEL_TO_ADD = "KEY_IS_ORDER_CAN_BE_DEL_TO_ADD";
    public static final String KEY_IS_REST_DINEIN = "KEY_IS_REST_DINEIN";
    public static final String KEY_LOGIN_CHECKPOINT = "KEY_LOGIN_CHECKPOINT";
    public static final String KEY_LOYALTY = "KEY_LOYALTY";
    public static final String KEY_LOYALTY_LINK = "KEY_LOYALTY_LINK";
    public static final String KEY_MAP_ADD_KM = "KEY_MAP_ADD_KM";
    public static final String KEY_MAP_ADD_MINORDER = "KEY_MAP_ADD_MINORDER";
    public static final String KEY_MAP_FULL_ADDRESS = "KEY_MAP_FULL_ADDRESS";
    public static final String KEY_NOTIFICATION_NUM_ID = "KEY_NOTIFICATION_NUM_ID";
    public static final String KEY_ORDER_FOR_LATER = "KEY_ORDER_FOR_LATER";
    public static final String KEY_ORDER_AMOUNT_PAYABLE = "KEY_ORDER_AMOUNT_PAYABLE";
    public static final String KEY_ORDER_ID = "KEY_ORDER_ID";
    public static final String KEY_ORDER_NOW = "KEY_ORDER_NOW";
    public static final String KEY_ORDER_PAY_TYPE = "KEY_ORDER_PAY_TYPE";
    public static final String KEY_PRIVARCY_POLICY_LINK = "KEY_PRIVARCY_POLICY_LINK";
    public static final String KEY_REFERAL = "KEY_REFERAL";
    public static final String KEY_REST_ADDRESS = "KEY_REST_ADDRESS";
    public static final String KEY_REST_HAS_DINEIN = "KEY_REST_HAS_DINEIN";
    public static final String KEY_REST_IS_SHOW_CAT_MENU_IMAGE = "KEY_REST_IS_SHOW_CAT_MENU_IMAGE";
    public static final String KEY_REST_MENU_SCREEN_TYPE = "KEY_REST_MENU_SCREEN_TYPE";
    public static final String KEY_REST_NAME = "KEY_REST_NAME";
    public static final String KEY_REST_ORDER_MIN_AMOUNT = "KEY_REST_ORDER_MIN_AMOUNT";
    public static final String KEY_SAVED_ADDRESS = "KEY_SAVED_ADDRESS";
    public static final String KEY_SELECTED_DELIVERY_TIME = "KEY_SELECTED_DELIVERY_TIME";
    public static final String KEY_SELECTED_MERCHANTID = "KEY_SELECTED_MERCHANTID";
    public static final String KEY_TABLE_BOOKING_LINK = "KEY_TABLE_BOOKING_LINK";

    private final SharedPreferences preferences;

    public PreferenceStorage(Context context) {
        // MODE_PRIVATE limits the file to this app.
        preferences = context.getSharedPreferences("mibelia_preferences", Context.MODE_PRIVATE);
    }

    public void saveStringData(String key, String value) {
        // apply() never reports write failures; use the same key with getStringData to read the
        // value back.
        preferences.edit().putString(key, value).apply();
    }

    public String getStringData(String key) {
        // Reading a key stored as another type throws ClassCastException, e.g. getStringData on a
        // key written by saveIntData.
        return preferences.getString(key, "");
    }

    public void saveBooleanData(String key, boolean value) {
        preferences.edit().putBoolean(key, value).apply();
    }

    public boolean getBooleanData(String key) {
        return preferences.getBoolean(key, false);
    }

    public void saveIntData(String key, int value) {
        preferences.edit().putInt(key, value).apply();
    }

    /**
     * Returns 0 when the key was never saved.
     */
    public int getIntData(String key) {
        return preferences.getInt(key, 0);
    }

    /**
     * Same as saveBooleanData; the caller picks the key, e.g. KEY_ISLOGGEDIN, so any boolean key
     * can be written through it.
     */
    public void saveLoggin(String key, boolean isLoggedIn) {
        saveBooleanData(key, isLoggedIn);
    }

    /**
     * Returns false until saveLoggin(key, true) has stored that key.
     */
    public boolean isLoggedIN(String key) {
        return getBooleanData(key);
    }
}
