/*
 * Loads the order history for the client token and merchant id kept in preferences and lists it,
 * or shows a message when there is nothing to list. onCreate shows a loading dialog, sets up the
 * toolbar and the two result containers, and then asks OrderHistoryPresenterImpl for the data. The
 * presenter answers through the OrderHistoryView callbacks: onSuccessFetchHistory or onError. Both
 * callbacks dismiss the loader. Tapping a row sends its position back through the adapter listener
 * to showFullInfo, together with the whole response. showFullInfo opens a full-screen dialog with
 * that order's cart lines, its customer details and a cost breakdown built by getAllCalculations.
 */
package com.mibelia.activity;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.mibelia.R;
import com.mibelia.adapters.OrderHistoryCalculationsAdpt;
import com.mibelia.adapters.OrderHistoryFullInfoAdapter;
import com.mibelia.adapters.ShowOrderHistoryAdapter;
import com.mibelia.model.OrderHistoryPresenterImpl;
import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.utils.PreferenceStorage;
import com.mibelia.view.OrderHistoryView;

import io.github.inflationx.viewpump.ViewPumpContextWrapper;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

/**
 * Implements OrderHistoryView so the presenter created in fetchOrderHistory can hand its result
 * straight back to this activity.
 */
public class OrderHistory extends AppCompatActivity implements OrderHistoryView {
    /**
     * The list recycler is looked up only after a successful fetch with code 1. The other two live
     * inside the detail dialog and are reassigned each time a dialog is built.
     */
    private RecyclerView recyclerViewOrderHistory, recyclerHistoryCalculations, recyclerViewHistoryFullInfo;
    private ImageView imgBackBtn, imgTableNumber, imgGiftIcon, imgSearchMenuIcon, imgLoginOrLogout;
    private LinearLayout layoutCustomToolbarLayout, layoutNoOrderHistoryFound, layoutOrderHistoryFound;
    private SwipeRefreshLayout refreshLayoutOrderHistory_;
    /**
     * Created in onCreate before the fetch starts, so both callbacks can dismiss it.
     */
    private ProgressDialog progressDialog;
    private TextView txtToolbarTitle, txtNoOrdersFound, txtLoginLater;
    private PreferenceStorage preferenceStorage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_history);
        // The default action bar is hidden because setCustomToolBar shows an in-layout toolbar
        // instead.
        getSupportActionBar().hide();
        progressDialog = ConstantMethods.ShowLoading(OrderHistory.this, getString(R.string.fetchingDetails));
        preferenceStorage = new PreferenceStorage(OrderHistory.this);

        // The toolbar and init lookups must happen before the fetch, because the success callback
        // reads the layouts and text view that init finds.
        setCustomToolBar();
        init();
        fetchOrderHistory();
    }

    /**
     * Finds only the two result containers and the empty-state text. The list's recycler view is
     * looked up later, in onSuccessFetchHistory.
     */
    private void init() {

        layoutNoOrderHistoryFound = findViewById(R.id.layoutNoOrderHistoryFound);
        layoutOrderHistoryFound = findViewById(R.id.layoutOrderHistoryFound);
        txtNoOrdersFound = findViewById(R.id.txtNoOrdersFound);

    }

    /**
     * Keeps only the back arrow and the title visible; the table, gift, search and login controls
     * are hidden on this screen.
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
                // The toolbar arrow goes through onBackPressed, so the arrow and the system back
                // key leave the screen the same way.
                onBackPressed();
            }
        });
        txtToolbarTitle.setText(getString(R.string.orderHistory));
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    /**
     * The presenter gets this activity as both its context and its view. Its result arrives later
     * through onSuccessFetchHistory or onError.
     */
    private void fetchOrderHistory() {
        OrderHistoryPresenterImpl orderHistoryPresenterImpl = new OrderHistoryPresenterImpl(this, this);
        orderHistoryPresenterImpl.getAllOrderHistory(preferenceStorage.getStringData(PreferenceStorage.KEY_CLIENT_TOKEN),
                preferenceStorage.getStringData(PreferenceStorage.KEY_SELECTED_MERCHANTID));
    }

    @Override
    public void onSuccessFetchHistory(final Response<OrderHistoryRespons> response) {
        progressDialog.dismiss();
        if (response.body().getCode() == 1) {
            Gson gson = new GsonBuilder().create();
            layoutNoOrderHistoryFound.setVisibility(View.GONE);
            layoutOrderHistoryFound.setVisibility(View.VISIBLE);
            recyclerViewOrderHistory = findViewById(R.id.recyclerViewOrderHistory);
            recyclerViewOrderHistory.setLayoutManager(new LinearLayoutManager(OrderHistory.this));
            // setHasFixedSize tells RecyclerView that adapter changes do not resize the list
            // itself, which lets it skip some layout passes.
            recyclerViewOrderHistory.setHasFixedSize(true);

            if (response.body().getDetails().getOrders() != null &&
                    response.body().getDetails().getOrders().size() > 0) {

                // The listener keeps the full response, so showFullInfo can index the tapped order
                // by the same position the adapter reports.
                ShowOrderHistoryAdapter showOrderHistoryAdapter = new ShowOrderHistoryAdapter(OrderHistory.this,
                        response.body().getDetails().getOrders(), new ShowOrderHistoryAdapter.ShowOrderHistoryListner() {
                    @Override
                    public void sendData(int positionValue) {
                        showFullInfo(positionValue, response);
                    }
                });
                recyclerViewOrderHistory.setAdapter(showOrderHistoryAdapter);
            }else{
                layoutNoOrderHistoryFound.setVisibility(View.VISIBLE);
                layoutOrderHistoryFound.setVisibility(View.GONE);
                txtNoOrdersFound.setText("No orders found");
            }

        } else if (response.body().getCode() == 2) {
            ConstantMethods.ShowToastMsg(OrderHistory.this, response.body().getMsg());
            layoutNoOrderHistoryFound.setVisibility(View.VISIBLE);
            layoutOrderHistoryFound.setVisibility(View.GONE);
            txtNoOrdersFound.setText(response.body().getMsg());
        } else {
            ConstantMethods.ShowToastMsg(OrderHistory.this, response.body().getMsg());
            layoutNoOrderHistoryFound.setVisibility(View.VISIBLE);
            layoutOrderHistoryFound.setVisibility(View.GONE);
            txtNoOrdersFound.setText(response.body().getMsg());
        }
    }

    @Override
    public void onError() {
        progressDialog.dismiss();
    }

    /**
     * Builds and shows a detail dialog for orders.get(positionValue). The whole body sits in a try
     * block, so an exception anywhere is printed and dialog.show is never reached, which means no
     * dialog appears.
     */
    private void showFullInfo(int positionValue, Response<OrderHistoryRespons> response) {
        try {
            final Dialog dialog = new Dialog(OrderHistory.this);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setCancelable(true);
            dialog.setContentView(R.layout.layoutorder_full_info);
            // The window's current attributes are copied and then widened to MATCH_PARENT in both
            // directions, so the dialog fills the screen. The transparent decor background lets
            // the dialog layout's own background show instead of the default frame.
            WindowManager.LayoutParams layoutParams = new WindowManager.LayoutParams();
            layoutParams.copyFrom(dialog.getWindow().getAttributes());
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.gravity = Gravity.CENTER;
            dialog.getWindow().setAttributes(layoutParams);
            dialog.getWindow().getDecorView().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            dialog.setCancelable(true);

            LinearLayout layoutDeliveryAddres;
            TextView txtOrderId, txtOrderDate, txtOrderNAme, txtOrderMobile, txtOrderType, txtOrderTransType, txtOrderTransStatus, txtOrderAddress;

            layoutDeliveryAddres = dialog.findViewById(R.id.layoutDeliveryAddres);
            txtOrderId = dialog.findViewById(R.id.txtOrderId);
            txtOrderDate = dialog.findViewById(R.id.txtOrderDate);
            txtOrderNAme = dialog.findViewById(R.id.txtOrderNAme);
            txtOrderMobile = dialog.findViewById(R.id.txtOrderMobile);
            txtOrderType = dialog.findViewById(R.id.txtOrderType);
            txtOrderTransType = dialog.findViewById(R.id.txtOrderTransType);
            txtOrderTransStatus = dialog.findViewById(R.id.txtOrderTransStatus);
            txtOrderAddress = dialog.findViewById(R.id.txtOrderAddress);

            recyclerViewHistoryFullInfo = dialog.findViewById(R.id.recyclerViewHistoryFullInfo);
            recyclerViewHistoryFullInfo.setLayoutManager(new LinearLayoutManager(OrderHistory.this));
            recyclerViewHistoryFullInfo.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

            recyclerViewHistoryFullInfo.setHasFixedSize(true);

            // Cart line items of the selected order feed the upper list. The summary rows below
            // come from getAllCalculations.
            OrderHistoryFullInfoAdapter orderHistoryFullInfoAdapter = new OrderHistoryFullInfoAdapter(OrderHistory.this,
                    response.body().getDetails().getOrders().get(positionValue).getCart().getCart_content());
            recyclerViewHistoryFullInfo.setAdapter(orderHistoryFullInfoAdapter);

            recyclerHistoryCalculations = dialog.findViewById(R.id.recyclerHistoryCalculations);
            recyclerHistoryCalculations.setLayoutManager(new LinearLayoutManager(OrderHistory.this));
            recyclerHistoryCalculations.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));


            recyclerHistoryCalculations.setHasFixedSize(true);
            List<OrderHistoryRespons.Details.Orders.Cart.Extra> allCalculations = getAllCalculations(response.body().getDetails().getOrders().get(positionValue).getCart());

            // The calculations adapter is attached only to a non-null, non-empty list.
            if (allCalculations != null && allCalculations.size() > 0) {
                OrderHistoryCalculationsAdpt orderHistoryCalculationsAdpt = new OrderHistoryCalculationsAdpt(OrderHistory.this,
                        allCalculations);
                recyclerHistoryCalculations.setAdapter(orderHistoryCalculationsAdpt);
            }


            // Each value is written with a leading ": ". Null fields appear as the text "null"
            // through string concatenation.
            txtOrderId.setText(": " + response.body().getDetails().getOrders().get(positionValue).getOrder_info().getOrder_id());
            txtOrderDate.setText(": " + response.body().getDetails().getOrders().get(positionValue).getOrder_info().getTransaction_date());
            txtOrderNAme.setText(": " + response.body().getDetails().getOrders().get(positionValue).getCustomer().getName());
            txtOrderMobile.setText(": " + response.body().getDetails().getOrders().get(positionValue).getCustomer().getMobile());
            txtOrderType.setText(": " + response.body().getDetails().getOrders().get(positionValue).getOrder_info().getTrans_type());
            txtOrderTransType.setText(": " + response.body().getDetails().getOrders().get(positionValue).getOrder_info().getPayment_type());
            txtOrderTransStatus.setText(": " + response.body().getDetails().getOrders().get(positionValue).getOrder_info().getStatus());

            // The address row is shown only when trans_type is exactly "delivery", compared
            // case-sensitively. The address joins delivery instruction, location and street,
            // separated by single spaces.
            if (response.body().getDetails().getOrders().get(positionValue).getOrder_info().getTrans_type().equals("delivery")) {
                layoutDeliveryAddres.setVisibility(View.VISIBLE);
                txtOrderAddress.setText(": " +
                        response.body().getDetails().getOrders().get(positionValue).getCustomer().getDelivery_instruction() + " " +
                        response.body().getDetails().getOrders().get(positionValue).getCustomer().getLocation() + " " +
                        response.body().getDetails().getOrders().get(positionValue).getCustomer().getStreet());
            } else {
                layoutDeliveryAddres.setVisibility(View.GONE);
            }
            dialog.show();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Flattens a cart into label/amount rows in a fixed order: Sub Total, then each discount
     * labelled by its discount type, then each extra by its type, then Total. Null or empty
     * discount and extra lists are skipped, so the result always holds at least the two total
     * rows. For example, one discount and two extras give five rows. Each amount and pretty amount
     * is Constants._CURRENCY joined to the server value by string concatenation.
     */
    private List<OrderHistoryRespons.Details.Orders.Cart.Extra> getAllCalculations(OrderHistoryRespons.Details.Orders.Cart cart) {
        List<OrderHistoryRespons.Details.Orders.Cart.Extra> extrasList = new ArrayList<>();
        // Rows reuse the Extra type so OrderHistoryCalculationsAdpt can render totals, discounts
        // and extras with one row shape.
        OrderHistoryRespons.Details.Orders.Cart.Extra extra_subTotal = new OrderHistoryRespons.Details.Orders.Cart.Extra();
        extra_subTotal.setType("Sub Total");
        extra_subTotal.setAmount(Constants._CURRENCY+cart.getSubtotal().getAmount());
        extra_subTotal.setAmount_pretty(Constants._CURRENCY+ cart.getSubtotal().getAmount_pretty());
        extrasList.add(extra_subTotal);

        if (cart.getDiscount() != null && cart.getDiscount().size() > 0) {
            for (int i = 0; i < cart.getDiscount().size(); i++) {
                OrderHistoryRespons.Details.Orders.Cart.Extra extra = new OrderHistoryRespons.Details.Orders.Cart.Extra();
                extra.setType(cart.getDiscount().get(i).getDiscount_type());
                extra.setAmount(Constants._CURRENCY+cart.getDiscount().get(i).getAmount());
                extra.setAmount_pretty(Constants._CURRENCY+cart.getDiscount().get(i).getAmount_pretty());
                extrasList.add(extra);
            }
        }
        if (cart.getExtra() != null && cart.getExtra().size() > 0) {
            for (int i = 0; i < cart.getExtra().size(); i++) {
                OrderHistoryRespons.Details.Orders.Cart.Extra extra = new OrderHistoryRespons.Details.Orders.Cart.Extra();
                extra.setType(cart.getExtra().get(i).getType());
                extra.setAmount(Constants._CURRENCY+cart.getExtra().get(i).getAmount());
                extra.setAmount_pretty(Constants._CURRENCY+cart.getExtra().get(i).getAmount_pretty());
                extrasList.add(extra);
            }
        }
        // Total is added last, so it always renders as the bottom row of the breakdown.
        OrderHistoryRespons.Details.Orders.Cart.Extra grandTotal = new OrderHistoryRespons.Details.Orders.Cart.Extra();
        grandTotal.setType("Total");
        grandTotal.setAmount(Constants._CURRENCY+cart.getGrand_total().getAmount());
        grandTotal.setAmount_pretty(Constants._CURRENCY+cart.getGrand_total().getAmount_pretty());

        extrasList.add(grandTotal);
        return extrasList;
    }


    /**
     * Wraps the base context with ViewPump, so views inflated by this activity pass through
     * ViewPump's inflation interceptors.
     */
    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(ViewPumpContextWrapper.wrap(newBase));
    }

}
