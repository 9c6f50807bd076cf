/*
 * Shows a restaurant's menu, built from the menu data held in the static
 * Constants.allMenuOriginalData rather than fetched on create. onCreate sets up the toolbar and
 * views, resets the shared cart list, refreshes the bottom cart bar and then calls
 * addOffersCategory. That method may put a synthetic offers category at the front of the menu
 * array. It then opens either a two-column category grid or, for screen types "3" and "4", the
 * swipe pager straight away with a floating category button. Grid taps, popup picks and the
 * first-page load all end in replaceMenuPage, which rebuilds the pager adapter at an index into
 * that shared menu array. Back press steps from pager to grid, then asks to clear a non-empty
 * cart, then leaves the activity.
 */
package com.mibelia;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.PopupMenu;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.android.material.tabs.TabLayout;
import com.mibelia.activity.SearchMenu;
import com.mibelia.activity.ShowCartItems;
import com.mibelia.fragments.EmptyMenu;
import com.mibelia.pojo.MenuParams;
import com.mibelia.pojo.RestaurantMenuList.Menu_Category;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * This activity will show only Category names in grid and on the click of category it will replace new category_name Menu pages
 */

public class SwiggyTypeCategoryMenu extends AppCompatActivity implements View.OnClickListener {
    /**
     * Static value read from preferences in onCreate and passed into every HorizontalSwipeAdapter;
     * "3" and "4" skip the category grid and open the pager directly.
     */
    public static String SCREEN_TYPE = "";
    private LinearLayout layoutCategoriesDisplayOnly,showCartItemLayout;
    private FrameLayout layoutSwiggyTypeMenuCategory;
    private ViewPager viewPager;
    private HorizontalSwipeAdapter adapter;
    private RecyclerView recyclerCategoriesDisplayOnly;
    /**
     * isCartEmpty is recomputed from the cart total by updateBottomCart and gates the show-cart
     * button; isCategorySelected is set when a grid category opens the pager, so back press can
     * return to the grid.
     */
    private boolean isCartEmpty = true, isCategorySelected = false;

    private TextView txtToolbarTitle, txtCartItemCount, txtNoMenu;
    private ImageView imgSearchMenuIcon;
    private Button btnTotleItemsPrice;
    private PopupMenu popupMenu;
    private PreferenceStorage preferenceStorage;
    private Dialog dialogLoader;
    private HashMap<Integer, String> hashMap = new HashMap<>();
    private FrameLayout fabLayout;
    private FloatingActionButton fab;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_new_menu);
        // The action bar is hidden because setCustomToolBar configures a toolbar row that is part
        // of the layout.
        getSupportActionBar().hide();
        // The loader stays up until loadCategoriesOnly, loadMenuPagesForSelectedCategory or an
        // empty or failing branch of addOffersCategory dismisses it.
        showLoader();
        preferenceStorage = new PreferenceStorage(SwiggyTypeCategoryMenu.this);
        // Must be read before addOffersCategory, which branches on this value.
        SCREEN_TYPE = preferenceStorage.getStringData(PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE);
        // setCustomToolBar and init assign the title, search icon and layout fields that
        // addOffersCategory and updateBottomCart use, so both must run before those calls.
        setCustomToolBar();
        init();
        // A fresh list replaces the shared cart each time this activity is created, so the cart
        // bar computed next starts from an empty item count.
        Constants.cartItems = new ArrayList<>();
        updateBottomCart();
        // No request is made here; if the shared menu data is null, the exception is caught inside
        // addOffersCategory and only the loader is dismissed.
        addOffersCategory();
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The cart list lives in static Constants state rather than in this activity, so totals
        // are recomputed whenever the activity returns to the foreground.
        updateBottomCart();
    }

    /**
     * Shows back, title and search, and hides the other toolbar icons. The back image always calls
     * onBackPressed, whichever icon it shows.
     */
    private void setCustomToolBar() {

        LinearLayout toolbar = findViewById(R.id.layoutCustomToolbarLayout);
        ImageView imgBack = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        ImageView imgDiningTable = findViewById(R.id.imgTableNumber);
        ImageView imgGiftIconMenu = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        ImageView imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);

        TextView txtLoginLater = findViewById(R.id.txtLoginLater);
        ImageView imgFilterMenu = findViewById(R.id.imgVegNonVegFilter);
        imgSearchMenuIcon.setVisibility(View.VISIBLE);
        imgBack.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);
        imgDiningTable.setVisibility(View.GONE);
        imgGiftIconMenu.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);
        imgFilterMenu.setVisibility(View.GONE);
        toolbar.setVisibility(View.VISIBLE);
        // The dine-in flag is checked first, so IS_DIGITAL_MENU only changes the back icon for
        // restaurants that are not dine-in.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            imgBack.setImageResource(R.drawable.icon_hamburger);
            imgDiningTable.setVisibility(View.VISIBLE);
        } else if (Constants.IS_DIGITAL_MENU) {
            imgBack.setImageResource(R.drawable.icon);
        }

        txtToolbarTitle.setText(getString(R.string.menuPage));

        imgBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });

        imgDiningTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ConstantMethods.DiningTableSelection(SwiggyTypeCategoryMenu.this, getString(R.string.selectTableNum));
            }
        });

        imgSearchMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(SwiggyTypeCategoryMenu.this, SearchMenu.class);
                // Uses the REFRESH_ADAPTER request code so that onActivityResult can refresh the
                // current pager adapter when search returns RESULT_OK with data.
                startActivityForResult(intent, Constants.REFRESH_ADAPTER);
            }
        });

        imgFilterMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
    }
    /**
     * Initialize all views
     */
    private void init() {
        TabLayout tabLayout = findViewById(R.id.viewpagertitle);
        viewPager = findViewById(R.id.viewpager);
        // The tabs follow whatever adapter replaceMenuPage later sets on this pager, so the pager
        // must be found before this call.
        tabLayout.setupWithViewPager(viewPager);


        showCartItemLayout = findViewById(R.id.showCartItemLayout);

        layoutCategoriesDisplayOnly = findViewById(R.id.layoutCategoriesDisplayOnly);
        layoutSwiggyTypeMenuCategory = findViewById(R.id.layoutSwiggyTypeMenuCategory);

        recyclerCategoriesDisplayOnly = findViewById(R.id.recyclerCategoriesDisplayOnly);
        // Categories are laid out two per row.
        recyclerCategoriesDisplayOnly.setLayoutManager(new GridLayoutManager(this, 2));

        Button btnShowCartItems = findViewById(R.id.btnShowCartItems);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);

        txtNoMenu = findViewById(R.id.txtNoMenu);

        fabLayout = findViewById(R.id.fabLayout);
        // Hidden at start; only slideMenuButtonFromBottom reveals it, which runs on the
        // screen-type "3"/"4" path, so it stays hidden in grid mode.
        fabLayout.setVisibility(View.GONE);

        fab = findViewById(R.id.fab);

        // Both clicks go through the switch in onClick(View) below.
        btnShowCartItems.setOnClickListener(this);
        fabLayout.setOnClickListener(this);

    }

    /**
     * this method will make api call to get all menu data
     */
    private void fetchMenu() {
        showLoader();
        MenuParams params = new MenuParams();
        // The stored merchant id must be a numeric string; parseInt runs before the request and
        // outside any try block.
        params.setMerchant_id(Integer.parseInt(preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID)));
        params.setSub_category(1);
        params.setDelivery_type(preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME));
        Call<RestaurantMenuList> call = RestClient.getApiClient(Constants.baseUrlNewV1).getRestaurantMenu_(params);
        call.enqueue(new Callback<RestaurantMenuList>() {
            @Override
            public void onResponse(Call<RestaurantMenuList> call, Response<RestaurantMenuList> response) {
                try {
                    // Only a code of "1" counts as success; any other code shows the server's msg
                    // in an error dialog, and any exception here is only printed.
                    if (response.body().getCode().equals("1")) {
                        // Stores the response globally, then reruns the whole screen build through
                        // addOffersCategory.
                        Constants.allMenuOriginalData = response.body();
                        addOffersCategory();
                    } else {
                        showErrorPopup(response.body().getMsg());
                    }
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<RestaurantMenuList> call, Throwable t) {
                // Network failure dismisses the loader and shows the throwable's message.
                showErrorPopup(t.getMessage());
            }
        });

    }

    /**
     * this will add static category on top, for offer page
     */
    private void addOffersCategory() {
        try {
            Menu_Category[] menu = Constants.allMenuOriginalData.getDetails().getMenu();
            // Checking the first element's id and title keeps repeated calls from prepending
            // twice. For example, 5 categories plus offers data become 6 with offers at index 0,
            // and a second call sees that entry and leaves the 6 unchanged.
            boolean hasOffersPage = menu.length > 0 && Constants.OFFER_PAGE_ID.equals(menu[0].getCat_id()) && Constants.OFFER_PAGE_TITLE.equals(menu[0].getCategory_name());
            // The offers category is added only when offersPageArrayData is non-empty.
            if (Constants.offersPageArrayData != null && Constants.offersPageArrayData.size() > 0 && !hasOffersPage) {
                Menu_Category[] newMenuCategoryArray = new Menu_Category[Constants.allMenuOriginalData.getDetails().getMenu().length + 1];
                newMenuCategoryArray[0] = addOffersPageInMenu();
                for (int i = 0; i < Constants.allMenuOriginalData.getDetails().getMenu().length; i++) {
                    newMenuCategoryArray[i + 1] = Constants.allMenuOriginalData.getDetails().getMenu()[i];
                }
                // Writes back into the shared data, so every later position from the grid, the
                // popup or replaceMenuPage indexes an array that includes the offers entry at 0.
                Constants.allMenuOriginalData.getDetails().setMenu(newMenuCategoryArray);
            }
            if (Constants.allMenuOriginalData.getDetails().getMenu().length > 0) {
                // Screen types "3" and "4" open the pager at index 0, which is the offers page
                // when it was prepended; any other value shows the category grid.
                if (SCREEN_TYPE.equals("3") || SCREEN_TYPE.equals("4")) {
                    txtToolbarTitle.setText(getString(R.string.menuPage));
                    layoutCategoriesDisplayOnly.setVisibility(View.GONE);
                    layoutSwiggyTypeMenuCategory.setVisibility(View.VISIBLE);
                    loadMenuPagesForSelectedCategory();
                } else {
                    setCategoryDisplayView();
                    loadCategoriesOnly();
                }
                // The icon is shown again because noMenuLayout hides it.
                if (imgSearchMenuIcon != null) {
                    imgSearchMenuIcon.setVisibility(View.VISIBLE);
                }
            } else {
                dismissLoader();
                noMenuLayout();//no menu data exist
            }
        } catch (Exception ex) {
            dismissLoader();
            ex.printStackTrace();
        }
    }

    private void noMenuLayout() {
        try {
            layoutCategoriesDisplayOnly.setVisibility(View.GONE);
            layoutSwiggyTypeMenuCategory.setVisibility(View.GONE);

            FragmentManager fm = getSupportFragmentManager();
            FragmentTransaction ft = fm.beginTransaction();
            // Replacing android.R.id.content puts the EmptyMenu fragment over the activity's whole
            // layout; commit() applies the change asynchronously.
            ft.replace(android.R.id.content, EmptyMenu.newInstance(R.drawable.img_default_food, getString(R.string.noMenu)), EmptyMenu.class.getSimpleName());
            ft.commit();
            if (imgSearchMenuIcon != null) {
                imgSearchMenuIcon.setVisibility(View.GONE);
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    private void setCategoryDisplayView() {
        // Grid mode gets the select-category title and hides the pager container.
        txtToolbarTitle.setText(getString(R.string.selectCategory));
        layoutCategoriesDisplayOnly.setVisibility(View.VISIBLE);
        layoutSwiggyTypeMenuCategory.setVisibility(View.GONE);
    }

    private void loadCategoriesOnly() {
        // The adapter's two callbacks behave the same way; each position they report goes straight
        // to replaceMenuPage, so it must index the shared menu array.
        AdapterMenuCategoryDisplayOnly adapterMenuCategory = new AdapterMenuCategoryDisplayOnly(SwiggyTypeCategoryMenu.this, new AdapterMenuCategoryDisplayOnly.CategorySelectionListner() {
            @Override
            public void onOldMenuSelection(int position) {
                setCategorySelectedView();
                replaceMenuPage(position);
            }

            @Override
            public void onNewMenuSelection(int position) {
                setCategorySelectedView();
                replaceMenuPage(position);
            }
        });
        recyclerCategoriesDisplayOnly.setAdapter(adapterMenuCategory);
        // The loader is dismissed once the grid adapter is attached.
        dismissLoader();
    }

    private void setCategorySelectedView() {
        // Read by onBackPressed to return to the grid instead of leaving.
        isCategorySelected = true;
        txtToolbarTitle.setText(getString(R.string.menuPage));
        layoutCategoriesDisplayOnly.setVisibility(View.GONE);
        layoutSwiggyTypeMenuCategory.setVisibility(View.VISIBLE);
    }

    /**
     * Builds the synthetic offers category with one child category holding the offer title, a
     * fixed id and an empty item list. Because child_cat has one element, replaceMenuPage treats
     * it as not a single menu page.
     */
    private Menu_Category addOffersPageInMenu() {
        Menu_Category offersData = new Menu_Category();
        ArrayList<Menu_Category.Items_> items_array = new ArrayList<>();
        Menu_Category.Child_Cat child_cat = new Menu_Category.Child_Cat();
        child_cat.setCategory_name(Constants.OFFER_PAGE_TITLE);
        child_cat.setCat_id(6969L);
        child_cat.setItems(items_array);
        List<Menu_Category.Child_Cat> child_cat_list = new ArrayList<>();
        child_cat_list.add(child_cat);
        offersData.setChild_cat(child_cat_list);
        offersData.setCat_id(Constants.OFFER_PAGE_ID);
        offersData.setCategory_name(Constants.OFFER_PAGE_TITLE);
        return offersData;
    }


    /**
     * Set all menu data to viewpager
     */
    private void loadMenuPagesForSelectedCategory() {
        // The pager opens on the first category of the shared array.
        replaceMenuPage(0);
        slideMenuButtonFromBottom();
        dismissLoader();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.fabLayout:
                showMenuCategoryListPopup(v);
            break;
            case R.id.btnShowCartItems:
                // Taps are ignored while updateBottomCart has marked the cart empty.
                if (!isCartEmpty) {//if cart items not 0
                    Intent intent = new Intent(SwiggyTypeCategoryMenu.this, ShowCartItems.class);
                    intent.putExtra("isNew", true);
                    startActivity(intent);//call show cart
                }
            break;
        }
    }

    /**
     * Shows a popup list of category names; while it is open the floating button shows a cancel
     * icon, and the dismiss listener restores the menu icon.
     */
    private void showMenuCategoryListPopup(View v){
        try{
            fab.setImageDrawable(ContextCompat.getDrawable(SwiggyTypeCategoryMenu.this, R.drawable.icon_cancle));
            final PopupWindow popUp = new PopupWindow(getApplicationContext());
            ArrayList<String> categoryNameArray = new ArrayList<>();
            // Maps each list row to its index in the menu array, because categories with empty
            // names are skipped. For example, names "Offers", "", "Drinks" give rows 0 and 1
            // mapped to indices 0 and 2, so tapping "Drinks" calls replaceMenuPage(2).
            final ArrayList<Integer> categoryPositions = new ArrayList<>();
            for (int i = 0; i < Constants.allMenuOriginalData.getDetails().getMenu().length; i++) {
                String catName=Constants.allMenuOriginalData.getDetails().getMenu()[i].getCategory_name();
                if(!TextUtils.isEmpty(catName)){
                    categoryNameArray.add(catName);
                    categoryPositions.add(i);
                }
            }
            ArrayAdapter<String> adapter = new ArrayAdapter<String>(SwiggyTypeCategoryMenu.this, R.layout.layout_cat_menu_design, categoryNameArray);
            final ListView listView = new ListView(getApplicationContext());
            listView.setDivider(null);
            listView.setDividerHeight(0);
            listView.setScrollbarFadingEnabled(false);
            listView.setAdapter(adapter);
            listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    try {
                        replaceMenuPage(categoryPositions.get(position));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    // Dismissal runs even if replacement throws, so the floating button's icon is
                    // always restored.
                    popUp.dismiss();
                }
            });

            popUp.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    fab.setImageDrawable(ContextCompat.getDrawable(SwiggyTypeCategoryMenu.this, R.drawable.ic_restaurant_menu_24));
                }
            });

            // A focusable popup with a background drawable is dismissed by outside touches and
            // back press.
            popUp.setFocusable(true);
            popUp.setBackgroundDrawable(getResources().getDrawable(R.drawable.pop_up_menu));
            // PopupWindow sizes are in raw pixels, not dp.
            popUp.setWidth(450);
            popUp.setHeight(600);
            popUp.setContentView(listView);
            // Centred horizontally, with a vertical offset of the anchor height minus 60 pixels; a
            // 150-pixel anchor gives an offset of 90.
            popUp.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, (v.getHeight()-60));
            // Elevation is only available from API 21.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                popUp.setElevation(20.0f);
            }
        }catch(Exception ex){
            ex.printStackTrace();
        }
    }

    /**
     * this method will replace menu page on category selection from menu list
     *
     * @param position
     */
    public void replaceMenuPage(int position) {
        boolean isSingleMenuPage = Constants.allMenuOriginalData.getDetails().getMenu()[position].getChild_cat() == null || Constants.allMenuOriginalData.getDetails().getMenu()[position].getChild_cat().size() <= 0;
        if (Constants.allMenuOriginalData.getDetails().getMenu().length > 0) {
            // A new adapter is built for each selection rather than updating the old one. With
            // BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, only the visible page's fragment reaches the
            // resumed state.
            adapter = new HorizontalSwipeAdapter(getSupportFragmentManager(), FragmentStatePagerAdapter.BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT, position, isSingleMenuPage, SCREEN_TYPE);
            viewPager.setAdapter(adapter);
            txtNoMenu.setVisibility(View.GONE);
        } else {
            txtNoMenu.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Update bottom cart items and update price and items
     */
    public void updateBottomCart() {
        double cartTotal = 0;
        try {
            cartTotal = ShowCustomisationNew.getCartTotlPriceNew();
            // The shared price is truncated, not rounded: 149.99 becomes 149.
            Constants.priceOfCartItems = (int) cartTotal;
            if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
                btnTotleItemsPrice.setText(Constants._CURRENCY + ConstantMethods.get3DecimalValu(cartTotal));
            } else {
                // String.valueOf of an ordinary double always contains a dot, so totals are shown
                // with two decimals; for example, 150.0 becomes "150.00". String.format follows
                // the default locale's decimal separator.
                String price = String.valueOf(cartTotal);
                if (price.contains(".")) {
                    price = String.format("%.2f", cartTotal);
                }
                btnTotleItemsPrice.setText(Constants._CURRENCY + price);
            }
            txtCartItemCount.setText(String.valueOf(Constants.cartItems.size()));
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // If the try block throws, cartTotal keeps what was assigned before the failure, or 0 if
        // the total call itself threw, and the bar is hidden only when it is 0 or less.
        if (cartTotal > 0) {
            isCartEmpty = false;
            showCartItemLayout.setVisibility(View.VISIBLE);
        } else {
            isCartEmpty = true;
            showCartItemLayout.setVisibility(View.GONE);
        }
    }

    /**
     * show loader dialog
     */
    private void showLoader() {
        // The loader dialog is created once and reused on later calls.
        if (dialogLoader == null) {
            dialogLoader = ConstantMethods.getGifDialogLoader(this);
        }
        dialogLoader.show();
    }

    /**
     * dismiss loader dialog
     */
    private void dismissLoader() {
        // The null check lets dismiss paths run even when no loader has been created.
        if (dialogLoader != null) {
            dialogLoader.dismiss();
        }
    }

    /**
     * Slide in the category menu button from bottom
     */
    private void slideMenuButtonFromBottom() {
        // The layout is made visible before the animation starts so that the slide-up is drawn.
        fabLayout.setVisibility(View.VISIBLE);
        Animation slideUp = AnimationUtils.loadAnimation(this, R.anim.slide_up_from_bottom);
        fabLayout.startAnimation(slideUp);
        fabLayout.setVisibility(View.VISIBLE);
    }

    /**
     * show error popup
     */
    private void showErrorPopup(String msg) {
        try {
            // The loader is removed before the error dialog appears.
            dismissLoader();
            Dialogs.showErrorDialogBox(SwiggyTypeCategoryMenu.this, msg);
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // adapter stays null until replaceMenuPage first runs; in that case this call throws, and
        // the exception is only printed.
        if (requestCode == Constants.REFRESH_ADAPTER && resultCode == RESULT_OK && data != null) {
            try {
                adapter.notifyDataSetChanged();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Handles back in three stages: pager back to grid, then a clear-cart confirmation if
        // items exist, then normal exit. Screen types "3"/"4" never set isCategorySelected, so
        // there back starts at the cart check.
        if (isCategorySelected) {
            isCategorySelected = false;
            txtToolbarTitle.setText(getString(R.string.selectCategory));
            layoutCategoriesDisplayOnly.setVisibility(View.VISIBLE);
            layoutSwiggyTypeMenuCategory.setVisibility(View.GONE);
        } else if (Constants.cartItems.size() > 0) {
            clearCartItemsConfirmation();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * this method is used to show pop up asking for after clear all items, proceed
     */
    private void clearCartItemsConfirmation() {
        final AlertDialog.Builder builder = new AlertDialog.Builder(SwiggyTypeCategoryMenu.this);
        builder.setMessage("All items added in cart will be cleared!")
                .setNegativeButton(getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                }).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                // After clearing the cart, the repeat call finds an empty cart and, with
                // isCategorySelected already false, falls through to super.onBackPressed and
                // leaves the activity.
                Constants.cartItems.clear();
                onBackPressed();
            }
        });
        builder.show();
    }
}
