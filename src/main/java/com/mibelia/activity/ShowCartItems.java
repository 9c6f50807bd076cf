/*
 * Shows the cart list with a bottom bar holding the running total and item count, and sends the
 * checkout button down a path chosen by login state, minimum order amount, delivery type and
 * dine-in mode. The list is drawn by ShowCartItemsAdapterNew, whose callbacks refresh the bottom
 * bar or leave the screen. The total is read from ShowCustomisationNew and cached as an int in
 * Constants.priceOfCartItems, which the minimum-order check compares against later. In dine-in
 * mode the order is placed at once with payment type "cod", then a dialog offers a return to the
 * menu or FinalCartItems. Returning to the menu, or a RESULT_OK from FinalCartItems, deletes every
 * stored cart row on a worker thread and finishes the screen on the main thread.
 */
package com.mibelia.activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mibelia.R;
import com.mibelia.ShowCartItemsAdapterNew;
import com.mibelia.ShowCustomisationNew;
import com.mibelia.adapters.ShowBogoMenuAdapter;
import com.mibelia.adapters.ShowCartItemsAdapter;
import com.mibelia.pojo.PlaceOrder.Pojo_PlaceOrder;
import com.mibelia.rest_client.RestClient;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.sqlite_database.Sqlite_Pojo_Custom;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ShowCartItems extends AppCompatActivity {

    /**
     * Public and static, so other classes can reach it without an instance of this screen.
     */
    public static ShowCartItemsAdapter showCartItemsAdapter;
    /**
     * These views are held in static fields, so they point at the views of the most recently
     * created instance of this screen.
     */
    private static Button btnShowCartItems;
    private static Button btnTotleItemsPrice;
    private static LinearLayout showCartItemLayout, layoutCustomToolbarLayout;
    private static TextView txtCartItemCount;
    /**
     * Request code used by both launches of FinalCartItems; onActivityResult clears the cart only
     * when this code comes back with RESULT_OK.
     */
    private int DINE_IN_REQ_CODE = 9;
    private RecyclerView recyclerViewShowCartItems;
    private List<Sqlite_Pojo> itemsAddedInCart;
    private List<Sqlite_Pojo_Custom> customItemsAddedInCart;
    /**
     * Holds the cart rows as JSON so fields can be read by key; it is rebuilt from the "showCart"
     * table and written from worker threads.
     */
    private JSONArray jsonArrayBogoMenu,jsonCartArray = null;
    private ShowBogoMenuAdapter showBogoMenuAdapter;
    private String getSelectedItem = "";
    private int getMaxItemPriceFrombogoSelection = 0;
    private PreferenceStorage preferenceStorage;
    private Dialog dialogLoader;
    private ImageView imgBackBtn,imgTableNumber,imgGiftIcon,imgSearchMenuIcon,imgLoginOrLogout;
    private TextView txtToolbarTitle,txtLoginLater;
    /**
     * Bound to the main looper so worker threads can post adapter refreshes, bottom-bar updates
     * and finish() back to the UI thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_cart_items);
        // The action bar is hidden because setCustomToolBar shows the app's own toolbar layout
        // instead.
        getSupportActionBar().hide();

        setCustomToolBar();
        preferenceStorage = new PreferenceStorage(ShowCartItems.this);

        recyclerViewShowCartItems = findViewById(R.id.recyclerViewShowCartItems);
        recyclerViewShowCartItems.setHasFixedSize(true);
        recyclerViewShowCartItems.setLayoutManager(new LinearLayoutManager(this));

        showCartItemLayout = findViewById(R.id.showCartItemLayout);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);
        btnShowCartItems = findViewById(R.id.btnShowCartItems);

        // The same dine-in flag later makes checkAndGo place the order directly instead of opening
        // FinalCartItems, so the label matches that path.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)){
            btnShowCartItems.setText(getString(R.string.confirmOrder));
        }else {
            btnShowCartItems.setText(getString(R.string.proceedToPay));
        }

        // The bottom bar is filled once here and again each time the adapter's updateCart callback
        // fires.
        setUpNewAdapter();
        updateBottomCartNew();

        btnShowCartItems.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // An empty stored minimum becomes "0.0", so Double.parseDouble in
                // runNormalConditions gets a number and any cart total passes.
                String minOrderAmt =preferenceStorage.getStringData(PreferenceStorage.KEY_REST_ORDER_MIN_AMOUNT);
                if (minOrderAmt.equals("")|| minOrderAmt.equals(null)){
                    minOrderAmt="0.0";
                }

                if (preferenceStorage.isLoggedIN(PreferenceStorage.KEY_ISLOGGEDIN)) {
                    runNormalConditions(minOrderAmt);
                } else {
                    // The checkpoint is saved in preferences and also passed as an extra keyed by
                    // the same string; nothing is ordered on this tap.
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT, getString(R.string.atShowCart));
                    startActivity(new Intent(ShowCartItems.this, LoginRegister.class).putExtra(getString(R.string.atShowCart), preferenceStorage.getStringData(PreferenceStorage.KEY_LOGIN_CHECKPOINT)));
                }
            }
        });
    }

    private void setUpNewAdapter() {
        // updateCart recomputes the bottom bar, and finishActivity calls onBackPressed so leaving
        // from the list behaves like the back key.
        ShowCartItemsAdapterNew showCartItemsAdapterNew =new ShowCartItemsAdapterNew(ShowCartItems.this, new ShowCartItemsAdapterNew.CartItemListner() {
            @Override
            public void updateCart() {
                updateBottomCartNew();
            }

            @Override
            public void finishActivity() {
                onBackPressed();
            }
        });
        recyclerViewShowCartItems.setAdapter(showCartItemsAdapterNew);
    }

    public void updateBottomCartNew(){

        double cartTotal = 0;
        try {

             // The total is stored truncated to an int, e.g. 149.75 becomes 149, and that
             // truncated value is what the minimum-order check uses.
             cartTotal = ShowCustomisationNew.getCartTotlPriceNew();
            Constants.priceOfCartItems = (int) cartTotal;
            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
                btnTotleItemsPrice.setText(Constants._CURRENCY + ConstantMethods.get3DecimalValu(cartTotal));
            }
            else {

                // For any finite total the text of a double contains a ".", e.g. 150.0 gives
                // "150.0", so this branch shows two decimals: "150.00"; String.format uses the
                // default locale's decimal separator.
                String price = String.valueOf(cartTotal);
                if (price.contains(".")){
                    price = String.format("%.2f",cartTotal);
                }

                btnTotleItemsPrice.setText(Constants._CURRENCY + price);
            }
            // The count is the number of entries in Constants.cartItems, not the sum of their
            // quantities as in UpdateCartCount.
            txtCartItemCount.setText(String.valueOf(Constants.cartItems.size()));

        } catch (Exception e) {
            e.printStackTrace();
        }

        // A thrown exception leaves cartTotal at 0, so a failed read hides the bar just like an
        // empty cart.
        if (cartTotal>0){
            showCartItemLayout.setVisibility(View.VISIBLE);
        }else{
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Expects jsonCartArray and itemsAddedInCart to be filled and aligned so the same position
     * names the same row in both.
     */
    private void removeCartItemsAdded(int position) {

        try {
            jsonCartArray.getJSONObject(position).put("qty", 0);
            itemsAddedInCart.get(position).setQty(0);

            // Customised rows are deleted by their randomNum, which separates different
            // customisations of one item; other rows are deleted by itemType.
            if (jsonCartArray.getJSONObject(position).getString("itemType").equals(getString(R.string.customisedItem))) {
                ConstantMethods.DeleteCustomItem(ShowCartItems.this, jsonCartArray.getJSONObject(position).getString("randomNum"), jsonCartArray.getJSONObject(position).getString("catId"), jsonCartArray.getJSONObject(position).getString("item_id"), jsonCartArray.getJSONObject(position).getString("item_name"), "CART_ITEMS");
            } else {
                ConstantMethods.DeleteItem(ShowCartItems.this, jsonCartArray.getJSONObject(position).getString("itemType"), jsonCartArray.getJSONObject(position).getString("catId"), jsonCartArray.getJSONObject(position).getString("item_id"), jsonCartArray.getJSONObject(position).getString("item_name"), "CART_ITEMS");
            }

            // JSONArray.remove exists only from API 19 (KITKAT); on older devices the entry stays
            // in the array with qty 0.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                jsonCartArray.remove(position);
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    private void setCustomToolBar() {
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);

        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);

        // Only the back button and the title are shown; the table, gift, search and login controls
        // are hidden on this screen.
        imgBackBtn.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

        txtToolbarTitle.setText(getString(R.string.cartItems));
    }

    private void runNormalConditions(String minOrderAmount) {

        // Compares the int-truncated total, e.g. a 99.90 cart stored as 99 against a minimum of
        // "100" shows "Minimum order is 100"; a non-numeric minimum makes parseDouble throw
        // NumberFormatException.
        if (Constants.priceOfCartItems >= (Double.parseDouble(minOrderAmount))){
            checkAndGo();
        }else {
            ConstantMethods.ShowToastMsg(ShowCartItems.this, "Minimum order is "+minOrderAmount);
        }

    }

    private void checkAndGo() {

        // Delivery orders go to address confirmation first; otherwise dine-in places the order now
        // and other types open FinalCartItems for a result.
        if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(getString(R.string.deliveryLowercasText))) {
            startActivity(new Intent(ShowCartItems.this, ConfirmAddress.class));
        } else {

            if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                placeOrderAsCODForDineIn();
            }else {
                startActivityForResult(new Intent(ShowCartItems.this, FinalCartItems.class), DINE_IN_REQ_CODE);
            }
        }
    }

    private void placeOrderAsCODForDineIn() {

        // The loader is shown before the request and dismissed in both callbacks, which Retrofit
        // delivers on the main thread on Android.
        dialogLoader = ConstantMethods.getGifDialogLoader(ShowCartItems.this);
        dialogLoader.show();
        // The request body is built from the stored cart by
        // ConstantMethods.getCartItemsFormatInJson with payment type "cod".
        RestClient.getApiClient(Constants.baseUrlNewV1).placeOrder(ConstantMethods.getCartItemsFormatInJson(ShowCartItems.this, false, "", 0, "", "cod")).enqueue(new Callback<Pojo_PlaceOrder>() {
            @Override
            public void onResponse(Call<Pojo_PlaceOrder> call, Response<Pojo_PlaceOrder> response) {
                if (response.isSuccessful()) {

                    // The saved order id is what ShowReceipt later reads under KEY_ORDER_ID.
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_ID, String.valueOf(response.body().getDetails().getOrder_id()));

                    settleBillOrGoToMenu(response.body().getDetails());
                } else {
                    Dialogs.showSimpleAlertWithDisMissBtn(ShowCartItems.this, getString(R.string.alert), response.errorBody().toString(), getString(R.string.okText));
                    ConstantMethods.printResponse("responseErrorBody",response.errorBody().toString());
                }
                dialogLoader.dismiss();
            }

            @Override
            public void onFailure(Call<Pojo_PlaceOrder> call, Throwable t) {
                Dialogs.showSimpleAlertWithDisMissBtn(ShowCartItems.this, getString(R.string.alert), t.getLocalizedMessage(), getString(R.string.okText));
                ConstantMethods.printResponse("responseErrorFalure",t.getLocalizedMessage());
                dialogLoader.dismiss();
            }
        });
    }

    private void settleBillOrGoToMenu(Pojo_PlaceOrder.Details details) {

        final Dialog dialog = new Dialog(ShowCartItems.this);
        dialog.setContentView(R.layout.layout_dinein_close_table);
        // Not cancelable, so the user must pick going back to the menu or closing the table.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();

        TextView txtGoToMenu = dialog.findViewById(R.id.txtGoToMenu);
        TextView txtCloseTable = dialog.findViewById(R.id.txtCloseTable);

        txtGoToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The stored cart is cleared on a worker thread while finish() below closes this
                // screen without waiting for it.
                clearCartItems();
                dialog.dismiss();
                finish();
            }
        });

        txtCloseTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // A RESULT_OK from FinalCartItems with this code leads onActivityResult to delete
                // the cart and finish.
                startActivityForResult(new Intent(ShowCartItems.this, FinalCartItems.class), DINE_IN_REQ_CODE);
                dialog.dismiss();
            }
        });
    }

    private void clearCartItems() {

        // The in-memory list is emptied on the calling thread before the stored rows are deleted
        // in the background.
        Constants.cartItems.clear();
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // Rows are read back from the "showCart" table and turned into JSON through
                    // Gson so each field can be read by name.
                    jsonCartArray = new JSONArray(new Gson().toJson(ConstantMethods.GetItemsFromTable(ShowCartItems.this, "showCart")));
                    for (int i = 0; i < jsonCartArray.length(); i++) {

                        // Quantity is zeroed in the JSON copy before the stored row is deleted,
                        // using the same customised-or-not split as removeCartItemsAdded.
                        jsonCartArray.getJSONObject(i).put("qty", 0);

                        if (jsonCartArray.getJSONObject(i).getString("itemType").equals(getString(R.string.customisedItem))) {
                            ConstantMethods.DeleteCustomItem(ShowCartItems.this, jsonCartArray.getJSONObject(i).getString("randomNum"), jsonCartArray.getJSONObject(i).getString("catId"), jsonCartArray.getJSONObject(i).getString("item_id"), jsonCartArray.getJSONObject(i).getString("item_name"), "CART_ITEMS");
                        } else {
                            ConstantMethods.DeleteItem(ShowCartItems.this, jsonCartArray.getJSONObject(i).getString("itemType"), jsonCartArray.getJSONObject(i).getString("catId"), jsonCartArray.getJSONObject(i).getString("item_id"), jsonCartArray.getJSONObject(i).getString("item_name"), "CART_ITEMS");
                        }
                    }
                    for (int i = 0; i < jsonCartArray.length(); i++) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            jsonCartArray.remove(i);
                        }
                    }
                    // View and adapter work is posted to the main thread, since views must not be
                    // touched from this worker thread.
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            recyclerViewShowCartItems.getAdapter().notifyDataSetChanged();
                            UpdateCartCount();
                            finish();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }).start();
    }


    /**
     * Re-reads the stored rows, sums quantities and prices, and animates the price label from its
     * shown value to the new sum over 800 ms.
     */
    private void UpdateCartCount() {

        List<Sqlite_Pojo> cart_Items = ConstantMethods.GetItemsFromTable(ShowCartItems.this, "showCart");

        // The shown label is parsed back to a number by stripping the currency text and spaces,
        // e.g. the currency followed by " 150.00" becomes "150.00".
        String totlePrice = btnTotleItemsPrice.getText().toString();
        if (TextUtils.isEmpty(totlePrice)) {
            totlePrice = "0";
        } else {
            totlePrice = totlePrice.replace(Constants._CURRENCY, "");
            totlePrice = totlePrice.replace(" ", "");
        }

        // currently shown total, used as the animation's start value
        Double totalPrice = new Double(totlePrice.replace("₹", ""));
        Double subTotalPrice = new Double(0);

        int totalItems = 0;
        // An empty table hides the bar and skips the animation, leaving the price label unchanged.
        if (cart_Items.size() > 0) {
            showCartItemLayout.setVisibility(View.VISIBLE);

            for (int i = 0; i < cart_Items.size(); i++) {
                totalItems += cart_Items.get(i).getQty();
                // total_price is stored as text and parsed per row, e.g. rows with qty 2 at
                // "120.00" and qty 1 at "45.50" give 3 items and 165.5.
                subTotalPrice += Double.parseDouble((cart_Items.get(i).getTotal_price()));
            }

            ValueAnimator valueAnimator = new ValueAnimator();
            // Object values need a custom TypeEvaluator, set below, for ValueAnimator to step
            // between two Double values.
            valueAnimator.setObjectValues(totalPrice, subTotalPrice);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Double value = Double.valueOf(String.valueOf(animation.getAnimatedValue()));
                    // "####.00" always prints two decimals and drops a leading zero below one,
                    // e.g. 165.5 gives "165.50" and 0.5 gives ".50".
                    DecimalFormat df = new DecimalFormat("####.00");
                    btnTotleItemsPrice.setText(Constants._CURRENCY + df.format(value));
                }
            });
            valueAnimator.setEvaluator(new TypeEvaluator<Double>() {
                @Override
                public Double evaluate(float fraction, Double startValue, Double endValue) {
                    // Linear interpolation, e.g. from 150.0 to 165.5 at fraction 0.5 gives 157.75.
                    return startValue + (fraction * (endValue - startValue));
                }
            });
            valueAnimator.setDuration(800);
            valueAnimator.start();

            // The item count changes at once, while only the price animates.
            txtCartItemCount.setText(String.valueOf(totalItems));

        } else {
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs the same background deletion as clearCartItems, but without first emptying
        // Constants.cartItems.
        if (requestCode == DINE_IN_REQ_CODE && resultCode == RESULT_OK) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        jsonCartArray = new JSONArray(new Gson().toJson(ConstantMethods.GetItemsFromTable(ShowCartItems.this, "showCart")));
                        for (int i = 0; i < jsonCartArray.length(); i++) {

                            jsonCartArray.getJSONObject(i).put("qty", 0);

                            if (jsonCartArray.getJSONObject(i).getString("itemType").equals(getString(R.string.customisedItem))) {
                                ConstantMethods.DeleteCustomItem(ShowCartItems.this, jsonCartArray.getJSONObject(i).getString("randomNum"), jsonCartArray.getJSONObject(i).getString("catId"), jsonCartArray.getJSONObject(i).getString("item_id"), jsonCartArray.getJSONObject(i).getString("item_name"), "CART_ITEMS");
                            } else {
                                ConstantMethods.DeleteItem(ShowCartItems.this, jsonCartArray.getJSONObject(i).getString("itemType"), jsonCartArray.getJSONObject(i).getString("catId"), jsonCartArray.getJSONObject(i).getString("item_id"), jsonCartArray.getJSONObject(i).getString("item_name"), "CART_ITEMS");
                            }
                        }

                        for (int i = 0; i < jsonCartArray.length(); i++) {
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                                jsonCartArray.remove(i);
                            }
                        }

                        // UI work goes back to the main thread through the handler before the
                        // screen finishes.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                recyclerViewShowCartItems.getAdapter().notifyDataSetChanged();
                                UpdateCartCount();
                                finish();
                            }
                        });
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's interceptors act on every view this screen
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
