/*
 * Sends cart requests through Retrofit to Constants.baseUrlNewV1 and reports each outcome to a
 * FinalCartItemsView. getCartDetails posts the cart given to the constructor, while placeOrder
 * posts the order passed in; both run asynchronously via enqueue. An HTTP success hands the parsed
 * body to the view. An HTTP error sends the status message, and a network or parsing failure sends
 * the exception message, both through errorMessage. The Context argument is not kept.
 */
package com.mibelia.model;

import android.content.Context;

import com.mibelia.pojo.LoadCartItems.LoadCartItemsInJsonObject;
import com.mibelia.pojo.LoadCartItems.ReceiveLoadCartItems;
import com.mibelia.pojo.PlaceOrder.Pojo_PlaceOrder;
import com.mibelia.presenter.FinalCartItemsPresenter;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.FinalCartItemsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FinalCartItemsPresenterImpl implements FinalCartItemsPresenter {
    private FinalCartItemsView finalCartItemsView;
    private LoadCartItemsInJsonObject cart;

    /**
     * The cart is stored once here and reused by every getCartDetails call.
     */
    public FinalCartItemsPresenterImpl(Context context, FinalCartItemsView finalCartItemsView, LoadCartItemsInJsonObject cart) {
        this.finalCartItemsView = finalCartItemsView;
        this.cart = cart;
    }

    @Override
    public void getCartDetails() {
        RestClient.getApiClient(Constants.baseUrlNewV1).getCartDetails(cart).enqueue(new Callback<ReceiveLoadCartItems>() {
            @Override
            public void onResponse(Call<ReceiveLoadCartItems> call, Response<ReceiveLoadCartItems> response) {
                // isSuccessful means a 2xx status; the view receives the body exactly as Retrofit
                // parsed it.
                if (response.isSuccessful()) {
                    finalCartItemsView.successLoadingCartDetails(response.body());
                } else {
                    finalCartItemsView.errorMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<ReceiveLoadCartItems> call, Throwable t) {
                finalCartItemsView.errorMessage(t.getMessage());
            }
        });
    }

    @Override
    public void placeOrder(LoadCartItemsInJsonObject order) {
        // The order body comes from the caller, not from the stored cart, so the two may differ.
        RestClient.getApiClient(Constants.baseUrlNewV1).placeOrder(order).enqueue(new Callback<Pojo_PlaceOrder>() {
            @Override
            public void onResponse(Call<Pojo_PlaceOrder> call, Response<Pojo_PlaceOrder> response) {
                if (response.isSuccessful()) {
                    finalCartItemsView.isOrderPlaced(response.body());
                } else {
                    finalCartItemsView.errorMessage(response.message());
                }
            }

            @Override
            public void onFailure(Call<Pojo_PlaceOrder> call, Throwable t) {
                finalCartItemsView.errorMessage(t.getMessage());
            }
        });
    }
}
