/*
 * Picks the merchant outlet the user will order from, copies that outlet's settings into shared
 * static state and opens the next screen. On create it asks for location permission if neither
 * fine nor coarse access is held; otherwise it reads the device position into Constants and asks
 * the presenter for the outlet list. The presenter answers through SuccessFindRastaurant. With one
 * outlet, that outlet is applied at once and this activity finishes. With several, each gets a
 * distance, and then either one outlet is chosen automatically or a list sorted by distance lets a
 * tap choose. saveMerchantData does the copying into Constants and preferences and the navigation.
 */
package com.mibelia.activity;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Address;
import android.location.Geocoder;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.iid.FirebaseInstanceId;
import com.mibelia.R;
import com.mibelia.adapters.FindRestaurantListAdapter;
import com.mibelia.model.FindRastaurantPresenterImpl;
import com.mibelia.pojo.RegisterMobileRes.RegisterMobileRes;
import com.mibelia.pojo.restarurantlist.V1.Param_FindRestaurantListById;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.FindRastaurantView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.io.IOException;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FindRestaurant extends AppCompatActivity implements FindRastaurantView{

    /**
     * Only assigned in init, which runs only on the several-outlets path, so it stays null when a
     * single outlet is applied directly.
     */
    private RecyclerView recyclerViewFindRastaurant;
    private FindRestaurantListAdapter findRestaurantListAdapter;
    private PreferenceStorage preferenceStorage;
    /**
     * Kept so the list's click callback can resolve a tapped position against the same, possibly
     * sorted, data list.
     */
    private Response_FindRestaurantListById restaurantList;
    /**
     * Index of the closest outlet in the server's order. It is only used on the banner path, where
     * the list is never sorted, so the index still points at the right entry.
     */
    private int nearestPosition;
    /**
     * Matched in onRequestPermissionsResult to recognise the answer to this activity's location
     * request.
     */
    private static final int MY_PERMISSION_REQUEST_CODE = 999;

    /**
     * Orders outlets by ascending restDistanceFromYou for the list display. Both branches give the
     * same ordering, for example distances 2.5, 0.8, 1.2 sort to 0.8, 1.2, 2.5.
     */
    public Comparator<Response_FindRestaurantListById.Details.Data> ascendComparator =
            new Comparator<Response_FindRestaurantListById.Details.Data>() {

        @Override
        public int compare(Response_FindRestaurantListById.Details.Data lhs, Response_FindRestaurantListById.Details.Data rhs) {

            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                return Double.compare(lhs.getRestDistanceFromYou(),rhs.getRestDistanceFromYou());
            }else{
                return Double.valueOf(lhs.getRestDistanceFromYou()).compareTo(Double.valueOf(rhs.getRestDistanceFromYou()));
            }
        }};


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);

        // The request is made only when both fine and coarse access are missing. If either is
        // granted, the location read and the list fetch happen immediately.
        if (ActivityCompat.checkSelfPermission(FindRestaurant.this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(FindRestaurant.this, Manifest.permission.ACCESS_COARSE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(FindRestaurant.this, new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION}, MY_PERMISSION_REQUEST_CODE);

        }else{
            getCurrentLocation();
            getRestaurantList();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        //This switch clause is to manage the request code
        switch (requestCode) {
            case MY_PERMISSION_REQUEST_CODE:
                // Only the first result, fine location, is checked. The outlet list is fetched
                // either way, so a denial only skips the location read and leaves Constants.lat
                // and lng as they were.
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    getCurrentLocation();
                    getRestaurantList();
                } else {
                    getRestaurantList();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Writes the tracker's position into the static Constants.lat and lng, which
     * RunMultipleTemplate later reads for distances. When no location is available, the previous
     * values are left untouched.
     */
    private void getCurrentLocation() {

        GPSTracker tracker = new GPSTracker(FindRestaurant.this);
        if (tracker.canGetLocation()) {

            Constants.lat = tracker.latitude;
            Constants.lng = tracker.longitude;
        }
    }

    public String ConvertPointToLocation(String lat, String lng){
        String _Address = "";
        Geocoder geocoder;
        List<Address> addresses;
        geocoder = new Geocoder(getBaseContext(), Locale.getDefault());

        try {
            addresses = geocoder.getFromLocation(Float.parseFloat(lat), Float.parseFloat(lng), 1);

            // Here 1 represent max location result to returned
            if(addresses.size() > 0)
            {
                for (int i = 0; i <= addresses.get(0).getMaxAddressLineIndex(); i++)
                    _Address += addresses.get(0).getAddressLine(i) + " ";
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return _Address;
    }

    /**
     * Inflates the list layout. It is called only from RunMultipleTemplate, so the single-outlet
     * path never shows this screen's content.
     */
    private void init(){

        setTitle(getString(R.string.selectRastaurant));

        setContentView(R.layout.activity_find_restaurant);

        recyclerViewFindRastaurant = findViewById(R.id.recyclerViewFindRastaurant);

    }

    /**
     * When online, it sends the merchant id to the presenter, whose result arrives in
     * SuccessFindRastaurant. When offline, it shows a dialog that cannot be cancelled. Retry calls
     * this method again, which shows a fresh dialog if the device is still offline. Exit closes
     * the task and ends the process.
     */
    private void getRestaurantList(){

        if(ConstantMethods.isInternetAvailable(this)){

            Param_FindRestaurantListById param_findRestaurantListById = new Param_FindRestaurantListById();
            param_findRestaurantListById.setMerchant_id(Constants.MERCHANT_ID);
            if(Constants.IS_BRAND_WISE){
                Constants.MERCHANT_ID_Major = "766";

            }
            FindRastaurantPresenterImpl findRastaurantPresenterImpl = new FindRastaurantPresenterImpl(FindRestaurant.this, this);
            findRastaurantPresenterImpl.FindRastaurantList(param_findRestaurantListById);

        }else{
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setMessage(getString(R.string.noInternet))
                    .setCancelable(false)
                    .setNegativeButton("Exit", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            finishAffinity();
                            System.exit(0);
                        }
                    })
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, final int id) {
                            dialog.dismiss();
                            getRestaurantList();
                        }
                    });
            builder.show();
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void SuccessFindRastaurant(Response_FindRestaurantListById findRestaurantListById) {

        // Code 1 means success and the number of outlets picks the flow: exactly one is applied
        // directly, more than one goes to selection, and an empty list only shows a toast. Code 2
        // shows a fixed contact-admin alert, and any other code shows the server's own message.
        if(findRestaurantListById.getCode() == 1){

            if(findRestaurantListById.getDetails().getData().size() == 1){
                RunSingleTemplate(findRestaurantListById);
            }else if(findRestaurantListById.getDetails().getData().size() > 1){
                RunMultipleTemplate(findRestaurantListById);
            }else{
                Toast.makeText(FindRestaurant.this , getString(R.string.somethingWentWrongTryAgain) , Toast.LENGTH_SHORT).show();
            }

        }else if(findRestaurantListById.getCode() == 2){
            Dialogs.showSimpleAlertWithDisMissBtn(FindRestaurant.this,getString(R.string.alert),getString(R.string.contact_admin),getString(R.string.okText));
        }else{

            Dialogs.showSimpleAlertWithDisMissBtn(FindRestaurant.this,getString(R.string.alert),findRestaurantListById.getMsg(),getString(R.string.okText));
        }
    }

    /**
     * Rebuilds the global payment options with cash on delivery always first, followed by the
     * server's entries in order. For example, a server list of [card, wallet] becomes [cod, card,
     * wallet]. The argument is iterated directly, so a null list throws.
     */
    private void addPaymentMerchantLists(List<Response_FindRestaurantListById.Details.Data.PaymentList> paymentListList){
        List<Response_FindRestaurantListById.Details.Data.PaymentList> temPaymentList = new ArrayList<>();

        Response_FindRestaurantListById.Details.Data.PaymentList paymentList = new Response_FindRestaurantListById.Details.Data.PaymentList();
        paymentList.setLabel("Cash On Delivery");
        paymentList.setValue("cod");

        temPaymentList.add(paymentList);
        for(Response_FindRestaurantListById.Details.Data.PaymentList paymentList1 : paymentListList){
            temPaymentList.add(paymentList1);
        }

        Constants.paymentOptionsAvailable =  temPaymentList;
    }

    private void RunSingleTemplate(final Response_FindRestaurantListById findRestaurantListById) {

        // True finishes this activity after navigating, because there is no list to come back to.
        saveMerchantData(0,findRestaurantListById,true);
    }

    private void RunMultipleTemplate(final Response_FindRestaurantListById findRestaurantListById) {

        // The layout must exist before checkBannerClick can attach the adapter to the
        // RecyclerView.
        init();
        restaurantList = findRestaurantListById;

        double minDistance = 0;
        nearestPosition = 0;

        DecimalFormat decimalFormat = new DecimalFormat("#.##", DecimalFormatSymbols.getInstance(Locale.ENGLISH));

        //calculate distance from your location
        if(Constants.lat != null || Constants.lng != null){
            for(int i=0;i<restaurantList.getDetails().getData().size();i++){

                Double distanceFromStartToEnd = ConstantMethods.calculateDistance(Constants.lat,
                        Constants.lng,
                        Double.parseDouble(restaurantList.getDetails().getData().get(i).getMap_coordinates().getLatitude())
                        , Double.parseDouble(restaurantList.getDetails().getData().get(i).getMap_coordinates().getLontitude()));

                // The first outlet seeds the minimum. After that only a strictly smaller distance
                // replaces it, so ties keep the earlier index. For distances [5.2, 3.1, 3.1],
                // nearestPosition ends at 1.
                if(i == 0){
                    minDistance = distanceFromStartToEnd;
                }else{
                    if(minDistance > distanceFromStartToEnd){
                        minDistance = distanceFromStartToEnd;
                        nearestPosition = i;
                    }
                }

                // Rounds to at most two decimals. English symbols make the decimal separator a
                // dot, which Double.valueOf can parse; for example 3.14159 is formatted as "3.14"
                // and stored as 3.14.
                restaurantList.getDetails().getData().get(i).setRestDistanceFromYou(Double.valueOf(decimalFormat.format(distanceFromStartToEnd)));
            }
        }

        // Any extras at all take this branch. If the "image_click" extra is absent or has a
        // different value, checkBannerClick falls through to showing the sorted list.
        if(getIntent().getExtras() != null){
            checkBannerClick(getIntent().getStringExtra("image_click") , restaurantList);
        }else{
            // For this major merchant id, the outlet with merchant id 803 is opened straight away
            // without a list. If no such outlet exists, the screen stays empty with no adapter
            // attached.
            if(Constants.MERCHANT_ID_Major.matches("802")){
                for(int i=0 ; i<restaurantList.getDetails().getData().size() ; i++){

                    if(restaurantList.getDetails().getData().get(i).getMerchant_id() == 803){
                        saveMerchantData(i , restaurantList , false);
                        break;
                    }
                }
            }else{
                checkBannerClick("" , restaurantList);
            }
        }
    }

    /**
     * The banner path opens the nearest outlet without sorting or showing a list. It does so only
     * when a saved full map address is present or holds the could-not-get-location text; otherwise
     * nothing is shown. Every other value shows the tappable list.
     */
    private void checkBannerClick(String image_click , Response_FindRestaurantListById restaurantList){
        if("image_click".equals(image_click)){
            if(getIntent().getStringExtra("image_click").equals("image_click") &&
                    (!preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS).equals("") || preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS).contains(getString(R.string.couldNotgetLocation)) )){
                saveMerchantData(nearestPosition , restaurantList , false);
            }
        }else{
            try{
                // The sort reorders the response's own list in place, so positions reported by the
                // adapter index the sorted order. If sorting throws, the list simply keeps the
                // server order.
                Collections.sort(restaurantList.getDetails().getData(), ascendComparator);
            }catch (Exception e){

            }

            findRestaurantListAdapter = new FindRestaurantListAdapter(FindRestaurant.this, restaurantList.getDetails().getData(), new FindRestaurantListAdapter.FindRestClickListner() {
                @Override
                public void sendClickedPositon(int pos) {
                    saveMerchantData(pos , restaurantList , false);

                }
            });
            recyclerViewFindRastaurant.setHasFixedSize(true);
            recyclerViewFindRastaurant.setLayoutManager(new LinearLayoutManager(FindRestaurant.this));
            recyclerViewFindRastaurant.setAdapter(findRestaurantListAdapter);
        }
    }

    /**
     * Applies one outlet, chosen by its index into the response's data list, by writing its
     * settings into Constants and preferences. It then starts the menu or main screen. The
     * activity finishes only when isFinishActivity is true; otherwise back returns here.
     */
    private void saveMerchantData(int position , Response_FindRestaurantListById restaurantList , boolean isFinishActivity){

        int _merchantId = restaurantList.getDetails().getData().get(position).getMerchant_id();
        // Syncs the push token with the server every time an outlet is chosen; see hitServer.
        hitServer(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN),preferenceStorage.getStringData(PreferenceStorage.KEY_FIREBASE_DEVICE_TOKEN_ID));

        preferenceStorage.saveIntData(PreferenceStorage.KEY_IS_AREA_WISE,(restaurantList.getDetails().getData().get(position).isAreawise() ? 1 : 0));

        // Starts from the first currency and switches to the second only if the merchant id, as
        // text, matches an entry in SHOW_PRICE_IN_DECIMAL. The decimal flag is only ever set to
        // true here, so a true left by an earlier choice stays true.
        Constants._CURRENCY = Constants.CURRENCY_ARRAY[0];

        for(int i=0 ; i<Constants.SHOW_PRICE_IN_DECIMAL.length ; i++){

            if(Constants.SHOW_PRICE_IN_DECIMAL[i].equalsIgnoreCase(_merchantId+"")){
                Constants.IS_PRICE_WITH_DECIMAL_FORMAT = true;
                Constants._CURRENCY = Constants.CURRENCY_ARRAY[1];
                break;
            }
        }

        try{
            if (restaurantList.getDetails().getData().get(position).getButtons() != null) {
                Constants.timelineButton = restaurantList.getDetails().getData().get(position).getButtons();
            } else {
                Constants.timelineButton = null;
            }

            if (restaurantList.getDetails().getData().get(position).getEvents() != null) {
                Constants.timelineEvents = restaurantList.getDetails().getData().get(position).getEvents();
            } else {
                Constants.timelineEvents = null;
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        // Cleared first so an outlet without offers does not keep the previous outlet's offers.
        Constants.SHOW_OFFERS = null;
        Constants.service = restaurantList.getDetails().getData().get(position).getService();
        Constants.merchant_disabled_cod= restaurantList.getDetails().getData().get(position).isMerchant_disabled_cod();
        Constants.homePageSliders = restaurantList.getDetails().getData().get(position).getBanner_images();
        if (restaurantList.getDetails().getData().get(position).getDeliveryAreas() != null &&
                restaurantList.getDetails().getData().get(position).getDeliveryAreas().size()>0 ) {

            Constants.deliveryAreas = restaurantList.getDetails().getData().get(position).getDeliveryAreas();
        } else {
            // An empty list, not null, is stored when the outlet has no delivery areas.
            Constants.deliveryAreas = new ArrayList<>();
        }
        if(restaurantList.getDetails().getData().get(position).getOffers() != null){
            Constants.SHOW_OFFERS = restaurantList.getDetails().getData().get(position).getOffers();
        }

        //get payment options list
        addPaymentMerchantLists(restaurantList.getDetails().getData().get(position).getPayment_list());

        // The coordinates arrive as strings; a non-numeric value makes Double.parseDouble throw
        // here.
        ConstantMethods.AddMapCordinatorsForOutlate(this , false ,
                Double.parseDouble(restaurantList.getDetails().getData().get(position).getMap_coordinates().getLatitude()) ,
                Double.parseDouble(restaurantList.getDetails().getData().get(position).getMap_coordinates().getLontitude()));

        ConstantMethods.SaveMerchantDetails(FindRestaurant.this,
                (restaurantList.getDetails().getData().size() != 1),
                String.valueOf(_merchantId),restaurantList.getDetails().getData().get(position).getRestaurant_name() ,
                restaurantList.getDetails().getData().get(position).getAddress(),
                restaurantList.getDetails().getData().get(position).getCuisine(),
                restaurantList.getDetails().getData().get(position).getDelivery_fee(),
                restaurantList.getDetails().getData().get(position).getMinimum_order(),
                restaurantList.getDetails().getData().get(position).getPhone_number(),
                restaurantList.getDetails().getData().get(position).getDelivery_est(),
                "",
                restaurantList.getDetails().getData().get(position).isDine_in(),
                restaurantList.getDetails().getData().get(position).isOrder_now(),
                restaurantList.getDetails().getData().get(position).isOrder_for_later(),
                restaurantList.getDetails().getData().get(position).getMenu_screen(),
                restaurantList.getDetails().getData().get(position).getCategory_screen(),
                restaurantList.getDetails().getData().get(position).getDelivery_distance(),
                "",
                "",
                "",
                restaurantList.getDetails().getData().get(position).isShow_category_image_menuscreen(),
                "","");

        Constants.listRestTimings = ConstantMethods.getRestTimings_New_NEW(restaurantList.getDetails().getData(),position);

        saveLoyaltyTextAndOffers(restaurantList.getDetails().getData(),position);

        // This merchant id, combined with the stored dine-in flag, forces dine-in delivery and
        // goes straight to the category menu. Otherwise the digital-menu setting decides between
        // the category menu and MainActivity.
        if(Constants.MERCHANT_ID.equalsIgnoreCase("662") &&
                preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)){
            preferenceStorage.saveStringData(PreferenceStorage.KEY_DELIVERY_TYPE,Constants.DINEIN);
            startActivity(new Intent(this, RestaurentCategoryMenu.class));
        }else{
            if(Constants.IS_DIGITAL_MENU){
                startActivity(new Intent(this, RestaurentCategoryMenu.class));
            }else{
                startActivity(new Intent(this, MainActivity.class));
            }
        }
        if(isFinishActivity){
            finish();
        }
    }


    /**
     * Sends a token only when a client token is stored. In every branch that sends, the value
     * equals the device's current token, since the stored one is used only when it already
     * matches. With no client token, nothing is sent.
     */
    public void hitServer(String clientToken,String firebaseToken){
        String tokenId = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(clientToken) && !TextUtils.isEmpty(firebaseToken)) {
            if (firebaseToken.equals(tokenId)) {
                ConstantMethods.upDateFirebaseTokenIdToServer(this, clientToken, firebaseToken);
            } else {
                ConstantMethods.upDateFirebaseTokenIdToServer(this,clientToken,tokenId);
            }
        } else if (!TextUtils.isEmpty(clientToken) && TextUtils.isEmpty(firebaseToken)){
            ConstantMethods.upDateFirebaseTokenIdToServer(this,clientToken,tokenId);
        }
    }

    private void upDateFirebaseTokenIdToServer(final String clientToken, final String firebaseToken) {
        Call<RegisterMobileRes> call = RestClient.getApiClient(Constants.baseUrl).
                getRegisterMobileResponse(firebaseToken,"Android", "766", clientToken);
        call.enqueue(new Callback<RegisterMobileRes>() {

            @Override
            public void onResponse(Call<RegisterMobileRes> call, Response<RegisterMobileRes> response) {
                preferenceStorage.saveStringData(PreferenceStorage.KEY_FIREBASE_DEVICE_TOKEN_ID,firebaseToken);
            }

            @Override
            public void onFailure(Call<RegisterMobileRes> call, Throwable t) {

            }
        });
    }


    /**
     * Stores loyalty text only if it has a non-empty heading, and offers only if the list is
     * non-empty. Otherwise both are nulled so the previous outlet's values do not carry over.
     */
    private void saveLoyaltyTextAndOffers(List<Response_FindRestaurantListById.Details.Data> list,int position){
        if(list.get(position).getLoyality_text()!=null && !TextUtils.isEmpty(list.get(position).getLoyality_text().getHeading())){
            Constants.loyaltyTextData = list.get(position).getLoyality_text();
        }else{
            Constants.loyaltyTextData = null;

        }
        if(list.get(position).getNew_offers()!= null && list.get(position).getNew_offers().size()>0){
            Constants.offersPageArrayData = list.get(position).getNew_offers();
        }else{
            Constants.offersPageArrayData = null;
        }

    }

    @Override
    public void onBackPressed() {
        // In brand-wise mode both merchant ids are reset to the fixed brand value and brand
        // selection opens again. Otherwise the whole task is closed, the home screen is launched
        // and the process exits.
        if(Constants.IS_BRAND_WISE){
            Constants.MERCHANT_ID_Major = "766";
            Constants.MERCHANT_ID = "766";
            startActivity(new Intent(this , BrandSelection.class));
        }else{
            finishAffinity();
            Intent homeIntent = new Intent(Intent.ACTION_MAIN);
            homeIntent.addCategory(Intent.CATEGORY_HOME);
            homeIntent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(homeIntent);
            finish();
            System.exit(0);
        }
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wraps the context so views inflated by this activity pass through ViewPump's inflation
        // interceptors.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
