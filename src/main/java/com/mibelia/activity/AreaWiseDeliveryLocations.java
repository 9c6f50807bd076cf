/*
 * Shows a searchable list of delivery areas, taken from the shared Constants.deliveryAreas list,
 * and saves the area the user taps to PreferenceStorage before closing. onCreate reads the list,
 * sets up the toolbar and search views, then fills the RecyclerView. Every later change, such as
 * typing or cancelling a search, rebuilds the adapter through setAreaWiseRecyclerView, which shows
 * a no-result text when the list is null or empty. A tap stores the area's name, charge, average
 * time and minimum order with two true flags, clears Constants.apartment and landmark, and returns
 * result code 6969 to the caller.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.mibelia.R;
import com.mibelia.SaveAddressModel;
import com.mibelia.adapters.AddressBookAdapter;
import com.mibelia.adapters.DeliveryWiseLocationsAdapter;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class AreaWiseDeliveryLocations extends AppCompatActivity implements View.OnClickListener {

    // getting custom toolbar view's
    private static LinearLayout layoutCustomToolbarLayout, showCartItemLayout;
    private ImageView imgBackBtn, imgTableNumber, imgGiftIcon, imgSearchMenuIcon, imgLoginOrLogout;
    private TextView txtToolbarTitle, txtLoginLater, txtCancleSearch, txtNoResultFound;
    private EditText etSearchText;

    private LinearLayout linearLayoutSearchBox;
    private Gson gson;
    private RecyclerView recyclerAreaWiseLocations;
    /**
     * Holds the same list object as Constants.deliveryAreas, because onCreate assigns the
     * reference; it is the full list shown when the search text is empty or cancelled.
     */
    private List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> deliveryAreasData;
    private List<SaveAddressModel.AddressList> savedAddresList;
    private DeliveryWiseLocationsAdapter deliveryWiseLocationsAdapter;
    private PreferenceStorage preferenceStorage;
    private AddressBookAdapter savedAddressBookAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_area_wise_delivery_locations);
        // Hides the theme's action bar so the custom toolbar layout takes its place.
        getSupportActionBar().hide();

        // Both gson and preferenceStorage must exist before getSavedAddress runs, since it uses
        // both.
        gson = new Gson();
        preferenceStorage = new PreferenceStorage(this);

        this.deliveryAreasData = Constants.deliveryAreas;
        this.savedAddresList = getSavedAddress();

        // setCustomToolBar and loadViews must run before setAreaWiseRecyclerView, which uses
        // recyclerAreaWiseLocations and txtNoResultFound.
        setCustomToolBar();
        loadViews();

        setAreaWiseRecyclerView(deliveryAreasData);
    }

    /**
     * Used when there is nothing to list, for example when a search matches no area name.
     */
    private void setNoDataView() {
        recyclerAreaWiseLocations.setVisibility(View.GONE);
        txtNoResultFound.setVisibility(View.VISIBLE);
    }

    private void setRecyclerView() {
        txtNoResultFound.setVisibility(View.GONE);
        recyclerAreaWiseLocations.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the address JSON stored under KEY_SAVED_ADDRESS into a SaveAddressModel and returns
     * its address list.
     */
    private List<SaveAddressModel.AddressList> getSavedAddress() {

        List<SaveAddressModel.AddressList> addressLists = new ArrayList<>();

        try {
            // Any exception while reading, parsing or calling getAddressLists on the result is
            // printed and treated as having no saved addresses.
            SaveAddressModel saveAddressModel = gson.fromJson(preferenceStorage.getStringData(PreferenceStorage.KEY_SAVED_ADDRESS), SaveAddressModel.class);
            addressLists = saveAddressModel.getAddressLists();
        } catch (Exception ex) {
            ex.printStackTrace();
            addressLists = null;
        }

        // Replaces a null from the model or from the catch block with an empty list, so the caller
        // never gets null.
        if (addressLists == null) {
            addressLists = new ArrayList<>();
        }

        return addressLists;
    }

    // this method used for setting custom tool bar
    private void setCustomToolBar() {
        // get all views from custom toolbar layout
        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);

        // set values to custom view in custom tool bar
        imgBackBtn.setVisibility(View.VISIBLE);
        // The toolbar shows only the back button, the title and the search icon; table, gift,
        // login and login-later controls are hidden.
        txtToolbarTitle.setVisibility(View.VISIBLE);
        imgTableNumber.setVisibility(View.GONE);
        imgGiftIcon.setVisibility(View.GONE);
        imgSearchMenuIcon.setVisibility(View.VISIBLE);
        imgLoginOrLogout.setVisibility(View.GONE);
        txtLoginLater.setVisibility(View.GONE);

        // make visible custom tool bar layout
        layoutCustomToolbarLayout.setVisibility(View.VISIBLE);

        // attach click listener for toolbar view
        imgSearchMenuIcon.setOnClickListener(this);

        // set click listener for back button
        imgBackBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Goes through the overridden onBackPressed so the result code is set before the
                // activity closes.
                onBackPressed();
            }
        });

        txtToolbarTitle.setText(getString(R.string.deliveryArea));
    }

    private void loadViews() {
        recyclerAreaWiseLocations = findViewById(R.id.recyclerAreaWiseLocations);
        // The RecyclerView's own size does not depend on its adapter contents, so it can skip some
        // layout passes.
        recyclerAreaWiseLocations.setHasFixedSize(true);
        recyclerAreaWiseLocations.setLayoutManager(new LinearLayoutManager(this));

        linearLayoutSearchBox = findViewById(R.id.linearLayoutSearchBox);
        txtNoResultFound = findViewById(R.id.txtNoResultFound);
        txtCancleSearch = findViewById(R.id.txtCancleSearch);
        // Cancel clicks go to onClick, which clears the search and restores the full list.
        txtCancleSearch.setOnClickListener(this);

        etSearchText = findViewById(R.id.etSearchText);
        etSearchText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any non-empty text filters the list; deleting all text shows the full list
                // again.
                if (s.length() > 0) {
                    filterAdapter(s.toString());
                } else {
                    setAreaWiseRecyclerView(deliveryAreasData);
                }
            }
        });
    }

    /**
     * Keeps each area from Constants.deliveryAreas whose name contains the typed text, ignoring
     * case. For example, "PARK" and "Green Park" both become lowercase, so "Green Park" matches.
     */
    private void filterAdapter(String newText) {
        List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> filterdNames = new ArrayList<>();
        for (int i = 0; i < Constants.deliveryAreas.size(); i++) {
            if (Constants.deliveryAreas.get(i).getArea_name().toLowerCase().contains(newText.toLowerCase())) {
                Response_FindRestaurantListById.Details.Data.DeliveryAreas deliveryAreas = new Response_FindRestaurantListById.Details.Data.DeliveryAreas();
                deliveryAreas.setArea_name(Constants.deliveryAreas.get(i).getArea_name());
                deliveryAreas.setAvg_time(Constants.deliveryAreas.get(i).getAvg_time());
                deliveryAreas.setDelivery_charge(Constants.deliveryAreas.get(i).getDelivery_charge());
                deliveryAreas.setId(Constants.deliveryAreas.get(i).getId());
                deliveryAreas.setMerchant_id(Constants.deliveryAreas.get(i).getMerchant_id());
                deliveryAreas.setMin_order(Constants.deliveryAreas.get(i).getMin_order());
                deliveryAreas.setStatus(Constants.deliveryAreas.get(i).getStatus());

                // Adds the original area object, so a tap on a filtered row saves that area's own
                // values.
                filterdNames.add(Constants.deliveryAreas.get(i));
            }
        }

        // An empty result list makes setAreaWiseRecyclerView show the no-result text.
        setAreaWiseRecyclerView(filterdNames);
    }

    /**
     * Builds a new adapter for each call. The tap callback uses the list passed in, so position
     * indexes that list. For example, if a filter leaves two areas, tapping position 1 saves the
     * second filtered area, not the second area overall.
     */
    private void setAreaWiseRecyclerView(List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> deliveryAreasData) {
        if (deliveryAreasData != null && deliveryAreasData.size() > 0) {
            deliveryWiseLocationsAdapter = new DeliveryWiseLocationsAdapter(this, deliveryAreasData, new DeliveryWiseLocationsAdapter.clickedPosition() {
                @Override
                public void sendPosition(int position) {
                    preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, deliveryAreasData.get(position).getArea_name());
                    preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_ORDER_CAN_BE_DEL_TO_ADD, true);
                    // Charge, average time and minimum order are stored as text through
                    // String.valueOf.
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_AREA_WISED_DEL_CHARGE, String.valueOf(deliveryAreasData.get(position).getDelivery_charge()));
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_IS_AREA_WISE_AVG_TIME, String.valueOf(deliveryAreasData.get(position).getAvg_time()));
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_IS_AREA_WISE_MIN_ORDER, String.valueOf(deliveryAreasData.get(position).getMin_order()));
                    // Clears the apartment and landmark held in Constants, since a new area has
                    // been chosen.
                    Constants.apartment = "";
                    Constants.landmark = "";
                    // Closing here returns result code 6969 to the calling screen.
                    onBackPressed();
                }
            });
            recyclerAreaWiseLocations.setAdapter(deliveryWiseLocationsAdapter);
            // Asks the new adapter to redraw every row from the list it was given.
            deliveryWiseLocationsAdapter.notifyDataSetChanged();
            // Shows the list and hides the no-result text.
            setRecyclerView();
        } else {
            setNoDataView();
        }
    }

    @Override
    public void onBackPressed() {
        Intent intent = new Intent();
        // Sets result code 6969 with an empty intent before the activity closes. The back button
        // and an area tap both end here, so the caller gets the same code either way.
        setResult(6969, intent);
        super.onBackPressed();
        finish();
    }

    @Override
    public void onClick(View view) {
        // The search icon only shows the search box. Cancel empties the text and shows the full
        // list again, but leaves the box visible.
        switch (view.getId()) {
            case R.id.imgSearchMenuIcon:
                linearLayoutSearchBox.setVisibility(View.VISIBLE);
                break;
            case R.id.txtCancleSearch:
                etSearchText.setText("");
                setAreaWiseRecyclerView(deliveryAreasData);
                break;
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context with ViewPump so that views inflated in this activity go through
        // its interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
