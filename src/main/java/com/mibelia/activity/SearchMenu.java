/*
 * Implements a menu search screen: it walks the restaurant menu held in
 * Constants.allMenuOriginalData, keeps items whose name contains the typed text, and shows them
 * through SearchMenuAdapter, with a cart bar at the bottom. Each text change calls showAllMenu,
 * which builds a list of Items from two menu shapes (direct category items and child-category
 * items), turns it into JSON with Gson and hands the resulting JSONArray to a freshly built
 * adapter. The cart bar views are held in static fields so that the static UpdateCartCount can
 * refresh them from outside. Both UpdateCartCount and updateBottomCart rely on init() having
 * already looked those views up.
 */
package com.mibelia.activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibelia.MyInterface;
import com.mibelia.R;
import com.mibelia.ShowCustomisationNew;
import com.mibelia.adapters.SearchMenuAdapter;
import com.mibelia.pojo.RestaurantMenuList.Items;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchMenu extends AppCompatActivity {
    private Gson gson;
    /**
     * Set only by updateBottomCart, from whether the cart total is above zero; ShowCartItems reads
     * it to decide whether to open the cart.
     */
    private boolean isCartEmpty = true;
    private static PreferenceStorage preferenceStorage;
    private String SCREEN_TYPE;
    /**
     * Latest filtered result; it is rebuilt on every search and passed as-is to the adapter.
     */
    private JSONArray jsonArrayFilterMenu;
    private RecyclerView recyclerViewSearchMenu;
    private TextView txtNoResultFound;
    private EditText etSearchedMenu;
    private List<Menu_Category.Items_> items;
    private SearchMenuAdapter searchMenuAdapter;
    /**
     * These static views point at the views of the most recently created instance, which lets the
     * static UpdateCartCount reach them without an activity reference.
     */
    private static LinearLayout showCartItemLayout;
    static Double totalPrizeOfIems;
    static Button btnTotleItemsPrice, btnShowCartItems;
    static int itemAddedCount;
    private static TextView txtCartItemCount;

    /**
     * Sums qty and total_price over the given cart rows and animates the price button from the
     * amount it currently shows to the new total. For example, rows (qty 2, "150.0") and (qty 1,
     * "80.5") give a count of 3, a total of 230.5 and Constants.priceOfCartItems 230, because
     * intValue truncates. An empty list hides the cart bar and shows "0".
     */
    public static void UpdateCartCount(Context context, List<Sqlite_Pojo> cartItemList) {

        String shownPrice = btnTotleItemsPrice.getText().toString();
        if (shownPrice.equals("0"))
        {
            Integer.parseInt(btnTotleItemsPrice.getText().toString());
        }


        if (cartItemList.size() > 0) {
            showCartItemLayout.setVisibility(View.VISIBLE);
            String strPrice = btnTotleItemsPrice.getText().toString();
            if (!TextUtils.isEmpty(strPrice)) {
                // The shown text carries the currency prefix and may contain spaces, so both are
                // stripped before parsing; anything non-numeric left over makes the Double
                // constructor throw NumberFormatException.
                strPrice = strPrice.replace(Constants._CURRENCY, "");
                strPrice = strPrice.replace(" ", "");
            } else {
                strPrice = "0";
            }

            Double priceOfItemsOld = new Double(strPrice.replace("\u20b9", ""));

            totalPrizeOfIems = new Double(0);
            itemAddedCount = 0;
            for (int i = 0; i < cartItemList.size(); i++) {
                itemAddedCount = itemAddedCount + cartItemList.get(i).getQty();
                totalPrizeOfIems = totalPrizeOfIems + Double.parseDouble(cartItemList.get(i).getTotal_price());
            }

            Constants.priceOfCartItems = totalPrizeOfIems.intValue();


            ValueAnimator valueAnimator = new ValueAnimator();
            // The animation starts from the old shown amount, so the button counts up or down to
            // the new total and does not jump.
            valueAnimator.setObjectValues(priceOfItemsOld, totalPrizeOfIems);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    Double value = new Double(String.valueOf(animation.getAnimatedValue()));

                    // The pattern "####.00" always prints two decimals but no leading zero, so 0.5
                    // is shown as ".50" and 230.5 as "230.50".
                    DecimalFormat decimalFormat = new DecimalFormat("####.00");

                    btnTotleItemsPrice.setText(Constants._CURRENCY + decimalFormat.format(value));
                }
            });
            // Object values need an explicit evaluator. This one interpolates linearly: with a
            // start of 100, an end of 230.5 and a fraction of 0.5, it yields 165.25.
            valueAnimator.setEvaluator(new TypeEvaluator<Double>() {
                @Override
                public Double evaluate(float fraction, Double startValue, Double endValue) {
                    return startValue + (endValue - startValue) * fraction;
                }
            });
            valueAnimator.setDuration(800);
            valueAnimator.start();
            txtCartItemCount.setText(String.valueOf(itemAddedCount));
        } else {

            txtCartItemCount.setText("0");
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // init() must run before updateBottomCart and showAllMenu, because both write to views
        // that init() looks up.
        setContentView(R.layout.activity_search_menu);
        getSupportActionBar().hide();
        gson = new GsonBuilder().create();
        preferenceStorage = new PreferenceStorage(SearchMenu.this);
        SCREEN_TYPE = preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE);
        init();

        updateBottomCart();

        // An empty key lists every searchable item when the screen first opens.
        showAllMenu("");
    }

    private void init() {
        recyclerViewSearchMenu = findViewById(R.id.recyclerViewSearchMenu);
        recyclerViewSearchMenu.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewSearchMenu.setHasFixedSize(true);
        recyclerViewSearchMenu.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        txtNoResultFound = findViewById(R.id.txtNoResultFound);
        txtNoResultFound.setVisibility(View.GONE);

        showCartItemLayout = findViewById(R.id.showCartItemLayout);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);
        btnShowCartItems = findViewById(R.id.btnShowCartItems);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);

        etSearchedMenu = findViewById(R.id.etSearchedMenu);

        etSearchedMenu.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Both branches end in showAllMenu. Because the key is trimmed there,
                // whitespace-only text also shows the full list.
                if (!TextUtils.isEmpty(editable.toString())) {
                    showAllMenu(editable.toString());
                } else {
                    showAllMenu("");
                }
            }
        });
    }

    private List<Menu_Category.Items_> getAllChildCategoriesFromMenu() {
        List<Menu_Category.Items_> items = new ArrayList<>();
        Menu_Category[] menu_categories =  Constants.allMenuOriginalData.getDetails().getMenu();
        for (int catPos = 0; catPos < menu_categories.length; catPos++) {
            if (!menu_categories[catPos].getCategory_name().matches(Constants.OFFER_PAGE_TITLE)) {

                for (int pagerPos = 0; pagerPos < menu_categories[catPos].getChild_cat().size(); pagerPos++) {
                    for (int itemPos = 0; itemPos < menu_categories[catPos].getChild_cat().get(pagerPos).getItems().size(); itemPos++) {
                        menu_categories[catPos].getChild_cat().get(pagerPos).getItems().get(itemPos).setCatPos(catPos);
                        menu_categories[catPos].getChild_cat().get(pagerPos).getItems().get(itemPos).setPagePos(pagerPos);
                        items.add(menu_categories[catPos].getChild_cat().get(pagerPos).getItems().get(itemPos));
                    }
                }
            }
        }
        return items;
    }


    /**
     * Rebuilds the result list for a key, matched as a case-insensitive substring of the item
     * name. For example, " Pan " becomes "pan" and matches "Paneer Tikka". Categories with a null
     * cat_id or the offer page id are skipped. Any exception, such as a new-type item with no
     * prices, is printed and leaves the previous list and visibility unchanged.
     */
    private void showAllMenu(String searchKey){
        try {
            String searchingItem = searchKey.trim().toLowerCase();
            List<Items> filteredMenuList = new ArrayList<>();
            filteredMenuList.clear();

            Menu_Category[] myMenu = Constants.allMenuOriginalData.getDetails().getMenu();
            for (int parentMenuPosition = 0; parentMenuPosition < myMenu.length; parentMenuPosition++) {

                // The null check on cat_id comes first so that equalsIgnoreCase is never called on
                // null.
                if (myMenu[parentMenuPosition].getCat_id() != null && !myMenu[parentMenuPosition].getCat_id().equalsIgnoreCase(Constants.OFFER_PAGE_ID)) {

                    if (myMenu[parentMenuPosition].getItems() != null && myMenu[parentMenuPosition].getItems().size() != 0) {
                        for (int j = 0; j < myMenu[parentMenuPosition].getItems().size(); j++) {

                            // Direct category items are passed on as the same objects that live in
                            // the shared menu data, so the fields set by addOldTypeMenu stay on
                            // that data after the search.
                            Items items = myMenu[parentMenuPosition].getItems().get(j);
                            if(searchingItem.length() > 0){
                                if (myMenu[parentMenuPosition].getItems().get(j).getItem_name().toLowerCase().contains(searchingItem)) {

                                    filteredMenuList.add(addOldTypeMenu(items, myMenu[parentMenuPosition].getCategory_name(), myMenu[parentMenuPosition].getCat_id(), parentMenuPosition, j, 0));
                                }
                            }else {
                                filteredMenuList.add(addOldTypeMenu(items, myMenu[parentMenuPosition].getCategory_name(), myMenu[parentMenuPosition].getCat_id(), parentMenuPosition, j, 0));
                            }

                        }
                    }
                    // Child-category items are of a different class, so addNewTypeMenu copies them
                    // into new Items objects rather than changing them in place.
                    if (myMenu[parentMenuPosition].getChild_cat() != null && myMenu[parentMenuPosition].getChild_cat().size() != 0) {
                        for (int i = 0; i < myMenu[parentMenuPosition].getChild_cat().size(); i++) {
                            for (int j = 0; j < myMenu[parentMenuPosition].getChild_cat().get(i).getItems().size(); j++) {
                                Menu_Category.Items_ items_ = myMenu[parentMenuPosition].getChild_cat().get(i).getItems().get(j);
                                if (searchingItem.length() > 0) {
                                    if (myMenu[parentMenuPosition].getChild_cat().get(i).getItems().get(j).getItem_name().toLowerCase().contains(searchingItem)) {
                                        // For these items, the child-category index i goes into
                                        // itemPos and the item index j goes into childPos.
                                        filteredMenuList.add(addNewTypeMenu(items_, myMenu[parentMenuPosition].getCategory_name(), myMenu[parentMenuPosition].getCat_id(), parentMenuPosition, i, j));
                                    }
                                } else {
                                    filteredMenuList.add(addNewTypeMenu(items_, myMenu[parentMenuPosition].getCategory_name(), myMenu[parentMenuPosition].getCat_id(), parentMenuPosition, i, j));
                                }
                            }
                        }
                    }
                }

            }

            // The list is passed through Gson and into a JSONArray because the adapter takes a
            // JSONArray. An empty list serialises to "[]", which has length 0 and shows the
            // no-result text.
            String jsonFileterdMenu = gson.toJson(filteredMenuList);
            try {
                this.jsonArrayFilterMenu = new JSONArray(jsonFileterdMenu);

                if (this.jsonArrayFilterMenu != null && this.jsonArrayFilterMenu.length() > 0) {
                    recyclerViewSearchMenu.setVisibility(View.VISIBLE);
                    txtNoResultFound.setVisibility(View.GONE);
                    showUpdatedItems(searchingItem);

                } else {
                    recyclerViewSearchMenu.setVisibility(View.GONE);
                    txtNoResultFound.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            } catch(Exception e){
            e.printStackTrace();
        }
    }
    /**
     * Marks an item as old type and records its category and position: the category index, the
     * item index within the category, and 0 as the child position. It returns the same object it
     * was given.
     */
    private Items addOldTypeMenu(Items oldMenuItem, String catName, String catId, int menuPos, int itemPos, int childPos) {
        oldMenuItem.setCatID(catId);
        oldMenuItem.setCatName(catName);
        oldMenuItem.setOldMenuType(true);
        oldMenuItem.setMenuPosition(menuPos);
        oldMenuItem.setItemPosition(itemPos);
        oldMenuItem.setChildPosition(childPos);
        return oldMenuItem;
    }

    /**
     * Builds a new Items from a child-category item and flags it as new type. Only the first entry
     * of getPrices() is read, so an empty price list throws IndexOutOfBoundsException.
     */
    private Items addNewTypeMenu(Menu_Category.Items_ newMenuItem, String catName, String catId, int menuPos, int itemPos, int childPos) {
        Items filteredMenuItem = new Items();
        filteredMenuItem.setCount(newMenuItem.getCount());
        filteredMenuItem.setCatName(catName);
        filteredMenuItem.setItem_name(newMenuItem.getItem_name());
        filteredMenuItem.setCatID(catId);
        filteredMenuItem.setItem_id(String.valueOf(newMenuItem.getItem_id()));
        filteredMenuItem.setPhoto(newMenuItem.getPhoto());
        filteredMenuItem.setWeb_photo(newMenuItem.getWeb_photo());
        filteredMenuItem.setItem_description(newMenuItem.getItem_description());
        filteredMenuItem.setDish(newMenuItem.getDish());
        filteredMenuItem.setAddon_item_exists(String.valueOf(newMenuItem.isAddon_item_exists()));

        // When there is a discount, the discount field receives the undiscounted price and the
        // shown price receives price_discount. Otherwise the discount is "" and the shown price is
        // the plain price.
        if (newMenuItem.getDiscount() > 0) {
            filteredMenuItem.setDiscount(String.valueOf(newMenuItem.getPrices().get(0).getPrice()));
            filteredMenuItem.setPriceForNewMenuItem(String.valueOf(newMenuItem.getPrices().get(0).getPrice_discount()));
        } else {
            filteredMenuItem.setDiscount("");
            filteredMenuItem.setPriceForNewMenuItem(String.valueOf(newMenuItem.getPrices().get(0).getPrice()));
        }
        filteredMenuItem.setOldMenuType(false);
        filteredMenuItem.setMenuPosition(menuPos);
        filteredMenuItem.setItemPosition(itemPos);
        filteredMenuItem.setChildPosition(childPos);
        return filteredMenuItem;
    }

    private void showUpdatedItems(String searchQuery) {
        // A new adapter is created for every query. Of the listener callbacks, only
        // updatecartAmount does anything: it refreshes the cart bar after the adapter changes the
        // cart.
        searchMenuAdapter = new SearchMenuAdapter(SearchMenu.this, jsonArrayFilterMenu, searchQuery, SCREEN_TYPE, new MyInterface.MenuSelectionListner() {
            @Override
            public void offerChecked(int i) {

            }

            @Override
            public void updatecartAmount() {
                updateBottomCart();
            }

            @Override
            public void loyaltyFullDetailWebView(String loyaltyFullDetailWebviewLink) {

            }

            @Override
            public void offerRemoved(int i) {

            }
        });
        recyclerViewSearchMenu.setAdapter(searchMenuAdapter);
        searchMenuAdapter.notifyDataSetChanged();
    }

    /**
     * The signature fits a View click handler. The method opens the cart only when the last
     * updateBottomCart saw a positive total, and it finishes this screen so that the search is not
     * left on the back stack.
     */
    public void ShowCartItems(View view) {
        if (!isCartEmpty) {
            startActivity(new Intent(SearchMenu.this, ShowCartItems.class));
            finish();
        }
    }

    /**
     * Reads the cart total from ShowCustomisationNew and redraws the price, the item count and the
     * bar visibility. If getCartTotlPriceNew throws, the total stays 0.0 and the bar is hidden.
     */
    public void updateBottomCart() {
        double cartPriceOfItems = 0.0;
        try {
            cartPriceOfItems = ShowCustomisationNew.getCartTotlPriceNew();
            // The cast truncates, so 230.75 is stored as 230.
            Constants.priceOfCartItems = (int) cartPriceOfItems;

            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT){
                btnTotleItemsPrice.setText(Constants._CURRENCY + ConstantMethods.get3DecimalValu(cartPriceOfItems));
            }else {
                String price = String.valueOf(cartPriceOfItems);
                // For any finite double, String.valueOf contains a dot, for example "230.0". In
                // practice this branch always formats to two decimals, giving "230.00", and
                // String.format uses the default locale.
                if (price.contains(".")) {
                    price = String.format("%.2f", cartPriceOfItems);
                }
                btnTotleItemsPrice.setText(Constants._CURRENCY + price);
            }
            // This counts the entries in Constants.cartItems rather than summing quantities,
            // whereas UpdateCartCount sums qty.
            txtCartItemCount.setText(String.valueOf(Constants.cartItems.size()));
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (cartPriceOfItems > 0) {
            isCartEmpty = false;
            showCartItemLayout.setVisibility(View.VISIBLE);
        } else {
            isCartEmpty = true;
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context routes this activity's view inflation through ViewPump, so its
        // interceptors apply to every view inflated here.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
