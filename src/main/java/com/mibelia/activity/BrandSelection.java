/*
 * Shows a searchable list of brands and a banner slider, both built from static lists in
 * Constants, under a header that shows the user's address. onCreate builds the views, then
 * getLocationPermission starts a chain: permission check, GPS check, an optional system dialog to
 * change location settings, and then pickCurrentPlace. pickCurrentPlace reverse-geocodes the last
 * known location, stores the address in PreferenceStorage and coordinates in Constants. setData
 * copies the stored address into the header, and onResume calls it again so any address saved
 * while away appears on return. Tapping a brand or an "offer" banner writes merchant data into
 * Constants before FindRestaurant is opened.
 */
package com.mibelia.activity;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentSender;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.daimajia.slider.library.Animations.DescriptionAnimation;
import com.daimajia.slider.library.SliderLayout;
import com.daimajia.slider.library.SliderTypes.BaseSliderView;
import com.daimajia.slider.library.SliderTypes.TextSliderView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.PendingResult;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.common.api.Status;
import com.google.android.gms.location.FusedLocationProviderClient;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.location.LocationSettingsRequest;
import com.google.android.gms.location.LocationSettingsResult;
import com.google.android.gms.location.LocationSettingsStatusCodes;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.mibelia.R;
import com.mibelia.activity.getlocation.GeocodeAddressIntentService;
import com.mibelia.activity.getlocation.LocationModel;
import com.mibelia.activity.getlocation.MarkerActivity;
import com.mibelia.adapters.ShowBrandImagesAdapter;
import com.mibelia.pojo.versioncode.V1.VersionCode;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.squareup.picasso.Picasso;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

/**
 * Serves as the click listener for the search, cancel and map controls and as the slider's click
 * listener for banners.
 */
public class BrandSelection extends AppCompatActivity implements View.OnClickListener, BaseSliderView.OnSliderClickListener {

    private LinearLayout layoutSelectBrand, layoutSearchBrand;
    private TextView txtCancel, txtShowAddress, txtNoBrandsFound;
    private RecyclerView recyclerViewShowBrands;
    private SliderLayout sliderBrandsShow;
    private Context context;
    /**
     * Request code for the permission request, matched in onRequestPermissionsResult; the
     * location-settings dialog uses the separate literal 1, matched in onActivityResult.
     */
    private int LOCATION_PICKER_REQUEST_CODE = 9;
    /**
     * Shown in the header when permission is denied, the settings dialog is cancelled or geocoding
     * throws.
     */
    private String locationError = "Please turn on Your GPS for better experience";

    private LocationModel locationModel;
    private FusedLocationProviderClient mFusedLocationProviderClient;
    /**
     * Set from the fused client's cached fix in pickCurrentPlace and used only there for
     * geocoding.
     */
    private Location mLastKnownLocation;
    /**
     * Holds the address under KEY_MAP_FULL_ADDRESS; every path that resolves an address writes
     * here and then calls setData to display it.
     */
    private PreferenceStorage preferenceStorage;

    private ImageView imgSearchBrand;
    private EditText etSearchBrands;

    private ImageView imgGoToMap;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_brand_selection);
        getSupportActionBar().hide();

        context = this;

        preferenceStorage = new PreferenceStorage(this);

        init();
        // Created before getLocationPermission because, with permission granted and GPS on, that
        // call reaches pickCurrentPlace synchronously and uses this client.
        mFusedLocationProviderClient = LocationServices.getFusedLocationProviderClient(this);
        getLocationPermission();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Set true on every resume; the map button sets it false just before opening
        // MarkerActivity, so the flag is false only while that screen is in front.
        Constants.shouldValidate = true;
        // Rereads the stored address so one written by another screen or by the receiver below
        // shows up when this activity returns.
        setData();
    }

    private void init() {
        txtShowAddress = findViewById(R.id.txtShowAddress_1);
        txtShowAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Tapping the address reruns the whole permission, GPS and geocoding chain.
                getLocationPermission();
            }
        });

        txtNoBrandsFound = findViewById(R.id.txtNoBrandsFound);

        layoutSelectBrand = findViewById(R.id.layoutSelectBrand);
        layoutSelectBrand.setOnClickListener(this);

        layoutSearchBrand = findViewById(R.id.layoutSearchBrand);
        layoutSearchBrand.setOnClickListener(this);

        imgSearchBrand = findViewById(R.id.imgSearchBrand);
        imgSearchBrand.setOnClickListener(this);

        etSearchBrands = findViewById(R.id.etSearchBrands);
        etSearchBrands.setOnClickListener(this);

        txtCancel = findViewById(R.id.txtCancel);
        txtCancel.setOnClickListener(this);

        imgGoToMap = findViewById(R.id.imgGoToMap);
        imgGoToMap.setOnClickListener(this);

        sliderBrandsShow = findViewById(R.id.sliderBrandsShow);

        // The slider is filled once here and is not rebuilt on resume, so banner changes need a
        // new activity instance.
        setSlidersImages();

        recyclerViewShowBrands = findViewById(R.id.recyclerViewShowBrands);
        recyclerViewShowBrands.setHasFixedSize(true);
        recyclerViewShowBrands.setLayoutManager(new LinearLayoutManager(this));

        // Starts with the unfiltered brand list; the text watcher below replaces it as the user
        // types.
        setBrandImages(Constants.BRANDs_DETAIL);

        etSearchBrands.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Clearing the search box restores the full list instead of filtering with an
                // empty query.
                if (editable != null && !TextUtils.isEmpty(editable.toString())) {
                    filterBrandList(editable);
                } else {
                    setBrandImages(Constants.BRANDs_DETAIL);
                }
            }
        });
    }


    /**
     * Builds a new list of brands whose name contains the query, ignoring case, and keeps the
     * source order. For example, "CAF" matches "Blue Cafe" because both sides are lowercased. An
     * empty result makes setBrandImages show the no-brands text.
     */
    private void filterBrandList(CharSequence editable) {

        final String query = editable.toString();

        final List<VersionCode.Details.BrandsBean> filteredList = new ArrayList<>();

        if (Constants.BRANDs_DETAIL != null && Constants.BRANDs_DETAIL.size() > 0 && !TextUtils.isEmpty(query)) {
            for (VersionCode.Details.BrandsBean brand : Constants.BRANDs_DETAIL) {
                if (brand.getName().toLowerCase().contains(query.toLowerCase())) {
                    // Adds the entry that indexOf finds, which is the first element equal to
                    // brand.
                    filteredList.add(Constants.BRANDs_DETAIL.get(Constants.BRANDs_DETAIL.indexOf(brand)));
                }
            }
        }
        // The filtered list also becomes the list the adapter's click callback indexes into.
        setBrandImages(filteredList);
    }

    private void getLocationPermission() {
        // With permission already granted it goes on to the GPS check; otherwise the answer
        // arrives later in onRequestPermissionsResult.
        if (ContextCompat.checkSelfPermission(context, Manifest.permission.ACCESS_FINE_LOCATION)
                == PackageManager.PERMISSION_GRANTED) {

            checkGPSStatus();

        } else {

            ActivityCompat.requestPermissions(BrandSelection.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, LOCATION_PICKER_REQUEST_CODE);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        if (requestCode == LOCATION_PICKER_REQUEST_CODE) {

            // Empty arrays, which the platform delivers when the request is interrupted, leave the
            // header unchanged.
            if (permissions.length > 0 && grantResults.length > 0) {

                // Only index 0 is read because exactly one permission was requested.
                if (permissions[0].equals(Manifest.permission.ACCESS_FINE_LOCATION) && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    checkGPSStatus();

                } else {

                    setDataNoLocation();

                }
            }
        }
    }

    private void checkGPSStatus() {
        LocationManager manager = (LocationManager) getSystemService(Context.LOCATION_SERVICE);
        // Only the GPS provider is checked; if it is off, the settings flow runs even when other
        // location providers are on.
        if (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            pickCurrentPlace();
        } else {
            enableGps();
        }

    }

    public void enableGps() {
        // The connection callbacks are empty, so connection problems are not reported anywhere.
        GoogleApiClient googleApiClient = new GoogleApiClient.Builder(context)
                .addApi(LocationServices.API)
                .addConnectionCallbacks(new GoogleApiClient.ConnectionCallbacks() {
                    @Override
                    public void onConnected(@Nullable Bundle bundle) {
                    }

                    @Override
                    public void onConnectionSuspended(int i) {
                    }
                })
                .addOnConnectionFailedListener(new GoogleApiClient.OnConnectionFailedListener() {
                    @Override
                    public void onConnectionFailed(@NonNull ConnectionResult connectionResult) {
                    }
                }).build();

        googleApiClient.connect();

        // Called straight after connect(), which returns before the client is connected.
        locationSetting(googleApiClient);
    }

    public void locationSetting(GoogleApiClient googleApiClient) {
        // High accuracy at a 1000 ms interval describes the settings the app needs; no location
        // updates are requested with this object.
        LocationRequest locationRequest = LocationRequest.create();
        locationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
        locationRequest.setInterval(1000);
        locationRequest.setFastestInterval(1000);

        LocationSettingsRequest.Builder builder = new LocationSettingsRequest.Builder().addLocationRequest(locationRequest);

        checkLocationSettings(googleApiClient, builder);
    }

    public void checkLocationSettings(GoogleApiClient googleApiClient, LocationSettingsRequest.Builder builder) {
        PendingResult<LocationSettingsResult> locationSettingsResultPendingResult = LocationServices.SettingsApi.checkLocationSettings(googleApiClient, builder.build());
        locationSettingsResultPendingResult.setResultCallback(new ResultCallback<LocationSettingsResult>() {
            @Override
            public void onResult(@NonNull LocationSettingsResult locationSettingsResult) {


                final Status status = locationSettingsResult.getStatus();

                // SUCCESS goes to pickCurrentPlace; RESOLUTION_REQUIRED opens the system dialog;
                // SETTINGS_CHANGE_UNAVAILABLE and any other code leave the header as it is.
                switch (status.getStatusCode()) {
                    case LocationSettingsStatusCodes.SUCCESS:
                        pickCurrentPlace();
                        break;
                    case LocationSettingsStatusCodes.RESOLUTION_REQUIRED:
                        // Ask the user to turn location on; the answer comes back in onActivityResult
                        try {
                            status.startResolutionForResult(BrandSelection.this, 1);
                        } catch (IntentSender.SendIntentException e) {
                        }
                        break;
                    case LocationSettingsStatusCodes.SETTINGS_CHANGE_UNAVAILABLE:

                        break;
                }
                // Disconnects once the result is handled, even if a dialog was started, because
                // the dialog's answer arrives through onActivityResult rather than this client.
                googleApiClient.disconnect();
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1 is the request code passed to startResolutionForResult above.
        if (requestCode == 1) {

            switch (resultCode) {
                case Activity.RESULT_OK:
                    // The user turned location on, so fetching can proceed; cancelling shows
                    // locationError instead.
                    pickCurrentPlace();

                    break;
                case Activity.RESULT_CANCELED:
                    setDataNoLocation();
                    break;

                default:
                    break;
            }
        }

    }

    /**
     * Uses the fused client's last cached fix, asks Geocoder for one address, then stores
     * coordinates and a joined address line before calling setData. An unsuccessful task leaves
     * the header untouched. Any exception during geocoding, including an empty result list, ends
     * in setDataNoLocation.
     */
    private void pickCurrentPlace() {

        try {
            @SuppressWarnings("MissingPermission") final Task<Location> locationResult = mFusedLocationProviderClient.getLastLocation();
            // Passing the activity scopes the listener to it, so the callback is dropped when the
            // activity stops.
            locationResult.addOnCompleteListener(this, new OnCompleteListener<Location>() {
                @Override
                public void onComplete(@NonNull Task<Location> task) {
                    if (task.isSuccessful()) {

                        mLastKnownLocation = task.getResult();

                        Geocoder geocoder = new Geocoder(context, Locale.getDefault());
                        try {
                            List<Address> addresses = geocoder.getFromLocation(
                                    mLastKnownLocation.getLatitude(), mLastKnownLocation.getLongitude(), 1);
                            // The stored coordinates come from the geocoded address, not directly
                            // from the raw fix.
                            Constants.lat = addresses.get(0).getLatitude();
                            Constants.lng = addresses.get(0).getLongitude();

                            // Empty parts are skipped. For example, sub-locality "Old Town",
                            // locality "Springfield", empty admin area and country "Freedonia"
                            // give "Old Town, Springfield, Freedonia"; with an empty country, a
                            // trailing ", " remains.
                            String addressLine = "";

                            addressLine += !TextUtils.isEmpty(addresses.get(0).getSubLocality()) ? addresses.get(0).getSubLocality() + ", " : "";
                            addressLine += !TextUtils.isEmpty(addresses.get(0).getLocality()) ? addresses.get(0).getLocality() + ", " : "";
                            addressLine += !TextUtils.isEmpty(addresses.get(0).getAdminArea()) ? addresses.get(0).getAdminArea() + ", " : "";
                            addressLine += !TextUtils.isEmpty(addresses.get(0).getCountryName()) ? addresses.get(0).getCountryName() : "";

                            // The flag is set to true whenever an address string is saved.
                            preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
                            preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, addressLine);

                            setData();
                        } catch (Exception e) {
                            e.printStackTrace();
                            setDataNoLocation();
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setSlidersImages() {

        if (Constants.BRAND_BANNER_IMAGE != null && Constants.BRAND_BANNER_IMAGE.size() > 0) {

            sliderBrandsShow.setVisibility(View.VISIBLE);

            // Keys are ".", "..", "..." for indexes 0, 1, 2. HashMap iteration does not keep
            // insertion order, so slides may show in a different order than the list, but each one
            // still carries its own index.
            HashMap<String, String> file_maps = new HashMap<String, String>();

            // Each banner gets a key of (index + 1) dots; onSliderClick turns the key length back into the index
            String string = "";
            for (int i = 0; i < Constants.BRAND_BANNER_IMAGE.size(); i++) {

                string = string + ".";
                file_maps.put(string, Constants.BRAND_BANNER_IMAGE.get(i).getImage());

            }

            for (String name : file_maps.keySet()) {

                TextSliderView textSliderView = new TextSliderView(this);
                textSliderView.image(file_maps.get(name))
                        .setScaleType(BaseSliderView.ScaleType.Fit)
                        .setOnSliderClickListener(this);

                //add your extra information
                textSliderView.bundle(new Bundle());
                // The dot key is stored as "extra" so onSliderClick can recover the banner's list
                // index.
                textSliderView.getBundle()
                        .putString("extra", name);

                sliderBrandsShow.addSlider(textSliderView);
            }

            sliderBrandsShow.setPresetTransformer(SliderLayout.Transformer.Default);
            sliderBrandsShow.setPresetIndicator(SliderLayout.PresetIndicators.Center_Bottom);
            sliderBrandsShow.setCustomAnimation(new DescriptionAnimation());
            // Each slide stays 3000 ms before the transformer moves to the next.
            sliderBrandsShow.setDuration(3000);
        } else {

            // With no banners, the slider is removed from the layout instead of showing empty.
            sliderBrandsShow.setVisibility(View.GONE);
        }
    }

    /**
     * Builds a new adapter on each call. The click callback captures brandsList, so a position
     * from a filtered view indexes the filtered list, not Constants.BRANDs_DETAIL.
     */
    private void setBrandImages(final List<VersionCode.Details.BrandsBean> brandsList) {
        if (brandsList != null && brandsList.size() > 0) {

            ShowBrandImagesAdapter adapter = new ShowBrandImagesAdapter(this, brandsList, new ShowBrandImagesAdapter.BrandImageClick() {
                @Override
                public void sendposition(int position) {

                    // A fixed value is written to MERCHANT_ID_Major on every brand tap, before the
                    // selected brand's merchant list is stored.
                    Constants.MERCHANT_ID_Major = "766";

                    Constants.MERCHANT_ID = brandsList.get(position).getMerchant_list();


                    // The "image_click" extra is empty here but "image_click" for offer banners,
                    // which lets FindRestaurant tell the two entry points apart.
                    startActivity(new Intent(BrandSelection.this, FindRestaurant.class).putExtra("image_click", ""));
                }
            });
            recyclerViewShowBrands.setAdapter(adapter);
            recyclerViewShowBrands.setVisibility(View.VISIBLE);
            txtNoBrandsFound.setVisibility(View.GONE);
        } else {
            recyclerViewShowBrands.setVisibility(View.GONE);
            txtNoBrandsFound.setVisibility(View.VISIBLE);
        }
    }

    private void setData() {
        // Shows whatever string is stored, including the failure message the receiver may save.
        txtShowAddress.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS));
    }

    /**
     * locationError is only displayed, not saved, so the next onResume puts back the previously
     * stored address.
     */
    private void setDataNoLocation() {
        txtShowAddress.setVisibility(View.VISIBLE);
        txtShowAddress.setText(locationError);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.layoutSearchBrand:

                break;

            case R.id.txtCancel:
                // Clearing the text also fires the watcher, which restores the full brand list
                // before the layouts swap back.
                etSearchBrands.setText("");
                layoutSelectBrand.setVisibility(View.VISIBLE);
                layoutSearchBrand.setVisibility(View.GONE);
                ConstantMethods.hideKeyboard(this);
                break;

            case R.id.imgSearchBrand:
                // Focus is requested first so the soft keyboard attaches to the search field.
                etSearchBrands.requestFocus();
                InputMethodManager inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                inputMethodManager.showSoftInput(etSearchBrands, InputMethodManager.SHOW_IMPLICIT);
                layoutSelectBrand.setVisibility(View.GONE);
                layoutSearchBrand.setVisibility(View.VISIBLE);
                break;

            case R.id.etSearchBrands:

                break;

            case R.id.imgGoToMap:
                // Cleared just before leaving; onResume sets it back to true when this activity
                // returns.
                Constants.shouldValidate = false;
                startActivity(new Intent(this, MarkerActivity.class));
                break;
        }
    }

    @Override
    public void onBackPressed() {
        // Closes every activity in this task, sends the user to the home screen, then ends the
        // process.
        finishAffinity();
        Intent homeIntent = new Intent(Intent.ACTION_MAIN);
        homeIntent.addCategory(Intent.CATEGORY_HOME);
        homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        startActivity(homeIntent);
        finish();
        System.exit(0);
    }

    @Override
    public void onSliderClick(BaseSliderView slider) {

        // Turns the dot key back into an index: "..." has length 3, giving index 2.
        int index = String.valueOf(slider.getBundle().get("extra")).length() - 1;

        // A "banner" shows the image in a dialog, and an "offer" selects its brand's merchants and
        // opens FindRestaurant. Any other type does nothing.
        if (Constants.BRAND_BANNER_IMAGE.get(index).getType().equals("banner")) {

            final Dialog dialog = new Dialog(this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.layout_banner);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            // Copies the window's current attributes so only the width, height, animation and
            // gravity set below change.
            lp.copyFrom(dialog.getWindow().getAttributes());
            lp.width = WindowManager.LayoutParams.MATCH_PARENT;
            lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
            lp.windowAnimations = R.style.DialogAnimation;
            lp.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(lp);
            // The transparent decor removes the default dialog background, so only the layout's
            // own views are drawn.
            dialog.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            ImageView imgBannerImage = dialog.findViewById(R.id.imgBannerImage);
            ImageView imgDismissBanner = dialog.findViewById(R.id.imgDismissBanner);
            // set your banner image here
            Picasso.with(this).load(Constants.BRAND_BANNER_IMAGE.get(index).getImage()).resize(1280, 668).centerCrop().into(imgBannerImage);

            imgDismissBanner.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });

            dialog.show();
        } else if (Constants.BRAND_BANNER_IMAGE.get(index).getType().equals("offer")) {
            // The loop does not stop at a match, so the last brand with the same brand_id wins;
            // with no match, MERCHANT_ID keeps its earlier value.
            for (int i = 0; i < Constants.BRANDs_DETAIL.size(); i++) {
                if (Constants.BRANDs_DETAIL.get(i).getBrand_id().equals(Constants.BRAND_BANNER_IMAGE.get(index).getBrand_id())) {
                    Constants.MERCHANT_ID = Constants.BRANDs_DETAIL.get(i).getMerchant_list();
                }
            }
            startActivity(new Intent(this, FindRestaurant.class).putExtra("image_click", "image_click"));
        }
    }

    /**
     * Asks GeocodeAddressIntentService to resolve Constants.lat and Constants.lng into an address;
     * the answer comes back through AddressResultReceiver.
     */
    private void fetchAddressFromGeocoder() {
        // With a null handler, onReceiveResult runs on whichever thread sends the result, which is
        // why both branches hop to the UI thread.
        AddressResultReceiver resultReceiver = new AddressResultReceiver(null);
        Intent intent = new Intent(this, GeocodeAddressIntentService.class);
        intent.putExtra("com.markeratcenter.RECEIVER", resultReceiver);
        intent.putExtra("com.markeratcenter.FETCH_TYPE_EXTRA", 2);
        intent.putExtra("com.markeratcenter.LOCATION_LATITUDE_DATA_EXTRA", Constants.lat);
        intent.putExtra("com.markeratcenter.LOCATION_LONGITUDE_DATA_EXTRA", Constants.lng);
        Log.e("StartingService", "Starting Service");
        startService(intent);
    }

    class AddressResultReceiver extends ResultReceiver {

        public AddressResultReceiver(Handler handler) {
            super(handler);
        }

        @Override
        protected void onReceiveResult(int resultCode, final Bundle resultData) {
            // A result code of 0 is the success branch; any other code is treated as failure.
            if (resultCode == 0) {


                Address address = resultData.getParcelable("com.markeratcenter.RESULT_ADDRESS");


                // Read on the sending thread and stored in the field that the UI runnable then
                // reads.
                locationModel = (LocationModel) resultData.getSerializable("location");

                BrandSelection.this.runOnUiThread(new Runnable() {
                    public void run() {


                        // Joins five parts with ", ", e.g. "Main Rd, Lane 4, Springfield,
                        // Stateland, Freedonia"; parts are not skipped when empty.
                        String fullAddress = locationModel.getThrough_fair() + ", " + locationModel.getStreet() + ", " + locationModel.getCity() + ", " + locationModel.getState() + ", " + locationModel.getCountry();

                        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, fullAddress);

                        setData();

                    }
                });
            } else {
                BrandSelection.this.runOnUiThread(new Runnable() {
                    public void run() {
                        String message = resultData.getString("com.markeratcenter.RESULT_DATA_KEY");

                        preferenceStorage.saveBooleanData(PreferenceStorage.KEY_IS_MAP_ADDRESS_SELECTED, true);
                        // On failure the message itself is saved as the address, with the flag
                        // still true, so it stays in the header across resumes until a new address
                        // is stored.
                        preferenceStorage.saveStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS, "Couldn't get the location. Make sure location is enable on the device");

                        setData();

                    }
                });
            }
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the base context so ViewPump's interceptors apply to every view this activity
        // inflates.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
