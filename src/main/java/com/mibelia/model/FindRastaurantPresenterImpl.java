/*
 * Posts a Param_FindRestaurantListById to findRestaurantList at Constants.baseUrlNewV1 and hands
 * any parsed body to the view's SuccessFindRastaurant. A reply without a body, whatever its
 * status, is routed into onFailure. Every error therefore ends in the same generic toast, and the
 * view is not called.
 */
package com.mibelia.model;

import android.content.Context;

import com.mibelia.R;
import com.mibelia.pojo.restarurantlist.V1.Param_FindRestaurantListById;
import com.mibelia.pojo.restarurantlist.V1.Response_FindRestaurantListById;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.ConstantMethods;
import com.mibelia.utils.Constants;
import com.mibelia.view.FindRastaurantView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

// asks the server for the outlets of a merchant list
public class FindRastaurantPresenterImpl {
    private Context context;
    private FindRastaurantView findRastaurantView;

    public FindRastaurantPresenterImpl(Context context, FindRastaurantView findRastaurantView) {
        this.context = context;
        this.findRastaurantView = findRastaurantView;
    }

    public void FindRastaurantList(Param_FindRestaurantListById param) {
        RestClient.getApiClient(Constants.baseUrlNewV1).findRestaurantList(param).enqueue(new Callback<Response_FindRestaurantListById>() {
            @Override
            public void onResponse(Call<Response_FindRestaurantListById> call, Response<Response_FindRestaurantListById> response) {
                if (response.body() != null) {
                    findRastaurantView.SuccessFindRastaurant(response.body());
                } else {
                    // Calling onFailure directly reuses the single error path; the exception built
                    // from the status message is never shown, only the fixed string.
                    onFailure(call, new Exception(response.message()));
                }
            }

            @Override
            public void onFailure(Call<Response_FindRestaurantListById> call, Throwable t) {
                ConstantMethods.ShowToastMsg(context, context.getString(R.string.somethingWentWrongTryAgain));
            }
        });
    }
}
