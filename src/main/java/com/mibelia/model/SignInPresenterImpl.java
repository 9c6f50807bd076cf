/*
 * Signs a user in with a mobile number and password against Constants.baseUrl. Empty input calls
 * EmptyField and a password under six characters calls PasswordLengthErr, both without a request.
 * A reply with a body goes to SuccessSignIn. A reply without one is dropped and a network failure
 * is only logged, so the view gets no callback in those cases.
 */
package com.mibelia.model;

import android.text.TextUtils;
import android.util.Log;

import com.mibelia.pojo.SignInResponse.SignInResponse;
import com.mibelia.rest_client.RestClient;
import com.mibelia.utils.Constants;
import com.mibelia.view.SignInView;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SignInPresenterImpl {
    private SignInView signInView;

    public SignInPresenterImpl(SignInView signInView) {
        this.signInView = signInView;
    }

    public void SignIn(String mobile, String password) {
        if (TextUtils.isEmpty(mobile) || TextUtils.isEmpty(password)) {
            signInView.EmptyField();
        } else if (password.length() < 6) {
            signInView.PasswordLengthErr();
        } else {
            RestClient.getApiClient(Constants.baseUrl).signIn(mobile, password).enqueue(new Callback<SignInResponse>() {
                @Override
                public void onResponse(Call<SignInResponse> call, Response<SignInResponse> response) {
                    if (response.body() != null) signInView.SuccessSignIn(response.body());
                }

                @Override
                public void onFailure(Call<SignInResponse> call, Throwable t) {
                    Log.e("SignInPresenterImpl", "" + t.getMessage());
                }
            });
        }
    }
}
