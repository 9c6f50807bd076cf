/*
 * Shows the delivery address picked on the map and lets the user enter an apartment and a
 * landmark. On confirmation it can store the address in a JSON list in preferences, then opens
 * FinalCartItems. While the user types, the apartment and landmark are copied into static fields
 * of Constants. setAddress reads those fields back into the views on create and on each resume, so
 * the entered text survives a trip to another screen such as the address book. The street line
 * comes from the KEY_MAP_FULL_ADDRESS preference and is shown read-only.
 */
package com.mibelia.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SwitchCompat;

import com.google.gson.Gson;
import com.mibelia.R;
import com.mibelia.SaveAddressModel;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.ConfirmAddressView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

public class ConfirmAddress extends AppCompatActivity implements ConfirmAddressView {

    private TextView txtApartment, txtLandmark, txtCity, txtState, txtPincode, txtStreet;

    /**
     * Serves both the map address shown as the street and the saved-address list that saveAddress
     * reads and rewrites.
     */
    private PreferenceStorage preferenceStorage;
    /**
     * Converts SaveAddressModel to and from the JSON string kept under KEY_SAVED_ADDRESS.
     */
    private Gson gson;
    private SwitchCompat switchSaveAddress;

    private LinearLayout layoutChangeAddress;

    private Button btnConfirmAddress;

    //#Custom Toolbar Objects
    private LinearLayout layoutCustomToolbarLayout;
    private ImageView imgBackBtn;
    private TextView txtToolbarTitle;
    private ImageView imgTableNumber, imgGiftIcon, imgSearchMenuIcon, imgLoginOrLogout;
    private TextView txtLoginLater;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_confirm_address);

        getSupportActionBar().hide();

        preferenceStorage = new PreferenceStorage(this);
        layoutChangeAddress = findViewById(R.id.layoutChangeAddress);
        txtApartment = findViewById(R.id.txtApartment);
        txtLandmark = findViewById(R.id.txtLandmark);
        txtLandmark = findViewById(R.id.txtLandmark);
        txtStreet = findViewById(R.id.txtStreet);
        switchSaveAddress = findViewById(R.id.switchSaveAddress);

        gson = new Gson();

        // Must run after the views and preferenceStorage are assigned, because it writes into
        // them. It runs before the text watchers are attached, so this first fill does not echo
        // back into Constants.
        setAddress();
        setCustomToolBar();

        btnConfirmAddress = findViewById(R.id.btnConfirmAddress);
        btnConfirmAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // Only an empty apartment blocks confirmation; a blank landmark is accepted.
                if (txtApartment.getText().toString().equals("")) {
                    Toast.makeText(ConfirmAddress.this, getString(R.string.enterApartmentNum), Toast.LENGTH_SHORT).show();
                } else {
                    saveAddress();
                    // The confirmed values go into the mapApartment and mapLandmark fields, which
                    // are separate from the apartment and landmark fields that the watchers keep
                    // updated while typing.
                    Constants.mapApartment = txtApartment.getText().toString();
                    Constants.mapLandmark = txtLandmark.getText().toString();

                    startActivity(new Intent(ConfirmAddress.this, FinalCartItems.class));
                }
            }
        });

        layoutChangeAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // When the user comes back from AddressBook, onResume calls setAddress, which
                // reloads the street from preferences and the apartment and landmark from
                // Constants.
                startActivityForResult(new Intent(ConfirmAddress.this, AddressBook.class), 69);
            }
        });

        txtApartment.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
                // Clearing the field stores an empty string rather than null, so setAddress's null
                // check passes and the cleared text is restored as empty.
                if (charSequence.length() > 0) {
                    Constants.apartment = charSequence.toString();
                } else {
                    Constants.apartment = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        txtLandmark.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

                if (charSequence.length() > 0) {
                    Constants.landmark = charSequence.toString();
                } else {
                    Constants.landmark = "";
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }


    /**
     * Adds the current apartment, landmark and map address to the saved list only when the save
     * switch is on and no identical entry exists. In every other case preferences are left as they
     * were. The list is read whole, extended and written back whole.
     */
    private void saveAddress() {

        if (switchSaveAddress.isChecked()){

            String strApartment = txtApartment.getText().toString();
            String strLandMark = txtLandmark.getText().toString();
            String strFullAddress = preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS);

            SaveAddressModel.AddressList modalToSave = new SaveAddressModel.AddressList();

            modalToSave.setAppartment(strApartment);
            modalToSave.setLandmark(strLandMark);
            modalToSave.setAddress(strFullAddress);

            List<SaveAddressModel.AddressList> prevAddressList = null;

            // If the stored value cannot be turned into a SaveAddressModel, the exception is
            // logged and the list stays null. A model whose list is null has the same effect, and
            // a new empty list is started below.
            try {

                SaveAddressModel previousData = gson.fromJson(preferenceStorage.getStringData(PreferenceStorage.KEY_SAVED_ADDRESS), SaveAddressModel.class);
                prevAddressList = previousData.getAddressLists();

            } catch (Exception e) {
                e.printStackTrace();
            }

            if (prevAddressList == null) {
                prevAddressList = new ArrayList<>();
            }

            boolean checkForDuplicate = false;
            // An entry counts as a duplicate only when all three fields match. For example, the
            // same street and apartment "4B" with landmark "Park" against a blank landmark is
            // stored as a new entry.
            for (SaveAddressModel.AddressList singleAddress : prevAddressList) {

                if (singleAddress.getAddress().equals(strFullAddress) && singleAddress.getAppartment().equals(strApartment) && singleAddress.getLandmark().equals(strLandMark)) {

                    checkForDuplicate = true;
                    break;
                }
            }

            if (!checkForDuplicate) {
                prevAddressList.add(modalToSave);

                SaveAddressModel toSave = new SaveAddressModel();
                toSave.setAddressLists(prevAddressList);

                // The whole model, old entries plus the new one, replaces the earlier JSON under
                // the same key.
                preferenceStorage.saveStringData(PreferenceStorage.KEY_SAVED_ADDRESS, gson.toJson(toSave));
            }
        }


    }

    /**
     * Sets up the shared custom toolbar for this screen. The back button and title are shown; the
     * table, gift, search and login icons and the login-later text are hidden.
     */
    private void setCustomToolBar() {

        layoutCustomToolbarLayout = findViewById(R.id.layoutCustomToolbarLayout);
        imgBackBtn = findViewById(R.id.imgBackBtn);
        txtToolbarTitle = findViewById(R.id.txtToolbarTitle);
        imgTableNumber = findViewById(R.id.imgTableNumber);
        imgGiftIcon = findViewById(R.id.imgGiftIcon);
        imgSearchMenuIcon = findViewById(R.id.imgSearchMenuIcon);
        imgLoginOrLogout = findViewById(R.id.imgLoginOrLogout);
        txtLoginLater = findViewById(R.id.txtLoginLater);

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
            public void onClick(View v) {
                // Delegates to onBackPressed so the toolbar arrow behaves the same as the system
                // back key.
                onBackPressed();
            }
        });

        txtToolbarTitle.setText(getString(R.string.setDeliveryAddress));
    }

    /**
     * Required by ConfirmAddressView; on this screen it does nothing.
     */
    @Override
    public void successConfirmAddress() {

    }

    @Override
    public void emptyField() {
        ConstantMethods.ShowToastMsg(ConfirmAddress.this, getString(R.string.enterApartmentNum));
    }

    /**
     * The null checks keep whatever the views already show when Constants has no value. The street
     * is always overwritten from preferences and disabled so it cannot be edited here.
     */
    private void setAddress() {

        if (Constants.apartment != null) {
            txtApartment.setText(Constants.apartment);
        }

        if (Constants.landmark != null) {
            txtLandmark.setText(Constants.landmark);
        }

        txtStreet.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS));
        txtStreet.setEnabled(false);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reapplies the stored values each time the screen comes to the front. By now the watchers
        // are attached, so setting the text writes the same values back into Constants.
        setAddress();
    }

    /**
     * Wraps the base context with ViewPump so its inflation interceptors apply to this activity's
     * layouts.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
