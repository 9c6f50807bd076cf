/*
 * Fetches the user's loyalty history by posting a LoyaltyHistoryRequest to Constants.baseUrlNewV1
 * and reports back to a LoyaltyPointsView. A 2xx reply passes its parsed body to
 * successFetchingUserData. A non-2xx status sends the HTTP status message and a network or
 * conversion failure sends the exception message, both to errorFetchingUserData.
 */
package com.mibelia.model;

import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryRequest;
import com.mibelia.pojo.LoyaltyHistory.LoyaltyHistoryResponse;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.LoyaltyPointsView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class LoyaltyPointsPresenterImpl {
    private LoyaltyPointsView loyaltyPointsView;

    public LoyaltyPointsPresenterImpl(LoyaltyPointsView loyaltyPointsView) {
        this.loyaltyPointsView = loyaltyPointsView;
    }

    public void getUserLoyaltyHistory(LoyaltyHistoryRequest loyaltyHistoryRequest) {
        RestClient.getApiClient(Constants.baseUrlNewV1).userLoyaltyHistory(loyaltyHistoryRequest)
                .enqueue(new Callback<LoyaltyHistoryResponse>() {
                    @Override
                    public void onResponse(Call<LoyaltyHistoryResponse> call, Response<LoyaltyHistoryResponse> response) {
                        // Only the status range 200 to 299 is checked; fields inside the body are
                        // not inspected here and are left to the view.
                        if (response.isSuccessful()) {
                            loyaltyPointsView.successFetchingUserData(response.body());
                        } else {
                            loyaltyPointsView.errorFetchingUserData(response.message());
                        }
                    }

                    @Override
                    public void onFailure(Call<LoyaltyHistoryResponse> call, Throwable t) {
                        loyaltyPointsView.errorFetchingUserData(t.getMessage());
                    }
                });
    }
}
