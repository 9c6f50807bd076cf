/*
 * Loads the order history for a client token and merchant id from Constants.baseUrlNewV1. A 2xx
 * reply hands the whole Retrofit Response, not just its body, to onSuccessFetchHistory, so the
 * view unpacks the body itself. A non-2xx status and a network failure both call onError with no
 * detail, so the view cannot tell them apart. The Context argument is not kept.
 */
package com.mibelia.model;

import android.content.Context;

import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.OrderHistoryView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class OrderHistoryPresenterImpl {
    private OrderHistoryView orderHistoryView;

    public OrderHistoryPresenterImpl(Context context, OrderHistoryView orderHistoryView) {
        this.orderHistoryView = orderHistoryView;
    }

    public void getAllOrderHistory(String clientToken, String merchantId) {
        RestClient.getApiClient(Constants.baseUrlNewV1).getOrderHistory(clientToken, merchantId)
                .enqueue(new Callback<OrderHistoryRespons>() {
                    @Override
                    public void onResponse(Call<OrderHistoryRespons> call, Response<OrderHistoryRespons> response) {
                        if (response.isSuccessful()) {
                            orderHistoryView.onSuccessFetchHistory(response);
                        } else {
                            orderHistoryView.onError();
                        }
                    }

                    @Override
                    public void onFailure(Call<OrderHistoryRespons> call, Throwable t) {
                        orderHistoryView.onError();
                    }
                });
    }
}
