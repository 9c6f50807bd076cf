/*
 * Static helpers the app's screens share: device and UI feedback, text, price and distance
 * formatting, the chosen outlet's details and pre-order slots, push-token registration, and a
 * local SQLite cart. SaveMerchantDetails writes outlet flags to PreferenceStorage, and
 * isRestaurantOpen reads them later. getCartItemsFormatInJson builds the order from
 * PreferenceStorage plus the mutable fields of Constants (cart list, table number, address and
 * delivery time). AddItemToTable and addCustomSubItemsToTable write cart lines linked by
 * random_num, GetItemsFromTable reads them back, and they are summed per category and item to set
 * menu counts. Every cart method opens its own connection and closes it before returning.
 */
package com.mibelia.utils;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Vibrator;
import android.text.InputType;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.mibelia.R;
import com.mibelia.activity.RestaurentCategoryMenu;
import com.mibelia.activity.SearchMenu;
import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.PreorderTiming.PreorderTiming;
import com.mibelia.pojo.RegisterMobileRes.RegisterMobileRes;
import com.mibelia.pojo.RestaurantMenuList.Details;
import com.mibelia.pojo.RestaurantMenuList.Items;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.pojo.SpecialOffer.Special_Offer;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.rest_client.RestClient;
import com.mibelia.sqlite_database.CartDatabase;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.sqlite_database.Sqlite_Pojo_Custom;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ConstantMethods {

    /**
     * Table names come from CartDatabase, so the queries here use the names its schema defines.
     */
    private static final String CART_ITEMS = CartDatabase.TABLE_CART_ITEMS;
    private static final String CUSTOM_ITEMS = CartDatabase.TABLE_CUSTOM_ITEMS;

    /**
     * Reads the switch at each call, so a change to Constants.IS_BRAND_WISE at run time is seen at
     * once.
     */
    public static boolean isBrandWise() {
        return Constants.IS_BRAND_WISE;
    }

    public static boolean isInternetAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing ConnectivityManager and no active network both count as offline, giving false
        // rather than throwing.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static void ShowToastMsg(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }

    /**
     * String.valueOf turns a null message into the text "null", so logging a null error message
     * still prints a line.
     */
    public static void printResponse(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    /**
     * The user cannot cancel the dialog, so the caller must keep the returned instance and dismiss
     * it itself.
     */
    public static ProgressDialog ShowLoading(Context context, String msg) {
        ProgressDialog progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(msg);
        progressDialog.setCancelable(false);
        progressDialog.show();
        return progressDialog;
    }

    /**
     * Built but not shown, and not cancellable; the caller must call show() and dismiss() on the
     * returned dialog.
     */
    public static Dialog getGifDialogLoader(Context context) {
        Dialog dialog = new Dialog(context);
        dialog.setContentView(new ProgressBar(context));
        dialog.setCancelable(false);
        return dialog;
    }

    public static Animation shakeView(Context context) {
        return AnimationUtils.loadAnimation(context, R.anim.shake);
    }

    public static void hideKeyboard(Activity activity) {
        // With nothing focused the window's decor view is used, so there is still a window token
        // to hide the keyboard from.
        View view = activity.getCurrentFocus() != null ? activity.getCurrentFocus() : activity.getWindow().getDecorView();
        ((InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void vibrateMobile(Context context) {
        // Devices without a vibrator service are skipped; otherwise it vibrates for 300 ms.
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null) {
            vibrator.vibrate(300);
        }
    }

    public static String firstLetterToCap(String text) {
        // Null and "" come back unchanged; only the first character is upper-cased and the rest
        // kept, e.g. "pizza hut" gives "Pizza hut".
        if (TextUtils.isEmpty(text)) {
            return text;
        }
        return text.substring(0, 1).toUpperCase() + text.substring(1);
    }

    // great-circle distance in km
    public static double calculateDistance(double lat1, double lng1, double lat2, double lng2) {
        // Haversine formula: a is the squared half-chord between the points, the atan2 step gives
        // the central angle in radians, and 6371 is the Earth's mean radius in km. Example: one
        // degree of latitude apart on the same meridian gives 6371 × π/180 ≈ 111.2 km.
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double a = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2))
                * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 6371 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
    }

    // an item's dish (e.g. ["veg"], "2", "non-veg") -> "1" veg, "2" non-veg, "3" egg, "" unknown
    public static String getDishIcon(String dish) {
        // Brackets, quotes and spaces are stripped, the text lower-cased and only the first
        // comma-separated value kept, so ["Non Veg","Egg"] becomes "nonveg" and gives "2". Egg is
        // tested first; null or empty input falls through to "".
        String d = dish == null ? "" : dish.replaceAll("[\\[\\]\" ]", "").toLowerCase(Locale.ENGLISH).split(",")[0];
        if (d.equals("3") || d.contains("egg")) {
            return "3";
        } else if (d.equals("2") || d.startsWith("non")) {
            return "2";
        } else if (d.equals("1") || d.equals("veg")) {
            return "1";
        }
        return "";
    }

    // a price as the server or a label writes it (e.g. "₹1,250.50") -> a parseable number ("1250.50")
    public static String getPriceFormatedValue(String price) {
        // Leading non-digits such as a currency sign or "KD " are cut first, then any other
        // character that is not a digit or dot, e.g. thousands commas. Null, or text with no
        // digits, ends up "" and returns "0", so parsing the result does not fail on those inputs.
        String value = price == null ? "" : price.replaceAll("^\\D+", "").replaceAll("[^0-9.]", "");
        return value.isEmpty() ? "0" : value;
    }

    /**
     * Gives the same result as getPriceFormatedValue for every input.
     */
    public static String removeUnwantedCharactersFromPrice(String price) {
        return getPriceFormatedValue(price);
    }

    public static String get3DecimalValu(double value) {
        // Locale.ENGLISH keeps a dot as the decimal separator whatever the device language, e.g.
        // 2.5 gives "2.500", which Double.parseDouble can read back.
        return String.format(Locale.ENGLISH, "%.3f", value);
    }

    // whether the stored outlet takes this order: now, or for later when a pre-order slot "from-to" is chosen; tells the user when it does not
    public static boolean isRestaurantOpen(Context context, PreferenceStorage preferenceStorage) {
        // A delivery time with a dash is a pre-order slot such as "10:00-10:30", the form
        // getRestTimings_New_NEW produces, so the order-for-later flag decides; any other value
        // checks the order-now flag. Both flags are the ones SaveMerchantDetails stores.
        boolean isPreOrder = preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME).contains("-");
        if (preferenceStorage.getBooleanData(isPreOrder ? PreferenceStorage.KEY_ORDER_FOR_LATER : PreferenceStorage.KEY_ORDER_NOW)) {
            return true;
        }
        // On refusal the user already sees a short toast, so callers need only stop on false.
        ShowToastMsg(context, "The restaurant is not taking orders right now");
        return false;
    }

    // the outlet's coordinates: nothing in the app reads them back yet
    public static void AddMapCordinatorsForOutlate(Context context, boolean isChanged, double lat, double lng) {
    }

    // stores the chosen outlet under the keys the other screens read
    public static void SaveMerchantDetails(Context context, boolean isMultipleOutlets, String merchantId, String restaurantName,
                                           String address, String cuisine, String deliveryFee, String minimumOrder,
                                           String phoneNumber, String deliveryEst, String logo, boolean isDineIn,
                                           boolean isOrderNow, boolean isOrderForLater, String menuScreen, String categoryScreen,
                                           String deliveryDistance, String extra1, String extra2, String extra3,
                                           boolean isShowCategoryImage, String extra4, String extra5) {
        // A new PreferenceStorage per call. The minimum order is normalised first, so "₹199.00" is
        // stored as "199.00", and the dine-in flag is written under both dine-in keys.
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID, merchantId);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_REST_NAME, restaurantName);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_REST_ADDRESS, address);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_REST_ORDER_MIN_AMOUNT, getPriceFormatedValue(minimumOrder));
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN, isDineIn);
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_REST_HAS_DINEIN, isDineIn);
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_ORDER_NOW, isOrderNow);
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_ORDER_FOR_LATER, isOrderForLater);
        preferenceStorage.saveStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE, menuScreen);
        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_REST_IS_SHOW_CAT_MENU_IMAGE, isShowCategoryImage);
    }

    // the outlet's opening hours ("HH:mm" to "HH:mm") as 30-minute pre-order slots "from-to"
    public static List<PreorderTiming> getRestTimings_New_NEW(List<Response_FindRestaurantListById.Details.Data> data, int position) {
        List<PreorderTiming> slots = new ArrayList<>();
        try {
            // Times become minutes since midnight, e.g. "09:30" is 570. A closing time not after
            // the opening time is taken as the next day: 22:00 to 01:00 gives 1320 to 1500, so the
            // slots run 22:00-22:30 through 00:30-01:00.
            int from = minutesOf(data.get(position).getOpening_time());
            int to = minutesOf(data.get(position).getClosing_time());
            if (to <= from) {
                to += 24 * 60;
            }
            // Only whole 30-minute slots are made: 10:00 to 11:45 gives 10:00-10:30, 10:30-11:00
            // and 11:00-11:30, dropping the last 15 minutes. Equal opening and closing times count
            // as 24 hours, giving 48 slots.
            for (int start = from; start + 30 <= to; start += 30) {
                PreorderTiming timing = new PreorderTiming();
                timing.setTime(timeOf(start) + "-" + timeOf(start + 30));
                slots.add(timing);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
        }
        return slots;
    }

    private static int minutesOf(String hhmm) {
        // Only the first two colon-separated parts are read, so "09:30:00" also gives 570;
        // surrounding spaces are trimmed.
        String[] parts = hhmm.trim().split(":");
        return Integer.parseInt(parts[0]) * 60 + Integer.parseInt(parts[1]);
    }

    private static String timeOf(int minutes) {
        // Hours wrap past midnight through % 24, e.g. 1500 minutes gives "01:00".
        return String.format(Locale.ENGLISH, "%02d:%02d", (minutes / 60) % 24, minutes % 60);
    }

    public static void SaveDeviceToken(Context context, String token) {
        // A null token is ignored, keeping whatever token is already stored.
        if (token != null) {
            new PreferenceStorage(context).saveStringData(PreferenceStorage.KEY_FIREBASE_DEVICE_TOKEN_ID, token);
        }
    }

    // registers the push token for the logged-in client; stores it once the server took it
    public static void upDateFirebaseTokenIdToServer(Context context, String clientToken, final String firebaseToken) {
        // Without a push token there is nothing to register, so no request is made.
        if (firebaseToken == null) {
            return;
        }
        final PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        // Sent asynchronously; Retrofit calls back on the main thread later, so this method
        // returns before the server answers.
        RestClient.getApiClient(Constants.baseUrl).getRegisterMobileResponse(firebaseToken, "Android", Constants.MERCHANT_ID_Major, clientToken)
                .enqueue(new Callback<RegisterMobileRes>() {
                    @Override
                    public void onResponse(Call<RegisterMobileRes> call, Response<RegisterMobileRes> response) {
                        // Only a 2xx answer stores the token. An error answer leaves the stored
                        // one as it was, and a network failure is only logged.
                        if (response.isSuccessful()) {
                            preferenceStorage.saveStringData(PreferenceStorage.KEY_FIREBASE_DEVICE_TOKEN_ID, firebaseToken);
                        }
                    }

                    @Override
                    public void onFailure(Call<RegisterMobileRes> call, Throwable t) {
                        printResponse("registerMobile", t.getLocalizedMessage());
                    }
                });
    }

    // dine-in: the user types the table number, kept in Constants.TABLE_NUM_SELECTED
    public static void DiningTableSelection(Context context, String title) {
        // Numeric keyboard; the current table is pre-filled when one is set, 0 meaning none.
        final EditText etTableNumber = new EditText(context);
        etTableNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        if (Constants.TABLE_NUM_SELECTED != 0) {
            etTableNumber.setText(String.valueOf(Constants.TABLE_NUM_SELECTED));
        }
        // show() does not block, so Constants.TABLE_NUM_SELECTED changes only when the user taps
        // OK, after this method has returned; Cancel leaves it as it was.
        new AlertDialog.Builder(context).setTitle(title).setView(etTableNumber)
                .setPositiveButton(context.getString(R.string.okText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        String number = etTableNumber.getText().toString();
                        // Up to nine digits always fit in an int, so parseInt cannot overflow
                        // here. An empty, zero or ten-plus-digit entry is dropped and the old
                        // table kept.
                        if (!number.isEmpty() && number.length() < 10 && Integer.parseInt(number) > 0) {
                            Constants.TABLE_NUM_SELECTED = Integer.parseInt(number);
                        }
                    }
                })
                .setNegativeButton(context.getString(R.string.cancelText), null).show();
    }

    // the cart and order request: the in-memory cart with the client, outlet, delivery, table and discount choices
    public static LoadCartItemsInJsonObject getCartItemsFormatInJson(Context context, boolean isOfferUsed, String offerType,
                                                                     int loyalty, String voucherCode, String paymentType) {
        // Fills the request from three sources: PreferenceStorage for client, outlet and delivery
        // type; Constants for cart, date, time, address and table; and the arguments for offer,
        // loyalty, voucher and payment.
        PreferenceStorage preferenceStorage = new PreferenceStorage(context);
        LoadCartItemsInJsonObject request = new LoadCartItemsInJsonObject();
        request.setClient_token(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN));
        request.setMerchant_id(preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID));
        request.setDelivery_type(preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE));
        // The cart is copied into a new list, so later adds or removals in Constants.cartItems do
        // not change this request's list; the line objects themselves are shared.
        request.setCart_items(new ArrayList<>(Constants.cartItems));
        request.setDelivery_date(Constants.yyyyMMDD);
        request.setDelivery_time(Constants.hhMM);
        request.setDelivery_time_pretty(Constants.hhMM_);
        // An empty or null map address falls back to the stored full address.
        request.setAddress(TextUtils.isEmpty(Constants.mapAddress)
                ? preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS) : Constants.mapAddress);
        request.setApartment(Constants.mapApartment);
        request.setLandmark(Constants.mapLandmark);
        request.setStreet(Constants.mapStreet);
        request.setCity(Constants.mapCity);
        request.setState(Constants.mapState);
        request.setZipcode(Constants.mapPincode);
        // With no table chosen this sends "0".
        request.setTable_number(String.valueOf(Constants.TABLE_NUM_SELECTED));
        request.setIs_offer_used(isOfferUsed);
        request.setOffer_type(offerType);
        request.setLoyalty_points(loyalty);
        request.setVoucher_code(voucherCode);
        request.setPayment_type(paymentType);
        return request;
    }

    // ---- the local (SQLite) cart ----

    private static SQLiteDatabase cartDb(Context context) {
        // A new helper and writable connection per call; each caller closes it when done.
        return new CartDatabase(context).getWritableDatabase();
    }

    // adds a line, or sets the quantity of the line already there (customised lines are told apart by randomNum)
    public static void AddItemToTable(Context context, String itemType, boolean isBogo, String randomNum, String catId,
                                      String catName, String itemId, String itemName, int qty, String defaultPrice,
                                      String price, String sizeId, String description, String dishIcon) {
        SQLiteDatabase db = cartDb(context);
        ContentValues values = new ContentValues();
        values.put("item_type", itemType);
        values.put("is_bogo", isBogo ? 1 : 0);
        values.put("random_num", randomNum);
        values.put("cat_id", catId);
        values.put("cat_name", catName);
        values.put("item_id", itemId);
        values.put("item_name", itemName);
        values.put("qty", qty);
        values.put("price", defaultPrice);
        // total_price is the parsed defaultPrice times qty, e.g. "₹1,250.50" and 2 give "2501.0".
        values.put("total_price", String.valueOf(Double.parseDouble(getPriceFormatedValue(defaultPrice)) * qty));
        values.put("size_id", sizeId);
        values.put("description", description);
        values.put("dish_icon", dishIcon);
        String where = "item_type=? AND random_num=? AND cat_id=? AND item_id=?";
        String[] args = {itemType, randomNum, catId, itemId};
        // Update first and insert only when no row matched the four keys. Re-adding an item
        // therefore overwrites its quantity and total rather than adding a second line, while a
        // customised line with a new randomNum becomes its own line.
        if (db.update(CART_ITEMS, values, where, args) == 0) {
            db.insert(CART_ITEMS, null, values);
        }
        db.close();
    }

    public static void addCustomSubItemsToTable(Context context, String randomNum, String parentItemId, String parentItemName,
                                                String titleId, String titleName, String subItemId, String subItemName,
                                                String subItemPrice, String subItemDescription) {
        SQLiteDatabase db = cartDb(context);
        ContentValues values = new ContentValues();
        values.put("random_num", randomNum);
        values.put("parent_item_id", parentItemId);
        values.put("parent_item_name", parentItemName);
        values.put("addon_title_id", titleId);
        values.put("addon_title_name", titleName);
        values.put("addon_subitem_id", subItemId);
        values.put("addon_subitem_name", subItemName);
        values.put("addon_subitem_price", subItemPrice);
        values.put("addon_subitem_description", subItemDescription);
        // Always inserts, so calling twice with the same add-on stores two rows; rows are tied to
        // their cart line only through randomNum.
        db.insert(CUSTOM_ITEMS, null, values);
        db.close();
    }

    // the cart lines; the menu screens showing the cart bar get it refreshed
    public static List<Sqlite_Pojo> GetItemsFromTable(Context context, String callerTag) {
        List<Sqlite_Pojo> items = new ArrayList<>();
        SQLiteDatabase db = cartDb(context);
        Cursor c = db.query(CART_ITEMS, new String[]{"item_type", "random_num", "cat_id", "item_id", "item_name", "qty", "price",
                "total_price", "description", "dish_icon"}, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            items.add(new Sqlite_Pojo(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4), c.getInt(5),
                    c.getString(6), c.getString(7), c.getString(8), c.getString(9)));
        }
        c.close();
        db.close();
        // A cart count is refreshed only when one of these two screens is the context; any other
        // context just gets the list.
        if (context instanceof RestaurentCategoryMenu) {
            RestaurentCategoryMenu.UpdateCartCount(context, items);
        } else if (context instanceof SearchMenu) {
            SearchMenu.UpdateCartCount(context, items);
        }
        return items;
    }

    public static List<Sqlite_Pojo_Custom> GetCustomItemsFromTable(Context context) {
        List<Sqlite_Pojo_Custom> items = new ArrayList<>();
        SQLiteDatabase db = cartDb(context);
        Cursor c = db.query(CUSTOM_ITEMS, new String[]{"random_num", "addon_title_id", "addon_title_name", "addon_subitem_id",
                "addon_subitem_name", "addon_subitem_price"}, null, null, null, null, "rowid");
        while (c.moveToNext()) {
            items.add(new Sqlite_Pojo_Custom(c.getString(0), c.getString(1), c.getString(2), c.getString(3), c.getString(4),
                    c.getString(5)));
        }
        c.close();
        db.close();
        return items;
    }

    public static void DeleteItem(Context context, String itemType, String catId, String itemId, String itemName, String table) {
        SQLiteDatabase db = cartDb(context);
        // randomNum is not part of the match, so every line of that item with this type and name
        // in the category goes. Their add-on rows stay in CUSTOM_ITEMS.
        db.delete(table, "item_type=? AND cat_id=? AND item_id=? AND item_name=?", new String[]{itemType, catId, itemId, itemName});
        db.close();
    }

    // a customised line and its add-ons
    public static void DeleteCustomItem(Context context, String randomNum, String catId, String itemId, String itemName, String table) {
        SQLiteDatabase db = cartDb(context);
        // Add-ons are removed by random_num alone from CUSTOM_ITEMS, whichever table the line was
        // taken from.
        db.delete(table, "random_num=? AND cat_id=? AND item_id=? AND item_name=?", new String[]{randomNum, catId, itemId, itemName});
        db.delete(CUSTOM_ITEMS, "random_num=?", new String[]{randomNum});
        db.close();
    }

    public static void DeleteDataFromTables(Context context) {
        SQLiteDatabase db = cartDb(context);
        // Empties both tables, lines and add-ons, over one connection.
        db.delete(CART_ITEMS, null, null);
        db.delete(CUSTOM_ITEMS, null, null);
        db.close();
    }

    // quantity in the local cart per "catId|itemId"
    private static Map<String, Integer> cartQuantities(Context context) {
        Map<String, Integer> quantities = new HashMap<>();
        SQLiteDatabase db = cartDb(context);
        // Quantities of all lines of the same item in the same category are added up, e.g. two
        // customised lines of qty 1 and 2 give 3 under "catId|itemId".
        Cursor c = db.rawQuery("SELECT cat_id, item_id, SUM(qty) FROM " + CART_ITEMS + " GROUP BY cat_id, item_id", null);
        while (c.moveToNext()) {
            quantities.put(c.getString(0) + "|" + c.getString(1), c.getInt(2));
        }
        c.close();
        db.close();
        return quantities;
    }

    private static void setCounts(Map<String, Integer> quantities, String catId, Iterable<Items> items) {
        for (Items item : items) {
            Integer qty = quantities.get(catId + "|" + item.getItem_id());
            // Items not in the cart are set to 0, so counts left from an earlier merge are
            // cleared.
            item.setCount(qty == null ? 0 : qty);
        }
    }

    // the menu with each item's count taken from the local cart
    public static ArrayList<Details> MergerDataTogetherly(Context context, Details details) {
        // One query serves the whole menu.
        Map<String, Integer> quantities = cartQuantities(context);
        // The given Details is changed in place and then wrapped as the only element of a new
        // list; categories with no item list are skipped.
        for (Menu_Category category : details.getMenu()) {
            if (category.getItems() != null) {
                setCounts(quantities, category.getCat_id(), category.getItems());
            }
        }
        ArrayList<Details> list = new ArrayList<>();
        list.add(details);
        return list;
    }

    public static ArrayList<Special_Offer> MergeSpecialMenu(Context context, Special_Offer specialOffer) {
        ArrayList<Special_Offer> list = new ArrayList<>();
        // A null offer gives an empty list; the database is read only when the offer has items.
        if (specialOffer != null) {
            if (specialOffer.getItems() != null) {
                // Arrays.asList wraps the array without copying, so the counts are set on the
                // offer's own items.
                setCounts(cartQuantities(context), specialOffer.getCat_id(), Arrays.asList(specialOffer.getItems()));
            }
            list.add(specialOffer);
        }
        return list;
    }
}
