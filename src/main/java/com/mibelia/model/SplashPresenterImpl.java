/*
 * Asks the server for version data for one merchant, client platform and app version code, and
 * reports the outcome to the SplashView given at construction. The request is queued, so
 * CheckVersionCode returns at once and exactly one of the two view callbacks runs later.
 */
package com.mibelia.model;

import com.mibelia.pojo.versioncode.V1.VersionCode;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.SplashView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashPresenterImpl {
    private SplashView splashView;

    public SplashPresenterImpl(SplashView splashView) {
        this.splashView = splashView;
    }

    public void CheckVersionCode(String merchantId, String clientPlatform, double appVersionCode) {
        RestClient.getApiClient(Constants.baseUrlNewV1).checkVersionCode(merchantId, clientPlatform, appVersionCode)
                .enqueue(new Callback<VersionCode>() {
                    @Override
                    public void onResponse(Call<VersionCode> call, Response<VersionCode> response) {
                        // A 2xx status with an empty body still counts as a failure, so
                        // onSuccessFetchVersionData never receives null.
                        if (response.isSuccessful() && response.body() != null) {
                            splashView.onSuccessFetchVersionData(response.body());
                        } else {
                            splashView.onFailureFetchVersionData();
                        }
                    }

                    @Override
                    public void onFailure(Call<VersionCode> call, Throwable t) {
                        // Runs when the request cannot complete or its reply cannot be read as a
                        // VersionCode, and gives the view the same call as a bad status.
                        splashView.onFailureFetchVersionData();
                    }
                });
    }
}
