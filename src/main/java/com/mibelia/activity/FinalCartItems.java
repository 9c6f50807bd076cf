/*
 * Shows the order summary before checkout. The current offer choice goes into a cart request, a
 * FinalCartItemsPresenter sends it, and the ReceiveLoadCartItems reply fills the item, tax,
 * discount and total views. A voucher and loyalty points are offered as alternatives, and each
 * change re-requests the cart. The discount list in each reply then decides which offer is marked
 * as applied, through the shared isOfferUsed and offerTypeUsed fields. Confirming opens a payment
 * sheet, and a choice places the order through the presenter made by the last cart load.
 * isOrderPlaced then opens the receipt or a payment web page.
 */
package com.mibelia.activity;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibelia.R;
import com.mibelia.adapters.LoadCartItemsAdapter;
import com.mibelia.adapters.ShowAppliedDiscountsAdapter;
import com.mibelia.adapters.ShowPaymentOtionAdapter;
import com.mibelia.adapters.ShowTaxesAdapter;
import com.mibelia.model.FinalCartItemsPresenterImpl;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.pojo.PlaceOrder.Pojo_PlaceOrder;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.presenter.FinalCartItemsPresenter;
import com.mibelia.sqlite_database.Sqlite_Pojo;
import com.mibelia.sqlite_database.Sqlite_Pojo_Custom;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.Dialogs;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.FinalCartItemsView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FinalCartItems extends AppCompatActivity implements FinalCartItemsView, View.OnClickListener {

    /**
     * Both buttons start disabled in init and are enabled only in setCartItemsFromResponse, so no
     * order or voucher check can start before a cart reply with code 1 or 2 has arrived.
     */
    private CardView btnCardViewConfirmOrder, btnCardViewVoucherCheck;
    private Gson gsonLibrary;
    private ImageView imgBackBtn, imgTableNumber, imgMobileNum, imgGiftIcon, imgSearchMenuIcon, imgLoginOrLogout, imgDeliveryIcon;
    private TextView txtToolbarTitle, txtorderType, txtorderAddress, txtuserMobile, txtTotalItemCount, txtTotalAmount,
            txtEstmatedTime, txtDiscountLable, txtItemTotal, txtDiscountPrice, txtLoyaltyPointsAvailable,
            txtUsableLoyaltyPoint, txtErrTxtLoyalty, txtLoginLater, txtErrTxtVoucher, txtVocherButtonText, txtorderTime;
    private LinearLayout layoutCustomToolbarLayout, layoutOneOfferAtATime, layoutShowCouponCode, layoutShowLoyaltyPoints;
    private FinalCartItemsPresenter finalCartItemsPresenter;
    private EditText etCouponCodeText;
    private RecyclerView recyclerViewLoadCart, recyclerViewShowTaxes, recyclerViewShowTDiscounts;

    private RadioButton radioBtnCoupon, radioBtnLoyalty;
    private RadioGroup radioGrp;

    /**
     * Grand total from the latest cart reply, kept so isOrderPlaced can store it in preferences as
     * the amount payable.
     */
    private String orderAmountPayable = "";
    //checkboxLoyaltyPoints
    private CheckBox checkboxLoyaltyPoints;
    /**
     * isOfferUsed and offerTypeUsed hold the offer in force, and every cart and order request is
     * built from them. onCreate sets them from the copied voucher, and setOfferUsedByUser later
     * sets them from each reply's discounts. offerTypeUsed is compared against "voucher", "offer",
     * "loyality" or "".
     */
    private boolean isOfferUsed = false;
    private String offerTypeUsed;//can be voucher / offer / loyality
    /**
     * isOrderPlacingInProgress is set just before placeOrder and cleared in isOrderPlaced and
     * errorMessage; while true, taps on the confirm button are ignored.
     */
    private boolean isCartLoadedSuccessfully = false, isOrderPlacingInProgress = false;
    private PreferenceStorage preferenceStorage;
    /**
     * loyaltyPointValue goes in as the product-selected-type argument on a retry and on order
     * placement. checkedRadioBtn keeps the id of the last checked tab so a reply with no forced
     * tab keeps the user's tab.
     */
    private int loyaltyPointValue = 0, checkedRadioBtn;
    private DecimalFormat decimalFormat = new DecimalFormat("####.00");
    private AlertDialog.Builder aDialog;
    private DecimalFormat numberFormat;
    /**
     * Stays null until the payment sheet first opens, so cart loads before that pass null. The
     * sheet resets it to "" and a choice sets it.
     */
    private String paymentType;
    private ShowPaymentOtionAdapter showPaymentOtionAdapter;
    /**
     * The adapter callback reads labels from this list by index, so it must be the same list the
     * adapter was built with.
     */
    private List<Response_FindRestaurantListById.Details.Data.PaymentList> payment_lists;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_final_cart_items);
        // The screen uses its own toolbar layout, which setCustomToolBar configures, instead of
        // the action bar.
        getSupportActionBar().hide();
        preferenceStorage = new PreferenceStorage(this);
        gsonLibrary = new GsonBuilder().create();
        // init must run before the voucher check below, because it is what assigns
        // etCouponCodeText.
        init();
        setCustomToolBar();

        // The pattern fixes three minimum fraction digits, and the raised maximum lets longer
        // fractions through. For example 25.5 gives "25.500", while 12.34567 gives "12.34567".
        numberFormat = new DecimalFormat("0.000", DecimalFormatSymbols.getInstance(Locale.ENGLISH));
        numberFormat.setMaximumFractionDigits(340);

        // A voucher copied on another screen is prefilled and sent as a "voucher" offer on the
        // first load. Otherwise the first load carries no offer.
        if (TextUtils.isEmpty(Constants.copiedVoucherCode)) {
            etCouponCodeText.setText("");
            isOfferUsed = false;
            offerTypeUsed = "";
        } else {
            etCouponCodeText.setText(Constants.copiedVoucherCode);
            isOfferUsed = true;
            offerTypeUsed = "voucher";

        }
        loyaltyPointValue = 0;
        // First cart request. The reply arrives in successLoadingCartDetails, which fills the
        // screen and enables the buttons.
        loadCartDetails(isOfferUsed, offerTypeUsed, 0, etCouponCodeText.getText().toString(), paymentType);
    }

    private void init() {

        layoutShowCouponCode = findViewById(R.id.layoutShowCouponCode);
        layoutShowLoyaltyPoints = findViewById(R.id.layoutShowLoyaltyPoints);
        layoutOneOfferAtATime = findViewById(R.id.layoutOneOfferAtATime);

        imgDeliveryIcon = findViewById(R.id.imgDeliveryIcon);
        txtorderType = findViewById(R.id.txtorderType);
        txtorderAddress = findViewById(R.id.txtorderAddress);
        txtorderTime = findViewById(R.id.txtorderTime);
        imgMobileNum = findViewById(R.id.imgMobileNum);
        txtuserMobile = findViewById(R.id.txtuserMobile);
        // setInitialData writes to the order-type, address, time, icon and mobile views, so it
        // must stay after those lookups and before anything it does not need.
        setInitialData();

        txtTotalItemCount = findViewById(R.id.txtTotalItemCount);
        txtItemTotal = findViewById(R.id.txtItemTotal);
        txtTotalAmount = findViewById(R.id.txtTotalAmount);

        txtVocherButtonText = findViewById(R.id.txtVocherButtonText);

        imgMobileNum.setOnClickListener(this);
        txtuserMobile.setOnClickListener(this);

        btnCardViewConfirmOrder = findViewById(R.id.btnCardViewConfirmOrder);
        btnCardViewConfirmOrder.setEnabled(false);
        btnCardViewConfirmOrder.setOnClickListener(this);

        btnCardViewVoucherCheck = findViewById(R.id.btnCardViewVoucherCheck);
        btnCardViewVoucherCheck.setEnabled(false);
        btnCardViewVoucherCheck.setOnClickListener(this);

        etCouponCodeText = findViewById(R.id.etCouponCodeText);

        checkboxLoyaltyPoints = findViewById(R.id.checkboxLoyaltyPoints);
        // Ticking the box clears the voucher text and asks for the cart with a "loyality" offer
        // and type 1. Unticking asks for it with no offer. The reply, not this handler, decides
        // what the screen shows as applied.
        checkboxLoyaltyPoints.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {

                // The voucher text is cleared so that later reads of the field, on a retry or when
                // ordering, carry no code alongside loyalty.
                etCouponCodeText.setText("");
                txtErrTxtLoyalty.setText("");

                if (isChecked) {
                    loadCartDetails(true, "loyality", 1, "", paymentType);
                } else {
                    loadCartDetails(false, "", 0, "", paymentType);
                }

            }
        });

        recyclerViewLoadCart = findViewById(R.id.recyclerViewLoadCart);
        recyclerViewLoadCart.setHasFixedSize(true);
        recyclerViewLoadCart.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewShowTaxes = findViewById(R.id.recyclerViewShowTaxes);
        recyclerViewShowTaxes.setHasFixedSize(true);
        recyclerViewShowTaxes.setLayoutManager(new LinearLayoutManager(this));

        recyclerViewShowTDiscounts = findViewById(R.id.recyclerViewShowTDiscounts);
        recyclerViewShowTDiscounts.setHasFixedSize(true);
        recyclerViewShowTDiscounts.setLayoutManager(new LinearLayoutManager(this));

        txtLoyaltyPointsAvailable = findViewById(R.id.txtLoyaltyPointsAvailable);
        txtUsableLoyaltyPoint = findViewById(R.id.txtUsableLoyaltyPoint);
        txtErrTxtLoyalty = findViewById(R.id.txtErrTxtLoyalty);
        txtErrTxtVoucher = findViewById(R.id.txtErrTxtVoucher);

        // All three offer panels start hidden. setLoyaltyPoints and setOfferUsedByUser reveal the
        // right one once the first reply arrives.
        layoutShowLoyaltyPoints.setVisibility(View.GONE);
        layoutShowCouponCode.setVisibility(View.GONE);
        layoutOneOfferAtATime.setVisibility(View.GONE);

        radioBtnLoyalty = findViewById(R.id.radioBtnLoyalty);
        // The loyalty tab is shown only when the stored loyalty flag is true.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_LOYALTY)) {
            radioBtnLoyalty.setVisibility(View.VISIBLE);
        } else {
            radioBtnLoyalty.setVisibility(View.GONE);
        }

        radioGrp = findViewById(R.id.radioGrp);
        // The tab is checked before the listener below is registered, so no callback fires here
        // and checkedRadioBtn has to be set by hand.
        radioGrp.check(R.id.radioBtnCoupon);
        checkedRadioBtn = R.id.radioBtnCoupon;

        // Switching tabs shows that tab's panel unless the other kind of offer is already applied.
        // In that case only the one-offer-at-a-time notice shows. For example, with a voucher
        // applied, tapping loyalty calls setOffersLayout(true, false, false). radioGrp.check in
        // setOfferUsedByUser also triggers this listener.
        radioGrp.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                radioBtnCoupon = findViewById(group.getCheckedRadioButtonId());
                checkedRadioBtn = group.getCheckedRadioButtonId();
                if (group.getCheckedRadioButtonId() == R.id.radioBtnCoupon) {

                    if (isOfferUsed && offerTypeUsed.matches("loyality")) {
                        setOffersLayout(true, false, false);
                    } else {
                        setOffersLayout(false, false, true);
                    }


                } else if (group.getCheckedRadioButtonId() == R.id.radioBtnLoyalty) {

                    if (isOfferUsed && offerTypeUsed.matches("voucher")) {
                        setOffersLayout(true, false, false);
                    } else {
                        setOffersLayout(false, true, false);
                    }

                }
            }

        });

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

        // Only the back arrow and the title stay visible on this screen's toolbar; every other
        // toolbar control is hidden.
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
        txtToolbarTitle.setText(getString(R.string.orderSummary));

    }

    private void setInitialData() {
        txtuserMobile.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_MOBILE));
        // The dine-in flag is checked first and wins over the stored delivery type. Dine-in shows
        // the client name and the selected table number from Constants.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)) {
            txtorderType.setText("Lotus Grill");
            txtorderAddress.setText("LotusGrill \n" + preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_NAME) + "\n" +
                    "Table Number : " + Constants.TABLE_NUM_SELECTED);
            imgDeliveryIcon.setImageResource(R.drawable.icon_spoon);
        }else if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(getString(R.string.deliveryLowercasText))) {
            txtorderType.setText("Delivery \nAddress");
            txtorderAddress.setText(Constants.mapApartment + ", " + Constants.mapLandmark + ", " + preferenceStorage.getStringData(PreferenceStorage.KEY_MAP_FULL_ADDRESS));
            imgDeliveryIcon.setImageResource(R.drawable.icon_delivery);
            txtorderTime.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME));

        } else if (preferenceStorage.getStringData(PreferenceStorage.KEY_DELIVERY_TYPE).equals(getString(R.string.pickupLowercaseText))) {
            txtorderType.setText("Pick Up \nAddress");
            txtorderAddress.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_REST_ADDRESS));
            imgDeliveryIcon.setImageResource(R.drawable.icon_takeaway);
            txtorderTime.setText(preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_DELIVERY_TIME));
        } else {
            // No matching type changes only the address text; the order type, time and icon keep
            // their layout defaults.
            txtorderAddress.setText("!Address not selected");
        }
    }


    /**
     * Each call builds a new presenter from the JSON for the given offer, voucher and payment, and
     * replaces finalCartItemsPresenter. ConfirmOrder later reuses whichever presenter came last.
     * The offerTypeUsed parameter shadows the field of the same name.
     */
    private void loadCartDetails(boolean isOfferUsedByUser, String offerTypeUsed, int productSelectedType, String voucherEnteredByUser, String payment) {

        if (ConstantMethods.isInternetAvailable(FinalCartItems.this)) {
            finalCartItemsPresenter = new FinalCartItemsPresenterImpl(this, this, ConstantMethods.getCartItemsFormatInJson(FinalCartItems.this, isOfferUsedByUser, offerTypeUsed, productSelectedType, voucherEnteredByUser, payment));
            finalCartItemsPresenter.getCartDetails();
        } else {
            // Offline, nothing is sent and the dialog offers to stay on the screen or retry.
            AlertDialog.Builder builder = new AlertDialog.Builder(FinalCartItems.this);
            builder.setMessage("No Internet connection!!")
                    .setCancelable(false)
                    .setNegativeButton("Stay Here", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                        }
                    })
                    .setPositiveButton("Retry", new DialogInterface.OnClickListener() {

                        public void onClick(DialogInterface dialog, int id) {
                            dialog.dismiss();
                            // Retry rebuilds the request from the current fields, not from this
                            // call's arguments. So after ticking loyalty while offline, it sends
                            // the current isOfferUsed and loyaltyPointValue instead of "loyality"
                            // and 1.
                            loadCartDetails(isOfferUsed, FinalCartItems.this.offerTypeUsed, loyaltyPointValue, etCouponCodeText.getText().toString(), paymentType);
                        }
                    });
            builder.show();
        }

    }

    @Override
    public void successLoadingCartDetails(ReceiveLoadCartItems receiveLoadCartItems) {

        // Code 1 renders the cart normally. Code 2 still renders it but shows the server message
        // in red under the voucher field. Any other code only shows a toast, leaving the views and
        // the button states as they were.
        if (receiveLoadCartItems.getCode() == 1) {

            setCartItemsFromResponse(receiveLoadCartItems);

            isCartLoadedSuccessfully = true;

        } else if (receiveLoadCartItems.getCode() == 2) {

            setCartItemsFromResponse(receiveLoadCartItems);

            isCartLoadedSuccessfully = false;
            // The red message is set after rendering because setCartItemsFromResponse ends in
            // setOfferUsedByUser, which would otherwise clear this text.
            txtErrTxtVoucher.setTextColor(getResources().getColor(R.color.red));
            txtErrTxtVoucher.setText(receiveLoadCartItems.getMsg());

        } else {
            Toast.makeText(this, "Please re-login", Toast.LENGTH_SHORT).show();
        }
    }

    private void setCartItemsFromResponse(ReceiveLoadCartItems receiveLoadCartItems) {
        // Enabling here is what first allows the confirm and voucher buttons to work.
        btnCardViewConfirmOrder.setEnabled(true);
        btnCardViewVoucherCheck.setEnabled(true);
        recyclerViewLoadCart.setAdapter(new LoadCartItemsAdapter(FinalCartItems.this, receiveLoadCartItems.getDetails().getCart().getCart_content()));
        recyclerViewShowTaxes.setAdapter(new ShowTaxesAdapter(FinalCartItems.this, receiveLoadCartItems.getDetails().getCart().getExtra()));
        orderAmountPayable = receiveLoadCartItems.getDetails().getCart().getGrand_total().getAmount_pretty();
        // This counts cart lines, not units: two lines with quantities 3 and 1 show "2 items".
        txtTotalItemCount.setText(receiveLoadCartItems.getDetails().getCart().getCart_content().size() + " items");
        // With the decimal flag on, both amount strings must parse as doubles. The subtotal reads
        // getAmount while the total reads getAmount_pretty; for example "25.5" shows as the
        // currency followed by "25.500".
        if (Constants.IS_PRICE_WITH_DECIMAL_FORMAT) {
            txtItemTotal.setText(Constants._CURRENCY + numberFormat.format(Double.valueOf(receiveLoadCartItems.getDetails().getCart().getSubtotal().getAmount())));
            txtTotalAmount.setText(Constants._CURRENCY + numberFormat.format(Double.valueOf(receiveLoadCartItems.getDetails().getCart().getGrand_total().getAmount_pretty())));
        } else {
            txtItemTotal.setText(Constants._CURRENCY + receiveLoadCartItems.getDetails().getCart().getSubtotal().getAmount());
            txtTotalAmount.setText(Constants._CURRENCY + receiveLoadCartItems.getDetails().getCart().getGrand_total().getAmount_pretty());
        }

        // A null or empty discount list hides the discount list instead of showing an empty one.
        if (receiveLoadCartItems.getDetails().getCart().getDiscount() != null && receiveLoadCartItems.getDetails().getCart().getDiscount().size() > 0) {
            recyclerViewShowTDiscounts.setVisibility(View.VISIBLE);
            recyclerViewShowTDiscounts.setAdapter(new ShowAppliedDiscountsAdapter(FinalCartItems.this, receiveLoadCartItems.getDetails().getCart().getDiscount()));
        } else {
            recyclerViewShowTDiscounts.setVisibility(View.GONE);
        }

        // setLoyaltyPoints forces the coupon panel visible, so the discount check after it must
        // run last to set the final panel state.
        setLoyaltyPoints(receiveLoadCartItems.getDetails().getClient().getPoints(), receiveLoadCartItems.getDetails().getClient().getPoints_for_this_order());

        checkwhichDiscountApllied(receiveLoadCartItems.getDetails().getCart().getDiscount());

    }

    private void checkwhichDiscountApllied(List<ReceiveLoadCartItems.Details.Cart.Discount> discount) {

        // Each recognised discount overwrites the state set by the one before it, so the last
        // recognised entry wins; for example [voucher, offer] ends in the "offer" state. Unknown
        // types change nothing, and an empty or null list resets to no offer.
        if (discount != null && discount.size() > 0) {
            for (int i = 0; i < discount.size(); i++) {

                String typeofDiscount = discount.get(i).getDiscount_type();

                if (typeofDiscount.matches("voucher")) {
                    // A voucher selects the coupon tab (layout 1), locks the field and turns the
                    // button into "Remove".
                    setOfferUsedByUser(true, typeofDiscount, 1, false, "Remove", true, true, false, true);
                } else if (typeofDiscount.matches("offer")) {
                    // A plain "offer" is shown like no offer at all: the field stays editable and
                    // the button reads "Apply", while offerTypeUsed keeps "offer".
                    setOfferUsedByUser(false, typeofDiscount, 0, true, "Apply", false, false, false, false);
                } else if (typeofDiscount.matches("loyality")) {
                    // Loyalty selects the loyalty tab (layout 2) and locks the voucher field.
                    setOfferUsedByUser(true, typeofDiscount, 2, false, "Apply", true, true, true, false);
                }
            }
        } else {
            setOfferUsedByUser(false, "", 0, true, "Apply", false, false, false, false);
        }
    }

    /**
     * isAppliedSuccessfully, isOneOfferAtTime, isLoylty and isCoupon appear only in the log line
     * below. The shared fields are set first, so the tab listener fired by radioGrp.check sees the
     * new state.
     */
    private void setOfferUsedByUser(boolean isOfferutilized, String typeOfOffer, int setSelectedOfferLayout, boolean shouldTextBeEnabled, String voucherBtnText, boolean isAppliedSuccessfully, boolean isOneOfferAtTime, boolean isLoylty, boolean isCoupon) {
        isOfferUsed = isOfferutilized;
        offerTypeUsed = typeOfOffer;
        ConstantMethods.printResponse("isOfferutilized", "isOfferutilized :" + isOfferutilized + " ^ " + "typeOfOffer : " + typeOfOffer + " ^ " +
                "setSelectedOfferLayout : " + setSelectedOfferLayout + " ^ shouldTextBeEnabled : " + shouldTextBeEnabled + " ^ " +
                "voucherBtnText : " + voucherBtnText + " ^ isAppliedSuccessfully : " + isAppliedSuccessfully + " ^ " +
                "isOneOfferAtTime : " + isOneOfferAtTime + " ^ isLoylty : " + isLoylty + " ^ isCoupon : " + isCoupon);
        if (isOfferUsed) {
            // Voucher applied: the coupon tab is checked, a green success message shows under the
            // voucher field, and the loyalty message is cleared.
            if (offerTypeUsed.matches("voucher")) {
                radioGrp.check(R.id.radioBtnCoupon);
                txtErrTxtVoucher.setTextColor(getResources().getColor(R.color.green));
                txtErrTxtVoucher.setText(getString(R.string.couponAppliedMsg));
                txtErrTxtLoyalty.setText("");
                etCouponCodeText.setEnabled(shouldTextBeEnabled);
                etCouponCodeText.setTypeface(etCouponCodeText.getTypeface(), Typeface.BOLD);
                txtVocherButtonText.setText(voucherBtnText);
            } else if (offerTypeUsed.matches("loyality")) {
                radioGrp.check(R.id.radioBtnLoyalty);
                txtErrTxtLoyalty.setTextColor(getResources().getColor(R.color.green));
                txtErrTxtLoyalty.setText(getString(R.string.loyaltyPointsAppliedsuccessfully));
                txtErrTxtVoucher.setText("");
                etCouponCodeText.setEnabled(shouldTextBeEnabled);
                etCouponCodeText.setTypeface(etCouponCodeText.getTypeface(), Typeface.BOLD);
                txtVocherButtonText.setText(voucherBtnText);
                setVoucherUnused(Constants.copiedVoucherCode);
            }
        } else {
            // With no offer, or a plain "offer", both messages are cleared and the field's
            // editability comes from the caller.
            txtErrTxtVoucher.setTextColor(getResources().getColor(R.color.green));
            txtErrTxtVoucher.setText("");
            txtErrTxtLoyalty.setText("");
            etCouponCodeText.setEnabled(shouldTextBeEnabled);
            etCouponCodeText.setTypeface(etCouponCodeText.getTypeface(), Typeface.BOLD);
            txtVocherButtonText.setText(voucherBtnText);
        }

        // Layout 0 keeps the tab the user last chose, while 1 and 2 force the coupon or loyalty
        // tab. This call runs after any tab listener callback, so its panel choice is the one that
        // stays.
        if (setSelectedOfferLayout == 0) {
            if (checkedRadioBtn == R.id.radioBtnCoupon) {
                setOffersLayout(false, false, true);
            } else {
                setOffersLayout(false, true, false);
            }
        } else if (setSelectedOfferLayout == 1) {
            radioGrp.check(R.id.radioBtnCoupon);
            setOffersLayout(false, false, true);
        } else if (setSelectedOfferLayout == 2) {
            radioGrp.check(R.id.radioBtnLoyalty);
            setOffersLayout(false, true, false);
        }

    }

    /**
     * The three flags are independent, and every call in this class passes exactly one true.
     */
    private void setOffersLayout(boolean showOneOfferAtATime, boolean showLoyaltyPoints, boolean showCouponCode) {

        if (showOneOfferAtATime) {
            layoutOneOfferAtATime.setVisibility(View.VISIBLE);
        } else {
            layoutOneOfferAtATime.setVisibility(View.GONE);
        }

        if (showLoyaltyPoints) {
            layoutShowLoyaltyPoints.setVisibility(View.VISIBLE);
        } else {
            layoutShowLoyaltyPoints.setVisibility(View.GONE);
        }

        if (showCouponCode) {
            layoutShowCouponCode.setVisibility(View.VISIBLE);
        } else {
            layoutShowCouponCode.setVisibility(View.GONE);
        }
    }

    private void showVoucherAppliedStatus(boolean isSuccess, String title, String message) {
        // A success dialog always shows. A failure dialog shows only while the voucher field holds
        // text and is still editable.
        if (isSuccess) {
            Dialogs.showSimpleAlertWithDisMissBtn(this, title, message, getString(R.string.okText));
        } else if (!TextUtils.isEmpty(etCouponCodeText.getText().toString()) && etCouponCodeText.isEnabled()) {
            Dialogs.showSimpleAlertWithDisMissBtn(this, title, message, getString(R.string.okText));
        }
    }

    private void setLoyaltyPoints(int points, String pointsForThisOrder) {

        // An empty earn value is shown as "0".
        if (TextUtils.isEmpty(pointsForThisOrder)) {
            pointsForThisOrder = "0";
        }
        // With no points, the checkbox is disabled and an explanatory message takes the loyalty
        // message slot.
        if (points <= 0) {
            checkboxLoyaltyPoints.setEnabled(false);
            txtErrTxtLoyalty.setText(getString(R.string.youDoNotHaveLoyaltyPoints));
        }
        // Resets to the coupon panel on every reply; setOfferUsedByUser, called right after, may
        // switch it.
        layoutShowLoyaltyPoints.setVisibility(View.GONE);
        layoutShowCouponCode.setVisibility(View.VISIBLE);
        txtLoyaltyPointsAvailable.setText(String.valueOf(points));
        txtUsableLoyaltyPoint.setText(getString(R.string.youWillEarnLoyaltyPoints) + pointsForThisOrder);
    }

    @Override
    public void isOrderPlaced(Pojo_PlaceOrder pojo_placeOrder) {

        // On code 1 the order id, payment type and amount payable are stored for later screens.
        // The order then goes to the receipt or to a payment page.
        if (pojo_placeOrder.getCode() == 1) {
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_ID, String.valueOf(pojo_placeOrder.getDetails().getOrder_id()));
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_PAY_TYPE, pojo_placeOrder.getDetails().getPayment_type());
        preferenceStorage.saveStringData(PreferenceStorage.KEY_ORDER_AMOUNT_PAYABLE, orderAmountPayable);
        Gson gson = new GsonBuilder().create();
        String placedOrderJson = gson.toJson(pojo_placeOrder);

            // next_step is either "receipt" or, otherwise, a URL that PaymentWebActivity loads,
            // along with the success URL it is given.
            if (pojo_placeOrder.getDetails().getNext_step().matches("receipt")) {
                showReceipt();
            } else {
                Intent intent = new Intent(this, PaymentWebActivity.class);
                intent.putExtra(getString(R.string.url_), pojo_placeOrder.getDetails().getNext_step());
                intent.putExtra("success_url", pojo_placeOrder.getDetails().getSuccess_url());
                startActivity(intent);
            }

        } else if (pojo_placeOrder.getCode() == 2) {
            Toast.makeText(this, "" + pojo_placeOrder.getMsg(), Toast.LENGTH_SHORT).show();
        }

        // Cleared for every reply code, so the confirm button works again even after a code-2
        // message.
        isOrderPlacingInProgress = false;

    }

    private void showReceipt() {
        // The flags clear activities above the target in the task. finish() also keeps this screen
        // from coming back on back press.
        startActivity(new Intent(this, ShowReceipt.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP));
        ConstantMethods.vibrateMobile(this);
        finish();
    }

    private void settleBillOrGoToMenu(Pojo_PlaceOrder pojo_placeOrder) {
        final Dialog dialog = new Dialog(this);
        dialog.setContentView(R.layout.layout_dinein_close_table);
        // The dialog cannot be cancelled, so the user must pick one of its two actions.
        dialog.setCancelable(false);
        dialog.getWindow().setBackgroundDrawableResource(android.R.color.transparent);
        dialog.show();
        TextView txtGoToMenu = dialog.findViewById(R.id.txtGoToMenu);
        txtGoToMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // RESULT_OK is set before finish so that whatever opened this screen receives it.
                setResult(RESULT_OK, new Intent());
                dialog.dismiss();
                finish();
            }
        });
        TextView txtCloseTable = dialog.findViewById(R.id.txtCloseTable);
        txtCloseTable.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showReceipt();
                dialog.dismiss();
                finish();
            }
        });
    }

    @Override
    public void errorMessage(String message) {
        // Only the in-progress flag is reset, so the user can confirm again; the message itself is
        // not shown.
        isOrderPlacingInProgress = false;
    }

    private void SelectPaymentOptions() {

        // paymentType is reset so that a choice from an earlier sheet cannot leak into this order.
        paymentType = "";
        final Dialog dialogSelectPaymentType = new Dialog(this);
        dialogSelectPaymentType.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialogSelectPaymentType.setContentView(R.layout.layout_show_available_payment);
        // Window attributes turn the dialog into a full-width sheet pinned to the bottom of the
        // screen.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialogSelectPaymentType.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.MATCH_PARENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.gravity = Gravity.BOTTOM;
        dialogSelectPaymentType.getWindow().setAttributes(lp);
        dialogSelectPaymentType.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        RecyclerView recyclerViewPaymentOptions = dialogSelectPaymentType.findViewById(R.id.recyclerViewPaymentOptions);
        recyclerViewPaymentOptions.setHasFixedSize(true);
        recyclerViewPaymentOptions.setLayoutManager(new LinearLayoutManager(FinalCartItems.this));
        payment_lists = new ArrayList<>();
        payment_lists = null;
        // The shared list from Constants is used directly unless the cash-on-delivery filter
        // applies.
        payment_lists = Constants.paymentOptionsAvailable;
        // drop cash-on-delivery options when the merchant has disabled them
        if (Constants.merchant_disabled_cod && payment_lists != null){
            // The copy keeps the shared list's entries intact, but it is shallow, so
            // setChecked(false) still changes the shared option objects. The loop runs backwards
            // so removals do not skip the next entry. A match is any value containing "cod" in
            // lowercase.
            payment_lists = new ArrayList<>(payment_lists);
            for (int i = payment_lists.size() - 1; i >= 0; i--) {
                payment_lists.get(i).setChecked(false);
                if (payment_lists.get(i).getValue().toLowerCase().contains("cod")){
                    payment_lists.remove(i);
                }
            }
        }
        // With no options left after filtering, a toast shows and no sheet opens.
        if (payment_lists != null && payment_lists.size() > 0) {

            showPaymentOtionAdapter = new ShowPaymentOtionAdapter(this, payment_lists, new ShowPaymentOtionAdapter.PaymentMerchantSelectedListner() {
                @Override
                public void selectedMechant(int index, String paymentValue) {
                    // The "Cash On Delivery" label is sent as "cod", and any other option sends
                    // the adapter's value. The sheet closes whether or not the order is sent.
                    if (payment_lists.get(index).getLabel().equals("Cash On Delivery")) {
                        paymentType = "cod";
                    } else {
                        paymentType = paymentValue;
                    }
                    if (ConstantMethods.isInternetAvailable(FinalCartItems.this)) {
                        // The flag is set before sending, which blocks a second tap on confirm
                        // until a reply or an error clears it.
                        isOrderPlacingInProgress = true;
                        ConfirmOrder(paymentType);
                        if (paymentType.equals("cod")) {
                            Toast.makeText(FinalCartItems.this, getString(R.string.placingOrder), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        final AlertDialog.Builder builder = new AlertDialog.Builder(FinalCartItems.this);
                        builder.setMessage(getString(R.string.noInternet))
                                .setCancelable(false)
                                .setNegativeButton(getString(R.string.okText), new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        builder.show();
                    }
                    dialogSelectPaymentType.dismiss();
                }
            });

            LinearLayout btnPaymentModeCanclled = dialogSelectPaymentType.findViewById(R.id.btnPaymentModeCanclled);
            btnPaymentModeCanclled.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogSelectPaymentType.dismiss();
                }
            });
            recyclerViewPaymentOptions.setAdapter(showPaymentOtionAdapter);
            dialogSelectPaymentType.show();
        } else {
            Toast.makeText(this, "No payment option available", Toast.LENGTH_SHORT).show();
        }
    }

    private void ConfirmOrder(String payment) {
        // For dine-in, the shared static address and time fields are overwritten with "-" before
        // the order is built. They stay that way for the rest of the process.
        if (preferenceStorage.getBooleanData(PreferenceStorage.KEY_IS_REST_DINEIN)){
            Constants.mapLandmark = "-";
            Constants.mapStreet = "-";
            Constants.mapCity = "-";
            Constants.mapState = "-";
            Constants.mapPincode = "-";
            Constants.mapApartment = "-";
            Constants.yyyyMMDD = "-";
            Constants.hhMM = "-";
            Constants.hhMM_ = "-";
            Constants.mapAddress = "-";

        }
        // This uses the presenter from the last cart load and the current offer fields, the field
        // text and loyaltyPointValue.
        finalCartItemsPresenter.placeOrder(ConstantMethods.getCartItemsFormatInJson(this, isOfferUsed, offerTypeUsed, loyaltyPointValue, etCouponCodeText.getText().toString(), payment));
    }

    public JSONArray getCartItemsInJsonArray() {
        // Both lists come from the local database and must be ArrayLists for these casts to
        // succeed.
        ArrayList<Sqlite_Pojo> arrayListData = (ArrayList<Sqlite_Pojo>) ConstantMethods.GetItemsFromTable(FinalCartItems.this, "");
        ArrayList<Sqlite_Pojo_Custom> arrayListData_custom = (ArrayList<Sqlite_Pojo_Custom>) ConstantMethods.GetCustomItemsFromTable(FinalCartItems.this);

        JSONArray jsonArray = new JSONArray();

        // Every saved item becomes one JSON object, with fixed defaults for ingredients, discount
        // and the free-item flag.
        for (int i = 0; i < arrayListData.size(); i++) {
            JSONObject json = new JSONObject();
            JSONArray jsonArray_nested = new JSONArray();
            try {
                json.put("ingredients", "");
                json.put("price", arrayListData.get(i).getDefaultPrice());
                json.put("sub_item", "");
                json.put("item_name", arrayListData.get(i).getItem_name());
                json.put("item_id", arrayListData.get(i).getItem_id());
                json.put("order_notes", arrayListData.get(i).getDescription());
                json.put("qty", arrayListData.get(i).getQty());
                json.put("cooking_ref", arrayListData.get(i).getQty());
                json.put("total_price", arrayListData.get(i).getTotal_price());
                json.put("discount", "0");
                json.put("is_free_item", false);

                // Only customised items get a sub_item array. It holds the add-ons whose random
                // number equals the item's. For example, an item with randomNum "A" and two add-on
                // rows "A" gets two sub-items, each valued "id|name|price" and carrying the item's
                // quantity. Other items keep sub_item "".
                if (arrayListData.get(i).getItemType().equals(getString(R.string.customisedItem))) {
                    JSONObject jsonObject_nested;
                    for (int j = 0; j < arrayListData_custom.size(); j++) {

                        if (arrayListData.get(i).getRandomNum().equals(arrayListData_custom.get(j).getRandomNumCustom())) {

                            jsonObject_nested = new JSONObject();
                            jsonObject_nested.put("subcat_id", arrayListData_custom.get(j).getKEY_ADDON_TITLE_ID());
                            jsonObject_nested.put("subcat_name", arrayListData_custom.get(j).getKEY_ADDON_TITLE_NAME());
                            jsonObject_nested.put("subitem_name", arrayListData_custom.get(j).getKEY_ADDON_SUBITEM_NAME());
                            jsonObject_nested.put("value", arrayListData_custom.get(j).getKEY_ADDON_SUBITEM_ID() + "|" + arrayListData_custom.get(j).getKEY_ADDON_SUBITEM_NAME() + "|" + arrayListData_custom.get(j).getKEY_ADDON_SUBITEM_PRICE());
                            jsonObject_nested.put("qty", arrayListData.get(i).getQty());
                            jsonArray_nested.put(jsonObject_nested);
                        }
                    }
                    json.put("sub_item", jsonArray_nested);

                }

            } catch (JSONException e) {
                // A JSONException is only printed, and the partly filled object is still added
                // below.
                e.printStackTrace();
            }

            jsonArray.put(json);

        }
        return jsonArray;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btnCardViewConfirmOrder:
                // While an order is in flight, confirm taps are ignored.
                if (!isOrderPlacingInProgress) {
                    SelectPaymentOptions();
                }
                break;
            case R.id.btnCardViewVoucherCheck:
                // An empty voucher field only shows a prompt and sends no request.
                if (etCouponCodeText.getText().toString().equals("") || etCouponCodeText.getText().toString().equals(null)) {
                    ConstantMethods.ShowToastMsg(FinalCartItems.this, getString(R.string.enterCouponCode));
                } else {
                    // An editable field means no voucher is locked in, so the text is sent as a
                    // "voucher" offer. A locked field means an offer is applied, so this press
                    // clears the text, unmarks the copied voucher and reloads with no offer.
                    if (etCouponCodeText.isEnabled()) {
                        loadCartDetails(true, "voucher", 0, etCouponCodeText.getText().toString(), paymentType);
                    } else {
                        etCouponCodeText.setText("");
                        setVoucherUnused(Constants.copiedVoucherCode);
                        txtErrTxtVoucher.setText("");
                        loadCartDetails(false, "", 0, etCouponCodeText.getText().toString(), paymentType);
                    }

                }

                break;
            case R.id.txtuserMobile:
            case R.id.imgMobileNum:
                CallNumber();
                break;
        }
    }

    private void CallNumber() {
        try {
            String phone = txtuserMobile.getText().toString();
            // An empty number opens nothing. ACTION_DIAL only prefills the dialer, and any failure
            // to start it is printed.
            if (phone.length() > 0) {
                Intent callIntent = new Intent(Intent.ACTION_DIAL);
                callIntent.setData(Uri.parse("tel:" + phone));
                startActivity(callIntent);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setVoucherUnused(String codeToBeRemoved) {
        if (Constants.offersPageArrayData != null && Constants.offersPageArrayData.size() > 0) {
            for (int i = 0; i < Constants.offersPageArrayData.size(); i++) {
                // The comparison uses String.matches, so the stored code is read as a regular
                // expression; a plain alphanumeric code matches only itself. Matching entries are
                // marked not applied, and the copied code is cleared. An empty code on either side
                // changes nothing.
                if (!TextUtils.isEmpty(Constants.offersPageArrayData.get(i).getVoucher_code()) && !TextUtils.isEmpty(codeToBeRemoved) &&
                        codeToBeRemoved.matches(Constants.offersPageArrayData.get(i).getVoucher_code())) {
                    Constants.offersPageArrayData.get(i).setApplied(false);
                    Constants.copiedVoucherCode = "";
                }
            }
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // Wrapping the base context lets ViewPump's inflation interceptors act on this screen's
        // views.
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }
}
