/*
 * Plain static fields holding the app's shared state for one process run: backend base URLs, build
 * switches, merchant ids, currency, and the current outlet, menu, cart, table and delivery
 * choices. Screens and ConstantMethods read and write them directly, and nothing here saves them.
 * A value set by one screen therefore stays until another screen or StubBackend.start changes it,
 * or the process ends.
 */
package com.mibelia.utils;

import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.PreorderTiming.PreorderTiming;
import com.mibelia.pojo.RestaurantMenuList.Details;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.pojo.SpecialOffer.Special_Offer;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.pojo.versioncode.V1.VersionCode;

import java.util.ArrayList;
import java.util.List;

public class Constants {

    // the backend; tests point these at a stub server
    public static String baseUrl = "http://localhost:8766/api/";
    /**
     * Holds baseUrl plus "v1/"; change both together, as StubBackend.start does.
     */
    public static String baseUrlNewV1 = "http://localhost:8766/api/v1/";

    // white-label switches of this build
    public static boolean IS_BRAND_WISE = false;
    public static boolean IS_DIGITAL_MENU = false;

    public static String MERCHANT_ID = "766";
    /**
     * This is the id upDateFirebaseTokenIdToServer sends when registering the push token.
     */
    public static String MERCHANT_ID_Major = "766";
    public static String GOOGLE_PLACES_API_KEY = "";

    // [0] normal currency, [1] for the merchants in SHOW_PRICE_IN_DECIMAL (3-decimal prices)
    public static final String[] CURRENCY_ARRAY = {"₹", "KD "};
    public static final String[] SHOW_PRICE_IN_DECIMAL = {"850", "870"};
    /**
     * Starts as the first currency and can be reassigned at run time.
     */
    public static String _CURRENCY = CURRENCY_ARRAY[0];
    public static boolean IS_PRICE_WITH_DECIMAL_FORMAT = false;

    // values of PreferenceStorage.KEY_DELIVERY_TYPE
    public static final String DINEIN = "dine_in";
    public static final String DIGITAL_MENU = "digital_menu";

    public static String OFFER_PAGE_ID = "6969";
    public static final String OFFER_PAGE_TITLE = "Offers";
    public static final int SHOW_MORE_LENGTH = 80;
    public static final int REFRESH_ADAPTER = 101;

    // the chosen outlet
    public static List<VersionCode.Details.BrandBannerImageBean> BRAND_BANNER_IMAGE;
    public static List<VersionCode.Details.BrandsBean> BRANDs_DETAIL;
    public static List<String> SHOW_OFFERS;
    public static List<String> service;
    public static List<String> homePageSliders;
    public static boolean merchant_disabled_cod;
    public static List<Response_FindRestaurantListById.Details.Data.DeliveryAreas> deliveryAreas;
    public static List<Response_FindRestaurantListById.Details.Data.PaymentList> paymentOptionsAvailable;
    public static List<Response_FindRestaurantListById.Details.Data.Buttons> timelineButton;
    public static List<Response_FindRestaurantListById.Details.Data.Events> timelineEvents;
    public static Response_FindRestaurantListById.Details.Data.Loyality_text loyaltyTextData;
    public static List<Response_FindRestaurantListById.Details.Data.NewOffers> offersPageArrayData;
    /**
     * Starts as an empty list rather than null.
     */
    public static List<PreorderTiming> listRestTimings = new ArrayList<>();

    // the menu
    public static RestaurantMenuList allMenuOriginalData;
    public static ArrayList<Details> normalMenu;
    public static ArrayList<Special_Offer> specialOfferMenu;
    public static boolean isMenuLoadedFirstTime = false;
    public static boolean isSpecialMenuAvailable = false;
    public static boolean tabLastClicked = false;
    public static int selectedMenuPage = 1;

    // the cart and the order
    public static List<LoadCartItemsInJsonObject.CartItemsArray> cartItems = new ArrayList<>();
    public static int priceOfCartItems = 0;
    /**
     * 0 means no table. DiningTableSelection only ever sets a positive value, and the order sends
     * it as text.
     */
    public static int TABLE_NUM_SELECTED = 0;
    public static String copiedVoucherCode = "";

    // where the user is and where the order goes
    public static Double lat, lng;
    public static boolean shouldValidate = false;
    public static String apartment = "", landmark = "";
    /**
     * getCartItemsFormatInJson sends these fields; an empty mapAddress makes it use the stored
     * full address instead.
     */
    public static String mapAddress = "", mapApartment = "", mapLandmark = "", mapStreet = "", mapCity = "",
            mapState = "", mapPincode = "";
    /**
     * Sent as delivery_date, delivery_time and delivery_time_pretty; empty until set.
     */
    public static String yyyyMMDD = "", hhMM = "", hhMM_ = "";
}
