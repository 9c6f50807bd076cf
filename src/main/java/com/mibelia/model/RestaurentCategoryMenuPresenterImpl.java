/*
 * Fetches one outlet's menu from Constants.baseUrlNewV1 and reports it to a
 * RestaurentCategoryMenuView. The request is a MenuParams with the merchant id, the delivery type
 * and a fixed sub_category value. The menu counts as loaded only when the status is 2xx and the
 * body's code is "1". Otherwise onErrorFetchMenu receives the server's msg for a 2xx reply, the
 * HTTP status message for any other status, or the exception message on a network failure.
 */
package com.mibelia.model;

import com.mibelia.pojo.MenuParams;
import com.mibelia.pojo.RestaurantMenuList.RestaurantMenuList;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.RestaurentCategoryMenuView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class RestaurentCategoryMenuPresenterImpl {
    private RestaurentCategoryMenuView restaurentCategoryMenuView;

    public RestaurentCategoryMenuPresenterImpl(RestaurentCategoryMenuView restaurentCategoryMenuView) {
        this.restaurentCategoryMenuView = restaurentCategoryMenuView;
    }

    // the outlet's menu for the delivery type, categories with their child categories (sub_category 1)
    public void checkForCategoryMenu(String merchantId, String deliveryType) {
        MenuParams params = new MenuParams();
        // parseInt throws NumberFormatException before any request is made when the id is null or
        // not a plain integer, for example "12a".
        params.setMerchant_id(Integer.parseInt(merchantId));
        params.setSub_category(1);
        params.setDelivery_type(deliveryType);
        RestClient.getApiClient(Constants.baseUrlNewV1).getRestaurantMenu_(params).enqueue(new Callback<RestaurantMenuList>() {
            @Override
            public void onResponse(Call<RestaurantMenuList> call, Response<RestaurantMenuList> response) {
                if (response.isSuccessful() && response.body().getCode().equals("1")) {
                    restaurentCategoryMenuView.onSuccessFetchMenu(response.body());
                } else {
                    restaurentCategoryMenuView.onErrorFetchMenu(response.isSuccessful() ? response.body().getMsg() : response.message());
                }
            }

            @Override
            public void onFailure(Call<RestaurantMenuList> call, Throwable t) {
                restaurentCategoryMenuView.onErrorFetchMenu(t.getMessage());
            }
        });
    }
}
