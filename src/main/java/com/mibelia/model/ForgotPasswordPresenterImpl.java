/*
 * Requests a password-reset OTP for a mobile number from Constants.baseUrl. An empty or null
 * number is rejected at once through emptyFields, with no request. A reply with a body goes to
 * SuccessRequestOtp. A missing body is ignored and a network failure is only logged, so the view
 * gets no callback in those cases.
 */
package com.mibelia.model;

import android.text.TextUtils;
import android.util.Log;

import com.mibelia.pojo.ForgotPassword.ForgotPasswordPojo;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.ForgotPasswordView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordPresenterImpl {
    private ForgotPasswordView forgotPasswordView;

    public ForgotPasswordPresenterImpl(ForgotPasswordView forgotPasswordView) {
        this.forgotPasswordView = forgotPasswordView;
    }

    public void requestOtp(String mobile) {
        if (TextUtils.isEmpty(mobile)) {
            forgotPasswordView.emptyFields();
            return;
        }
        RestClient.getApiClient(Constants.baseUrl).requestOtp(mobile).enqueue(new Callback<ForgotPasswordPojo>() {
            @Override
            public void onResponse(Call<ForgotPasswordPojo> call, Response<ForgotPasswordPojo> response) {
                if (response.body() != null) forgotPasswordView.SuccessRequestOtp(response.body());
            }

            @Override
            public void onFailure(Call<ForgotPasswordPojo> call, Throwable t) {
                Log.e("ForgotPasswordPresenter", "" + t.getMessage());
            }
        });
    }
}
