/*
 * Shows a restaurant's menu screen, either by fetching the menu first or by building tabs and a
 * menu fragment from menu data already held in Constants. When Constants.isMenuLoadedFirstTime is
 * false, onCreate shows a loader and asks the presenter for the menu, and onSuccessFetchMenu or
 * onErrorFetchMenu then ends this screen. Otherwise init binds the views, setUpTab merges the menu
 * data and picks a layout, and goAhead places a BoraBora fragment or a category grid in the
 * container. Static views and counters let the static UpdateCartCount refresh the cart bar from
 * other classes, while static Constants flags (tabLastClicked, selectedMenuPage,
 * isMenuLoadedFirstTime) carry tab and load state across screens. A countdown to the next offer, a
 * dine-in navigation drawer and a clear-cart prompt on exit complete the flow.
 */
package com.mibelia.activity;

import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.navigation.NavigationView;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibelia.AdapterMenuCategoryDisplayOnly;
import com.mibelia.R;
import com.mibelia.SwiggyTypeCategoryMenu;
import com.mibelia.fragments.BoraBora;
import com.mibelia.model.RestaurentCategoryMenuPresenterImpl;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.sqlite_database.Sqlite_Pojo_Custom;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.RestaurentCategoryMenuView;

import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import static com.mibelia.utils.PreferenceStorage.KEY_ABOUT_US_LINK;
import static com.mibelia.utils.PreferenceStorage.KEY_CLIENT_TOKEN;
import static com.mibelia.utils.PreferenceStorage.KEY_CONTACT_US_LINK;
import static com.mibelia.utils.PreferenceStorage.KEY_DELIVERY_TYPE;
import static com.mibelia.utils.PreferenceStorage.KEY_ISLOGGEDIN;
import static com.mibelia.utils.PreferenceStorage.KEY_IS_REST_DINEIN;
import static com.mibelia.utils.PreferenceStorage.KEY_LOYALTY;
import static com.mibelia.utils.PreferenceStorage.KEY_PRIVARCY_POLICY_LINK;
import static com.mibelia.utils.PreferenceStorage.KEY_REST_MENU_SCREEN_TYPE;
import static com.mibelia.utils.PreferenceStorage.KEY_SELECTED_MERCHANTID;
import static com.mibelia.utils.PreferenceStorage.KEY_TABLE_BOOKING_LINK;

/**
 * Acts as the presenter's view callback and as the drawer's item listener, so both the network
 * result and drawer taps come back into this activity.
 */
public class RestaurentCategoryMenu extends AppCompatActivity implements RestaurentCategoryMenuView, NavigationView.OnNavigationItemSelectedListener {

    /**
     * These fields are static so that the static UpdateCartCount can reach the cart bar without an
     * instance; they hold whichever views init() last bound.
     */
    private static int whichMenuFirst;
    private static Button btnTotleItemsPrice;
    private static Button btnShowCartItems;

    private ImageView imgBackBtn, imgTableNumber, imgGiftIcon, imgSearchMenuIcon, imgLoginOrLogout, imgVegNonVegFilter;
    private TextView txtToolbarTitle, txtTab1, txtTab2;
    private View viewForTab1, viewForTab2;
    private LinearLayout layoutTabHolder, layoutTab_1, layoutTab_2, layoutContainer, layoutCustomToolbarLayout;
    private static LinearLayout showCartItemLayout, layoutCountDown;
    private static TextView txtCartItemCount, txtLoginLater, txtCountDown, txtTableNumber;
    private static CardView cardView_1, cardView_2, cardView_3;

    private FragmentTransaction fragmentTransaction;
    private Dialog dialogLoader;
    /**
     * Running totals rebuilt from the full item list on each UpdateCartCount call, never added to
     * incrementally.
     */
    private static int itemAddedCount;
    private static Double totalPrizeOfIems;
    private static PreferenceStorage preferenceStorage;
    private DrawerLayout drawer;
    private NavigationView navigationView;

    /**
     * Only one timer is kept; startCountDownForSpecialMenu cancels the old one before making a new
     * one, because setUpTab runs again on every onResume.
     */
    private CountDownTimer countDownTimer;
    /**
     * Milliseconds from now until the next offer starts; it is also the total length given to the
     * CountDownTimer.
     */
    private long duration;
    /**
     * isCounterFinished gates the countdown text's click, and isCategorySelected makes back return
     * to the category grid instead of leaving.
     */
    private boolean isCounterFinished = false, isCategorySelected = false;

    private RecyclerView recyclerCategoriesDisplayOnly;
    /**
     * hrs, min and sec are the countdown digits, split once from duration and then stepped down by
     * hand in onTick rather than recomputed from millisUntilFinished.
     */
    private static int hrs, min, sec, resume;


    /**
     * Recomputes item count and total price from the given cart rows and animates the price label
     * from its old value to the new total. It needs init() to have bound the static views first.
     * Any unparseable price, whether in the label or a row, is caught as NumberFormatException,
     * which leaves the bar partly or wholly unchanged.
     */
    @SuppressLint("SetTextI18n")
    public static void UpdateCartCount(Context context, List<Sqlite_Pojo> _list) {
        try {
            // The label's current text is the animation's start point, so the currency prefix and
            // spaces must be stripped before it can be parsed; an empty label counts as 0.
            String beforePrice = btnTotleItemsPrice.getText().toString();

            if (TextUtils.isEmpty(beforePrice)) {
                beforePrice = "0";
            } else {
                beforePrice = beforePrice.replace(Constants._CURRENCY, "");
                beforePrice = beforePrice.replace(" ", "");
            }

            // The rupee sign is stripped as well, so a label such as "₹ 120.00" still parses as
            // 120.0.
            Double prizeBeforeFetch = new Double(beforePrice.replace("₹", ""));
            if (_list.size() > 0) {
                showCartItemLayout.setVisibility(View.VISIBLE);
                // Totals are reset before the loop, so each call reflects exactly the rows passed
                // in, with no carry-over from earlier calls.
                totalPrizeOfIems = 0.0;
                itemAddedCount = 0;

                for (int i = 0; i < _list.size(); i++) {
                    itemAddedCount = itemAddedCount + _list.get(i).getQty();
                    // total_price is a per-row string already multiplied out by quantity; a
                    // non-numeric value throws and skips the rest of this update.
                    Double eachTotalPrice = Double.parseDouble(_list.get(i).getTotal_price());
                    totalPrizeOfIems = totalPrizeOfIems + eachTotalPrice;
                }

                // intValue truncates, so a total of 249.99 is stored as 249.
                Constants.priceOfCartItems = totalPrizeOfIems.intValue();
                //after data has been fetched from sqlite data
                ValueAnimator _animator = new ValueAnimator();
                // Example: the old label reads 100.00 and the new total is 250.0, so the label
                // counts from 100.00 up to 250.00 over 800 ms.
                _animator.setObjectValues(prizeBeforeFetch, totalPrizeOfIems);

                _animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    @Override
                    public void onAnimationUpdate(ValueAnimator animation) {
                        Double value = new Double(String.valueOf(animation.getAnimatedValue()));
                        // The pattern forces two decimals but no leading zero: 12.5 prints as
                        // 12.50 and 0.5 prints as .50.
                        DecimalFormat precision = new DecimalFormat("####.00");
                        btnTotleItemsPrice.setText(Constants._CURRENCY + precision.format(value));
                    }
                });

                // A custom evaluator is needed because ValueAnimator has no built-in Double
                // interpolation. It is linear: at fraction 0.5 from 100 to 250 it gives 100 + 150
                // * 0.5 = 175.
                _animator.setEvaluator(new TypeEvaluator<Double>() {
                    public Double evaluate(float fraction, Double startValue, Double endValue) {
                        return startValue + ((endValue - startValue) * fraction);
                    }
                });

                _animator.setDuration(800);
                _animator.start();
                txtCartItemCount.setText(String.valueOf(itemAddedCount));

            } else {
                // With no rows, the count is reset to "0" and the bar is hidden; the price label
                // keeps its last text.
                txtCartItemCount.setText("0");
                showCartItemLayout.setVisibility(View.GONE);
            }
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_restaurent_category_menu);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // The real action bar is hidden; the toolbar is still set up so the drawer toggle can bind
        // to it, while setCustomToolBar supplies the visible header.
        getSupportActionBar().hide();

        drawer = findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.setDrawerListener(toggle);
        toggle.syncState();

        navigationView = findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // Cart tables are emptied every time this activity is created, including the relaunch done
        // by the "Refresh" offer dialog.
        clearMenuItemsFromTable();

        // preferenceStorage must be assigned here, before setCustomToolBar and setUpTab read it.
        preferenceStorage = new PreferenceStorage(this);
        // Outside dine-in the drawer is locked closed, so no drawer items can be reached; in
        // dine-in the items are filtered by the stored links and flags.
        if (!preferenceStorage.getBooleanData(KEY_IS_REST_DINEIN)) {
            //lock drawer for non dinein type in
            drawer.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        } else {
            //navigation drawer items fixation in dine in type
            hideNavigationMenu();
        }

        // OFFER_PAGE_ID is reset to empty on each creation; setEachItemPostions and
        // addFirstCategoryForOffers compare category ids against it.
        Constants.OFFER_PAGE_ID = "";
        // True means the menu is already in Constants, so the screen is built at once. False means
        // it must be fetched, and the result comes back through onSuccessFetchMenu or
        // onErrorFetchMenu.
        if (Constants.isMenuLoadedFirstTime) {
            init();
            setUpTab();
        } else {
            showLoader();
            //fetch all menu from api
            RestaurentCategoryMenuPresenterImpl _presenter = new RestaurentCategoryMenuPresenterImpl(this);
            _presenter.checkForCategoryMenu(
                    preferenceStorage.getStringData(KEY_SELECTED_MERCHANTID),
                    preferenceStorage.getStringData(KEY_DELIVERY_TYPE));
        }

        setCustomToolBar();


    }

    private void showLoader() {
        // dialogLoader is only created on the fetch path; the two fetch callbacks are the only
        // code that dismisses it.
        dialogLoader = ConstantMethods.getGifDialogLoader(this);
        dialogLoader.show();
    }

    @SuppressLint("SetTextI18n")
    private void setCustomToolBar() {
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);
        imgVegNonVegFilter = findViewById(R.id.imgVegNonVegFilter);

        imgBackBtn.setVisibility(View.VISIBLE);
        txtToolbarTitle.setVisibility(View.VISIBLE);

        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.GONE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);
        imgVegNonVegFilter.setVisibility(View.GONE);

        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);

        //for dine in
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            imgBackBtn.setImageResource(R.drawable.icon_hamburger);
            imgTableNumber.setVisibility(View.VISIBLE);
        } else if (Constants.IS_DIGITAL_MENU) {
            imgBackBtn.setImageResource(R.drawable.icon);
        }

        txtToolbarTitle.setText(getString(R.string.menuPage));


        // The left icon has three roles: in dine-in it opens the drawer, in digital-menu mode it
        // does nothing, and otherwise it acts as back.
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //dine in opens the drawer, digital menu does nothing
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                    drawer.openDrawer(GravityCompat.START);
                } else if (!Constants.IS_DIGITAL_MENU) {
                    onBackPressed();
                }
            }
        });

        imgTableNumber.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ConstantMethods.DiningTableSelection(RestaurentCategoryMenu.this, getString(R.string.selectTableNum));
            }
        });


        imgSearchMenuIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startActivity(new Intent(RestaurentCategoryMenu.this, SearchMenu.class));
            }
        });

        imgVegNonVegFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showDialogForVegNonvegFilter();
            }
        });

    }

    /**
     * The chosen label text itself, not its index, is handed to the fragment's static filter.
     */
    private void showDialogForVegNonvegFilter() {
        final String[] selectionType = {"Veg", "Non Veg", "Both"};
        AlertDialog.Builder builder = new AlertDialog.Builder(RestaurentCategoryMenu.this);
        builder.setTitle("Select Menu Type").setItems(selectionType, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                // The 'which' argument contains the index position
                // of the selected item
                BoraBora.filterVegNonVegItems(selectionType[which]);
            }
        });
        builder.show();
    }

    @SuppressLint("SetTextI18n")
    private void init() {
        layoutTab_1 = findViewById(R.id.layoutTab_1);
        layoutTab_2 = findViewById(R.id.layoutTab_2);

        txtTab1 = findViewById(R.id.txtTab1);
        txtTab2 = findViewById(R.id.txtTab2);

        viewForTab1 = findViewById(R.id.viewForTab1);
        viewForTab2 = findViewById(R.id.viewForTab2);

        txtCountDown = findViewById(R.id.txtCountDown);

        layoutTabHolder = findViewById(R.id.layoutTabHolder);
        layoutCountDown = findViewById(R.id.layoutCountDown);

        layoutContainer = findViewById(R.id.layoutContainer);

        showCartItemLayout = findViewById(R.id.showCartItemLayout);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);
        btnTotleItemsPrice = findViewById(R.id.btnTotleItemsPrice);

        btnShowCartItems = findViewById(R.id.btnShowCartItems);
        txtCartItemCount = findViewById(R.id.txtCartItemCount);

        recyclerCategoriesDisplayOnly = findViewById(R.id.recyclerCategoriesDisplayOnly);
        // Two columns for the category grid used when the screen type is "4".
        recyclerCategoriesDisplayOnly.setLayoutManager(new GridLayoutManager(this, 2));

        // Only reveals the cart bar if either table has rows; it never hides it and does not fill
        // in the count or price.
        checkCartCount();

        // Taps do nothing until the timer's onFinish has set isCounterFinished.
        txtCountDown.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (isCounterFinished) {
                    refreshForNewOffersLoading();
                }
            }
        });
    }


    @SuppressLint("SetTextI18n")
    public void startCountDownForSpecialMenu(long nextOfferStartingAtTime) {

        // Both instants are formatted and parsed back with a millisecond pattern in the same
        // default time zone, so the round trip keeps their difference.
        SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS");
        String _endTime = formatter.format(new Date());
        String _startTime = formatter.format(new Date(nextOfferStartingAtTime * 1000));

        Date endingDate = null;
        Date startingDate = null;
        try {
            startingDate = formatter.parse(_startTime);
            endingDate = formatter.parse(_endTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }


        // Example: an offer 3,725 s away gives duration 3,725,000 ms.
        duration = startingDate.getTime() - endingDate.getTime();

        // Continuing the example: toHours gives 1, toMinutes gives 62 - 60 = 2, and toSeconds
        // gives 3725 - 3720 = 5, so the text reads "1:2:5". The digits are not zero-padded.
        hrs = Integer.parseInt(String.valueOf(TimeUnit.MILLISECONDS.toHours(duration)));
        min = Integer.parseInt(String.valueOf(
                TimeUnit.MILLISECONDS.toMinutes(duration) -
                        TimeUnit.HOURS.toMinutes(TimeUnit.MILLISECONDS.toHours(duration))));
        sec = Integer.parseInt(String.valueOf(
                TimeUnit.MILLISECONDS.toSeconds(duration) -
                        TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS.toMinutes(duration))));

        txtCountDown.setText("Next offer starts in " + hrs + ":" + min + ":" + sec);
        if (countDownTimer != null) {
            countDownTimer.cancel();
        }
        // The timer runs for the full duration but only uses its ticks as a pulse; the shown
        // digits come from hrs, min and sec.
        countDownTimer = new CountDownTimer(duration, 1000) {

            @SuppressLint("SetTextI18n")
            public void onTick(long millisUntilFinished) {
                //countdown logic new
                if (sec != 0) {
                    --sec;
                } else {
                    if (min != 0) {
                        //this means sec was 0
                        --min;
                    } else if (hrs != 0) {
                        --hrs;
                        min = 59;
                    } else {
                        //calculation finished
                        txtCountDown.setText("Next offer starts in " + hrs + ":" + min + ":" + sec);
                        return;
                    }

                    sec = 59;
                }
                txtCountDown.setText("Next offer starts in " + hrs + ":" + min + ":" + sec);
            }

            @SuppressLint("SetTextI18n")
            public void onFinish() {
                // From now on a tap on the countdown text offers to reload for the new offer.
                isCounterFinished = true;
                txtCountDown.setText("Next offer starts in " + hrs + ":" + min + ":" + sec);
            }

        }.start();
    }

    /**
     * Not cancelable, so the user must choose. "Refresh" finishes and relaunches this same
     * activity, which runs onCreate again and so clears the cart tables.
     */
    private void refreshForNewOffersLoading() {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setCancelable(false)
                .setMessage("New offers available")
                .setPositiveButton("Refresh", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                        startActivity(new Intent(RestaurentCategoryMenu.this, RestaurentCategoryMenu.class));
                    }
                }).setNegativeButton("Stay here", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        }).show();
    }

    private void checkCartCount() {
        // The plain item table and the custom item table are checked separately; a row in either
        // one reveals the bar.
        List<Sqlite_Pojo> mAddItemTocart = ConstantMethods.GetItemsFromTable(RestaurentCategoryMenu.this, "");
        List<Sqlite_Pojo_Custom> mAddCustomItemTocart = ConstantMethods.GetCustomItemsFromTable(RestaurentCategoryMenu.this);
        if (mAddItemTocart.size() > 0 || mAddCustomItemTocart.size() > 0) {
            showCartItemLayout.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onSuccessFetchMenu(RestaurantMenuList allMenu) {
        try {
            Constants.allMenuOriginalData = allMenu;

            try {
                //what ever type of menu proceding further.
                //send to swiggyTypeCatagories

                startActivity(new Intent(this, SwiggyTypeCategoryMenu.class));
                // The loader is dismissed after the next activity is started and before finish, so
                // it does not outlive this window.
                dialogLoader.dismiss();
                finish();

            } catch (Exception e) {
                e.printStackTrace();
            }
        } catch (Exception e) {
            dialogLoader.dismiss();
            e.printStackTrace();
        }
    }

    @Override
    public void onErrorFetchMenu(String msg) {
        // On failure the screen closes at once. A toast is shown only when the message is
        // non-empty.
        dialogLoader.dismiss();
        if (!TextUtils.isEmpty(msg)) {
            Toast.makeText(this, "" + msg, Toast.LENGTH_SHORT).show();
        }
        finish();
    }

    /**
     * Stamps each item with its category index and its index within that category, after first
     * prepending the offers category when offers data exists.
     */
    private void setEachItemPostions() {

        if (Constants.offersPageArrayData != null && Constants.offersPageArrayData.size() > 0) {
            addFirstCategoryForOffers();
        }

        for (int i = 0; i < Constants.allMenuOriginalData.getDetails().getMenu().length; i++) {
            // matches() treats OFFER_PAGE_ID as a regex. With the empty id set in onCreate, only a
            // category whose cat_id is empty is skipped.
            if (!Constants.allMenuOriginalData.getDetails().getMenu()[i].getCat_id()
                    .matches(Constants.OFFER_PAGE_ID)) {
                try {
                    // The try sits per category, so a category with a null item list is skipped
                    // without stopping the others.
                    for (int j = 0; j < Constants.allMenuOriginalData.getDetails().getMenu()[i].getItems().size(); j++) {
                        //this will keep tracks of each item category wise(menu position) and on presedence
                        Constants.allMenuOriginalData
                                .getDetails().getMenu()[i].getItems().get(j).setMenuPosition(i);

                        Constants.allMenuOriginalData
                                .getDetails().getMenu()[i].getItems().get(j).setItemPosition(j);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

        }

    }

    /**
     * Rebuilds allMenuOriginalData through JSON so that an offers entry sits at index 0 and the
     * real categories shift up by one. The new details object holds only "menu"; any other fields
     * that were under details do not survive the rebuild.
     */
    private void addFirstCategoryForOffers() {
        Gson _gson = new GsonBuilder().create();
        String reqJSON = _gson.toJson(Constants.allMenuOriginalData);

        JSONObject jsonObject = null;
        try {
            JSONObject original = new JSONObject(reqJSON);
            jsonObject = new JSONObject();
            JSONObject details = new JSONObject();
            JSONArray array = new JSONArray();

            // The two-pass loop only orders the work: pass 0 writes the offers entry, pass 1
            // copies the original categories.
            for (int i = 0; i <= 1; i++) {
                if (i == 0) {
                    //for offers case
                    JSONObject obj = new JSONObject();
                    // The synthetic category has just an id and a name, with no items list.
                    obj.put("cat_id", Constants.OFFER_PAGE_ID);
                    obj.put("category_name", Constants.OFFER_PAGE_TITLE);
                    array.put(i, obj);
                } else {

                    for (int j = 0; j < original.getJSONObject("details").getJSONArray("menu").length(); j++) {
                        try {
                            if (original.getJSONObject("details").getJSONArray("menu")
                                    .getJSONObject(j).has("cat_id")) {
                                // Category j goes to slot j + 1. A category without cat_id is not
                                // copied, which leaves its slot unfilled rather than closing the
                                // gap.
                                array.put(j + 1, original.getJSONObject("details").getJSONArray("menu").getJSONObject(j));
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                }
            }

            details.put("menu", array);
            jsonObject.put("details", details);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Gson turns the rebuilt JSON back into the menu model, replacing the shared original data
        // for later readers.
        Constants.allMenuOriginalData = _gson.fromJson(jsonObject + "", RestaurantMenuList.class);
    }

    /**
     * Builds the normal menu from the shared data and then sets up tabs. Dine-in shows both tabs
     * and either the special menu or a countdown to it; other modes hide the tabs and force page
     * 1. It ends in goAhead, so each call also replaces the displayed fragment.
     */
    public void setUpTab() {
        Constants.normalMenu = ConstantMethods.MergerDataTogetherly(this, Constants.allMenuOriginalData.getDetails());
        //set up tab

        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            layoutTabHolder.setVisibility(View.VISIBLE);
            // A non-null special_offer means the offer is live now. Without one, the next start
            // time drives the countdown instead.
            if (Constants.allMenuOriginalData.getDetails().getSpecial_offer() != null) {
                txtCountDown.setVisibility(View.GONE);
                layoutCountDown.setVisibility(View.GONE);
                Constants.isSpecialMenuAvailable = true;
                Constants.specialOfferMenu = ConstantMethods.MergeSpecialMenu(this,
                        Constants.allMenuOriginalData.getDetails().getSpecial_offer());
            } else {
                txtCountDown.setVisibility(View.VISIBLE);
                layoutCountDown.setVisibility(View.VISIBLE);
                startCountDownForSpecialMenu(Constants.allMenuOriginalData.getDetails().getNext_offer_starting_at());
                Constants.isSpecialMenuAvailable = false;
            }
        } else {
            // Page 1 is the normal menu, the same value the second tab sets.
            Constants.selectedMenuPage = 1;
            layoutTabHolder.setVisibility(View.GONE);
        }

        // tabLastClicked true means the first (special) tab is active; only the underline changes
        // here, and the fragment follows selectedMenuPage in goAhead.
        if (Constants.tabLastClicked) {
            viewForTab1.setVisibility(View.VISIBLE);
            viewForTab2.setVisibility(View.GONE);
        } else {
            viewForTab1.setVisibility(View.GONE);
            viewForTab2.setVisibility(View.VISIBLE);
        }
        goAhead();
    }

    /**
     * Chooses between the category grid and the full menu fragment for the current page.
     */
    public void goAhead() {
        try {
            //normal layout type or category selection layout
            if (preferenceStorage.getStringData(KEY_REST_MENU_SCREEN_TYPE).matches("4")) {
                //show category only screen layout first
                showCategoryOnlyLayout();
            } else {
                recyclerCategoriesDisplayOnly.setVisibility(View.GONE);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                // replace drops whatever fragment was in the container, so repeated calls from
                // onResume leave one menu fragment.
                fragmentTransaction.replace(R.id.layoutContainer,
                        BoraBora.newInstance(Constants.selectedMenuPage, Constants.normalMenu, Constants.specialOfferMenu));
                fragmentTransaction.commit();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Returns to the category grid. It resets isCategorySelected so back will exit, and it removes
     * every fragment so only the grid shows.
     */
    private void showCategoryOnlyLayout() {
        try {
            isCategorySelected = false;
            txtToolbarTitle.setText(getString(R.string.selectCategory));
            recyclerCategoriesDisplayOnly.setVisibility(View.VISIBLE);
            recyclerCategoriesDisplayOnly.setAdapter(new AdapterMenuCategoryDisplayOnly(this,
                    new AdapterMenuCategoryDisplayOnly.CategorySelectionListner() {
                        @Override
                        public void onOldMenuSelection(int position) {
                            showMenuForClickedCategory(position);
                            isCategorySelected = true;
                            txtToolbarTitle.setText(getString(R.string.menuPage));
                        }

                        @Override
                        public void onNewMenuSelection(int position) {

                        }
                    }));
            //remove the fragments also
            List<Fragment> fragments = getSupportFragmentManager().getFragments();
            // Each fragment is removed in its own committed transaction.
            for (Fragment fragment : fragments) {
                getSupportFragmentManager().beginTransaction().remove(fragment).commit();
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses add rather than replace; the previous category fragment is removed when
     * showCategoryOnlyLayout runs on back.
     */
    private void showMenuForClickedCategory(int position) {
        recyclerCategoriesDisplayOnly.setVisibility(View.GONE);
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.add(R.id.layoutContainer,
                BoraBora.newInstanceCategoyDisplayOnly(Constants.selectedMenuPage, Constants.normalMenu, Constants.specialOfferMenu, position));
        fragmentTransaction.commit();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilds menu, tabs, countdown and fragment on every return to the foreground, for
        // example coming back from the cart, but only once the menu is already in Constants.
        if (Constants.isMenuLoadedFirstTime) {
            setUpTab();
        }
    }


    public void ViewCartItems(View view) {

        // Only the plain item table is checked here, so a cart holding only custom items shows the
        // empty-cart toast.
        List<Sqlite_Pojo> mAddItemTocart = ConstantMethods.GetItemsFromTable(RestaurentCategoryMenu.this, "");
        if (mAddItemTocart.size() > 0) {
            Intent intent = new Intent(this, ShowCartItems.class);
            startActivity(intent);
        } else {
            ConstantMethods.ShowToastMsg(this, "No items added in cart");
        }


    }

    /**
     * Opens the cart with no check of its contents.
     */
    public void ShowCartItems(View view) {
        Intent intent = new Intent(this, ShowCartItems.class);
        startActivity(intent);
    }

    public void GetTabClicked(View view) {

        switch (view.getId()) {
            case R.id.txtTab1:
                // The guard skips the work when the tapped tab is already active, so a repeated
                // tap does not rebuild the fragment. Page 0 is the special menu, and the countdown
                // row is shown only on this tab.
                if (!Constants.tabLastClicked) {
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layoutContainer,
                            BoraBora.newInstance(0,
                                    Constants.normalMenu, Constants.specialOfferMenu));
                    fragmentTransaction.commit();
                    layoutCountDown.setVisibility(View.VISIBLE);
                    Constants.tabLastClicked = true;
                    Constants.selectedMenuPage = 0;
                    viewForTab1.setVisibility(View.VISIBLE);
                    viewForTab2.setVisibility(View.GONE);
                }
                break;
            case R.id.txtTab2:
                // Switching to the normal menu hides the countdown row and records page 1 for
                // goAhead and later onResume calls.
                if (Constants.tabLastClicked) {
                    layoutCountDown.setVisibility(View.GONE);
                    Constants.tabLastClicked = false;
                    Constants.selectedMenuPage = 1;
                    viewForTab1.setVisibility(View.GONE);
                    viewForTab2.setVisibility(View.VISIBLE);
                    fragmentTransaction = getSupportFragmentManager().beginTransaction();
                    fragmentTransaction.replace(R.id.layoutContainer,
                            BoraBora.newInstance(1, Constants.normalMenu, Constants.specialOfferMenu));
                    fragmentTransaction.commit();
                }
                break;
        }

    }

    @Override
    public void onBackPressed() {
        // Inside a chosen category, back returns to the category grid instead of leaving.
        if (isCategorySelected) {
            showCategoryOnlyLayout();
        } else {
            //case makes the cart remove on Exit
            Constants.tabLastClicked=false;
            Constants.isMenuLoadedFirstTime = false;
            Constants.isSpecialMenuAvailable = false;

            // The cart count is read back from its label. The label must hold a plain integer, and
            // init() keeps it at "0" when empty.
            if (Integer.parseInt(txtCartItemCount.getText().toString()) > 0) {
                showClearCartDialog();
            } else {
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                    // Dine-in closes every activity in the task; other modes close only this
                    // screen.
                    finishAffinity();
                } else {
                    finish();
                }
            }
        }
    }

    /**
     * Leaving with items in the cart requires confirmation. "Clear" empties both cart tables and
     * then closes the same way an empty-cart back press would.
     */
    private void showClearCartDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("All items added in cart will be cleared!")
                .setNegativeButton(getString(R.string.cancelText), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        dialogInterface.dismiss();
                    }
                }).setPositiveButton("Clear", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                //clear items from sqlite
                clearMenuItemsFromTable();
                if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
                    // The timer is cancelled only when the special-menu flag is set at the moment
                    // of the tap.
                    if (Constants.isSpecialMenuAvailable) {
                        countDownTimer.cancel();
                    }
                    finishAffinity();
                } else {
                    finish();
                }
            }
        });
        builder.show();
    }

    private void clearMenuItemsFromTable() {
        // Deletes cart rows from the local tables; it runs in onCreate and when the user confirms
        // clearing.
        ConstantMethods.DeleteDataFromTables(this);
    }

    /**
     * Shows or hides drawer items from stored flags and links. The loyalty and invite items follow
     * the loyalty flag both ways, while the about, privacy and contact items are only ever hidden
     * here, when their link is empty.
     */
    private void hideNavigationMenu() {
        Menu menu = navigationView.getMenu();

        //for hide or unhide items
        //condition for loyaltyPoint
        if (preferenceStorage.getBooleanData(KEY_LOYALTY)) {
            menu.findItem(R.id.nav_loyalty_points).setVisible(true);
            menu.findItem(R.id.nav_invite_and_earn).setVisible(true);
        } else {
            menu.findItem(R.id.nav_loyalty_points).setVisible(false);
            menu.findItem(R.id.nav_invite_and_earn).setVisible(false);
        }
        if (TextUtils.isEmpty(preferenceStorage.getStringData(KEY_ABOUT_US_LINK))) {
            menu.findItem(R.id.nav_about_us).setVisible(false);
        }

        if (TextUtils.isEmpty(preferenceStorage.getStringData(PreferenceStorage.KEY_PRIVARCY_POLICY_LINK))) {
            menu.findItem(R.id.nav_privarcy_policy).setVisible(false);
        }

        if (TextUtils.isEmpty(preferenceStorage.getStringData(PreferenceStorage.KEY_CONTACT_US_LINK))) {
            menu.findItem(R.id.nav_contact_us).setVisible(false);
        }

        // The dine-in item needs both dine-in mode and a table-booking link.
        MenuItem dineExtra = menu.findItem(R.id.nav_dine_in);
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            if (TextUtils.isEmpty(preferenceStorage.getStringData(KEY_TABLE_BOOKING_LINK))) {
                dineExtra.setVisible(false);
            } else {
                dineExtra.setVisible(true);
            }
        } else {
            dineExtra.setVisible(false);
        }
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Web pages are requested by the decimal text of their string resource id, which
        // startWebView compares against the same text.
        switch (item.getItemId()) {
            case R.id.nav_about_us:
                startWebView(String.valueOf(R.string.aboutUS));
                break;
            case R.id.nav_addressBook:
                // Address book and loyalty points need both the logged-in flag and a non-empty
                // client token; order history below checks only the flag.
                if (!preferenceStorage.isLoggedIN(KEY_ISLOGGEDIN) ||
                        preferenceStorage.getStringData(KEY_CLIENT_TOKEN).equals("")) {
                    startActivity(new Intent(this, LoginRegister.class));
                } else {
                    startActivity(new Intent(RestaurentCategoryMenu.this, AddressBook.class));
                }
                break;
            case R.id.nav_contact_us:
                startWebView(String.valueOf(R.string.contactUs));
                break;
            case R.id.nav_dine_in:
                startActivity(new Intent(RestaurentCategoryMenu.this, WebViewActivity.class)
                        .putExtra(getString(R.string.url_), preferenceStorage.getStringData(KEY_TABLE_BOOKING_LINK))
                        .putExtra(getString(R.string.toolbarTitle), getString(R.string.dineInActivity)));
                break;
            case R.id.nav_invite_and_earn:
                startActivity(new Intent(RestaurentCategoryMenu.this, InviteAndEarn.class));
                break;
            case R.id.nav_loyalty_points:
                if (!preferenceStorage.isLoggedIN(KEY_ISLOGGEDIN) ||
                        preferenceStorage.getStringData(KEY_CLIENT_TOKEN).equals("")) {
                    startActivity(new Intent(this, LoginRegister.class));
                } else {
                    startActivity(new Intent(RestaurentCategoryMenu.this, LoyaltyPoints.class));
                }
                break;
            case R.id.nav_orderHistory:
                if (!preferenceStorage.isLoggedIN(KEY_ISLOGGEDIN)) {
                    startActivity(new Intent(this, LoginRegister.class));
                } else {
                    startActivity(new Intent(RestaurentCategoryMenu.this, OrderHistory.class));
                }
                break;
            case R.id.nav_privarcy_policy:
                startWebView(String.valueOf(R.string.privacyPolicy));
                break;
            case R.id.nav_rate_us:
                Dialogs.GoToPlayStore(this);
                break;
            case R.id.nav_share_app:
                Dialogs.shareApp(this, "");
                break;
        }
        // The drawer is closed after any item, and returning true marks the item as selected.
        DrawerLayout drawer = findViewById(R.id.drawer_layout);
        drawer.closeDrawer(GravityCompat.START);
        return true;
    }

    /**
     * Maps a page key to a stored link and a toolbar title. An unknown key keeps the URL empty, so
     * it always ends in the admin alert instead of opening a web page.
     */
    private void startWebView(String page) {
        String _url = "";
        String _tooltitle = "";
        // The keys are digit-only strings, so matches() compares them exactly.
        if (page.matches(String.valueOf(R.string.aboutUS))) {
            _url = preferenceStorage.getStringData(KEY_ABOUT_US_LINK);
            _tooltitle = getString(R.string.aboutUS);
        } else if (page.matches(String.valueOf(R.string.privacyPolicy))) {
            _url = preferenceStorage.getStringData(KEY_PRIVARCY_POLICY_LINK);
            _tooltitle = getString(R.string.privacyPolicy);
        } else if (page.matches(String.valueOf(R.string.contactUs))) {
            _url = preferenceStorage.getStringData(KEY_CONTACT_US_LINK);
            _tooltitle = getString(R.string.contactUs);
        } else {
            _tooltitle = page;

        }

        // An empty stored link for a known page also ends in the "contact your admin" alert.
        if (!TextUtils.isEmpty(_url)) {
            Intent webViewIntent = new Intent(RestaurentCategoryMenu.this, WebViewActivity.class)
                    .putExtra(getString(R.string.url_), _url)
                    .putExtra(getString(R.string.toolbarTitle), _tooltitle);
            startActivity(webViewIntent);
        } else {
            Dialogs.showSimpleAlertWithDisMissBtn(this, getString(R.string.alert),
                    "Please contact your admin", getString(R.string.okText));
        }
    }
}
