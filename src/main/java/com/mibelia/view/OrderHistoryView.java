/*
 * Gets the whole Retrofit Response, so the implementer checks the status code and body itself.
 */
package com.mibelia.view;

import com.mibelia.pojo.OrderHistory.V1.OrderHistoryRespons;

import retrofit2.Response;

public interface OrderHistoryView {
    void onSuccessFetchHistory(Response<OrderHistoryRespons> response);

    void onError();
}
