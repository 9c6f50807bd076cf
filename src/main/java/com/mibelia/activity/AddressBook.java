/*
 * Lets the user pick one of the delivery addresses saved on the device and confirm it as the order
 * address. onCreate wires up the toolbar and views, then showSavedAddress reads the JSON list
 * stored in PreferenceStorage and shows either the list or an empty state. Adapter callbacks track
 * the selection: selecting an entry stores its apartment and landmark in static Constants fields
 * and keeps its text in address, and deleting an entry rewrites the stored JSON. The set-delivery
 * button sends the chosen text to the server for validation. Only a response code of "1" saves it
 * as the map and default address and closes the screen.
 */
package com.mibelia.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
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
import com.mibelia.SaveAddressModel;
import com.mibelia.adapters.AddressBookAdapter;
import com.mibelia.pojo.Map.ValidateAddress;
import com.mibelia.pojo.addressBookResponse.AddressBookDialog;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class AddressBook extends AppCompatActivity {
    private PreferenceStorage preferenceStorage;
    /*Toolbar*/
    private LinearLayout layoutCustomToolbarLayout;
    private ImageView imgBackBtn;
    private TextView txtToolbarTitle;
    private ImageView imgTableNumber;
    private ImageView imgGiftIcon;
    private ImageView imgSearchMenuIcon;
    private ImageView imgLoginOrLogout;
    private TextView txtLoginLater;

    private LinearLayout layoutAddressFound;
    private LinearLayout layoutNoAddressFound;

    private Gson gson;
    private RecyclerView recyclerViewSavedAddressBook;
    private AddressBookAdapter savedAddressBookAdapter;
    private int getSelectedAddressPosition = 0;
    private Button btnSetDeliveryAddress;
    private AddressBookAdapter addressBookAdapter;
    private AddressBookDialog addressBookDialog;
    /**
     * Holds the text of the selected address. While it is empty, the set-delivery button only
     * shows a toast.
     */
    private String address = "";
    private ProgressDialog progressDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_address_book);
        // The layout supplies its own toolbar, so the default action bar is hidden.
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);
        gson = new Gson();
        // setCustomToolBar and loadViews must run before showSavedAddress, because it uses the
        // button and layouts they look up.
        setCustomToolBar();
        loadViews();
        showSavedAddress();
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
        // Only the back arrow and title are shown on this screen; the other toolbar icons are
        // hidden.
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
        txtToolbarTitle.setText(getString(R.string.addressBook));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    private void loadViews() {
        layoutAddressFound = findViewById(R.id.layoutAddressFound);
        layoutNoAddressFound = findViewById(R.id.layoutNoAddressFound);
        recyclerViewSavedAddressBook = findViewById(R.id.recyclerViewSavedAddressBook);
        // setHasFixedSize tells RecyclerView that adapter changes do not change its own size, so
        // it can skip relayouts.
        recyclerViewSavedAddressBook.setHasFixedSize(true);
        recyclerViewSavedAddressBook.setLayoutManager(new LinearLayoutManager(this));
        btnSetDeliveryAddress = findViewById(R.id.btnSetDeliveryAddress);
        // The button starts disabled and is enabled only when the stored list is non-empty. It
        // stays enabled after deletions, where an empty address leads to the toast below.
        btnSetDeliveryAddress.setEnabled(false);
        btnSetDeliveryAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // address stays empty until the user taps an entry, and it is cleared again if the
                // selected entry is deleted.
                if (!TextUtils.isEmpty(address)) {
                    validateSelectedAddress(address);
                } else {
                    ConstantMethods.ShowToastMsg(AddressBook.this, "Please select address");
                }
            }
        });
    }

    private void showSavedAddress() {
        // This list is never null, because getSavedAddress substitutes an empty list.
        final List<SaveAddressModel.AddressList> addressList = getSavedAddress();
        if (addressList.size() > 0) {
            btnSetDeliveryAddress.setEnabled(true);
            // Both callbacks change the same addressList that backs the adapter, then refresh the
            // adapter.
            savedAddressBookAdapter = new AddressBookAdapter(this, addressList, new AddressBookAdapter.AddressbookSelectionListner() {
                @Override
                public void getSelectedData(int position) {
                    // Marks only the tapped row as selected and clears all others, so at most one
                    // row is selected. For example, tapping position 2 of 4 leaves only index 2
                    // true.
                    for (int i = 0; i < addressList.size(); i++) {
                        if (position == i) {
                            addressList.get(i).setSelected(true);
                        } else {
                            addressList.get(i).setSelected(false);
                        }
                    }
                    // These fields are static, so the values stay set after this activity
                    // finishes.
                    Constants.apartment = addressList.get(position).getAppartment();
                    Constants.landmark = addressList.get(position).getLandmark();
                    address = addressList.get(position).getAddress();
                    savedAddressBookAdapter.notifyDataSetChanged();
                }

                @Override
                public void deleteAddress(int position) {
                    // When the removed row is the selected one, the selection state is cleared so
                    // address never points at a deleted entry.
                    if (addressList.get(position).isSelected()) {
                        address = "";
                        Constants.apartment = "";
                        Constants.landmark = "";
                    }
                    // The selected flag lives on each item, so it moves with its item when the
                    // later rows shift down by one.
                    addressList.remove(position);
                    savedAddressBookAdapter.notifyDataSetChanged();
                    // Rewrites the whole list as JSON in the same SaveAddressModel shape that
                    // getSavedAddress reads back.
                    SaveAddressModel model = new SaveAddressModel();
                    model.setAddressLists(addressList);
                    preferenceStorage.saveStringData(PreferenceStorage.KEY_SAVED_ADDRESS, gson.toJson(model));
                    // Switches to the empty-state layout once the last entry is gone.
                    if (addressList.size() <= 0) {
                        noSavedAddress();
                    }
                }
            });
            recyclerViewSavedAddressBook.setAdapter(savedAddressBookAdapter);
            showRecyclerView();
        } else {
            noSavedAddress();
        }
    }

    private void showRecyclerView() {
        layoutAddressFound.setVisibility(View.VISIBLE);
        layoutNoAddressFound.setVisibility(View.GONE);
    }

    private void noSavedAddress() {
        layoutAddressFound.setVisibility(View.GONE);
        layoutNoAddressFound.setVisibility(View.VISIBLE);
    }

    /**
     * A value that Gson cannot turn into a model, a parse error, or a model whose list is null all
     * end in an empty list, because the exception is caught and null is replaced.
     */
    private List<SaveAddressModel.AddressList> getSavedAddress() {
        List<SaveAddressModel.AddressList> list = null;
        try {
            SaveAddressModel saveAddressModel = gson.fromJson(preferenceStorage.getStringData(PreferenceStorage.KEY_SAVED_ADDRESS), SaveAddressModel.class);
            list = saveAddressModel.getAddressLists();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (list == null) {
            return new ArrayList<>();
        }
        return list;
    }

    /**
     * Sends the address together with the stored client token and selected merchant id. The
     * progress dialog is dismissed in both callbacks.
     */
    private void validateSelectedAddress(final String address) {
        progressDialog = ConstantMethods.ShowLoading(this, "Validating Address...");
        Call<ValidateAddress> call = RestClient.getApiClient(Constants.baseUrl)
                .validateAddress("YOUR_API_KEY",
                        "YOUR_API_PASSWORD",
                        preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN),
                        preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID),
                        address);

        call.enqueue(new Callback<ValidateAddress>() {
            @Override
            public void onResponse(Call<ValidateAddress> call, Response<ValidateAddress> response) {
                progressDialog.dismiss();
                // "--" is stored whenever the details lack a minimum order amount or a distance.
                String min_order_amount = "--";
                String distance = "--";
                if (response.isSuccessful()) {
                    // Code "1" accepts the address. Any other code records that the order cannot
                    // be delivered there and shows the server's message.
                    if (response.body().getCode().equals("1")) {
                        // Because of this try, missing details still let the address be saved,
                        // with "--" values.
                        try {
                            min_order_amount = (!TextUtils.isEmpty(response.body().getDetails().getMin_order_amount()))
                                    ? response.body().getDetails().getMin_order_amount() : "--";
                            distance = (!TextUtils.isEmpty(response.body().getDetails().getDistance()))
                                    ? response.body().getDetails().getDistance() : "--";
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Records the address as deliverable and selected from the map, together
                        // with its minimum order and distance. The same text is also saved as the
                        // default address, and then the screen closes.
                        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_ORDER_CAN_BE_DEL_TO_ADD, true);
                        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, address);
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_ADD_MINORDER, min_order_amount);
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_ADD_KM, distance);
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_DEFAULT_ADDRESS, address);
                        finish();
                    } else {
                        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_ORDER_CAN_BE_DEL_TO_ADD, false);
                        ConstantMethods.ShowToastMsg(AddressBook.this, response.body().getMsg());
                    }
                } else {
                    // A non-success HTTP response only logs the error body. The screen stays open
                    // and the user sees no message.
                    Log.i("KEY_MAP_ADD_MINORDER", String.valueOf(response.errorBody()));
                }
            }

            @Override
            public void onFailure(Call<ValidateAddress> call, Throwable t) {
                progressDialog.dismiss();
                // On a network or parsing failure, a generic try-again message is shown.
                ConstantMethods.ShowToastMsg(AddressBook.this, getString(R.string.somethingWentWrongTryAgain));
            }
        });
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
